package com.so.shenou.ui.activity.translator;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.trans.MyPublishDetailEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.TranslatorController;
import com.so.shenou.ui.view.DatePicker;
import com.so.shenou.ui.view.TimePicker;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.concurrent.Callable;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A traveller's open request (Tokyo, Chinese-English, level 2, one 2-hour slot in two days) that translators take. */
abstract class PublishTestBase extends AppTestBase {
	/**
	 * The traveller logs in with country code 86 and third argument 0; translators here use 81 and
	 * 1.
	 */
	static final String TRAVELLER = "13800000004";

	/**
	 * The cast throws ClassCastException if this module name maps to another controller type.
	 */
	static TranslatorController translators() {
		return (TranslatorController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_TRANSLATOR");
	}

	/** Sends a request through the app's TranslatorController and returns its reply. */
	static BaseEntity call(String action, Runnable request) throws Exception {
		return call(translators(), action, request);
	}

	/** Publishes as the traveller, then each given Japanese translator takes it; ends logged in as the traveller. */
	static int publishTakenBy(String... translatorMobiles) throws Exception {
		loginAs("86", TRAVELLER, 0);
		// Whole hours since the epoch plus 48, in milliseconds: at 10:37 the slot starts at 10:00
		// two days later (whole UTC hours, so zones with half-hour offsets see :30).
		long start = (System.currentTimeMillis() / 3600000 + 48) * 3600000;
		// The period goes as "start;end" in epoch milliseconds; the end is 7,200,000 ms, two
		// hours, after the start.
		call("SearchTranslator", () -> translators().searchTranslator(start + ";" + (start + 7200000), 2, "0-1", 2001, "Shinjuku"));
		// Final so the booking lambdas can capture it; read back as the traveller, before any
		// translator logs in.
		final int id = ((MyPublishDetailEntity) call("GetPublishDetail", () -> translators().getPublishDetail())).getPublishId();
		for (String mobile : translatorMobiles) {
			// bookOrder acts as whoever is logged in, so each translator logs in just before
			// booking.
			loginAs("81", mobile, 1);
			call("BookOrder", () -> translators().bookOrder(id));
		}
		// With no translators the traveller is still logged in, so a second login is skipped.
		if (translatorMobiles.length > 0) {
			loginAs("86", TRAVELLER, 0);
		}
		return id;
	}

	static <T extends Activity> ActivityController<T> open(Class<T> type, Callable<Boolean> loaded) throws Exception {
		// setup() runs create, start and resume; the screen's data arrives later, so the caller's
		// condition is awaited.
		ActivityController<T> c = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup();
		waitFor(loaded);
		return c;
	}

	/** Waits until the activity last started is of the given type (replies start screens on their own). */
	static void waitStarted(final Class<? extends Activity> type) throws Exception {
		waitFor(() -> {
			// Peeks without consuming, so a later next() or follow() still gets this intent.
			Intent last = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return last != null && last.getComponent().getClassName().equals(type.getName());
		});
	}

	/** Like next(), but keeps the controller to pause or resume the screen as Android would. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
		// Consumes the intent; a null intent (nothing started) fails with NullPointerException on
		// getComponent().
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** From my publish (after a translator took it) to the list of translators who took it. */
	static ActivityController<RecvOrderTransListActivity> openRecvList() throws Exception {
		// Returns at once; the real wait is for the status layout below.
		ActivityController<MyPublisDetailActivity> c = open(MyPublisDetailActivity.class, () -> true);
		final MyPublisDetailActivity detail = c.get();
		// The check button is clicked only after the reply has shown this layout.
		waitFor(() -> detail.findViewById(R.id.rly_mypub_status2).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.btn_my_publish_check_recv).performClick();
		// Pauses the detail as Android would once the list comes to the front.
		c.pause();
		ActivityController<RecvOrderTransListActivity> lc = follow(detail, RecvOrderTransListActivity.class);
		final ListView rows = rows(lc.get());
		waitFor(() -> rows.getAdapter().getCount() > 0);
		return lc;
	}

	static ListView rows(Activity list) {
		return ((PullToRefreshListView) list.findViewById(R.id.trans_recv_order_list)).getRefreshableView();
	}

	/** Opens the profile of the first translator in that list. */
	static ActivityController<TranslatorDetailActivity> openFirstTranslator() throws Exception {
		ActivityController<RecvOrderTransListActivity> lc = openRecvList();
		ListView rows = rows(lc.get());
		// Offset by the header count so the first data row is clicked, not the pull-to-refresh
		// header.
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		lc.pause();
		return follow(lc.get(), TranslatorDetailActivity.class);
	}

	/** Picks a moment in the popup: year wheel item (0 this year, 1 next), hour of day (-1 keeps now). */
	static void pickTime(Activity a, int row, int yearItem, int hour) {
		a.findViewById(row).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		DatePicker date = popup.findViewById(R.id.dp_test);
		((WheelView) date.getChildAt(0)).setCurrentItem(yearItem);
		if (hour >= 0) {
			TimePicker tp = popup.findViewById(R.id.tp_test);
			((WheelView) tp.getChildAt(0)).setCurrentItem((hour - Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 24) % 24);
		}
		popup.findViewById(R.id.tv_ok).performClick();
	}

	static void pickLanguage(Activity a, int row, int index) {
		a.findViewById(row).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) popup.findViewById(R.id.select_view_list)).performItemClick(null, index, index);
	}

	/** Hands the finished picker's result back to the screen that opened it, which comes to the front again. */
	static void returnTo(Activity opener, Activity picker) {
		assertTrue(picker.isFinishing());
		// Delivers the picker's result to the opener's onActivityResult, matched by the intent
		// that started the picker.
		shadowOf(opener).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		back(opener);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
