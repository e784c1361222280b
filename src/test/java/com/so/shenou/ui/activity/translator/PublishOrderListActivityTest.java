/*
 * Works the translator's open-request list against the test server. Travellers publish through the
 * app's controller, and a translator opens the list from the main screen and takes a request; that
 * request's traveller then sees the taker. Pushes and server-side cancels change the list, and
 * rows still shown after their request is gone must leave it when tapped. The static helpers are
 * shared: data runs one controller command and waits for its reply, and row finds a shown list row
 * by name.
 */
package com.so.shenou.ui.activity.translator;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;
import com.so.shenou.data.entity.trans.PublishOrderEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.TranslatorController;
import com.so.shenou.ui.activity.MainHomeActivity;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshListView;
import com.so.shenou.util.http.BaseResponseEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PublishOrderListActivityTest extends AppTestBase {

	// A translator opens the open requests from the main screen's centre button and takes one; its traveller sees the taker.
	@Test
	public void translatorTakesOpenRequest() throws Exception {
		// Two travellers publish with different levels and languages; both requests must show for
		// the translator who opens the list.
		publishAs("86", "13800000004", 2, "0-1");
		publishAs("86", "13800000003", 1, "1");
		final PublishOrderListActivity list = openList();
		waitFor(() -> row(list, "ACME Trading") != null && row(list, "Li Wei") != null);
		row(list, "ACME Trading").findViewById(R.id.btn_trans_publish_recv).performClick();
		waitFor(() -> list.getString(R.string.txt_trans_recv_order_recv_succ).equals(ShadowToast.getTextOfLatestToast()));
		// After the request is taken, the row's button shows the waiting text.
		assertEquals(list.getString(R.string.txt_trans_recv_order_btn_wait),
				((Button) row(list, "ACME Trading").findViewById(R.id.btn_trans_publish_recv)).getText().toString());

		int publishId = publishId(list, "ACME Trading");
		// Logging in as the first traveller lets the takers screen load for the publish id read
		// from the list.
		loginAs("86", "13800000004", 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecvOrderTransListActivity.class);
		final RecvOrderTransListActivity takers = Robolectric.buildActivity(RecvOrderTransListActivity.class,
				intent.putExtra("recv_order_trans_list_id", publishId)).setup().get();
		waitFor(() -> row(takers, R.id.trans_recv_order_list, R.id.txt_recvd_trans_name, "Aiko Tanaka") != null);
	}

	// Pushes remove a paid request and reload the list; a request gone before the tap shows the server's message and leaves the list; the last one cancelled empties it.
	@Test
	public void pushesAndGoneRequestUpdateList() throws Exception {
		publishAs("86", "13800000004", 2, "0-1");
		publishAs("86", "13800000003", 1, "1");
		final PublishOrderListActivity list = openList();
		waitFor(() -> row(list, "ACME Trading") != null && row(list, "Li Wei") != null);
		int acme = publishId(list, "ACME Trading"), li = publishId(list, "Li Wei");
		// Subtype 30 marks the request paid, so the screen shows the paid toast and removes that
		// row.
		push(30, li);
		assertEquals(list.getString(R.string.recv_order_has_payed_alert), ShadowToast.getTextOfLatestToast());
		assertNull(row(list, "Li Wei"));

		loginAs("86", "13800000004", 0);
		// The cancel runs as the owning traveller. The translator then logs back in and returns to
		// the list, which still shows the stale row.
		data("CancelPublish", () -> translator().cancelPublish(acme));
		loginAs("81", "9011110001", 1);
		back(list);
		row(list, "ACME Trading").findViewById(R.id.btn_trans_publish_recv).performClick();
		waitFor(() -> "This request is no longer open".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(row(list, "ACME Trading"));

		// Subtype 10 reloads the list from the server, where Li Wei's request is still open, so
		// its row comes back.
		push(10, li);
		waitFor(() -> row(list, "Li Wei") != null);

		loginAs("86", "13800000003", 0);
		data("CancelPublish", () -> translator().cancelPublish(li));
		loginAs("81", "9011110001", 1);
		back(list);
		// After the last open request is cancelled, the list reloads with no rows and shows its
		// empty view.
		waitFor(() -> row(list, "Li Wei") == null && list.findViewById(R.id.lly_list_empty).getVisibility() == View.VISIBLE);
	}

	/** Publishes a request as this traveller through the app's controller (the publish screens are another job's). */
	static void publishAs(String code, String mobile, int level, String language) throws Exception {
		loginAs(code, mobile, 0);
		// The slot starts an hour from now and lasts two hours, so a start of 1000 ms sends
		// "1000;7201000".
		long start = System.currentTimeMillis() + 3600000;
		data("SearchTranslator", () -> translator().searchTranslator(start + ";" + (start + 7200000), level, language, 2001, "Shibuya 1-2"));
	}

	static TranslatorController translator() {
		return (TranslatorController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_TRANSLATOR");
	}

	/** Sends a request through a controller of the app and returns the reply's data (listeners are shared by all controllers). */
	static JSONObject data(String command, Runnable send) throws Exception {
		final BaseResponseEntity[] reply = new BaseResponseEntity[1];
		// The listener is keyed by command and added before sending, so the reply cannot arrive
		// unheard; the one-element array lets the lambda store it.
		translator().addListener((cmd, entity, obj) -> reply[0] = (BaseResponseEntity) obj, command);
		send.run();
		waitFor(() -> reply[0] != null);
		// Removed once the reply is in, leaving no listener for this command behind.
		translator().removeListener(command);
		// Code 0 is taken as success; any other code fails the test before the data is parsed.
		assertEquals(0, reply[0].getCode());
		return new JSONObject(reply[0].getJsonData());
	}

	static PublishOrderListActivity openList() throws Exception {
		// Logging in as a translator leads to the main screen, whose centre button opens the list.
		MainHomeActivity home = next(loginAs("81", "9011110001", 1), MainHomeActivity.class);
		home.findViewById(R.id.home_btn_find_translator_t).performClick();
		return next(home, PublishOrderListActivity.class);
	}

	/** A push as JPush would broadcast it. */
	private static void push(int subType, int publishId) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"SubType\":" + subType + ",\"PublishId\":" + publishId + "}"));
		// Idling runs the receivers before the caller checks toasts or rows.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int publishId(PublishOrderListActivity list, String name) {
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.trans_publish_order_list)).getRefreshableView();
		// Maps the row view back to its adapter position to read the entity behind it, so the row
		// must be on screen.
		return ((PublishOrderEntity) rows.getItemAtPosition(rows.getPositionForView(row(list, name)))).getPublishId();
	}

	static View row(PublishOrderListActivity list, String name) {
		return row(list, R.id.trans_publish_order_list, R.id.txt_order_item_company_name, name);
	}

	/** The shown row of this pull-to-refresh list whose name view reads this name, or null. */
	static View row(Activity screen, int listId, int nameId, String name) {
		ListView rows = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView();
		// Only rows laid out on screen are children, so a request out of view is not found and
		// null is returned.
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView t = (TextView) rows.getChildAt(i).findViewById(nameId);
			if (t != null && name.equals(t.getText().toString())) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}
}
