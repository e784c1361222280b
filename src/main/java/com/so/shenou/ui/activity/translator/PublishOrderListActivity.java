/*
 * Lists published orders a translator can take, loading them page by page with maxid as the
 * cursor. Each onResume registers the "GetPublishList" and "BookOrder" listeners and reloads from
 * maxid 0. Pulling past the end runs LoadMoreTask, which waits a second and then asks for the page
 * after the last loaded item. Tapping a name opens the publisher's details. Tapping an order books
 * it and remembers it in bookingOrder, and the reply either marks it booked or removes it. Two
 * broadcast receivers live from onCreate to onDestroy: one reloads the list, the other removes an
 * order that was paid or timed out.
 */
package com.so.shenou.ui.activity.translator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.trans.PublishOrderEntity;
import com.so.shenou.data.entity.trans.PublishedOrderList;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.TranslatorController;
import com.so.shenou.sink.IItemClickedListener;
import com.so.shenou.ui.activity.translator.adapter.PublishOrderListAdapter;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshBase;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshListView;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;

import java.util.ArrayList;

public class PublishOrderListActivity extends AMBaseActivity implements View.OnClickListener{

	private static final String TAG = PublishOrderListActivity.class.getSimpleName();
	private TextView mTitleText;
	private LinearLayout llyTitleLeft;

	private PullToRefreshListView mPublishedOrderList;
	private PublishOrderListAdapter mPubslishOrderAdapter;
	private TranslatorController translatorController;
	private LinearLayout llyEmpty; // 信息为空时提示文字

	private NewPublishBroadcastReceiver receiver;
	private PublishOrderPayedReceiver payedReceiver;
	/**
	 * 0 means "first page"; after a non-empty page it holds the last entry's item id, so a page
	 * ending at item 42 makes the next call getPublishList(42).
	 */
	private int maxid; // 已经更新List从0开始
	/**
	 * The entry whose booking request is pending. handleBookSucc and handleOrderCancel act on this
	 * field rather than looking the order up, so it must be set before bookOrder is sent.
	 */
	private PublishOrderEntity bookingOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans_publish_order_list);
		// Registered here and unregistered in onDestroy, so broadcasts are received for the whole
		// life of the activity, not only while resumed.
		addReceiver();
		bindController();
		init();
	}

	private void bindController() {
		translatorController = (TranslatorController) AMUIMgr.getInstant()
				.getControllerByModule("AM_MODULE_TYPE_TRANSLATOR");
	}

	private void init() {
		iniTitleView();
		llyEmpty = (LinearLayout) findViewById(R.id.lly_list_empty);
		mPublishedOrderList = (PullToRefreshListView) findViewById(R.id.trans_publish_order_list);
		// Only pulling past the bottom triggers a refresh, which appends the next page rather than
		// reloading.
		mPublishedOrderList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPubslishOrderAdapter = new PublishOrderListAdapter(this, itemClickedListener);
		mPublishedOrderList.setAdapter(mPubslishOrderAdapter);
		mPublishedOrderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new LoadMoreTask().execute();
			}
		});
	}
	
	private IItemClickedListener itemClickedListener = new IItemClickedListener(){

		@Override
		public void firstClickedCallback(int index) {
			// The first callback opens the publisher's details; the second books the order.
			handleNameClicked(index);
		}

		@Override
		public void secondClickedCallback(int index) {
			handleOrderClicked(index);
		}
	};
	
	private void handleNameClicked(int index) {
		PublishOrderEntity data = (PublishOrderEntity)mPubslishOrderAdapter.getItem(index);
		Logger.d(TAG, "handleOrderClicked: " + data.getCompanyName());
		Intent intent = new Intent(this, PublisherDetailActivity.class);
		intent.putExtra("appraise_list_user_id", data.getUserId());
		startActivity(intent);
	}

	private void handleOrderClicked(int index) {
		PublishOrderEntity data = (PublishOrderEntity)mPubslishOrderAdapter.getItem(index);
		// Kept before sending, because the reply handlers update this stored entry.
		bookingOrder = data;
		Logger.d(TAG, "handleOrderClicked: " + data.getCompanyName());
		translatorController.bookOrder(data.getPublishId());
		showLoadingView();
	}
	
	private void iniTitleView() {
		mTitleText = (TextView) findViewById(R.id.topbar_title);
		mTitleText.setText(getString(R.string.txt_trans_recv_order_list_title));

		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(this);
	}

	/**
	 * 网络请求获取数据
	 * @param isShowLoading 是否显示读条对话框
	 */
	private void requestDate(boolean isShowLoading) {
		if (isShowLoading) {
			showLoadingView();
			isFirstShowLoading = false;
		}
		// The page arrives asynchronously as "GetPublishList" in onNotfiyEnvent.
		translatorController.getPublishList(maxid);
	}

	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
		dismissLoadingView();
		if (entity != null && entity.getCode() == 0) {
			if (strCommand.equals("GetPublishList")) {
				Logger.d(TAG, "GetPublishList: ");
				PublishedOrderList data = (PublishedOrderList)entity;
				loadData(data.getPublishedOrderList());
			} else if (strCommand.equals("BookOrder")) {
				handleBookSucc();
			}
		} else if (entity != null && entity.getCode() == 10324 && strCommand.equals("BookOrder")) {
			super.showErrorMsg(entity);
			handleOrderCancel(); //删除记录
		} else {
			super.onNotfiyEnvent(strCommand, entity, obj);
		}
		// Ends the pull indicator after any event, failures included, so the list never stays
		// stuck in the refreshing state.
		if (mPublishedOrderList.isRefreshing()) {
			mPublishedOrderList.onRefreshComplete();
		}
			
	}
	
	private void handleOrderCancel() {
		// Removes by reference to the stored entity, then clears it so a stale reply cannot act on
		// it again.
		mPubslishOrderAdapter.getData().remove(bookingOrder);
		bookingOrder = null;
		mPubslishOrderAdapter.notifyDataSetChanged();
	}
	
	private void handleBookSucc() {
		NormalUtil.showToast(this, R.string.txt_trans_recv_order_recv_succ);
		PublishOrderEntity data = bookingOrder;
		// Status is set to 1 locally, and the adapter redraws the entry without a reload.
		data.setStatus(1);
		mPubslishOrderAdapter.notifyDataSetChanged();
		Logger.d(TAG, "handleOrderClicked: " + data.getCompanyName());
	}
	
	private void handleBookFail() {
	}

	/**
	 * 加载List Data
	 */
	private void loadData(ArrayList<PublishOrderEntity> recordsList) {
		Logger.d(TAG, "loadData: " + recordsList.size() + " Maxid = " + maxid);
		// An empty first page shows the hint and clears the list. An empty later page changes
		// nothing and keeps maxid, so the next pull asks for the same position again.
		if (recordsList.size() == 0) {
			if (maxid == 0) {
				llyEmpty.setVisibility(View.VISIBLE);
				mPubslishOrderAdapter.setData(recordsList);
				mPubslishOrderAdapter.notifyDataSetChanged();
			}
		} else {
			llyEmpty.setVisibility(View.GONE);

			// The first page replaces the adapter data; later pages are appended.
			if (maxid == 0) {
				mPubslishOrderAdapter.setData(recordsList);
			} else {
				mPubslishOrderAdapter.addData(recordsList);
			}
			maxid = recordsList.get(recordsList.size() - 1).getItemId();
			mPubslishOrderAdapter.notifyDataSetChanged();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		translatorController.removeListener("GetPublishList");
		translatorController.removeListener("BookOrder");
	}

	@Override
	protected void onResume() {
		super.onResume();
		translatorController.addListener(this, "GetPublishList");
		translatorController.addListener(this, "BookOrder");
		// Every resume restarts from maxid 0, discarding pages loaded earlier.
		requestNewData();
	}

	private void requestNewData() {
		maxid = 0;
		requestDate(true);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		unregisterReceiver(payedReceiver);
		super.onDestroy();
	}
	
	
	class LoadMoreTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Waits one second on a worker thread; the returned array is not used.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			String data[] = { "" };
			return data;
		}

		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			// Runs on the UI thread and loads the next page without the loading dialog.
			requestDate(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lly_title_left:
			goBack();
			break;
		}
	}

	private class NewPublishBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msgType = intent.getStringExtra("BROADCAST_VIEW_MSGTYPE");
			Logger.d(TAG, msgType);
			if (msgType
					.equals("BROADCAST_VIEW_REQUEST_NEW") && !mPause) {
				requestNewData();
			}

		}
	}

	private void addReceiver() {
		receiver = new NewPublishBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.publish_order_BROADCAST");
		registerReceiver(receiver, filter);
		
		payedReceiver = new PublishOrderPayedReceiver();
		IntentFilter filterPay = new IntentFilter();
		filterPay.addAction("android.intent.action.recvorder_trans_publishlist_BROADCAST");
		registerReceiver(payedReceiver, filterPay);
	}
	
	private class PublishOrderPayedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msgType = intent.getStringExtra("BROADCAST_VIEW_MSGTYPE");
			Logger.d(TAG, "onReceive: " + msgType);

			// -1 means the broadcast carried no publish id, and the event is dropped.
			int publishID = intent.getIntExtra("PublishId", -1);
			boolean isPay = intent.getBooleanExtra("IsPayed", false);

			if (publishID != -1 && !mPause) {
				handePublishPayed(publishID, isPay);
			}
		}
	}
	
	private void handePublishPayed(int publishId, boolean isPay) {
		Logger.d(TAG, "handePublishPayed: " + publishId);
		// IsPayed picks the message: paid, or overtime when the extra is false or missing.
		if (isPay) {
			NormalUtil.showToast(this, R.string.recv_order_has_payed_alert);
		} else {
			NormalUtil.showToast(this, R.string.recv_order_has_overtime_alert);
		}
		ArrayList<PublishOrderEntity> publishList = mPubslishOrderAdapter.getData();
		// Removes only the first entry with a matching publish id and stops.
		for (int i = 0; i < publishList.size(); i++) {
			PublishOrderEntity entity = publishList.get(i);
			if (entity.getPublishId() == publishId) {
				publishList.remove(i);
				break;
			}
		}
		// Passes back the same list it just edited, then refreshes the view.
		mPubslishOrderAdapter.setData(publishList);
		mPubslishOrderAdapter.notifyDataSetChanged();
	}

}
