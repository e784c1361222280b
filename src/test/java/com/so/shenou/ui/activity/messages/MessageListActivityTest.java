/*
 * Checks the message centre list, which is built from notice rows and RongIM conversations. The
 * first test books a publish and injects a received text message, so that three rows appear and
 * the chat row opens the conversation. The second injects an ImageMessage with no content and
 * expects a chat row with an empty description.
 */
package com.so.shenou.ui.activity.messages;

import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.ui.activity.MainHomeActivity;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;

public class MessageListActivityTest extends MessageEvents {

	// The traveller's message centre shows the news and order rows and the chat named by GetMiniInfo; a chat row opens the chat.
	@Test
	public void messageCentreShowsNoticesAndChats() throws Exception {
		loginAs("86", TRAVELLER, 0);
		// Booking the publish produces the order-notice row that row 1 shows.
		book(publish());
		start(MainHomeActivity.class);
		// The message comes from sender "1", the same value as AIKO_ID, so the chat row carries
		// that user's name.
		RongIMClient.getInstance().receive(new Message(Conversation.ConversationType.PRIVATE, "1", "1",
				new TextMessage("See you at the station")));

		final MessageListActivity list = start(MessageListActivity.class);
		final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.message_list)).getRefreshableView();
		// The chat name is looked up after the row appears, so the wait checks both the count and
		// the name.
		waitFor(() -> rows.getAdapter().getCount() == 3 && text(rows, 2, R.id.txt_msg_item_name).equals("Aiko Tanaka"));
		assertEquals("Withdrawals in one day", text(rows, 0, R.id.txt_msg_item_desc));
		assertEquals("A translator accepted", text(rows, 1, R.id.txt_msg_item_desc));
		assertEquals("See you at the station", text(rows, 2, R.id.txt_msg_item_desc));
		assertEquals("1", text(rows, 2, R.id.txt_msg_item_unread));

		// Row 2 is the chat; openChat follows the intent the tap started.
		rows.performItemClick(null, 2, 2);
		ActivityController<ConversationActivity> chat = openChat(list);
		assertEquals("Aiko Tanaka", ((TextView) chat.get().findViewById(R.id.topbar_title)).getText().toString());
		// Paused on leaving the chat, as openChat asks.
		chat.pause();
	}

	// An image whose upload has not finished shows as its chat, with no text yet.
	@Test
	public void imageStillUploadingShowsAsChat() throws Exception {
		loginAs("86", TRAVELLER, 0);
		start(MainHomeActivity.class);
		// An ImageMessage built with null content arrives from sender "1".
		RongIMClient.getInstance().receive(new Message(Conversation.ConversationType.PRIVATE, "1", "1", new ImageMessage(null)));

		final ListView rows = ((PullToRefreshListView) start(MessageListActivity.class).findViewById(R.id.message_list)).getRefreshableView();
		// With nothing booked there is no order row, so the chat is row 1 of two.
		waitFor(() -> rows.getAdapter().getCount() == 2 && text(rows, 1, R.id.txt_msg_item_name).equals("Aiko Tanaka"));
		assertEquals("", text(rows, 1, R.id.txt_msg_item_desc));
	}
}
