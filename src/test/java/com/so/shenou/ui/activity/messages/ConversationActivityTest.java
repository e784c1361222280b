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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ConversationActivityTest extends MessageEvents {

	// J30: from a paid order the traveller chats with its translator; the text shows in the chat and in the message centre.
	@Test
	public void chatWithTheOrdersTranslator() throws Exception {
		int orderId = orderPaid();
		start(MainHomeActivity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
		final OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class,
				intent.putExtra("order_detail_id", orderId)).setup().get();
		final TextView name = (TextView) order.findViewById(R.id.txt_order_detail_name);
		waitFor(() -> name.getText().toString().equals("Aiko Tanaka"));
		order.findViewById(R.id.txt_order_detail_onlinechat).performClick();

		ActivityController<ConversationActivity> chat = openChat(order);
		assertEquals("Aiko Tanaka", ((TextView) chat.get().findViewById(R.id.topbar_title)).getText().toString());
		View fragment = chat.get().getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
		find(fragment, EditText.class).setText("I will wait at the gate");
		find(fragment, Button.class).performClick();
		ListView said = find(fragment, ListView.class);
		assertTrue(said.getAdapter().getItem(said.getCount() - 1).toString().endsWith(": I will wait at the gate"));
		chat.pause();

		final MessageListActivity list = start(MessageListActivity.class);
		final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.message_list)).getRefreshableView();
		waitFor(() -> rows.getAdapter().getCount() == 3 && text(rows, 2, R.id.txt_msg_item_name).equals("Aiko Tanaka"));
		assertEquals("I will wait at the gate", text(rows, 2, R.id.txt_msg_item_desc));
	}
}
