/*
 * Runs a two-sided chat through the app's chat screens. It builds a paid order with MessageEvents
 * and opens the conversation from the order detail. It then logs in as each side in turn to read
 * the message centre and answer. The helpers below find the centre's list, type into the
 * conversation fragment and read its list back as text, and they use find and text from
 * MessageEvents to walk the views. Each ConversationActivity controller is paused before the test
 * switches user.
 */
package com.so.shenou.ui.activity.messages;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.ui.activity.MainHomeActivity;
import com.so.shenou.ui.activity.orders.OrderDetailActivity;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ConversationActivityTest extends MessageEvents {

	// From a paid order the traveller sends two lines to its translator; the traveller's message centre keeps the chat
	// under the translator, the translator's message centre and chat show them under the traveller's name, and the reply
	// reaches the traveller the same way.
	@Test
	public void chatWithTheOrdersTranslator() throws Exception {
		// orderPaid leaves the traveller logged in, and the order detail screen below relies on
		// that.
		int orderId = orderPaid();
		start(MainHomeActivity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
		// The detail screen is built directly with the order id extra, rather than by tapping
		// through the order list.
		final OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class,
				intent.putExtra("order_detail_id", orderId)).setup().get();
		final TextView name = (TextView) order.findViewById(R.id.txt_order_detail_name);
		// The translator's name arrives from the server after setup, so the chat button is tapped
		// only once that name shows.
		waitFor(() -> name.getText().toString().equals("Li Wei"));
		order.findViewById(R.id.txt_order_detail_onlinechat).performClick();

		// The chat button starts an intent, and openChat resolves it to ConversationActivity.
		ActivityController<ConversationActivity> chat = openChat(order);
		assertEquals("Li Wei", ((TextView) chat.get().findViewById(R.id.topbar_title)).getText().toString());
		say(chat, "I will wait at the gate");
		say(chat, "Gate 3, by the clock");
		// The adapter items print as "sender: text", so the joined string checks both the order
		// and the sender of the two lines.
		waitFor(() -> lines(chat).equals("[Zhang San: I will wait at the gate, Zhang San: Gate 3, by the clock]"));
		// Paused on leaving the chat, as openChat asks, before another user logs in.
		chat.pause();
		// The traveller's own centre must list the chat as its third row under the translator's
		// name; the returned activity is not needed here.
		centreOf(TRAVELLER, 0, "Li Wei");

		// LI_WEI logs in with role 1 and must see the chat under the traveller's name.
		MessageListActivity centre = centreOf(LI_WEI, 1, "Zhang San");
		ListView rows = rows(centre);
		assertEquals("Gate 3, by the clock", text(rows, 2, R.id.txt_msg_item_desc));
		// Both lines are still unread for the translator, so the badge reads 2.
		assertEquals("2", text(rows, 2, R.id.txt_msg_item_unread));
		// Taps row 2 with a null view; openChat then follows the intent that the tap started.
		rows.performItemClick(null, 2, 2);
		ActivityController<ConversationActivity> reply = openChat(centre);
		assertEquals("Zhang San", ((TextView) reply.get().findViewById(R.id.topbar_title)).getText().toString());
		say(reply, "See you there");
		// The reply is appended after the traveller's two lines in the same conversation.
		waitFor(() -> lines(reply).equals("[Zhang San: I will wait at the gate, Zhang San: Gate 3, by the clock, Li Wei: See you there]"));
		reply.pause();

		rows = rows(centreOf(TRAVELLER, 0, "Li Wei"));
		assertEquals("See you there", text(rows, 2, R.id.txt_msg_item_desc));
		// Back on the traveller's side, only the reply is unread.
		assertEquals("1", text(rows, 2, R.id.txt_msg_item_unread));
	}

	/** Logs in on the main screen and opens the message centre once its third row is the chat with that name. */
	private static MessageListActivity centreOf(String mobile, int userType, final String chatName) throws Exception {
		// The callers pass role 0 for the traveller and 1 for the translator.
		loginAs("86", mobile, userType);
		start(MainHomeActivity.class);
		final MessageListActivity centre = start(MessageListActivity.class);
		final ListView rows = rows(centre);
		// The wait covers both the list filling to two notice rows plus the chat and the chat name
		// in row 2 resolving after the centre opens.
		waitFor(() -> rows.getAdapter().getCount() == 3 && text(rows, 2, R.id.txt_msg_item_name).equals(chatName));
		return centre;
	}

	private static ListView rows(MessageListActivity centre) {
		// The pull-to-refresh widget wraps the ListView that holds the rows.
		return ((PullToRefreshListView) centre.findViewById(R.id.message_list)).getRefreshableView();
	}

	private static void say(ActivityController<ConversationActivity> chat, String text) {
		// The conversation UI lives in a fragment, so its view is searched instead of the
		// activity's.
		View fragment = chat.get().getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
		// find returns the first EditText and the first Button depth-first, which this helper uses
		// as the input and the send button.
		find(fragment, EditText.class).setText(text);
		find(fragment, Button.class).performClick();
	}

	private static String lines(ActivityController<ConversationActivity> chat) {
		ListView said = find(chat.get().getSupportFragmentManager().findFragmentById(R.id.conversation).getView(), ListView.class);
		List<Object> lines = new ArrayList<Object>();
		// Items are read from the adapter rather than drawn, then joined by List.toString into the
		// form "[a, b]" for comparison.
		for (int i = 0; i < said.getCount(); i++) {
			lines.add(said.getAdapter().getItem(i));
		}
		return lines.toString();
	}
}
