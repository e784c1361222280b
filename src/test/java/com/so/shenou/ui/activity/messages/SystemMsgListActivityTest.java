/*
 * Fills the order-notice feed through the app's controllers and then pages through it. Ten
 * publishes that are made and cancelled, plus one booked publish, give more than one page of
 * notices. The centre's order row then opens the notice list, a pull loads the next page and a tap
 * opens a single notice.
 */
package com.so.shenou.ui.activity.messages;

import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.service.controller.TranslatorController;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SystemMsgListActivityTest extends MessageEvents {

	// The order row opens the order notices, a pull loads the page after the first ten, a tap shows one notice.
	@Test
	public void readOrderNoticesPageByPage() throws Exception {
		loginAs("86", TRAVELLER, 0);
		// Ten publish-and-cancel rounds push the notice count past the first page of ten.
		for (int i = 0; i < 10; i++) {
			int publishId = publish();
			call("AM_MODULE_TYPE_TRANSLATOR", "CancelPublish", c -> ((TranslatorController) c).cancelPublish(publishId));
		}
		// The booked publish comes last, so its accepted notice heads the list.
		book(publish());

		final MessageListActivity centre = start(MessageListActivity.class);
		final ListView rows = ((PullToRefreshListView) centre.findViewById(R.id.message_list)).getRefreshableView();
		waitFor(() -> rows.getAdapter().getCount() >= 2);
		// Row 1 of the centre is the order-notice row.
		rows.performItemClick(null, 1, 1);
		final SystemMsgListActivity notices = next(centre, SystemMsgListActivity.class);
		assertEquals("Order Notice", ((TextView) notices.findViewById(R.id.topbar_title)).getText().toString());
		final PullToRefreshListView pull = (PullToRefreshListView) notices.findViewById(R.id.message_system_list);
		final ListView list = pull.getRefreshableView();
		// The first page holds ten notices.
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("A translator accepted", text(list, 0, R.id.txt_msg_item_title));
		pull.setRefreshing();
		// After the pull, twelve notices show and the refresh has ended; the oldest, at row 11, is
		// a publish notice.
		waitFor(() -> list.getAdapter().getCount() == 12 && !pull.isRefreshing());
		assertEquals("Request published", text(list, 11, R.id.txt_msg_item_title));

		list.performItemClick(null, 0, 0);
		final SystemMsgDetailActivity detail = next(notices, SystemMsgDetailActivity.class);
		final TextView content = (TextView) detail.findViewById(R.id.txt_msg_detail_desc);
		// The notice body loads after the screen opens, so the test waits for it.
		waitFor(() -> content.getText().toString().equals("Aiko Tanaka accepted your request for Tokyo"));
		assertEquals("A translator accepted", ((TextView) detail.findViewById(R.id.txt_msg_detail_title)).getText().toString());
	}
}
