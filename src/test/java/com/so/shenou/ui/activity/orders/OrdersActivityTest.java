package com.so.shenou.ui.activity.orders;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.AppTestBase;
import com.so.shenou.R;
import com.so.shenou.data.entity.order.MyOrderEntity;
import com.so.shenou.data.entity.order.MyOrderListEntity;
import com.so.shenou.data.entity.trans.MyPublishDetailEntity;
import com.so.shenou.data.entity.trans.PayOrderEntity;
import com.so.shenou.data.entity.trans.RecvdTransList;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.OrderController;
import com.so.shenou.service.controller.TranslatorController;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrdersActivityTest extends AppTestBase {
	private static final long HOUR = 3600000L;

	// The traveller's orders tab lists the paid order; a row opens its detail.
	@Test
	public void listMyOrdersAndOpenOne() throws Exception {
		paidOrder(server, 6);
		OrderDetailActivity detail = openOrder("Li Wei");
		assertEquals("Li Wei", ((TextView) detail.findViewById(R.id.txt_order_detail_name)).getText().toString());
		pause(detail);
	}

	// Renewing is offered for completed orders only: a cancelled order's renew icon takes no tap, and
	// its row shows the blue band even where it reuses a completed row.
	@Test
	public void renewOnlyForCompletedOrders() throws Exception {
		paidOrder(server, 6);
		order("CancelOrder", o -> orderController().cancelOrder(Integer.toString(o.getOrderID())));
		OrdersActivity orders = start(OrdersActivity.class);
		ListView list = rows(orders);
		View row = list.getChildAt(list.getHeaderViewsCount());
		assertEquals("Cancelled", ((TextView) row.findViewById(R.id.txt_myorder_item_order_status)).getText().toString());
		assertEquals(false, row.findViewById(R.id.img_order_item_reorder).isClickable());
		View band = row.findViewById(R.id.rly_myorder_item_status);
		// The row is given the green band and reused as convertView; the adapter must set blue
		// again for a cancelled order.
		band.setBackgroundResource(R.drawable.orderlistbg_green);
		list.getAdapter().getView(list.getHeaderViewsCount(), row, list);
		assertEquals(orders.getDrawable(R.drawable.orderlistbg_blue).getConstantState(), band.getBackground().getConstantState());
		pause(orders);
	}

	/** Opens the orders tab, checks its one row and taps it; returns the order detail once loaded. */
	static OrderDetailActivity openOrder(String name) throws Exception {
		OrdersActivity orders = start(OrdersActivity.class);
		ListView list = rows(orders);
		View row = list.getChildAt(list.getHeaderViewsCount());
		assertEquals(name, ((TextView) row.findViewById(R.id.txt_order_user_name)).getText().toString());
		assertEquals("$60.0", ((TextView) row.findViewById(R.id.txt_order_price)).getText().toString());
		// List positions count the header rows.
		list.performItemClick(row, list.getHeaderViewsCount(), 0);
		pause(orders);
		final OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
		waitFor(() -> ((TextView) detail.findViewById(R.id.txt_order_detail_number)).getText().length() > 0);
		return detail;
	}

	/** The list view of the orders tab once its first page has come. */
	static ListView rows(OrdersActivity orders) throws Exception {
		final ListView list = ((PullToRefreshListView) orders.findViewById(R.id.orders_list)).getRefreshableView();
		waitFor(() -> {
			// Measured and laid out on every poll so the rows exist as child views for getChildAt.
			list.measure(480, 800);
			list.layout(0, 0, 480, 800);
			// At least one order row beyond the header and footer views.
			return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
		});
		return list;
	}

	/** A screen going behind the next one, as Android pauses it. */
	static void pause(Activity activity) {
		// Pauses an activity that no ActivityController holds.
		new Instrumentation().callActivityOnPause(activity);
	}

	/**
	 * A paid order of the traveller 86/13800000004 with translator Li Wei, two hours starting in the
	 * given number of days: published, booked and paid through the app's controllers, then confirmed.
	 * The traveller is logged in afterwards.
	 */
	static void paidOrder(BackendServer server, int days) throws Exception {
		final TranslatorController tc = (TranslatorController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_TRANSLATOR");
		// Rounded down to the whole hour, then 24 × days hours ahead: six days is 144 hours after
		// the start of the current hour.
		long start = (System.currentTimeMillis() / HOUR + 24 * days) * HOUR;
		pause(loginAs("86", "13800000004", 0));
		call(tc, "SearchTranslator", () -> tc.searchTranslator(start + ";" + (start + 2 * HOUR), 1, "2", 1001, "Bund 18"));
		// The traveller's published request, which the translator then books.
		final int publishId = ((MyPublishDetailEntity) call(tc, "GetPublishDetail", () -> tc.getPublishDetail())).getPublishId();
		pause(loginAs("86", "13800000003", 1));
		call(tc, "BookOrder", () -> tc.bookOrder(publishId));
		pause(loginAs("86", "13800000004", 0));
		// The first translator who took the request.
		RecvdTransList trans = (RecvdTransList) call(tc, "GetRecvOrderTranslators", () -> tc.getRecvOrderTranslators(0, 0, publishId));
		final int transId = trans.getRecvdTransList().get(0).getTransId();
		PayOrderEntity pay = (PayOrderEntity) call(tc, "PayOrder", () -> tc.payOrder(transId, publishId));
		assertEquals(true, server.confirmPayment(pay.getOrderNumber()));
		// Drains the screens the logins started, so later checks see only their own.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// the screens that the logins started are not followed
		}
	}

	static OrderController orderController() {
		return (OrderController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_ORDER");
	}

	/** The traveller's newest order as the orders tab gets it, after the given request has gone through. */
	static MyOrderEntity order(final String command, final Consumer<MyOrderEntity> request) throws Exception {
		final OrderController oc = orderController();
		// The first entry of the first page of the traveller's orders.
		MyOrderEntity order = ((MyOrderListEntity) call(oc, "GetOrderList", () -> oc.getOrderList(0))).getMyOrderList().get(0);
		call(oc, command, () -> request.accept(order));
		return order;
	}
}
