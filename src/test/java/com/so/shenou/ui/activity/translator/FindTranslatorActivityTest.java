/*
 * Runs the publish form as a traveller would, screen by screen. Each picker is started from the
 * form, driven, committed and its result returned to the form. The final publish opens the
 * request's detail screen, whose text shows what the server stored. A second test works the date
 * picker popup alone, setting wheels by index and reading back the picked year, month and day.
 */
package com.so.shenou.ui.activity.translator;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.so.shenou.R;
import com.so.shenou.ui.activity.myinfo.AreaSelectionActivity;
import com.so.shenou.ui.view.DatePicker;
import com.so.shenou.ui.view.EditTextLengthIndicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;
import java.util.Set;
import java.util.TreeSet;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FindTranslatorActivityTest extends PublishTestBase {

	// Two time slots on whole minutes, a level picked twice, two languages and Tokyo publish a request that reaches the level-2 and level-3 translators there.
	@Test
	public void publishRequestThroughPickers() throws Exception {
		loginAs("86", "13800000004", 0);
		ActivityController<FindTranslatorActivity> c = Robolectric.buildActivity(FindTranslatorActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FindTranslatorActivity.class)).setup();
		FindTranslatorActivity find = c.get();
		Button publish = find.findViewById(R.id.btn_find_search);

		find.findViewById(R.id.rly_find_trans_time).performClick();
		SelectTimeActivity time = next(find, SelectTimeActivity.class);
		// This pick is refused with the error3 toast. The next two picks set a 10 to 19 slot,
		// which commit refuses with error2 before the end is moved to 12.
		pickTime(time, R.id.select_time_start, 0, -1);
		assertEquals(find.getString(R.string.txt_find_select_time_error3), ShadowToast.getTextOfLatestToast());
		pickTime(time, R.id.select_time_start, 1, 10);
		pickTime(time, R.id.select_time_end, 1, 19);
		time.findViewById(R.id.btn_commit).performClick();
		assertEquals(find.getString(R.string.txt_find_select_time_error2), ShadowToast.getTextOfLatestToast());
		pickTime(time, R.id.select_time_end, 1, 12);
		time.findViewById(R.id.btn_commit).performClick();
		// The default of 1 makes a missing extra fail as well, since 1 % 60000 is 1, while a start
		// on a whole minute leaves remainder 0.
		assertEquals(0, shadowOf(time).getResultIntent().getLongExtra("selected_time_start_int", 1) % 60000);
		returnTo(find, time);
		find.findViewById(R.id.rly_find_trans_time).performClick();
		time = next(find, SelectTimeActivity.class);
		pickTime(time, R.id.select_time_start, 1, 13);
		pickTime(time, R.id.select_time_end, 1, 15);
		time.findViewById(R.id.btn_commit).performClick();
		returnTo(find, time);
		// The second committed slot adds a second time row to the form.
		assertEquals(View.VISIBLE, find.findViewById(R.id.lly_selecttime_item2).getVisibility());

		// The first pass picks row 1; the second commits without picking, so the middle level must
		// survive the grade screen being opened again.
		for (int i = 0; i < 2; i++) {
			find.findViewById(R.id.rly_find_trans_level).performClick();
			SelectGradeActivity grade = next(find, SelectGradeActivity.class);
			if (i == 0) {
				ListView list = grade.findViewById(R.id.trans_list_grade);
				list.performItemClick(null, 1, 1);
			}
			grade.findViewById(R.id.btn_grade_commit).performClick();
			returnTo(find, grade);
		}
		assertEquals(find.getString(R.string.text_trans_level_middle), text(find, R.id.txt_select_level));

		find.findViewById(R.id.rly_find_trans_lang).performClick();
		SelectLanguageActivity lang = next(find, SelectLanguageActivity.class);
		pickLanguage(lang, R.id.select_lang_mother, 0);
		pickLanguage(lang, R.id.select_lang_first, 1);
		lang.findViewById(R.id.btn_commit).performClick();
		returnTo(find, lang);
		// Time, level and language alone do not enable publish while the location is still unset.
		assertFalse(publish.isEnabled());

		find.findViewById(R.id.rly_find_trans_location).performClick();
		SelectLocationActivity location = next(find, SelectLocationActivity.class);
		location.findViewById(R.id.select_location_start).performClick();
		final AreaSelectionActivity area = next(location, AreaSelectionActivity.class);
		final ListView areas = area.findViewById(R.id.userinfo_edit_province_lv);
		// The taps wait until the area list holds its three entries.
		waitFor(() -> areas.getAdapter().getCount() == 3);
		// Picks the second entry and then the first entry twice; the form's location text must
		// then end in Tokyo.
		areas.performItemClick(null, 1, 1);
		areas.performItemClick(null, 0, 0);
		areas.performItemClick(null, 0, 0);
		returnTo(location, area);
		((EditTextLengthIndicate) location.findViewById(R.id.find_trans_address)).setText("Shinjuku station, east exit");
		location.findViewById(R.id.btn_commit).performClick();
		returnTo(find, location);
		assertTrue(text(find, R.id.txt_select_location).endsWith("Tokyo"));

		publish.performClick();
		waitStarted(MyPublisDetailActivity.class);
		// The form is paused before its detail screen is followed, as when one screen covers
		// another.
		c.pause();
		final MyPublisDetailActivity detail = next(find, MyPublisDetailActivity.class);
		waitFor(() -> text(detail, R.id.txt_mypub_transloc2).equals("Tokyo"));
		// The full notify text is passed as the assert message, so a failure shows what was
		// displayed.
		assertTrue(text(detail, R.id.txt_mypub_notify_transnum), text(detail, R.id.txt_mypub_notify_transnum).contains("2"));
		assertEquals(find.getString(R.string.text_trans_level_middle), text(detail, R.id.txt_mypub_translevel2));
		assertEquals("Shinjuku station, east exit", text(detail, R.id.txt_mypub_transadd2));
	}

	// With February picked, the day wheel follows the year: the 29th only in a leap year, and a picked 29th
	// gives way in the year after.
	@Test
	public void februaryDaysFollowTheYear() throws Exception {
		SelectTimeActivity time = start(SelectTimeActivity.class);
		time.findViewById(R.id.select_time_start).performClick();
		DatePicker date = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dp_test);
		WheelView years = (WheelView) date.getChildAt(0);
		int leap = 0;
		// Counts years on from the selected one until a leap year; for a selected year one past a
		// leap year, the loop ends at 3.
		while (!new GregorianCalendar().isLeapYear(date.getSelectedYear() + leap)) {
			leap++;
		}
		((WheelView) date.getChildAt(1)).setCurrentItem((14 - date.getSelectedMonth()) % 12);
		years.setCurrentItem(leap);
		assertEquals(29, days(date).size());
		// Turns the day wheel from the top until the 29th is selected, which the leap year allows.
		for (int i = 0; date.getSelectedDay() != 29; i++) {
			((WheelView) date.getChildAt(2)).setCurrentItem(i);
		}
		// Moving to the following year must keep February and pull a picked 29th down to a valid
		// day.
		years.setCurrentItem(leap + 1);
		assertEquals(2, date.getSelectedMonth());
		assertTrue(date.getSelectedDay() <= 28);
		assertEquals(28, days(date).size());
		years.setCurrentItem(leap);
		assertEquals(29, days(date).size());
	}

	/** The days the day wheel offers, turned through once. */
	private static Set<Integer> days(DatePicker date) {
		Set<Integer> days = new TreeSet<Integer>();
		for (int i = 0; i < 31; i++) {
			((WheelView) date.getChildAt(2)).setCurrentItem(i);
			days.add(date.getSelectedDay());
		}
		return days;
	}
}

