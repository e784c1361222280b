/*
 * Lists the translators who received an order for one publish id, paged by the item id of the last
 * loaded row, with a filter that switches between all and favorite translators. onResume registers
 * for "GetRecvOrderTranslators" and reloads from the first page. Pulling up at the end of the list
 * runs LoadMoreTask, which waits about a second and then requests the next page without the
 * loading view. Replies reach onNotfiyEnvent and loadData, which replace the adapter data when
 * maxID is 0, append otherwise, and move maxID to the last row's item id. A broadcast receiver can
 * change publishId and start a fresh load while the screen is not paused.
 */
package com.so.shenou.ui.activity.translator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.trans.RecvdOrderTransEntity;
import com.so.shenou.data.entity.trans.RecvdTransList;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.TranslatorController;
import com.so.shenou.ui.activity.translator.adapter.RecvOrderTransListAdapter;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshBase;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshListView;
import com.so.shenou.util.Logger;

import java.util.ArrayList;

public class RecvOrderTransListActivity extends AMBaseActivity {

	private static final String TAG = RecvOrderTransListActivity.class.getSimpleName();

	/**
	 * List types sent to the controller as currentListType and used by the filter highlight.
	 */
	private static final int LIST_TYPE_NORMAL = 0;
	private static final int LIST_TYPE_FAVORITE =1;
	
	private LinearLayout llyTitleLeft;
	private ImageView imgTitleRight;
	private TextView mTitleText;
	
	private PullToRefreshListView mRecvTrasList;
	private RecvOrderTransListAdapter mRecvdTransAdapter;

	private LinearLayout llyEmpty;
	
	private LinearLayout llyFilter;
	private TextView txtAllTrans;
	private TextView txtFavTrans;
	
	private TranslatorController translatorController;
	
	/**
	 * Paging cursor: 0 means the first page, whose rows replace the list; any other value is the
	 * item id of the last loaded row, and its page is appended.
	 */
	private int maxID = 0;
	private int currentListType = LIST_TYPE_NORMAL;
	/**
	 * Read from the intent with a default of 0 and may later be replaced by a broadcast.
	 */
	private int publishId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trans_recv_order_list);
		bindController();
		
		getDataFromIntent();
		
		initViews();
		
		// The receiver is registered here and unregistered in onDestroy, so it stays registered
		// while the activity is paused.
		addReceiver();
	}

	private void bindController() {
		translatorController = (TranslatorController) AMUIMgr.getInstant().getControllerByModule(
				"AM_MODULE_TYPE_TRANSLATOR");
	}
	
	private void getDataFromIntent() {
		Intent intent = getIntent();
		publishId = intent.getIntExtra("recv_order_trans_list_id", 0);
	}
	
	private void initViews() {
		iniTitleView();
		initContentView();
	}
	
	private void iniTitleView() {
		mTitleText = (TextView) findViewById(R.id.topbar_title);
		mTitleText.setText(getString(R.string.txt_find_recv_order_trans));
		
		imgTitleRight = (ImageView) findViewById(R.id.btn_topbar_right);
		imgTitleRight.setOnClickListener(mOnClickListener);
		imgTitleRight.setVisibility(View.VISIBLE);
		imgTitleRight.setImageResource(R.drawable.icon_filter);
		
		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(mOnClickListener);
	}
	
	private void initContentView() {
		llyEmpty = (LinearLayout) findViewById(R.id.lly_list_empty);
		
		initFilterView();
		
		mRecvTrasList = (PullToRefreshListView) findViewById(R.id.trans_recv_order_list);
		// PULL_FROM_END allows only pull-up to load more; there is no pull-down refresh.
		mRecvTrasList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mRecvTrasList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is read through the parent's adapter, so the position is resolved by the
				// adapter the list view actually holds.
				RecvdOrderTransEntity entity = (RecvdOrderTransEntity) parent.getAdapter().getItem(position);
				goTranslatorDetail(entity);
			}
		});

		mRecvdTransAdapter = new RecvOrderTransListAdapter(this);
		mRecvTrasList.setAdapter(mRecvdTransAdapter);
		
		mRecvTrasList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Each pull starts a new task, and the request itself is made in onPostExecute on
				// the UI thread.
				new LoadMoreTask().execute();
			}
		});
	}
	
	private void initFilterView() {
		llyFilter = (LinearLayout) findViewById(R.id.lly_trans_list_filter);
		llyFilter.setVisibility(View.GONE);
		
		txtAllTrans = (TextView) findViewById(R.id.btn_type_all_trans);
		txtAllTrans.setOnClickListener(mOnClickListener);
		txtFavTrans = (TextView) findViewById(R.id.btn_type_fav_trans);
		txtFavTrans.setOnClickListener(mOnClickListener);
	}

	private void goTranslatorDetail(RecvdOrderTransEntity entity) {
		Logger.d(TAG, "goTranslatorDetail: " + entity.getRealName() + "; id=" + entity.getTransId());
		Intent intent = new Intent(this, TranslatorDetailActivity.class);
		// The detail screen gets the translator id, the item id and a fixed source value of 1.
		intent.putExtra("recvorder_trans_list_id", entity.getTransId());
		intent.putExtra("recvorder_trans_list_item_id", entity.getItemId());
		intent.putExtra("recvorder_trans_list_from", 1);
		startActivity(intent);
	}

	private void requestData(boolean isShowLoading) {
		// The controller gets the cursor, the list type and the publish id; a maxID of 0 asks for
		// the first page.
		translatorController.getRecvOrderTranslators(maxID, currentListType, publishId);
		if (isShowLoading) {
			showLoadingView();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		translatorController.removeListener("GetRecvOrderTranslators");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		translatorController.addListener(this, "GetRecvOrderTranslators");
		// Every resume restarts at the first page, so rows loaded with earlier pulls are replaced.
		requestNewData();
	}
	
	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, pairing the registration made in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lly_title_left:
				goBack();
				break;
			case R.id.btn_topbar_right:
				showFilter();
				break;
			case R.id.btn_type_all_trans:
				handleAllTransClicked();
				break;
			case R.id.btn_type_fav_trans:
				handleFavTransClicked();
				break;
			default:
				break;
			}
		}
	};
	
	
	private void handleAllTransClicked() {
		Logger.d(TAG, "handleAllTransClicked: " + currentListType);
		llyFilter.setVisibility(View.GONE);
		// Picking the type already shown only closes the filter; a change resets maxID to 0, so
		// the reply replaces the list.
		if (currentListType != LIST_TYPE_NORMAL) {
			maxID = 0;
			currentListType = LIST_TYPE_NORMAL;
			requestData(true);
		}
	}
	
	private void handleFavTransClicked() {
		Logger.d(TAG, "handleFavTransClicked: " + currentListType);
		llyFilter.setVisibility(View.GONE);
		if (currentListType != LIST_TYPE_FAVORITE) {
			currentListType = LIST_TYPE_FAVORITE;
			// requestNewData resets maxID exactly as the inline code in handleAllTransClicked
			// does.
			requestNewData();
		}
	}
	
	private void requestNewData() {
		maxID = 0;
		requestData(true);
	}
	
	private void showFilter() {
		Logger.d(TAG, "showFilter :" + currentListType);
		// Works as a toggle: an open filter closes, and a closed one opens with the current type
		// colored lightblue and the other in the light text color.
		int visiable = llyFilter.getVisibility();
		if (visiable == View.VISIBLE) {
			llyFilter.setVisibility(View.GONE);
		} else {
			llyFilter.setVisibility(View.VISIBLE);
			if (currentListType == LIST_TYPE_NORMAL) {
				txtAllTrans.setTextColor(getResources().getColor(R.color.lightblue));
				txtFavTrans.setTextColor(getResources().getColor(R.color.txt_light_color));
			} else {
				txtAllTrans.setTextColor(getResources().getColor(R.color.txt_light_color));
				txtFavTrans.setTextColor(getResources().getColor(R.color.lightblue));
			}
		}
	}
	
	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object extra) {
		dismissLoadingView();

		if (null == entity || entity.getCode() != 0) {
			// After an error the empty view appears only for a first-page load; a failed load-more
			// keeps the rows already shown.
			if (maxID == 0) {
				llyEmpty.setVisibility(View.VISIBLE);
			}
			super.onNotfiyEnvent(strCommand, entity, extra);
		} else {
			if (strCommand.equals("GetRecvOrderTranslators")) {
				handleTransListInfo((RecvdTransList) entity);
			}
		}
		// Ends the pull animation whether the reply succeeded or failed.
		if (mRecvTrasList.isRefreshing()) {
			mRecvTrasList.onRefreshComplete();
		}
	}
	
	private void handleTransListInfo(RecvdTransList entity) {
		loadData(entity.getRecvdTransList());
	}
	
	private void loadData(ArrayList<RecvdOrderTransEntity> recordsList) {
		// An empty first page clears the adapter and shows the empty view; an empty later page
		// changes nothing and leaves maxID as it was, so the next pull sends the same cursor
		// again.
		if (recordsList.size() == 0) {
			if (maxID == 0) {
				llyEmpty.setVisibility(View.VISIBLE);
				mRecvdTransAdapter.setData(recordsList);
				mRecvdTransAdapter.notifyDataSetChanged();
			}
			return;
		} else {
			llyEmpty.setVisibility(View.GONE);
			if (maxID == 0) {
				mRecvdTransAdapter.setData(recordsList);
			} else {
				mRecvdTransAdapter.addData(recordsList);
			}
			// Example: a page whose rows have item ids 12, 9 and 5 sets maxID to 5, and the next
			// pull sends 5.
			maxID = recordsList.get(recordsList.size() - 1).getItemId();
			mRecvdTransAdapter.notifyDataSetChanged();
		}
	}
	
	class LoadMoreTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// The one-second pause runs off the UI thread; an interruption just ends it early,
				// and the returned array is never read.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			String[] result = {""};
			return result;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			requestData(false);
		}
	}
	
	private RecvOrderTransListReceiver receiver;
	private void addReceiver() {
		receiver = new RecvOrderTransListReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.recvorder_translist_BROADCAST");
		registerReceiver(receiver, filter);
	}
	
	private class RecvOrderTransListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String msgType = intent.getStringExtra("BROADCAST_VIEW_MSGTYPE");
			Logger.d(TAG, "onReceive: " + msgType);
			// -1 marks a broadcast without a publish id, and such broadcasts are ignored
			// completely.
			int publishID = intent.getIntExtra("PublishId", -1);
			if (publishID != -1) {
				publishId = publishID;
					// publishId is updated even while paused, but a reload starts here only for
					// "BROADCAST_VIEW_REQUEST_NEW" while not paused; otherwise the next onResume
					// reloads with the new id.
					if (msgType.equals("BROADCAST_VIEW_REQUEST_NEW") && !mPause) {
						requestNewData();
					}
			}
		}
	}
	
}
