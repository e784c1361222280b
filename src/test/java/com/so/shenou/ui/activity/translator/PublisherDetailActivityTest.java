/*
 * Checks that a translator who taps a publisher's name in the open-request list sees that
 * publisher's profile, with company, introduction and the latest appraisal, and that the more
 * button leads to every appraisal. The appraisal is first created by running a whole order through
 * controller calls: publish, book, pay, confirm on the server, then appraise. The helpers such as
 * publishAs, openList, row, next, translator and data come from the static import of
 * PublishOrderListActivityTest or from AppTestBase. The order of the loginAs calls decides whose
 * session each request uses.
 */
package com.so.shenou.ui.activity.translator;

import android.widget.TextView;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.OrderController;
import com.so.shenou.ui.activity.myinfo.AppraiseListActivity;

import org.json.JSONObject;
import org.junit.Test;

import static com.so.shenou.ui.activity.translator.PublishOrderListActivityTest.*;
import static org.junit.Assert.assertEquals;

public class PublisherDetailActivityTest extends AppTestBase {

	// From an open request's name the translator sees the publisher's profile and latest appraisal, then all appraisals.
	@Test
	public void translatorViewsPublisherAndAppraisals() throws Exception {
		// The appraisal has to exist before the profile loads, or the latest-appraisal fields
		// checked below would have nothing to show.
		appraiseTraveller("Clear brief, paid on time");
		// Publishes again as the same traveller after appraiseTraveller, so the list opened next
		// has a row under that publisher's company.
		publishAs("86", "13800000004", 1, "1");
		final PublishOrderListActivity list = openList();
		// Rows arrive from the backend asynchronously, so the test polls until the company's row
		// exists before it clicks it.
		waitFor(() -> row(list, "ACME Trading") != null);
		row(list, "ACME Trading").findViewById(R.id.rly_order_item_name).performClick();
		final PublisherDetailActivity detail = next(list, PublisherDetailActivity.class);
		// Waiting on the name makes sure the profile reply has filled the screen before the other
		// fields are compared.
		waitFor(() -> text(detail, R.id.trans_detail_name).equals("Zhang San"));
		assertEquals("ACME Trading", text(detail, R.id.txt_detail_company));
		assertEquals("Import and export.", text(detail, R.id.txt_detail_introduce));
		assertEquals("Aiko Tanaka", text(detail, R.id.txt_appraise_name));
		assertEquals("Clear brief, paid on time", text(detail, R.id.txt_appraise_desc));

		detail.findViewById(R.id.btn_trans_detail_more).performClick();
		final AppraiseListActivity all = next(detail, AppraiseListActivity.class);
		// The row lookup takes the list id, the text view id and the text, and it waits until the
		// appraisal written in appraiseTraveller has loaded.
		waitFor(() -> row(all, R.id.myinfo_appraise_list, R.id.txt_appraise_desc, "Clear brief, paid on time") != null);
	}

	/** Zhang San publishes, Aiko Tanaka takes it, he pays and she appraises him (other screens' jobs, through the app's controllers). */
	private void appraiseTraveller(String content) throws Exception {
		// The traveller publishes, then Aiko logs in with code 81 and type 1 to book the request
		// as a translator.
		publishAs("86", "13800000004", 2, "0-1");
		loginAs("81", "9011110001", 1);
		// The first entry of page 0 is taken as the traveller's request. Its UserId is the
		// publisher, who is appraised at the end.
		JSONObject publish = data("GetPublishList", () -> translator().getPublishList(0)).getJSONArray("Publishes").getJSONObject(0);
		final int zhang = publish.getInt("UserId"), publishId = publish.getInt("PublishId");
		data("BookOrder", () -> translator().bookOrder(publishId));
		// Back as the traveller to pay. Only Aiko booked, so the first entry among the translators
		// who took the request is her.
		loginAs("86", "13800000004", 0);
		final int aiko = data("GetRecvOrderTranslators", () -> translator().getRecvOrderTranslators(0, 0, publishId))
				.getJSONArray("Translators").getJSONObject(0).getInt("UserId");
		JSONObject order = data("PayOrder", () -> translator().payOrder(aiko, publishId));
		// The order number from PayOrder's reply goes to the test server's confirmPayment before
		// the appraisal is sent.
		server.confirmPayment(order.getString("OrderNumber"));
		// The appraisal comes from the translator, so she logs in again and scores the publisher 4
		// with the given text.
		loginAs("81", "9011110001", 1);
		OrderController orders = (OrderController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_ORDER");
		final int orderId = order.getInt("OrderId");
		data("SendAppraise", () -> orders.doAppraise(orderId, zhang, 4, content));
	}

	/**
	 * This class extends AppTestBase rather than PublishTestBase, so it keeps its own copy of that
	 * class's text helper.
	 */
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
