/*
 * Exercises the profile detail screen opened from my page's header and the editors it starts: the
 * text editor, popup pickers, the area picker, language selection and the bank-card form. detailOf
 * logs in, waits until the user has loaded, and opens the detail through UserInfoActivityTest's
 * open. Each edit follows the started intent, and this file's back hands the child's result to the
 * detail before resuming it. Translators confirm a warning alert before some edits, and pick and
 * pickInPopup choose entries in the latest popup list. Saved values are checked on screen and in
 * GlobalData's current user.
 */
package com.so.shenou.ui.activity.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.user.UserEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.UserController;
import com.so.shenou.ui.activity.translator.SelectLanguageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.so.shenou.ui.activity.myinfo.UserInfoActivityTest.open;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoDetailActivityTest extends AppTestBase {

	// A translator confirms the warning, then edits name, gender, birth year, education, area and
	// languages; my page, asking the server again, shows them all.
	@Test
	public void editProfileAsTranslator() throws Exception {
		ActivityController<UserInfoDetailActivity> detail = detailOf("81", "9011110001", 1);
		UserInfoDetailActivity d = detail.get();

		// For a translator the name row first shows a warning that must be confirmed.
		d.findViewById(R.id.rly_detaill_name).performClick();
		confirmAlert();
		ActivityController<UserInfoEditActivity> edit = open(detail, UserInfoEditActivity.class);
		((TextView) edit.get().findViewById(R.id.userinfo_edit_et_common)).setText("Aiko Suzuki");
		// Save sends the change; the editor finishes only when the reply arrives.
		edit.get().findViewById(R.id.txt_topbar_right).performClick();
		waitFor(() -> edit.get().isFinishing());
		// Hands the editor's result to the detail, which shows the new name from it.
		back(edit, detail);
		assertEquals("Aiko Suzuki", text(d, R.id.txt_detail_name));

		pick(d, R.id.rly_detaill_gender, true, 0);
		// Age gets no warning; entry 12 stands for age 30, as asserted at the end (18 + 12).
		pick(d, R.id.rly_detaill_age, false, 12);
		pick(d, R.id.rly_detaill_education, true, 4);
		assertEquals(GlobalData.getEducations()[4], text(d, R.id.txt_detail_education));

		d.findViewById(R.id.rly_detaill_location).performClick();
		ActivityController<AreaSelectionActivity> area = open(detail, AreaSelectionActivity.class);
		final ListView areas = (ListView) area.get().findViewById(R.id.userinfo_edit_province_lv);
		// The area list loads asynchronously with three top-level entries.
		waitFor(() -> areas.getAdapter().getCount() == 3);
		// Each tap on entry 1 goes one level deeper; the third pick is the last level and finishes
		// the picker.
		areas.performItemClick(null, 1, 0);
		areas.performItemClick(null, 1, 0);
		areas.performItemClick(null, 1, 0);
		back(area, detail);
		waitFor(() -> text(d, R.id.txt_detail_location).equals("Kyoto"));

		d.findViewById(R.id.rly_detaill_language).performClick();
		confirmAlert();
		ActivityController<SelectLanguageActivity> lang = open(detail, SelectLanguageActivity.class);
		lang.get().findViewById(R.id.select_lang_first).performClick();
		// Chosen entries are language indices; the user already has index 0.
		pickInPopup(2);
		lang.get().findViewById(R.id.select_lang_other).performClick();
		pickInPopup(3);
		lang.get().findViewById(R.id.btn_commit).performClick();
		// Counted before returning so the wait below sees the toast shown after the languages are
		// saved.
		final int toasts = ShadowToast.shownToastCount();
		back(lang, detail);
		String[] languages = GlobalData.getAllLanguage();
		// Shown as the names for indices 0, 2 and 3 joined by spaces.
		assertEquals(languages[0] + " " + languages[2] + " " + languages[3], text(d, R.id.txt_detail_language));
		waitFor(() -> ShadowToast.shownToastCount() > toasts);

		// A fresh page fetches the user again, so the checks below read what the server stored.
		detail.pause();
		final UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		waitFor(() -> text(page, R.id.my_txt_info_name).equals("Aiko Suzuki"));
		UserEntity me = GlobalData.getInstant().getCurrentUserEntity();
		assertEquals(0, me.getGender());
		assertEquals(4, me.getEducation());
		assertEquals("Kyoto", me.getCity());
		// Stored as the language indices joined with dashes: 0, 2 and 3 give "0-2-3".
		assertEquals("0-2-3", me.getLanguage());
		assertEquals(Integer.toString(18 + 12), me.getAge());
	}

	// A traveller edits the company introduction with no warning first; emptying a name hides Save.
	// A ModifyUser update that the server accepts reaches its listener.
	@Test
	public void editProfileAsTraveller() throws Exception {
		ActivityController<UserInfoDetailActivity> detail = detailOf("86", "13800000004", 0);
		UserInfoDetailActivity d = detail.get();
		assertEquals("ACME Trading", text(d, R.id.txt_detail_company));
		// Travellers have no language row.
		assertEquals(View.GONE, d.findViewById(R.id.rly_detaill_language).getVisibility());

		// The introduction row opens the editor at once, with no warning.
		d.findViewById(R.id.rly_detaill_introduce).performClick();
		ActivityController<UserInfoEditActivity> edit = open(detail, UserInfoEditActivity.class);
		((TextView) edit.get().findViewById(R.id.edt_len_limit)).setText("Tea and silk, Shanghai and Osaka.");
		edit.get().findViewById(R.id.txt_topbar_right).performClick();
		waitFor(() -> edit.get().isFinishing());
		back(edit, detail);
		assertEquals("Tea and silk, Shanghai and Osaka.", text(d, R.id.txt_detail_introduce));

		d.findViewById(R.id.rly_detaill_name).performClick();
		ActivityController<UserInfoEditActivity> name = open(detail, UserInfoEditActivity.class);
		name.get().findViewById(R.id.userinfo_edit_cleanbtn).performClick();
		// With the name emptied, Save is hidden, so no empty name can be sent.
		assertEquals(View.INVISIBLE, name.get().findViewById(R.id.txt_topbar_right).getVisibility());

		final UserController user = (UserController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_USERINFO");
		call(user, "ModifyUser", () -> user.modifyUser("Shanghai", "Shanghai", null, "1 Nanjing Road", "200001", "13800000004", "", "Zhang"));
	}

	// Backing out of the area picker leaves the next picker its countries.
	@Test
	public void areaPickerAfterBackingOut() throws Exception {
		ActivityController<UserInfoDetailActivity> detail = detailOf("86", "13800000004", 0);
		detail.get().findViewById(R.id.rly_detaill_location).performClick();
		ActivityController<AreaSelectionActivity> area = open(detail, AreaSelectionActivity.class);
		final ListView areas = (ListView) area.get().findViewById(R.id.userinfo_edit_province_lv);
		waitFor(() -> areas.getAdapter().getCount() == 3);
		// Going into entry 0 leaves the picker one level down.
		areas.performItemClick(null, 0, 0);
		area.get().findViewById(R.id.lly_title_left).performClick();
		// The first back tap returns to the top level; the second leaves the picker.
		area.get().findViewById(R.id.lly_title_left).performClick();
		back(area, detail);
		detail.get().findViewById(R.id.rly_detaill_location).performClick();
		ListView again = (ListView) open(detail, AreaSelectionActivity.class).get().findViewById(R.id.userinfo_edit_province_lv);
		// The new picker starts again at the three top-level entries, whatever level the last one
		// reached.
		assertEquals(3, again.getAdapter().getCount());
	}

	// The translator binds a card; Save waits for every field, and the detail shows the card.
	@Test
	public void bindBankCard() throws Exception {
		ActivityController<UserInfoDetailActivity> detail = detailOf("81", "9011110001", 1);
		detail.get().findViewById(R.id.rly_detaill_bank).performClick();
		ActivityController<FillBankInfoActivity> bank = open(detail, FillBankInfoActivity.class);
		FillBankInfoActivity b = bank.get();
		// The holder's name comes filled in from the current user.
		assertEquals("Aiko Tanaka", text(b, R.id.edt_setting_bankinfo_username));
		((TextView) b.findViewById(R.id.edt_setting_bankinfo_cardnumber)).setText("6222020200112233");
		((TextView) b.findViewById(R.id.phone)).setText("9011110001");
		// Save stays disabled until the bank name is filled too.
		assertFalse(b.findViewById(R.id.btn_bank_commit).isEnabled());
		((TextView) b.findViewById(R.id.edt_setting_bankinfo_bankname)).setText("MUFG");
		assertTrue(b.findViewById(R.id.btn_bank_commit).isEnabled());
		// Sets the country code directly instead of through its chooser.
		b.doCodeSelected("81");
		b.findViewById(R.id.btn_bank_commit).performClick();
		// The form finishes only when the server accepts the card.
		waitFor(() -> b.isFinishing());
		back(bank, detail);
		assertEquals("6222020200112233", text(detail.get(), R.id.txt_detail_bank));
	}

	// A card number the server refuses shows its message and keeps the form open.
	@Test
	public void bankCardRefused() throws Exception {
		ActivityController<UserInfoDetailActivity> detail = detailOf("81", "9011110001", 1);
		detail.get().findViewById(R.id.rly_detaill_bank).performClick();
		FillBankInfoActivity b = open(detail, FillBankInfoActivity.class).get();
		((TextView) b.findViewById(R.id.edt_setting_bankinfo_bankname)).setText("MUFG");
		((TextView) b.findViewById(R.id.edt_setting_bankinfo_cardnumber)).setText("12-34");
		((TextView) b.findViewById(R.id.phone)).setText("9011110001");
		b.findViewById(R.id.btn_bank_commit).performClick();
		// The server's message is shown as a toast after the request fails.
		waitFor(() -> "Invalid card number".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(b.isFinishing());
	}

	/** Logs in, lets my page fetch the user, and opens the profile from its header. */
	private ActivityController<UserInfoDetailActivity> detailOf(String countryCode, String mobile, int userType) throws Exception {
		loginAs(countryCode, mobile, userType);
		final ActivityController<UserInfoActivity> page = Robolectric.buildActivity(UserInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)).setup();
		// An id above zero means my page has stored the fetched user.
		waitFor(() -> GlobalData.getInstant().getCurrentUserEntity().getId() > 0);
		// The header opens the detail; open follows that intent.
		page.get().findViewById(R.id.lly_my_info_title).performClick();
		return open(page, UserInfoDetailActivity.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a picker row, confirms the warning a translator gets there, and picks the given entry. */
	private static void pick(final UserInfoDetailActivity d, int row, boolean warned, int index) throws Exception {
		// Counted first so the wait below catches the toast that follows this pick's save.
		final int toasts = ShadowToast.shownToastCount();
		d.findViewById(row).performClick();
		if (warned) {
			confirmAlert();
		}
		pickInPopup(index);
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
	}

	private static void confirmAlert() {
		// The confirm button lives in the alert's own layout, so it is found through its window.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.alert_btn_confirm).performClick();
	}

	private static void pickInPopup(int index) {
		// Picker lists show in popup windows, found as the application's latest one.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.select_view_list);
		list.performItemClick(null, index, 0);
	}

	/** The finished screen hands its result to the one below, which resumes. */
	private static void back(ActivityController<?> child, ActivityController<?> parent) {
		// Handing back a result only makes sense for a screen that has finished.
		assertTrue(child.get().isFinishing());
		child.pause();
		// Gives the parent the child's intent, result code and data, as onActivityResult would
		// receive them.
		shadowOf(parent.get()).receiveResult(child.get().getIntent(), shadowOf(child.get()).getResultCode(),
				shadowOf(child.get()).getResultIntent());
		parent.resume();
	}
}
