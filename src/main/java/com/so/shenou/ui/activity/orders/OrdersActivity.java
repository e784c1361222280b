/*
 * Lists the user's orders one page at a time through OrderController, using maxid as the position.
 * A maxid of 0 asks for the first page; after each non-empty page it becomes the last order's id.
 * Listeners for both commands are added in onResume and removed in onPause, so replies reach this
 * screen only while it is in front, and each resume reloads from the start. onNotfiyEnvent sends
 * errors to the base class and otherwise shows the page or, for a detail reply, puts the order in
 * GlobalData and opens ReOrderActivity.
 */
package com.so.shenou.ui.activity.orders;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.order.MyOrderEntity;
import com.so.shenou.data.entity.order.MyOrderListEntity;
import com.so.shenou.data.entity.order.OrderDetailEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.OrderController;
import com.so.shenou.sink.IItemClickedListener;
import com.so.shenou.ui.activity.orders.adapter.OrderListAdapter;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshBase;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshListView;
import com.so.shenou.util.Logger;

import java.util.ArrayList;

/**
 * The orders tab: paged list of my orders; pulling from the end loads the orders after the last
 * order id seen. A row opens the order, its renew icon renews it.
 */
public class OrdersActivity extends AMBaseActivity implements IItemClickedListener {
	private static final String TAG = OrdersActivity.class.getSimpleName();

	private TextView mTitleText;
	private LinearLayout llyTitleLeft;
	private LinearLayout llyEmpty;

	private PullToRefreshListView mOrderList;
	private OrderListAdapter mOrderAdapter;

	private OrderController orderController;

	/**
	 * 0 means the next reply replaces the list; any other value means it is appended.
	 */
	private int maxid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders);

		// Looked up by module name; the cast relies on this module giving back an OrderController.
		orderController = (OrderController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_ORDER");
		initViews();
	}

	private void initViews() {
		mTitleText = (TextView) findViewById(R.id.topbar_title);
		mTitleText.setText(getString(R.string.orders_title));
		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setVisibility(View.GONE);

		llyEmpty = (LinearLayout) findViewById(R.id.lly_list_empty);

		mOrderList = (PullToRefreshListView) findViewById(R.id.orders_list);
		// Only a pull at the end of the list starts a load, and that load fetches the next page;
		// there is no refresh from the top.
		mOrderList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyOrderEntity entity = (MyOrderEntity) parent.getAdapter().getItem(position);
				Intent intent = new Intent(OrdersActivity.this, OrderDetailActivity.class);
				// Passes only the order id; OrderDetailActivity reads it under "order_detail_id".
				intent.putExtra("order_detail_id", entity.getOrderID());
				startActivity(intent);
			}
		});

		// Passing this as the click listener routes the row's renew icon to firstClickedCallback.
		mOrderAdapter = new OrderListAdapter(this, this);
		mOrderList.setAdapter(mOrderAdapter);
		mOrderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new LoadMoreTask().execute();
			}
		});
	}

	/**
	 * Fetches the full order first; the GetOrderDetail reply in onNotfiyEnvent then opens
	 * ReOrderActivity with it.
	 */
	@Override
	public void firstClickedCallback(int position) {
		MyOrderEntity entity = (MyOrderEntity) mOrderAdapter.getItem(position);
		Logger.d(TAG, "renew order: " + entity.getOrderID());
		showLoadingView();
		orderController.getOrderDetailInfo(entity.getOrderID());
	}

	@Override
	public void secondClickedCallback(int position) {
	}

	private void requestData(boolean isShowLoading) {
		if (isShowLoading) {
			showLoadingView();
		}
		// Uses the current maxid, so the same call fetches either the first page or the page after
		// the last order shown.
		orderController.getOrderList(maxid);
	}

	@Override
	protected void onPause() {
		super.onPause();
		orderController.removeListener("GetOrderList");
		orderController.removeListener("GetOrderDetail");
	}

	@Override
	protected void onResume() {
		super.onResume();
		orderController.addListener(this, "GetOrderList");
		orderController.addListener(this, "GetOrderDetail");
		// Reset before the request, so the reply replaces the rows instead of adding to what was
		// shown before the pause.
		maxid = 0;
		requestData(true);
	}

	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
		dismissLoadingView();
		// A null reply or a nonzero code goes to the base class and leaves the list as it was.
		if (entity == null || entity.getCode() != 0) {
			super.onNotfiyEnvent(strCommand, entity, obj);
		} else if (strCommand.equals("GetOrderList")) {
			loadData(((MyOrderListEntity) entity).getMyOrderList());
		} else if (strCommand.equals("GetOrderDetail")) {
			GlobalData.getInstant().setOrderInfo((OrderDetailEntity) entity);
			Intent intent = new Intent(this, ReOrderActivity.class);
			// Id 0 is sent because the order itself travels through GlobalData rather than the
			// intent.
			intent.putExtra("order_detail_id", 0);
			startActivity(intent);
		}

		// Runs after every reply, errors included, so a pull never leaves the list stuck in its
		// refreshing state.
		if (mOrderList.isRefreshing()) {
			mOrderList.onRefreshComplete();
		}
	}

	private void loadData(ArrayList<MyOrderEntity> orders) {
		Logger.d(TAG, "loadData: " + orders.size() + " maxid = " + maxid);
		// An empty first page clears the list and shows the empty view; an empty later page means
		// no more orders and keeps the rows already shown.
		if (orders.size() == 0) {
			if (maxid == 0) {
				mOrderAdapter.setData(orders);
				llyEmpty.setVisibility(View.VISIBLE);
			}
		} else {
			llyEmpty.setVisibility(View.GONE);
			if (maxid == 0) {
				mOrderAdapter.setData(orders);
			} else {
				mOrderAdapter.addData(orders);
			}
			// If this page ends with order id 21, maxid becomes 21 and the next pull requests the
			// orders after 21.
			maxid = orders.get(orders.size() - 1).getOrderID();
		}
	}

	/**
	 * Waits one second off the UI thread, then asks for the next page; onPostExecute runs on the
	 * UI thread, so requestData touches views from there.
	 */
	class LoadMoreTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// An interrupted sleep is ignored, and the request is still made.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return new String[] { "" };
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			// No loading view for paging; the pull indicator shows progress until
			// onRefreshComplete.
			requestData(false);
		}
	}
}
