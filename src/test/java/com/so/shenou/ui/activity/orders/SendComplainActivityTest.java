/*
 * Opens the complaint screen from an order's detail page and checks it from both sides of the
 * order. Logged in as the traveller, the first reason row shows the traveller's wording, and two
 * ticked reasons plus text are sent, ending in a toast. After logging in as the translator, the
 * wording changes and the send button's enabled state follows the input. Both tests start from the
 * same paid fixture order.
 */
package com.so.shenou.ui.activity.orders;

import android.view.View;
import android.widget.TextView;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.so.shenou.ui.activity.orders.OrdersActivityTest.openOrder;
import static com.so.shenou.ui.activity.orders.OrdersActivityTest.paidOrder;
import static com.so.shenou.ui.activity.orders.OrdersActivityTest.pause;
import static org.junit.Assert.assertEquals;

public class SendComplainActivityTest extends AppTestBase {

	// The traveller ticks two of the traveller's reasons, adds a word and sends the complaint.
	@Test
	public void complainAboutOrder() throws Exception {
		paidOrder(server, 6);
		final SendComplainActivity complain = openComplaint("Li Wei");
		assertEquals("Translator was late or absent", reason(complain, R.id.lly_compain_reason1));
		complain.findViewById(R.id.lly_compain_reason1).performClick();
		complain.findViewById(R.id.lly_compain_reason3).performClick();
		((TextView) complain.findViewById(R.id.edt_len_limit)).setText("Left after one hour.");
		complain.findViewById(R.id.btn_order_complain).performClick();
		// The screen closing marks the send as finished, so the toast is checked only after that.
		waitFor(() -> complain.isFinishing());
		assertEquals("Complaint submitted", ShadowToast.getTextOfLatestToast());
		pause(complain);
	}

	// The translator gets the translator's reasons; sending needs a ticked reason or some text.
	@Test
	public void reasonsByRoleAndSendNeedsAReason() throws Exception {
		paidOrder(server, 6);
		pause(loginAs("86", "13800000003", 1));
		final SendComplainActivity complain = openComplaint("Zhang San");
		assertEquals("Client did not show up", reason(complain, R.id.lly_compain_reason1));
		View send = complain.findViewById(R.id.btn_order_complain);
		TextView text = (TextView) complain.findViewById(R.id.edt_len_limit);
		// Send stays disabled until a reason is ticked or the text is non-empty; clearing the text
		// or tapping a ticked reason again disables it.
		assertEquals(false, send.isEnabled());
		text.setText("Changed the place twice.");
		assertEquals(true, send.isEnabled());
		text.setText("");
		assertEquals(false, send.isEnabled());
		complain.findViewById(R.id.lly_compain_reason2).performClick();
		assertEquals(true, send.isEnabled());
		complain.findViewById(R.id.lly_compain_reason2).performClick();
		assertEquals(false, send.isEnabled());
		pause(complain);
	}

	/**
	 * Pauses the detail screen before following the complaint screen it started.
	 */
	private SendComplainActivity openComplaint(String name) throws Exception {
		OrderDetailActivity detail = openOrder(name);
		detail.findViewById(R.id.btn_complain).performClick();
		pause(detail);
		return next(detail, SendComplainActivity.class);
	}

	/**
	 * Each reason row carries its label in a child view, so the lookup goes through the row first.
	 */
	private static String reason(SendComplainActivity complain, int id) {
		return ((TextView) complain.findViewById(id).findViewById(R.id.txt_complain_left)).getText().toString();
	}
}
