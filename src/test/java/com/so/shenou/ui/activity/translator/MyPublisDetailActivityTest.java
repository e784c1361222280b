/*
 * Follows a traveller's open request on its detail screen against the test server. The countdown
 * and notify count load, and a translator booking the request shows up through the push that
 * follows. Pushes that arrive before the first detail reply are applied once it comes. The title
 * bar cancels the request, and an expired request can be renewed back into the kept publish form.
 * Sessions are switched by setting the stored token, so server calls run as whoever holds it.
 */
package com.so.shenou.ui.activity.translator;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.trans.MyPublishDetailEntity;
import com.so.shenou.ui.activity.myinfo.AreaSelectionActivity;
import com.so.shenou.ui.view.EditTextLengthIndicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyPublisDetailActivityTest extends PublishTestBase {

	// My open request waits with its countdown; when a translator takes it on his phone, the backend's push
	// shows the count on my open screen.
	@Test
	public void trackMyPublish() throws Exception {
		// Logging in as the translator first keeps his session token for the booking later; the
		// publish then runs as the traveller.
		loginAs("81", "9011110001", 1);
		String translatorSession = GlobalData.getInstant().getToken();
		// the traveller's phone has a JPush id of its own
		RuntimeEnvironment.getApplication().getSharedPreferences("jpush", 0).edit().clear().commit();
		final int id = publishTakenBy();
		ActivityController<MyPublisDetailActivity> c = open(MyPublisDetailActivity.class, () -> true);
		final MyPublisDetailActivity detail = c.get();
		// The end time shows a day unit once the countdown has been filled from the detail reply.
		waitFor(() -> text(detail, R.id.txt_mypub_endtime).contains(detail.getString(R.string.text_time_day)));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rly_mypub_status).getVisibility());
		assertTrue(text(detail, R.id.txt_mypub_notify_transnum).contains("2"));
		detail.findViewById(R.id.btn_my_publish_check_recv).performClick();
		// With nobody booked yet, checking the receivers gives only the none toast.
		assertEquals(detail.getString(R.string.recv_order_trans_alert_none), ShadowToast.getTextOfLatestToast());

		// Booking must run as the translator, so his saved token replaces the traveller's before
		// the call.
		GlobalData.getInstant().setToken(translatorSession);
		call("BookOrder", () -> translators().bookOrder(id));
		waitFor(() -> detail.findViewById(R.id.rly_mypub_status2).getVisibility() == View.VISIBLE);
		// One booking gives a receive count of 1.
		assertEquals("1", text(detail, R.id.txt_recv_num));
	}

	// Pushes that come before my open request's first detail reply wait for it; the reply shows the request taken.
	@Test
	public void pushesBeforeTheDetail() throws Exception {
		final int id = publishTakenBy("9011110001");
		ActivityController<MyPublisDetailActivity> c = Robolectric.buildActivity(MyPublisDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyPublisDetailActivity.class)).create().start();
		for (String extra : new String[] { "{\"SubType\":11,\"PublishId\":" + id + ",\"ReceiveNum\":1}", "{\"SubType\":12}" }) {
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.EXTRA", extra));
		}
		// Delivers both broadcasts while the screen is still not resumed.
		shadowOf(Looper.getMainLooper()).idle();
		// Resuming lets the detail reply arrive; the receive count of 1 from the earlier push must
		// then show.
		final MyPublisDetailActivity detail = c.resume().visible().get();
		waitFor(() -> detail.findViewById(R.id.rly_mypub_status2).getVisibility() == View.VISIBLE);
		assertEquals("1", text(detail, R.id.txt_recv_num));
	}

	// Cancelling my open request from the title bar closes it on the server.
	@Test
	public void cancelMyPublish() throws Exception {
		publishTakenBy();
		final MyPublisDetailActivity detail = open(MyPublisDetailActivity.class, () -> true).get();
		// The cancel action in the title bar is waited for, because it appears only after the
		// detail has loaded.
		waitFor(() -> detail.findViewById(R.id.txt_topbar_right).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.txt_topbar_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_confirm).performClick();
		waitFor(() -> detail.isFinishing());
		assertEquals(detail.getString(R.string.txt_find_recv_order_cancel_succ), ShadowToast.getTextOfLatestToast());
		// Status 2 on the server marks the request closed.
		assertEquals(2, ((MyPublishDetailEntity) call("GetPublishDetail", () -> translators().getPublishDetail())).getStatus());
	}

	// When my request expires unanswered, renewing it goes back to the kept form, which publishes again.
	@Test
	public void republishExpiredRequest() throws Exception {
		loginAs("86", TRAVELLER, 0);
		ActivityController<FindTranslatorActivity> fc = open(FindTranslatorActivity.class, () -> true);
		FindTranslatorActivity find = fc.get();
		find.findViewById(R.id.rly_find_trans_time).performClick();
		SelectTimeActivity time = next(find, SelectTimeActivity.class);
		pickTime(time, R.id.select_time_start, 1, 9);
		pickTime(time, R.id.select_time_end, 1, 11);
		time.findViewById(R.id.btn_commit).performClick();
		returnTo(find, time);
		find.findViewById(R.id.rly_find_trans_lang).performClick();
		SelectLanguageActivity lang = next(find, SelectLanguageActivity.class);
		pickLanguage(lang, R.id.select_lang_mother, 2);
		pickLanguage(lang, R.id.select_lang_first, 1);
		lang.findViewById(R.id.btn_commit).performClick();
		returnTo(find, lang);
		find.findViewById(R.id.rly_find_trans_location).performClick();
		SelectLocationActivity location = next(find, SelectLocationActivity.class);
		location.findViewById(R.id.select_location_start).performClick();
		AreaSelectionActivity area = next(location, AreaSelectionActivity.class);
		final ListView areas = area.findViewById(R.id.userinfo_edit_province_lv);
		waitFor(() -> areas.getAdapter().getCount() == 3);
		// Three taps on the first entry pick Shanghai, which the detail screen later shows.
		for (int i = 0; i < 3; i++) {
			areas.performItemClick(null, 0, 0);
		}
		returnTo(location, area);
		((EditTextLengthIndicate) location.findViewById(R.id.find_trans_address)).setText("Pudong airport");
		location.findViewById(R.id.btn_commit).performClick();
		returnTo(find, location);

		find.findViewById(R.id.btn_find_search).performClick();
		waitStarted(MyPublisDetailActivity.class);
		fc.pause();
		ActivityController<MyPublisDetailActivity> dc = follow(find, MyPublisDetailActivity.class);
		final MyPublisDetailActivity detail = dc.get();
		waitFor(() -> text(detail, R.id.txt_mypub_transloc2).equals("Shanghai"));
		// A subtype 12 push marks the request expired, which shows the third status row.
		Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.EXTRA", "{\"SubType\":12}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		waitFor(() -> detail.findViewById(R.id.rly_mypub_status3).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.rly_mypub_status3).performClick();
		// Confirming the renewal finishes the detail screen, handing control back to the form.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_confirm).performClick();
		waitFor(() -> detail.isFinishing());
		// Pausing the detail and resuming the form mirrors the return to the earlier screen.
		dc.pause();

		fc.resume();
		// a person taps once the form shows that no publish is open
		waitFor(() -> find.findViewById(R.id.txt_topbar_right).getVisibility() == View.GONE);
		find.findViewById(R.id.btn_find_search).performClick();
		waitStarted(MyPublisDetailActivity.class);
		// Status 1 with the kept address shows the form published again with its earlier values.
		MyPublishDetailEntity again = (MyPublishDetailEntity) call("GetPublishDetail", () -> translators().getPublishDetail());
		assertEquals(1, again.getStatus());
		assertEquals("Pudong airport", again.getAddress());
	}
}
