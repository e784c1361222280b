package com.so.shenou.ui.activity.orders;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.so.shenou.ui.activity.orders.OrdersActivityTest.openOrder;
import static com.so.shenou.ui.activity.orders.OrdersActivityTest.paidOrder;
import static com.so.shenou.ui.activity.orders.OrdersActivityTest.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailActivityTest extends AppTestBase {

	// The order's detail shows its status, the translator, price, place and number.
	@Test
	public void viewOrder() throws Exception {
		paidOrder(server, 6);
		OrderDetailActivity detail = openOrder("Li Wei");
		assertEquals("Paid", text(detail, R.id.order_detail_status));
		// The price of the two-hour order that paidOrder books.
		assertEquals("$60.0", text(detail, R.id.txt_detail_price));
		assertEquals("Shanghai", text(detail, R.id.txt_order_translocation));
		assertEquals("Bund 18", text(detail, R.id.txt_order_detail_location));
		assertEquals(true, text(detail, R.id.txt_order_detail_number).startsWith("2024"));
		pause(detail);
	}

	// Phoning the translator asks first, then dials the translator's number.
	@Test
	public void phoneTheOtherParty() throws Exception {
		paidOrder(server, 6);
		OrderDetailActivity detail = openOrder("Li Wei");
		detail.findViewById(R.id.txt_order_detail_phonecall).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog shows the translator's number, the account that booked the order.
		assertEquals("Call 13800000003?", ((TextView) dialog.findViewById(R.id.alert_txt_description)).getText().toString());
		dialog.findViewById(R.id.alert_btn_confirm).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000003", call.getDataString());
		pause(detail);
	}

	// The traveller confirms the order's start; it is then completed in the orders tab.
	@Test
	public void completeOrder() throws Exception {
		paidOrder(server, 6);
		final OrderDetailActivity detail = openOrder("Li Wei");
		// Confirming the start closes the detail; the reopened detail shows the order as
		// completed.
		confirm(detail, R.id.lly_order_start);
		assertEquals("Order confirmed", ShadowToast.getTextOfLatestToast());
		OrderDetailActivity again = openOrder("Li Wei");
		assertEquals("Completed", text(again, R.id.order_detail_status));
		pause(again);
	}

	// The traveller cancels an order that starts in six days.
	@Test
	public void cancelOrder() throws Exception {
		paidOrder(server, 6);
		OrderDetailActivity detail = openOrder("Li Wei");
		confirm(detail, R.id.btn_order_detail_cancel);
		assertEquals("Order cancelled", ShadowToast.getTextOfLatestToast());
		OrderDetailActivity again = openOrder("Li Wei");
		assertEquals("Cancelled", text(again, R.id.order_detail_status));
		pause(again);
	}

	// Cancelling needs five whole days ahead; the translator gets neither cancel nor the action row.
	@Test
	public void cancelOnlyFiveDaysAheadAndOnlyForTraveller() throws Exception {
		// Four days ahead is under the five whole days cancelling needs; the six days of
		// cancelOrder are enough.
		paidOrder(server, 4);
		OrderDetailActivity detail = openOrder("Li Wei");
		assertEquals(false, detail.findViewById(R.id.btn_order_detail_cancel).isEnabled());
		pause(detail);
		// The translator of the order sees the traveller's name on it.
		pause(loginAs("86", "13800000003", 1));
		detail = openOrder("Zhang San");
		assertEquals(View.GONE, detail.findViewById(R.id.btn_order_detail_cancel).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.lly_order_action).getVisibility());
		pause(detail);
	}

	// An order the backend does not find shows its error; the actions that need the order then do nothing.
	@Test
	public void actionsWaitForTheOrder() throws Exception {
		pause(loginAs("86", "13800000004", 0));
		// The backend has no order 999.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_detail_id", 999);
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		waitFor(() -> "Order not found".equals(ShadowToast.getTextOfLatestToast()));
		// Drains the started screens so the check below sees only what the taps start.
		while (shadowOf(detail).getNextStartedActivity() != null) {
			// the screens started before are not followed
		}
		for (int action : new int[] { R.id.txt_order_detail_phonecall, R.id.txt_order_detail_onlinechat, R.id.txt_order_detail_doappraise,
				R.id.rly_order_appraise, R.id.lly_order_renew, R.id.lly_order_start, R.id.btn_complain }) {
			detail.findViewById(action).performClick();
		}
		assertNull(shadowOf(detail).getNextStartedActivity());
		// No confirmation dialog was opened by any tap.
		assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
		pause(detail);
	}

	/** Taps the action and confirms its dialog; waits until the screen has closed on the reply. */
	private static void confirm(final OrderDetailActivity detail, int action) throws Exception {
		detail.findViewById(action).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_confirm).performClick();
		// The screen finishes on the server's reply and is then paused.
		waitFor(() -> detail.isFinishing());
		pause(detail);
	}

	private static String text(OrderDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}
}
