/*
 * Shows the user's withdrawal history in a pull-to-refresh list that pages by record id. Each
 * onResume resets the paging cursor maxid to 0 and requests the first page. Pulling at the list
 * end starts LoadMoreTask, which waits a second and then asks for the page after maxid. Replies
 * come back through onNotfiyEnvent, which hands the records to loadData, ends any running refresh
 * and toggles the empty view.
 */
package com.so.shenou.ui.activity.myinfo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.user.CashRecordEntity;
import com.so.shenou.data.entity.user.CashRecordList;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.UserController;
import com.so.shenou.ui.activity.myinfo.adapter.CashRecordListAdapter;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshBase;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshBase.Mode;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshListView;
import com.so.shenou.util.Logger;

import java.util.ArrayList;

public class CashRecordListActivity extends AMBaseActivity implements OnClickListener{
	private static final String TAG = CashRecordListActivity.class.getSimpleName();
	
	private TextView mTitleText;
	private LinearLayout llyTitleLeft;
	private LinearLayout llyEmpty;
	
	private CashRecordListAdapter mCashRecordAdapter;
	private PullToRefreshListView mCashRecordList;

	private UserController userController;

	/**
	 * Paging cursor, sent to the server as text: 0 means the first page, otherwise it holds the id
	 * of the last record already shown.
	 */
	private int maxid = 0;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_cashrecord_list);

		bindController();
		init();
	}

	private void bindController(){
		userController = (UserController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_USERINFO");
	}
	
	/**
	 * <b>function:</b> initialize the user view
	 */
	private void init(){
		//bind top bar
		iniTitleView();
		
		//Get list view
		mCashRecordList = (PullToRefreshListView) findViewById(R.id.myinfo_cash_record_list);
		// Only a pull at the end of the list triggers a refresh, so the gesture loads the next
		// page rather than reloading from the top.
		mCashRecordList.setMode(Mode.PULL_FROM_END);
		llyEmpty = (LinearLayout) findViewById(R.id.lly_list_empty);
		
		mCashRecordAdapter = new CashRecordListAdapter(this);
		mCashRecordList.setAdapter(mCashRecordAdapter);
		mCashRecordList.setOnRefreshListener(new OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A new task is created for each pull, because an AsyncTask instance can run only
				// once.
				new LoadMoreTask().execute();
			}
		});
	}
	
	/**
	 * <b>function:</b> init top bar 
	 */
	private void iniTitleView() {
		mTitleText = (TextView) findViewById(R.id.topbar_title);
		mTitleText.setText(getString(R.string.txt_setting_bankcash_record));
		
		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(this);
	}
	
	/**
	 * <b>function:</b> request the cash records from server.
	 */
	private void requestDate(boolean isShowLoading) {
		// Paged requests pass false, since the list shows its own refresh indicator.
		if (isShowLoading) showLoadingView();
		
		Logger.d(TAG, "requestDate: " + maxid);
		userController.getCashHistory(Integer.toString(maxid));
	}
	
	/**
	 * <b>function:</b> handler the controller's callback function
	 */
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
		dismissLoadingView();
		if (entity != null && entity.getCode() == 0) {
			
			if (strCommand.equals("GetCashHistory")) {
				CashRecordList data = (CashRecordList) entity;
				loadData(data.getCashRecordList());
			}
		}else{
			super.onNotfiyEnvent(strCommand, entity, obj);
		}
		
		// Runs on both success and failure, so the pull indicator is always stopped after a reply.
		if (mCashRecordList.isRefreshing())
			mCashRecordList.onRefreshComplete();
		
		showEmptyView();	
	}
	
	private void showEmptyView(){
		// The empty view follows the adapter count, so a failed or empty later page keeps the
		// earlier records on screen.
		if(mCashRecordAdapter.getCount() > 0){
			mCashRecordAdapter.notifyDataSetChanged();
			llyEmpty.setVisibility(View.GONE);
		}else{
			llyEmpty.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * <b>function:</b> handler the returned data
	 */
	private void loadData(ArrayList<CashRecordEntity> recordsList) {
		Logger.d(TAG, "loadData start: " + maxid);
		
		// An empty page changes nothing and leaves maxid as it was, so the next pull asks again
		// from the same point.
		if(recordsList.size() != 0){
			if (maxid == 0){
				mCashRecordAdapter.setData(recordsList);
			}else{
				mCashRecordAdapter.addData(recordsList);
			}
			
			// The cursor becomes the id of the last record in this page. For example, a page
			// ending with id "57" makes the next request send "57". getRecordId must return digits
			// for parseInt to succeed.
			maxid = Integer.parseInt(recordsList.get(recordsList.size()-1).getRecordId());
			Logger.d(TAG, "loadData end: " + maxid);
			mCashRecordAdapter.notifyDataSetChanged();
		}
	}
	
	protected void onPause() {
		super.onPause();
		userController.removeListener("GetCashHistory");
	}
	
	protected void onResume() {
		super.onResume();
		userController.addListener(this, "GetCashHistory");
		
		//get records
		maxid = 0;
		requestDate(true);
	}
	
	/**
	 * <b>function:</b> onClick listener
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lly_title_left:
			goBack();
			break;
		default:
			break;
		}
	}
	
	class LoadMoreTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// A fixed one-second wait off the UI thread before the next page is requested; an
				// interrupt just ends the wait early.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}

			String[] str = new String[] { "" };
			return str;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			
			// onPostExecute runs on the UI thread, so the request is issued from there. The result
			// array is not used.
			requestDate(false);
		}
	}
}
