/*
 * Drives a completed order through renewal. A paid fixture order is completed on the server, and
 * the orders list's renew icon opens the renewal screen. The time picker is skipped by injecting
 * its result intent directly. The fee picker is run for real and its result is copied across.
 * Committing must then open the pay screen with the renewed amount.
 */
package com.so.shenou.ui.activity.orders;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;
import com.so.shenou.ui.activity.translator.PayOrderDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static com.so.shenou.ui.activity.orders.OrdersActivityTest.order;
import static com.so.shenou.ui.activity.orders.OrdersActivityTest.orderController;
import static com.so.shenou.ui.activity.orders.OrdersActivityTest.paidOrder;
import static com.so.shenou.ui.activity.orders.OrdersActivityTest.pause;
import static com.so.shenou.ui.activity.orders.OrdersActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReOrderActivityTest extends AppTestBase {
	private static final long HOUR = 3600000L;

	// A completed order's renew icon opens the renewal; a new time and reward x1.2 make a new order to pay.
	@Test
	public void renewCompletedOrder() throws Exception {
		paidOrder(server, 6);
		order("CompleteOrder", o -> orderController().completeOrder(o.getOrderID(), o.getUserId()));
		OrdersActivity orders = start(OrdersActivity.class);
		ListView list = rows(orders);
		// Header rows come first in the ListView's children, so the header count is the index of
		// the first order row.
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.img_order_item_reorder).performClick();
		// The wait lasts until the tap has started a screen; peeking leaves that start recorded
		// for next to take.
		waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
		pause(orders);
		ReOrderActivity reorder = next(orders, ReOrderActivity.class);
		assertEquals("Li Wei", ((TextView) reorder.findViewById(R.id.txt_reorder_name)).getText().toString());

		reorder.findViewById(R.id.txt_reorder_time).performClick();
		Intent pick = shadowOf(reorder).getNextStartedActivity();
		// Truncates now to the whole hour and adds 192 hours, so a current time of 10:37 gives
		// 10:00 eight days later; the end is three hours after that.
		long start = (System.currentTimeMillis() / HOUR + 24 * 8) * HOUR;
		shadowOf(reorder).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selected_time_start_int", start)
				.putExtra("selected_time_end_int", start + 3 * HOUR).putExtra("selected_time_start_str", "start").putExtra("selected_time_end_str", "end"));

		reorder.findViewById(R.id.txt_reorder_fee).performClick();
		SelectFeeActivity fee = next(reorder, SelectFeeActivity.class);
		ListView fees = (ListView) fee.findViewById(R.id.trans_list_fee);
		// A ListView creates its row views only after measure and layout, so without these two
		// calls getChildAt(2) would find no row to click.
		fees.measure(480, 800);
		fees.layout(0, 0, 480, 800);
		fees.performItemClick(fees.getChildAt(2), 2, 2);
		fee.findViewById(R.id.btn_fee_commit).performClick();
		ShadowActivity feeShadow = shadowOf(fee);
		// The fee screen was built on its own, so its result code and intent are passed to the
		// renewal screen by hand, as onActivityResult would receive them.
		shadowOf(reorder).receiveResult(fee.getIntent(), feeShadow.getResultCode(), feeShadow.getResultIntent());
		back(reorder);
		assertEquals(true, ((TextView) reorder.findViewById(R.id.txt_reorder_fee)).getText().toString().endsWith("X 1.2"));

		reorder.findViewById(R.id.btn_reorder_commit).performClick();
		waitFor(() -> shadowOf(reorder).peekNextStartedActivity() != null);
		pause(reorder);
		PayOrderDetailActivity pay = next(reorder, PayOrderDetailActivity.class);
		assertEquals("$108.0", ((TextView) pay.findViewById(R.id.txt_pay_order_amount)).getText().toString());
		pause(pay);
	}
}
