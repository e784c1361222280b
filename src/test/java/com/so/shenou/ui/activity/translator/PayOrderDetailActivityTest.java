package com.so.shenou.ui.activity.translator;

import android.app.AlertDialog;
import android.view.View;

import com.pingplusplus.android.PaymentActivity;
import com.so.shenou.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayOrderDetailActivityTest extends PublishTestBase {
	private ActivityController<TranslatorDetailActivity> tc;

	// Paying the chosen translator: Ping++ answers unpaid first, then paid, and the profile then shows the order paid.
	@Test
	public void payChosenTranslator() throws Exception {
		final PayOrderDetailActivity pay = openPay();
		assertEquals("$100.0", text(pay, R.id.txt_pay_order_amount));
		assertEquals("Aiko Tanaka", text(pay, R.id.txt_pay_order_transname));

		assertEquals("cancel", payThrough(pay, R.id.lly_pay_order_alipay));
		PaymentActivity.setNextResult("success");
		assertEquals("success", payThrough(pay, R.id.lly_pay_order_webchat));
		assertTrue(server.confirmPayment(text(pay, R.id.txt_pay_order_num)));

		tc.resume();
		waitFor(() -> tc.get().findViewById(R.id.lly_tran_nopay).getVisibility() == View.VISIBLE);
	}

	// With the backend down, a pay row shows the network error, and stays usable for another try.
	@Test
	public void payWithBackendDown() throws Exception {
		final PayOrderDetailActivity pay = openPay();
		server.stop();
		for (int i = 0; i < 2; i++) {
			final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			pay.findViewById(R.id.lly_pay_order_alipay).performClick();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
			String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
			assertTrue(message, message.startsWith(pay.getString(R.string.pay_request_error)));
		}
	}

	// A request closed before paying: the pay screen shows the refusal, and its pay rows then do nothing.
	@Test
	public void payClosedRequest() throws Exception {
		final int id = publishTakenBy("9011110001");
		tc = openFirstTranslator();
		final TranslatorDetailActivity translator = tc.get();
		waitFor(() -> text(translator, R.id.trans_detail_name).equals("Aiko Tanaka"));
		call("CancelPublish", () -> translators().cancelPublish(id));
		translator.findViewById(R.id.lly_trans_go_pay).performClick();
		tc.pause();
		final PayOrderDetailActivity pay = next(translator, PayOrderDetailActivity.class);
		waitFor(() -> "This request is closed".equals(ShadowToast.getTextOfLatestToast()));
		while (shadowOf(pay).getNextStartedActivity() != null) {
			// the screens started before are not followed
		}
		pay.findViewById(R.id.lly_pay_order_alipay).performClick();
		pay.findViewById(R.id.lly_pay_order_webchat).performClick();
		assertNull(shadowOf(pay).getNextStartedActivity());
	}

	/** From the profile of the translator who took the request to the pay screen with its order. */
	private PayOrderDetailActivity openPay() throws Exception {
		publishTakenBy("9011110001");
		tc = openFirstTranslator();
		final TranslatorDetailActivity translator = tc.get();
		waitFor(() -> text(translator, R.id.trans_detail_name).equals("Aiko Tanaka"));
		translator.findViewById(R.id.lly_trans_go_pay).performClick();
		tc.pause();
		final PayOrderDetailActivity pay = next(translator, PayOrderDetailActivity.class);
		waitFor(() -> !text(pay, R.id.txt_pay_order_num).isEmpty());
		return pay;
	}

	/** Taps a pay row, follows the Ping++ screen and returns the first line of the result dialog. */
	private static String payThrough(final PayOrderDetailActivity pay, int row) throws Exception {
		pay.findViewById(row).performClick();
		waitStarted(PaymentActivity.class);
		PaymentActivity payment = next(pay, PaymentActivity.class);
		returnTo(pay, payment);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().split("\n")[0];
	}
}
