/*
 * Lists articles for one destination, or a general list when no destination name is passed, and
 * opens an article's detail page on tap. The intent extras set destId, destName and articleType,
 * which also pick the title bar layout. Each resume registers for "GetArticleList", resets maxid
 * to 0 and asks for the first page. Pulling up at the end waits a second and asks for the page
 * after maxid. Replies go through onNotfiyEnvent into loadData, which replaces the list on the
 * first page, appends on later ones, and moves maxid to the last article's id.
 */
package com.so.shenou.ui.activity.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.home.ArticleEntity;
import com.so.shenou.data.entity.home.ArticlesList;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.HomeController;
import com.so.shenou.ui.activity.home.adapter.NewsListAdapter;
import com.so.shenou.ui.activity.translator.FindTranslatorActivity;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshBase;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshListView;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;

import java.util.ArrayList;

public class HomeNewsListActivity extends AMBaseActivity implements View.OnClickListener {

	private static final String TAG = HomeNewsListActivity.class.getSimpleName();

	private HomeController homeController;
	
	private int destId = 0;
	private String destName = "";
	private int articleType = 0;
	/**
	 * Paging cursor sent as a string. A value of 0 means the first page and makes loadData replace
	 * the list rather than append to it.
	 */
	private int maxid;
	
	private TextView mTitleText;
	private TextView mTitleRight;
	private LinearLayout llyTitleLeft;

	private NewsListAdapter mNewsAdapter;
	private PullToRefreshListView mNewsList;
	private LinearLayout llyEmpty;
	private LinearLayout llyDefault;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_news_list);
		getDataFromIntent();
		bindController();
		init();
	}
	
	private void getDataFromIntent() {
		// Missing extras keep the defaults: 0 for the id and type, and the empty string for the
		// name.
		if (getIntent().hasExtra("home_dest_id")) {
			destId = getIntent().getIntExtra("home_dest_id", 0);
		}
		if (getIntent().hasExtra("home_dest_name")) {
			destName = getIntent().getStringExtra("home_dest_name");
		}
		if (getIntent().hasExtra("home_article_type")) {
			articleType = getIntent().getIntExtra("home_article_type", 0);
		}
	}
	
	private void bindController() {
		homeController = (HomeController) AMUIMgr.getInstant()
				.getControllerByModule("AM_MODULE_TYPE_HOME");
	}
	
	private void init() {
		iniTitleView();
		
		llyEmpty = (LinearLayout) findViewById(R.id.lly_list_empty);
		// The empty view starts visible until the first non-empty reply hides it.
		llyEmpty.setVisibility(View.VISIBLE);
		llyDefault = (LinearLayout) findViewById(R.id.lly_view_default);
		mNewsList = (PullToRefreshListView) findViewById(R.id.home_news_list);
		// Pulling from the end is used as load-more, via LoadMoreTask.
		mNewsList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mNewsAdapter = new NewsListAdapter(HomeNewsListActivity.this);
		mNewsList.setAdapter(mNewsAdapter);
		mNewsList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new LoadMoreTask().execute();
					}
				});
		
		mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ArticleEntity entity = (ArticleEntity) parent.getAdapter().getItem(position);
				goNewsDetail(entity);
			}
		});
	}

	private void goNewsDetail(ArticleEntity entity) {
		Logger.d(TAG, "goNewsDetail: " + entity.getArticleUrl());
		// Passes the article URL, title and abstract as extras under these keys for the detail
		// screen.
		Intent mIntent = new Intent(HomeNewsListActivity.this, NewsDetailActivity.class);
		mIntent.putExtra("urlstring", entity.getArticleUrl());
		mIntent.putExtra("protocoltitle", entity.getArticleTitle());
		mIntent.putExtra("shareabstract", entity.getStrAbstract());
		startActivity(mIntent);
	}
	
	private void iniTitleView() {
		mTitleText = (TextView) findViewById(R.id.topbar_title);
		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		mTitleRight = (TextView)findViewById(R.id.txt_topbar_right);
		// There are three title layouts. Type 0 with a name shows the name, a back button and a
		// right-hand link to the translator search. Type 0 without a name shows the fixed
		// translator-news title and hides the back area. Any other type shows the name with a back
		// button only.
		if (0 == articleType) {
			if (!destName.equals("")) {
				mTitleText.setText(destName);
				llyTitleLeft.setOnClickListener(this);
				mTitleRight.setVisibility(View.VISIBLE);
				mTitleRight.setText(R.string.home_news_normal_right_title);
				mTitleRight.setOnClickListener(this);
			} else {
				mTitleText.setText(getString(R.string.home_news_trans_title));
				llyTitleLeft.setVisibility(View.GONE);
			}
		} else {
			mTitleText.setText(destName);
			llyTitleLeft.setOnClickListener(this);
		}
	}
	
	private void requestDate(boolean isShowLoading) {
		if (isShowLoading) {
			showLoadingView();
			// The inherited isFirstShowLoading flag is cleared only when no destination name was
			// passed, as the log line notes.
			if (destName.equals("")) {
				isFirstShowLoading = false;
				Logger.i(TAG, "For the translator, just show loading once.");
			}
		}
		// destId and maxid are sent as decimal strings; for example, 12 and 0 become "12" and "0".
		homeController.getArticlesList(NormalUtil.getLocalLanguage(),
				Integer.toString(destId), Integer.toString(maxid), articleType);
	}

	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
		// The loading view is dismissed for every reply. Refresh completion below also runs
		// whatever the outcome, so the footer indicator stops.
		dismissLoadingView();
		if (null != entity && entity.getCode() == 0) {
			if (strCommand.equals("GetArticleList")) {
				ArticlesList data = (ArticlesList) entity;
				loadData(data.getArticleList());
			}
		} else {
			super.onNotfiyEnvent(strCommand, entity, obj);
		}
		if (mNewsList.isRefreshing()) {
			mNewsList.onRefreshComplete();
		}
	}
	
	private void loadData(ArrayList<ArticleEntity> recordsList) {
		// The placeholder is hidden on any successful reply, even an empty one.
		llyDefault.setVisibility(View.GONE);
		if (recordsList.size() == 0) {
			// An empty page leaves the current articles untouched. The empty view appears only if
			// nothing has been loaded at all.
			if (mNewsAdapter.getArticleList().size() == 0) {
				llyEmpty.setVisibility(View.VISIBLE);
			}
		}else{
			llyEmpty.setVisibility(View.GONE);
			if (maxid == 0) {
				mNewsAdapter.setData(recordsList);
			} else {
				mNewsAdapter.addData(recordsList);
			}
			// For example, a page with ids "40", "39", "35" sets maxid to 35, so the next
			// load-more requests "35". Integer.parseInt throws if the id is not a plain integer.
			maxid = Integer.parseInt(recordsList.get(recordsList.size() - 1)
					.getId());
			mNewsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		homeController.removeListener("GetArticleList");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		homeController.addListener(HomeNewsListActivity.this, "GetArticleList");
		// Resetting maxid before the request means every return to this screen reloads the first
		// page and replaces the list.
		maxid = 0;
		requestDate(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lly_title_left:
			goBack();
			break;
		case R.id.txt_topbar_right:
			goFindTrans();
			break;
		default:
			break;
		}
	}
	
	private void goFindTrans() {
		Logger.d(TAG, "goFindTrans");
		Intent intent = new Intent(HomeNewsListActivity.this,
				FindTranslatorActivity.class);
		startActivity(intent);
	}

	class LoadMoreTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			// Short delay before loading the next page.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			String[] results = new String[] { "" };
			return results;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			// Runs on the UI thread after the one-second wait. It requests with the current maxid
			// and shows no loading view.
			requestDate(false);
		}
	}
}
