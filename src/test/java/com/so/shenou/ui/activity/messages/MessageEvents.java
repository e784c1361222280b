package com.so.shenou.ui.activity.messages;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.AppTestBase;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.order.MyOrderListEntity;
import com.so.shenou.data.entity.trans.MyPublishDetailEntity;
import com.so.shenou.data.entity.trans.PayOrderEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.AMBaseController;
import com.so.shenou.service.controller.OrderController;
import com.so.shenou.service.controller.TranslatorController;

import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The events that make messages, made through the app's own controllers: a publish taken, an order paid. */
public abstract class MessageEvents extends AppTestBase {
	/**
	 * Traveller and Li Wei log in with code 86, Aiko with 81. The ids must match the server's
	 * users, since the pay call and the message sender use them.
	 */
	protected static final String TRAVELLER = "13800000004";
	protected static final String AIKO = "9011110001";
	protected static final int AIKO_ID = 1;
	protected static final String LI_WEI = "13800000003";
	protected static final int LI_WEI_ID = 3;

	/** The traveller, logged in, publishes a request in Tokyo for tomorrow; returns the publish id. */
	protected static int publish() throws Exception {
		// Starts 24 h ahead: 24 * 3600 * 1000 = 86,400,000 ms. The period sent is "start;end",
		// with the end 7,200,000 ms (2 h) later.
		long start = System.currentTimeMillis() + 24 * 3600 * 1000L;
		call("AM_MODULE_TYPE_TRANSLATOR", "SearchTranslator", c -> ((TranslatorController) c).searchTranslator(
				start + ";" + (start + 7200000), 2, "1", 2001, "Shibuya 1-2"));
		// Reads back the publish just made, to get its id.
		return ((MyPublishDetailEntity) call("AM_MODULE_TYPE_TRANSLATOR", "GetPublishDetail",
				c -> ((TranslatorController) c).getPublishDetail())).getPublishId();
	}

	/** Aiko takes the publish, then the traveller logs in again. */
	protected static void book(int publishId) throws Exception {
		book(publishId, "81", AIKO);
	}

	protected static void book(int publishId, String countryCode, String translator) throws Exception {
		// The translator books under type 1. The traveller then logs back in, so callers carry on
		// as the traveller.
		loginAs(countryCode, translator, 1);
		call("AM_MODULE_TYPE_TRANSLATOR", "BookOrder", c -> ((TranslatorController) c).bookOrder(publishId));
		loginAs("86", TRAVELLER, 0);
	}

	/** Then the traveller pays Li Wei and Ping++ confirms it; returns the order id, the traveller logged in. */
	protected int orderPaid() throws Exception {
		loginAs("86", TRAVELLER, 0);
		int publishId = publish();
		book(publishId, "86", LI_WEI);
		PayOrderEntity pay = (PayOrderEntity) call("AM_MODULE_TYPE_TRANSLATOR", "PayOrder",
				c -> ((TranslatorController) c).payOrder(LI_WEI_ID, publishId));
		// The payment is confirmed through the test server by the order number from the pay reply.
		server.confirmPayment(pay.getOrderNumber());
		// Takes the first entry of order list 0. This relies on the order just paid being listed
		// first.
		return ((MyOrderListEntity) call("AM_MODULE_TYPE_ORDER", "GetOrderList",
				c -> ((OrderController) c).getOrderList(0))).getMyOrderList().get(0).getOrderID();
	}

	/** Follows RongIM's rong:// intent to the activity the manifest resolves it to; pause it on leaving. */
	protected static ActivityController<ConversationActivity> openChat(Activity from) {
		// Each started intent is read once. A second openChat for the same click gets no intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
		// Fails unless the manifest maps the chat intent to ConversationActivity.
		assertEquals(ConversationActivity.class.getName(), info.activityInfo.name);
		return Robolectric.buildActivity(ConversationActivity.class, intent).setup();
	}

	/** The first view of the type under the root. */
	protected static <T extends View> T find(View root, Class<T> type) {
		// Depth-first, parent before children. Returns null when no view matches.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A text of the list's row at the position, as the adapter draws it. */
	protected static String text(ListView rows, int position, int id) {
		// A null convertView makes the adapter inflate a fresh row, so the text is read even for
		// rows not laid out.
		View row = rows.getAdapter().getView(position, null, rows);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	protected static BaseEntity call(String module, String command, Consumer<AMBaseController> send) throws Exception {
		// The controller is looked up once, so the send and the awaited reply use the same
		// instance.
		AMBaseController controller = AMUIMgr.getInstant().getControllerByModule(module);
		return call(controller, command, () -> send.accept(controller));
	}
}
