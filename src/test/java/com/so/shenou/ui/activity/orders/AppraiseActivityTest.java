/*
 * Checks that a traveller can rate an order's translator once. paidOrder, shared from
 * OrdersActivityTest, builds a paid order six days ahead with the traveller logged in, openOrder
 * opens its detail, and next follows the appraisal screen the detail started.
 */
package com.so.shenou.ui.activity.orders;

import android.widget.RatingBar;
import android.widget.TextView;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.so.shenou.ui.activity.orders.OrdersActivityTest.openOrder;
import static com.so.shenou.ui.activity.orders.OrdersActivityTest.paidOrder;
import static com.so.shenou.ui.activity.orders.OrdersActivityTest.pause;
import static org.junit.Assert.assertEquals;

public class AppraiseActivityTest extends AppTestBase {

	// The traveller rates the translator four stars with a comment; a second rating of the same order is refused.
	@Test
	public void appraiseTheOtherParty() throws Exception {
		paidOrder(server, 6);
		OrderDetailActivity detail = openOrder("Li Wei");
		detail.findViewById(R.id.txt_order_detail_doappraise).performClick();
		// The detail goes behind the appraisal screen, as Android would pause it.
		pause(detail);
		final AppraiseActivity appraise = next(detail, AppraiseActivity.class);
		assertEquals("Li Wei", ((TextView) appraise.findViewById(R.id.order_txt_name)).getText().toString());
		((RatingBar) appraise.findViewById(R.id.order_trans_ratingBar)).setRating(4);
		((TextView) appraise.findViewById(R.id.edt_len_limit)).setText("Clear and on time.");
		appraise.findViewById(R.id.btn_order_submit).performClick();
		// The screen finishes only when the server accepts the rating.
		waitFor(() -> appraise.isFinishing());
		assertEquals("Review submitted", ShadowToast.getTextOfLatestToast());
		pause(appraise);

		// A second appraisal of the same order is tried from the same detail.
		detail.findViewById(R.id.txt_order_detail_doappraise).performClick();
		final AppraiseActivity again = next(detail, AppraiseActivity.class);
		again.findViewById(R.id.btn_order_submit).performClick();
		// The server's refusal arrives as a toast, and the screen stays open.
		waitFor(() -> "You have already appraised this order".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(false, again.isFinishing());
		pause(again);
	}
}
