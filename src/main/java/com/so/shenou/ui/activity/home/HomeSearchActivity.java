/*
 * Searches destinations by text, lists the matching names, and on tap opens the chosen
 * destination's news list and closes itself. A search starts from the search button or the Enter
 * key. It clears the current results, then either warns on empty input or asks the home controller
 * with a loading view. The "SearchHotDestinations" reply arrives in onNotfiyEnvent and replaces
 * searchResults, which SearchAdapter reads directly. showEmptyView then switches between the list
 * and the empty view.
 */
package com.so.shenou.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.home.DestinationEntity;
import com.so.shenou.data.entity.home.DestinationList;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.HomeController;
import com.so.shenou.sink.ITextChangeCallback;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.ClearEditText;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HomeSearchActivity extends AMBaseActivity implements View.OnClickListener {

	private static final String TAG = HomeSearchActivity.class.getSimpleName();

	private HomeController homeController;
	
	private TextView mTitleText;
	private ClearEditText mSearchContent;
	private LinearLayout llyTitleLeft;
	
	private TextView txtSearch;
	
	private ListView mListView;
	private LinearLayout llyEmpty;
	private LinearLayout llyDefault;
	
	private SearchAdapter adapter;
	
	/**
	 * Shared by SearchAdapter and goSearchResult. It is replaced as a whole on each successful
	 * reply, and the adapter picks up the new list because it always reads this field.
	 */
	private ArrayList<DestinationEntity> searchResults = new ArrayList<DestinationEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_search);

		bindController();
		initViews();
		listener();
	}
	
	private void bindController() {
		homeController = (HomeController) AMUIMgr.getInstant()
				.getControllerByModule("AM_MODULE_TYPE_HOME");
	}
	
	private void initViews() {
		initTitleBar();
		
		llyEmpty = (LinearLayout) findViewById(R.id.lly_list_empty);
		llyDefault = (LinearLayout) findViewById(R.id.lly_list_search_default);
		mListView = (ListView) findViewById(R.id.home_search_list);
		adapter = new SearchAdapter();
		mListView.setAdapter(adapter);
		
		txtSearch = (TextView) findViewById(R.id.btn_search);
		txtSearch.setOnClickListener(this);
		mSearchContent = (ClearEditText) findViewById(R.id.search_content);
		// Focus is requested first, then the keyboard is shown 300 ms later from the Timer's own
		// thread.
		mSearchContent.requestFocus();
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				NormalUtil.showSoftInput(getBaseContext(), mSearchContent);
			}
		}, 300);
	}
	
	private void initTitleBar() {
		mTitleText = (TextView)findViewById(R.id.topbar_title);
		mTitleText.setText(getString(R.string.searchstr));
		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(this);
	}
	
	private void listener() {
		mSearchContent.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on key release, so one Enter press starts one search. Returning false
				// leaves other keys, and the Enter press-down, to the default handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					NormalUtil.hideSoftInput(getBaseContext(), v);
					doSearchWork();
					return true;
				} else {
					return false;
				}
			}
		});

		mSearchContent.setiCallback(new ITextChangeCallback() {
			@Override
			public void textChangedCallBack() {
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NormalUtil.hideSoftInput(getBaseContext(), view);
				goSearchResult(position);
			}
		});
	}
	
	private void doSearchWork() {
		String searchContent = mSearchContent.getText().toString();
		// Old results are cleared and the list refreshed before the input check, so even an empty
		// query blanks the list.
		searchResults.clear();
		adapter.notifyDataSetChanged();
		if (searchContent.equals("")) {
			NormalUtil.showToast(this, R.string.txt_home_search_warn);
		} else {
			showLoadingView();
			homeController.searchHotDestination(searchContent);
		}
	}
	
	private void goSearchResult(int searchIndex) {
		Logger.d(TAG, "go search result:");
		// The position indexes searchResults directly, matching getItem in SearchAdapter.
		DestinationEntity destEntity = searchResults.get(searchIndex);
		goNewsActitiy(destEntity);
		// finish removes the search screen, so going back from the news list skips it.
		finish();
	}
	
	private void goNewsActitiy(DestinationEntity entity) {
		Logger.d(TAG, "select the destatination: " + entity.getId() + "; " + entity.getDestName());
		Intent intent = new Intent(getBaseContext(),
				HomeNewsListActivity.class);
		// Uses the same extras keys as HomeActivity, so HomeNewsListActivity treats a search
		// result like a tapped grid item.
		intent.putExtra("home_dest_id", entity.getId());
		intent.putExtra("home_dest_name", entity.getDestName());
		startActivity(intent);
	}

	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
		dismissLoadingView();
		if (null != entity && entity.getCode() == 0) {
			if (strCommand.equals("SearchHotDestinations")) {
				handleDestinationResult((DestinationList) entity);
			}
		} else if (null != entity && entity.getCode() == 110501) {
			Logger.i(TAG, "Do not show the toast!");
		} else {
			super.onNotfiyEnvent(strCommand, entity, obj);
		}
		
		// Runs after every reply, success or not. After a failure, searchResults is still the
		// empty list left by doSearchWork, so the empty view shows.
		showEmptyView();
	}
	
	private void handleDestinationResult(DestinationList entity) {
		searchResults = entity.getDestinationList();
		// Notifies only when the new list has items. An empty result is handled by showEmptyView,
		// which hides the list.
		if (searchResults.size() > 0) {
			Logger.d(TAG, "Destination list: " + searchResults.size());
			adapter.notifyDataSetChanged();
		}
	}
	
	private void showEmptyView() {
		llyDefault.setVisibility(View.GONE);
		if (searchResults.size() > 0) {
			llyEmpty.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		} else {
			llyEmpty.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			doSearchWork();
			break;
		case R.id.lly_title_left:
			goBack();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		homeController.removeListener("SearchHotDestinations");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with removeListener in onPause, keyed by the same command string that
		// onNotfiyEnvent checks.
		homeController.addListener(HomeSearchActivity.this, "SearchHotDestinations");
	}
	
	private class SearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return searchResults.size();
		}

		@Override
		public Object getItem(int position) {
			return searchResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; clicks rely on the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			ViewHolder mHolder;
			// Recycled rows reuse the ViewHolder stored in their tag. New rows inflate
			// search_list_item and store a fresh holder.
			if (contentView == null) {
				mHolder = new ViewHolder();
				contentView = LayoutInflater.from(HomeSearchActivity.this)
						.inflate(R.layout.search_list_item, null);
				mHolder.name = (TextView) contentView.findViewById(R.id.name);
				contentView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) contentView.getTag();
			}
			DestinationEntity entity = searchResults.get(position);
			mHolder.name.setText(entity.getDestName());
			return contentView;
		}

		private class ViewHolder {
			TextView name;
		}
	}
}
