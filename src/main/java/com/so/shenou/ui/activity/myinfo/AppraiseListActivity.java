/*
 * Shows a paged list of appraisals fetched through the user controller, either the user's own or
 * those tied to the id passed in the intent. Intent extras are read first, then the controller is
 * bound and the views are built. Every onResume registers for "GetAppraiseList", resets the paging
 * cursor and requests the first page, and pulling from the list end requests the next page after
 * the last loaded id. Results come back through onNotfiyEnvent, which fills the adapter, ends any
 * pending pull and toggles the empty view.
 */
package com.so.shenou.ui.activity.myinfo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.user.AppraiseEntity;
import com.so.shenou.data.entity.user.AppraiseList;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.UserController;
import com.so.shenou.ui.activity.myinfo.adapter.AppraiseListAdapter;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshBase;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshListView;
import com.so.shenou.util.Logger;

import java.util.ArrayList;

public class AppraiseListActivity extends AMBaseActivity implements View.OnClickListener {
    private static final String TAG = AppraiseListActivity.class.getSimpleName();
    private AppraiseListAdapter mAppraiseAdapter;
    private PullToRefreshListView mAppraiseList;
    /**
     * Paging cursor: 0 means the next response replaces the adapter's data, otherwise it holds the
     * appraise id of the last item loaded and is sent as the start point of the next request.
     */
    private int maxid;
    private UserController userController;
    private LinearLayout llyTitleLeft, llyEmpty;
    private TextView mTitleText;
    private RatingBar mRating;
    // 默认是用户的评价，如果是交易的评价需要传递入口
    private int requestId = 0;
    /**
     * -1 is the marker that hides the summary rating row; it changes only when the intent carries
     * "my_appraise_value".
     */
    private int myAppraise = -1;
    private RelativeLayout rlyAllAppraise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo_apparise_list);
        getDataFromIntent();
        bindController();
        init();
    }

    private void getDataFromIntent() {
        Intent it = getIntent();
        // The hasExtra guards keep the field defaults when an extra is absent; without them
        // getIntExtra would substitute 0, turning the -1 marker into a visible zero rating.
        if (it.hasExtra("appraise_id")) {
            requestId = it.getIntExtra("appraise_id", 0);
        }
        if (it.hasExtra("my_appraise_value")) {
            myAppraise = it.getIntExtra("my_appraise_value", 0);
        }

        Logger.d(TAG, "requestId= " + requestId + "; myAppraise=" + myAppraise);
    }

    private void bindController() {
        userController = (UserController) AMUIMgr.getInstant().getControllerByModule(
                "AM_MODULE_TYPE_USERINFO");
    }

    private void init() {
        iniTitleView();
        rlyAllAppraise = (RelativeLayout) findViewById(R.id.rly_all_appraise);
        if (myAppraise == -1) {
            // 表示没有评价过，隐藏掉总的评价分数
            rlyAllAppraise.setVisibility(View.GONE);
        } else {
            rlyAllAppraise.setVisibility(View.VISIBLE);
            mRating = (RatingBar) findViewById(R.id.my_ratingBar);
            mRating.setRating(myAppraise);
        }

        llyEmpty = (LinearLayout) findViewById(R.id.lly_list_empty);
        mAppraiseList = (PullToRefreshListView) findViewById(R.id.myinfo_appraise_list);
        // Only pulling from the bottom is enabled, so the list can load more but has no pull-down
        // refresh; the first page is loaded from onResume instead.
        mAppraiseList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mAppraiseAdapter = new AppraiseListAdapter(this);
        mAppraiseList.setAdapter(mAppraiseAdapter);
        mAppraiseList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载更多
                new LoadMoreTask().execute();
            }
        });
    }

    private void iniTitleView() {
        mTitleText = (TextView) findViewById(R.id.topbar_title);
        // The settings title is used for the user's own list (no id) or whenever an own score was
        // passed, even alongside an id; only an id without a score gets the trade appraisal title.
        if (requestId == 0 || getIntent().hasExtra("my_appraise_value")) {
            mTitleText.setText(getString(R.string.txt_setting_appraise_title));
        } else {
            mTitleText.setText(getString(R.string.txt_trans_detail_trans_appraise_title));
        }

        llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
        llyTitleLeft.setOnClickListener(this);
    }

    private void requestDate() {
        showLoadingView();
        // The cursor is sent as a decimal string, so the first page after onResume goes out as
        // "0".
        userController.getAppraiseList(Integer.toString(maxid), requestId);
    }

    @Override
    public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object params) {
        dismissLoadingView();
        // A null entity or a non-zero code is handed to the base class; the refresh-complete and
        // empty-view steps below still run, so a pending pull is finished on failures too.
        if (entity == null || entity.getCode() != 0) {
            super.onNotfiyEnvent(strCommand, entity, params);
        } else {
            if (strCommand.equals("GetAppraiseList")) {
                AppraiseList date = (AppraiseList) entity;
                loadData(date.getAppraiseList());
            }
        }

        if (mAppraiseList.isRefreshing()) {
            mAppraiseList.onRefreshComplete();
        }
        showEmptyView();
    }

    private void loadData(ArrayList<AppraiseEntity> recordsList) {
        Logger.d(TAG, "loadData: " + recordsList.size());
        // An empty page leaves both the adapter and the cursor untouched, so pulling again repeats
        // the same request.
        if (recordsList.size() != 0) {
            if (maxid == 0) {
                mAppraiseAdapter.setData(recordsList);
            } else {
                mAppraiseAdapter.addData(recordsList);
            }
            // Example: if a page ends with an entry whose id is "57", maxid becomes 57 and the
            // next pull sends "57"; an id that is not a decimal integer makes parseInt throw
            // NumberFormatException.
            maxid = Integer.parseInt(recordsList.get(recordsList.size() - 1).getAppraiseId());
            mAppraiseAdapter.notifyDataSetChanged();
        }
    }

    private void showEmptyView() {
        if (mAppraiseAdapter.getCount() > 0) {
            mAppraiseAdapter.notifyDataSetChanged();
            llyEmpty.setVisibility(View.GONE);
        } else {
            llyEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Waits about a second on a worker thread, then calls requestDate back on the UI thread in
     * onPostExecute, where showing the loading view is allowed.
     */
    class LoadMoreTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            try {
                // Simulates a background job.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            String[] str = { "" };
            return str;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);

            requestDate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering on pause means responses arriving while the activity is in the background
        // are not delivered here.
        userController.removeListener("GetAppraiseList");
    }

    @Override
    protected void onResume() {
        super.onResume();
        userController.addListener(this, "GetAppraiseList");
        // Resetting the cursor before requesting makes every return to the screen reload from the
        // first page and replace, not append to, the list.
        maxid = 0;
        requestDate();
    }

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
}
