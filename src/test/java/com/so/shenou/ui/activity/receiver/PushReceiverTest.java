/*
 * Sends JPush-style broadcasts into the app and checks that the screens listening react. The
 * message centre reloads on a subtype 11 push, a push with no extra is passed over, and a subtype
 * 10 push shows the main screen's banner. An opened notification starts the main screen on its
 * messages tab. Every push goes through the application's sendBroadcast, so any registered
 * receiver sees it.
 */
package com.so.shenou.ui.activity.receiver;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.so.shenou.R;
import com.so.shenou.ui.activity.MainHomeActivity;
import com.so.shenou.ui.activity.messages.MessageEvents;
import com.so.shenou.ui.activity.messages.MessageListActivity;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushReceiverTest extends MessageEvents {

	// A "translator accepted" push reloads the open message centre, one with no extra is passed over, a "new publish"
	// push shows the main screen's banner.
	@Test
	public void pushesReachTheScreensThatListen() throws Exception {
		loginAs("86", TRAVELLER, 0);
		int publishId = publish();
		final MessageListActivity centre = start(MessageListActivity.class);
		final ListView rows = ((PullToRefreshListView) centre.findViewById(R.id.message_list)).getRefreshableView();
		// The two rows confirm the centre has loaded the publish message before the push; the
		// second row is later expected to change its text.
		waitFor(() -> rows.getAdapter().getCount() == 2 && text(rows, 1, R.id.txt_msg_item_desc).equals("Request published"));
		book(publishId);
		back(centre);
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"SubType\":11,\"PublishId\":" + publishId + ",\"ReceiveNum\":1}");
		waitFor(() -> text(rows, 1, R.id.txt_msg_item_desc).equals("A translator accepted"));

		MainHomeActivity home = start(MainHomeActivity.class);
		// Sent just before the subtype 10 push, so a null extra must not stop the banner push from
		// working.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"SubType\":10,\"PublishId\":" + publishId + "}");
		assertEquals(View.VISIBLE, home.findViewById(R.id.rly_new_order_alert).getVisibility());
	}

	// A tapped notification opens the main screen on its messages tab.
	@Test
	public void tappedNotificationOpensMessagesTab() throws Exception {
		loginAs("86", TRAVELLER, 0);
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"SubType\":11,\"PublishId\":1}");
		// The receiver starts the screen from the application, so the start is recorded on the
		// application's shadow rather than on an activity.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainHomeActivity.class.getName(), intent.getComponent().getClassName());
		MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, intent).setup().get();
		assertEquals(true, home.findViewById(R.id.lly_tab_msg).isSelected());
		// Index 1 is the messages tab, matching the selected tab view checked above.
		assertEquals(1, home.getTabHost().getCurrentTab());
	}

	private static void push(String action, String extra) {
		Intent intent = new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Runs what the broadcast posted to the main looper, so receivers have acted before the
		// caller checks a screen.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
