/*
 * Shows a grid of destinations and a banner area fetched through the home controller, and opens a
 * destination's news list or the search screen on tap. Each resume registers for "GetDestList",
 * resets maxId to 0 and requests the list with a loading view. A pull-up refresh waits two seconds
 * and requests again with the current maxId. Replies arrive in onNotfiyEnvent, which passes
 * successful ones to handleDestinationResult to refill the grid and banners. onPause removes the
 * listener that onResume added.
 */
package com.so.shenou.ui.activity.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.so.shenou.R;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.home.BannerEntity;
import com.so.shenou.data.entity.home.DestinationEntity;
import com.so.shenou.data.entity.home.DestinationList;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.HomeController;
import com.so.shenou.ui.activity.home.adapter.DestinationGridAdapter;
import com.so.shenou.ui.activity.home.adapter.HomeAdvertisementAdapter;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshBase;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshScrollView;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;

import java.util.ArrayList;

public class HomeActivity extends AMBaseActivity {

	private static final String TAG = HomeActivity.class.getSimpleName();
	
	private HomeController homeController;
	
	private DestinationGridAdapter destAdapter;
	
	private ArrayList<DestinationEntity> destinations = new ArrayList<DestinationEntity>();
	private ArrayList<BannerEntity> bannersList = new ArrayList<BannerEntity>();
	
	private PullToRefreshScrollView mainScroll;

	private LinearLayout llySearch;

	private View root;
	private GridView gridDestination;

	private HomeAdvertisementAdapter homeAdvertisementAdapter;

	/**
	 * Id sent with each destination request. It is 0 after every resume, then the first returned
	 * destination's id, so a pull-up refresh asks the controller with that id.
	 */
	private int maxId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		bindController();
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		homeController.removeListener("GetDestList");
		dismissLoadingView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers before requestData so the "GetDestList" reply is routed here. onPause removes
		// the same command key.
		homeController.addListener(HomeActivity.this, "GetDestList");
		
		maxId = 0;
		requestData(true);
		goTop();
	}

	private void bindController() {
		homeController = (HomeController) AMUIMgr.getInstant()
				.getControllerByModule("AM_MODULE_TYPE_HOME");
	}

	private void initViews() {
		root = findViewById(R.id.lly_home_root);

		mainScroll = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		// Only pulling up at the bottom triggers a refresh, and it goes through GetDataTask rather
		// than straight to the controller.
		mainScroll.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		mainScroll
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						new GetDataTask().execute();
					}
				});

		llySearch = (LinearLayout) findViewById(R.id.lly_search_area);
		llySearch.setOnClickListener(mOnClickListener);

		gridDestination = (GridView) findViewById(R.id.grid_home_destination);
		destAdapter = new DestinationGridAdapter(HomeActivity.this);
		gridDestination.setAdapter(destAdapter);
		gridDestination.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the item from the adapter, so the entity matches what the grid currently
				// shows at that position.
				DestinationEntity entity = (DestinationEntity) parent.getAdapter().getItem(position);
				goNewsActitiy(entity);
			}
		});
	}
	
	private void requestData(boolean isShowLoading) {
		// Only the load from onResume passes true. Refreshes pass false and skip the loading view
		// and the inherited flag.
		if (isShowLoading) {
			showLoadingView();
			isFirstShowLoading = false;
		}
		homeController.getDestinationList(NormalUtil.getLocalLanguage(), maxId);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lly_search_area:
				goSearch();
				break;
			default:
				break;
			}
		}
	};

	private void goNewsActitiy(DestinationEntity entity) {
		Logger.d(TAG, "select the destatination: " + entity.getId() + "; " + entity.getDestName());
		Intent intent = new Intent(getBaseContext(),
				HomeNewsListActivity.class);
		intent.putExtra("home_dest_id", entity.getId());
		intent.putExtra("home_dest_name", entity.getDestName());
		startActivity(intent);
	}

	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
		// The loading view is dismissed for every command and outcome. Only a non-null entity with
		// code 0 counts as success; anything else goes to the base class handler.
		dismissLoadingView();
		if (null != entity && entity.getCode() == 0) {
			if (strCommand.equals("GetDestList")) {
				handleDestinationResult((DestinationList) entity);
			}
		} else {
			super.onNotfiyEnvent(strCommand, entity, obj);
		}
		// This runs for failures too, so the pull-up indicator stops after any reply.
		if (mainScroll.isRefreshing()) {
			mainScroll.onRefreshComplete();
		}
	}

	private void goTop() {
		// Null until the first successful result, so a resume before any data has arrived does
		// nothing here.
		if (null != homeAdvertisementAdapter) {
			homeAdvertisementAdapter.setFocusable(true);
		}
	}

	private void handleDestinationResult(DestinationList entity) {
		destinations = entity.getDestinationList();
		// maxId comes from the first entry; an empty destination list keeps the last one.
		if (destinations.size() > 0) {
			maxId = destinations.get(0).getId();
		}
		Logger.d(TAG, "Destination list: " + destinations.size() + "; maxid = " + maxId);
		// The grid gets the new list in place of the old one, so a refresh replaces entries rather
		// than appending.
		destAdapter.setDestinations(destinations);
		
		bannersList = entity.getBannerList();
		// The banner adapter is built once, against the root layout, and then reused.
		// updateAdvertisement runs on every result, including the first.
		if (null == homeAdvertisementAdapter) {
			homeAdvertisementAdapter = new HomeAdvertisementAdapter(
					HomeActivity.this, root,bannersList);
		}
		homeAdvertisementAdapter.updateAdvertisement(bannersList);
		Logger.d(TAG, "banner list: " + bannersList.size());
	}
	
	private void goSearch() {
		Intent intent = new Intent(getBaseContext(),
				HomeSearchActivity.class);
		startActivity(intent);
	}

	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Short delay before reloading the data.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after the delay. It passes false so no loading view covers the
			// refresh.
			requestData(false);
		}
	}

}
