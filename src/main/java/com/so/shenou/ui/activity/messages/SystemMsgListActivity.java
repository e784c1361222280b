/*
 * Lists messages of one type, paged by the id of the last message received. Each resume registers
 * for "GetMessageList", resets the cursor maxid to 0 and requests the first page. Pulling at the
 * end of the list runs LoadMoreTask, which waits one second and then requests the page after
 * maxid. Replies reach onNotfiyEnvent, which passes successful lists to loadData to replace or
 * extend the adapter's rows, and which ends the pull-to-refresh animation whatever the result.
 * Tapping a row opens SystemMsgDetailActivity with the list's type and the row's message id.
 */
package com.so.shenou.ui.activity.messages;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.constant.Constants;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.message.MessageEntity;
import com.so.shenou.data.entity.message.MessageList;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.AMMessageController;
import com.so.shenou.ui.activity.messages.adapter.SystemMsgAdapter;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshBase;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshListView;
import com.so.shenou.util.Logger;

import java.util.ArrayList;

public class SystemMsgListActivity extends AMBaseActivity {

    private static final String TAG = SystemMsgListActivity.class
            .getSimpleName();

    private LinearLayout llyEmpty;
    private PullToRefreshListView mMessageList;
    private SystemMsgAdapter mMessageAdapter;
    /**
     * Paging cursor. 0 means the first page is wanted. After each non-empty page it holds the id
     * of that page's last message, and it is sent with the next request.
     */
    private int maxid;
    private AMMessageController msgController;

    /**
     * Read from the intent with a default of 0. It is used both as an index into Constants.mstType
     * for the title and as the type filter sent with each list request.
     */
    private int msgType = 0;
    private TextView mTitleText;
    private LinearLayout llyTitleLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message_system_list);
        getDataFromIntent();
        bindController();
        initViews();
    }

    private void getDataFromIntent() {
        msgType = this.getIntent().getIntExtra("msg_type", 0);
    }

    private void bindController() {
        msgController = (AMMessageController) AMUIMgr.getInstant()
                .getControllerByModule("AM_MODULE_TYPE_MESSAGE");
    }

    private void initViews() {

        iniTitleView();

        llyEmpty = (LinearLayout) findViewById(R.id.lly_list_empty);

        mMessageList = (PullToRefreshListView) findViewById(R.id.message_system_list);

        // Only pulling past the bottom of the list starts a refresh, and here a refresh loads the
        // next page rather than reloading from the top.
        mMessageList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        mMessageList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                            int arg2, long arg3) {
                        // The item is taken from the AdapterView's own adapter at the clicked
                        // position, so the cast relies on that adapter serving MessageEntity rows.
                        MessageEntity entity = (MessageEntity) arg0
                                .getAdapter().getItem(arg2);
                        handleMsgClicked(entity);
                    }
                });

        mMessageAdapter = new SystemMsgAdapter(SystemMsgListActivity.this);
        mMessageList.setAdapter(mMessageAdapter);

        mMessageList
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        new LoadMoreTask().execute();
                    }
                });
    }

    private void handleMsgClicked(MessageEntity entity) {

        Logger.d(TAG,
                "handle Cov Clicked: " + entity.getTitle() + "; "
                        + entity.getContent() + "; type=" + msgType);

        Intent intent = new Intent(getBaseContext(),
                SystemMsgDetailActivity.class);
        intent.putExtra("msg_type", msgType);
        intent.putExtra("msg_id", entity.getMsgId());
        startActivity(intent);
    }

    private void iniTitleView() {
        mTitleText = (TextView) findViewById(R.id.topbar_title);
        mTitleText.setText(Constants.mstType[msgType]);

        llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
        llyTitleLeft.setOnClickListener(mOnClickListener);
    }

    private void loadData(ArrayList<MessageEntity> messageList) {
        Logger.d(TAG, "loadData: " + messageList.size() + " Maxid = " + maxid);

        // An empty reply shows the empty view only on the first page. An empty later page leaves
        // the rows already shown in place.
        if (messageList.size() == 0) {
            if (maxid == 0) {
                llyEmpty.setVisibility(View.VISIBLE);
            }

        } else {
            llyEmpty.setVisibility(View.GONE);
            // The first page replaces the adapter's list; later pages are appended to it.
            if (maxid == 0) {
                mMessageAdapter.setData(messageList);
            } else {
                mMessageAdapter.addData(messageList);

            }
            // Example: if a page ends with a message whose id is 21, maxid becomes 21 and the next
            // pull calls getMessageList(msgType, 21).
            maxid = messageList.get(messageList.size() - 1).getMsgId();
            mMessageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        msgController.removeListener("GetMessageList");
    }

    @Override
    protected void onResume() {
        super.onResume();
        msgController.addListener(this, "GetMessageList");
        // Resetting the cursor makes every return to this screen reload from the first page, for
        // instance coming back from a detail page. The first page replaces the rows instead of
        // being appended after them.
        maxid = 0;
        requestDate(true);
    }

    private void requestDate(boolean isShowLoading) {
        if (isShowLoading) {
            // Loads started by pull-to-refresh pass false, since the list's own refresh indicator
            // is already showing.
            showLoadingView();
        }
        msgController.getMessageList(msgType, maxid);
    }

    @Override
    public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
        dismissLoadingView();
        // Failures go to the base activity's handler. The refresh check below still runs, so a
        // failed pull also ends the refresh indicator.
        if (entity == null || entity.getCode() != 0) {
            super.onNotfiyEnvent(strCommand, entity, obj);
        } else if (strCommand.equals("GetMessageList")) {
            Logger.d(TAG, "GetPublishList: ");
            MessageList data = (MessageList) entity;
            loadData(data.getMessageList());
        }

        if (mMessageList.isRefreshing()) {
            mMessageList.onRefreshComplete();
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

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

    };

    /**
     * doInBackground waits about a second off the main thread. onPostExecute then runs on the main
     * thread and sends the next-page request with the current maxid and no loading view.
     */
    class LoadMoreTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {

            // Short delay before requesting the next page.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            String[] str = { "" };
            return str;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);

            requestDate(false);
        }
    }
}
