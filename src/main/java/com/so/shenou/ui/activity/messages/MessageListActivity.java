/*
 * Shows one list that merges two sources: system, news and order summaries fetched through the
 * message controller, and private conversations from the RongIM client. Each resume starts both
 * requests. The controller result arrives in onNotfiyEnvent and refills GlobalData.messageCov. The
 * conversation callback refreshes the adapter and then hands the list to a single-thread executor,
 * which finds each peer's profile in the shared user cache or through a blocking HTTP call and
 * stores GlobalData.rongYunCov. That worker signals the main thread with a broadcast, which the
 * registered receiver turns into an adapter rebuild.
 */
package com.so.shenou.ui.activity.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.so.shenou.R;
import com.so.shenou.constant.Constants;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.message.ConversationEntity;
import com.so.shenou.data.entity.message.LastMessagesEntity;
import com.so.shenou.data.entity.message.MessageEntity;
import com.so.shenou.data.entity.user.UserMiniEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.AMMessageController;
import com.so.shenou.service.rongyun.InfoRequestEntity;
import com.so.shenou.service.rongyun.RongYunMgr;
import com.so.shenou.ui.activity.home.HomeNewsListActivity;
import com.so.shenou.ui.activity.messages.adapter.MessageListAdapter;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshBase;
import com.so.shenou.ui.view.pulltorefresh.PullToRefreshListView;
import com.so.shenou.util.ActivityUtil;
import com.so.shenou.util.Logger;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageListActivity extends AMBaseActivity {

	private static final String TAG = MessageListActivity.class.getSimpleName();

	// view
	private TextView mTitleText;
	private LinearLayout llyTitleLeft;
	private PullToRefreshListView mMessageList;
	private MessageListAdapter mMessageAdapter;
	private LinearLayout llyEmpty;

	// data
	private int maxid = 0;

	// Controller
	private AMMessageController msgController;

	// receiver
	private MessageBroadcastReceiver receiver;

	/**
	 * With one worker thread, conversation lists are processed one at a time, in the order their
	 * callbacks arrive, so two rebuilds never run at once.
	 */
	private ExecutorService singleThreadExecutor = Executors
			.newSingleThreadExecutor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message_list);

		bindController();
		initViews();

		// The receiver is registered once here and unregistered in onDestroy, so it lives for the
		// whole activity. The controller listener, by contrast, is tied to resume and pause.
		addReceiver();
	}

	private void bindController() {
		msgController = (AMMessageController) AMUIMgr.getInstant()
				.getControllerByModule("AM_MODULE_TYPE_MESSAGE");
	}

	private void initViews() {

		iniTitleView();

		llyEmpty = (LinearLayout) findViewById(R.id.lly_list_empty);

		mMessageList = (PullToRefreshListView) findViewById(R.id.message_list);
		// Only pulling from the list's end is allowed, and it starts LoadMoreTask.
		mMessageList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ConversationEntity entity = (ConversationEntity) parent
						.getAdapter().getItem(position);
				handleCovClicked(entity);
			}
		});

		mMessageAdapter = new MessageListAdapter(this);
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

	private void handleCovClicked(ConversationEntity entity) {

		Logger.d(TAG, "handle Cov Clicked: " + entity.getType() + "; "
				+ entity.getDescription());

		// Type 0 marks a private conversation built from the RongIM list; positive types come from
		// the controller summaries. Types 1 and 3 open the system message list with the type
		// passed on, and any other positive type opens the news list.
		if (entity.getType() > 0) {
		    if (entity.getType() == 1 || entity.getType() == 3) {

			    Intent intent = new Intent(this, SystemMsgListActivity.class);
			    intent.putExtra("msg_type", entity.getType());
			    startActivity(intent);
		    } else {

		        Intent intent = new Intent(getBaseContext(), HomeNewsListActivity.class);
		        intent.putExtra("home_dest_id", 0);
		        intent.putExtra("home_dest_name", getResources().getString(R.string.text_message_type_new));
		        intent.putExtra("home_article_type", 1);
		        startActivity(intent);
		    }

		} else {

			Logger.d(TAG, "Go Conversation activity: " + entity.getId());

			// The title stays empty when the peer is not yet in the user cache, for example while
			// the background lookup for that peer is still running.
			String title = "";
			if (GlobalData.getUserInfos().containsKey(entity.getId())) {
				UserMiniEntity miniEntity = GlobalData
						.getUserInfos().get(entity.getId());
				title = miniEntity.getDisplayName();
			}
			Logger.d(TAG, "Title is: " + title);

			RongIM.getInstance().startConversation(MessageListActivity.this,
					Conversation.ConversationType.PRIVATE, entity.getId(), title);
		}
	}

	private void iniTitleView() {
		mTitleText = (TextView) findViewById(R.id.topbar_title);
		mTitleText.setText(getString(R.string.text_message_tilte));
		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		msgController.removeListener("GetLastMessages");
	}

	@Override
	protected void onResume() {
		super.onResume();
		msgController.addListener(this, "GetLastMessages");
		// Every return to the foreground refetches both sources and shows the loading view.
		requestNewData();
	}

	private void requestNewData() {

		maxid = 0;
		doDataRequest(true);
	}

	@Override
	protected void onDestroy() {

		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void doDataRequest(boolean isShowLoading) {
		// Both requests start together, and their results arrive independently. Each result
		// rebuilds the adapter from whatever the two global lists hold at that moment.
		msgController.getLastMessages();
		if (isShowLoading) {
			showLoadingView();
			isFirstShowLoading = false;
		}

		reqeustConversationList();
	}

	// 响应controller请求的回调
	@SuppressWarnings("unchecked")
	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
		// The loading view is dismissed for any notification. Any running pull refresh is ended at
		// the end, including on failure.
		dismissLoadingView();
		if (null != entity && entity.getCode() == 0) {
			if (strCommand.equals("GetLastMessages")) {
				handleMsgDetail((LastMessagesEntity) entity);
			}
		} else {
			super.onNotfiyEnvent(strCommand, entity, obj);
		}
		if (mMessageList.isRefreshing()) {
			mMessageList.onRefreshComplete();
		}
	}

	private void handleMsgDetail(LastMessagesEntity date) {

		Logger.d(TAG, "handle Msg Detail:");
		// messageCov is cleared and then refilled with up to three entries in the fixed order
		// system, news, order; a missing part is skipped.
		GlobalData.messageCov.clear();

		if (date.getSystemMsg() != null) {

			MessageEntity systemEntity = date.getSystemMsg();
			if (systemEntity != null) {

				Logger.d(TAG, "handle system message: " + systemEntity.getTitle());
				ConversationEntity covEntity = createConversationEntity(systemEntity);
				GlobalData.messageCov.add(covEntity);
			}
		}

		if (date.getNewsMsg() != null) {

			MessageEntity newsEntity = date.getNewsMsg();
			if (newsEntity != null) {

				Logger.d(TAG, "handle news message: " + newsEntity.getTitle());
				ConversationEntity covEntity = createConversationEntity(newsEntity);
				GlobalData.messageCov.add(covEntity);
			}
		}

        if (date.getOrderMsg() != null) {

            MessageEntity orderEntity = date.getOrderMsg();
            if (orderEntity != null) {

                Logger.d(TAG, "handle order message: " + orderEntity.getTitle());
                ConversationEntity covEntity = createConversationEntity(orderEntity);
                GlobalData.messageCov.add(covEntity);
            }
        }

        notifyDataChanged();
	}

	// Data
	private ConversationEntity createConversationEntity(MessageEntity entity) {

		ConversationEntity covEntity = new ConversationEntity();
		// The numeric message id becomes a string by concatenation; for example, 12 gives "12".
		covEntity.setId(entity.getMsgId() + "");
		covEntity.setDescription(entity.getTitle());
		covEntity.setTitle(entity.getTitle());
		// Summaries have no icon, so an empty icon URL is set.
		covEntity.setMsgIcon("");
		covEntity.setType(entity.getType());
		covEntity.setRecvTime(entity.getTime());
		covEntity.setUnreadCount(entity.getNewMessageCount());
		return covEntity;
	}
	
	private void reqeustConversationList() {

		// The result goes to GetConversationListener, which refreshes the adapter and queues the
		// background rebuild.
		RongIMClient.getInstance().getConversationList(
				new GetConversationListener());
	}

	/**
	 * This runs on the executor thread and makes blocking HTTP calls. The UI is not touched
	 * directly here; it is updated through a broadcast. The list is built apart and swapped in
	 * whole, as the main thread reads and rebuilds the shared one.
	 */
	private void handleConversationList(List<Conversation> conversationList) {

		Logger.d(TAG, "handle RongYun ConversationList: ");

		if (conversationList != null) {

			ArrayList<ConversationEntity> rongYunCov = new ArrayList<ConversationEntity>();
			for (int i = 0; i < conversationList.size(); i++) {

				Conversation conversation = conversationList.get(i);
				String targetId = conversation.getTargetId();

				UserMiniEntity miniInfo;
				// A cached peer needs no network call. Only unknown ids trigger the blocking
				// lookup, one request per unknown peer, in list order.
				if (GlobalData.getUserInfos().containsKey(targetId)) {

					Logger.d(TAG, "Get the data from local cache:");
					miniInfo = GlobalData.getUserInfos().get(
							targetId);
				} else {

					Logger.d(TAG, "Get the data from app server: ");
					miniInfo = getMiniFromServer(targetId);
					if (miniInfo == null) {
						Logger.e(TAG, "Get mini error: " + targetId);
						// The first user lookup that fails stops the whole rebuild. The list
						// shown stays, and the UI refresh broadcast is not sent.
						return;
					}

					UserInfo info = ActivityUtil.getUserFromMini(miniInfo);
					// RongIM's own user cache is refreshed with every fetched profile, whatever
					// the app cache check below decides.
					RongIM.getInstance().refreshUserInfoCache(info);
					// The info is added to the cache only if no entry exists yet under its user
					// id, so an existing entry is never overwritten. The map is held for the
					// check and the put, as the main thread writes it too.
					synchronized (GlobalData.getUserInfos()) {
						if (!GlobalData.getUserInfos().containsKey(info.getUserId())) {
							Logger.i(TAG,
									"Add the info to the cache: " + info.getName());
							GlobalData.getUserInfos().put(info.getUserId(),
									miniInfo);
						}
					}
				}

				// The name and icon come from the profile, and type 0 sends clicks on this entry
				// into a private conversation in handleCovClicked.
				ConversationEntity entity = createConversationEntity(
						conversation, miniInfo);
				rongYunCov.add(entity);
			}
			GlobalData.rongYunCov = rongYunCov;

			Logger.d(TAG, "Get the conversation from RY server: "
					+ GlobalData.rongYunCov.size());

			notifyUIToRefresh();
		} else {
			Logger.d(TAG, "handle Conversation List == null");
		}
	}

	private void notifyUIToRefresh() {

		Logger.d(TAG, "notifyUIToRefresh: ");
		// The action and extra match the filter in addReceiver and the receiver's
		// BROADCAST_VIEW_MSGTYPE_RY branch. That branch rebuilds the adapter on the main thread,
		// which the worker must not touch.
		Intent intent = new Intent("android.intent.action.message_list_BROADCAST");
		intent.putExtra("BROADCAST_VIEW_MSGTYPE",
				"BROADCAST_VIEW_MSGTYPE_RY");
		sendBroadcast(intent);
	}

	private ConversationEntity createConversationEntity(
			Conversation conversation, UserMiniEntity miniInfo) {

		Logger.d(TAG, "createConversationEntity: ");

		ConversationEntity covEntity = new ConversationEntity();
		covEntity.setId(conversation.getTargetId());

		String desc = RongYunMgr.getInstant()
				.getLastMessageContent(conversation);
		Logger.d(TAG, "The desc: " + desc);
		covEntity.setDescription(desc);
		covEntity.setTitle(miniInfo.getDisplayName());
		covEntity.setMsgIcon(miniInfo.getIconUrl());
		covEntity.setType(0);
		covEntity.setRecvTime(conversation.getReceivedTime());
		covEntity.setUnreadCount(conversation.getUnreadMessageCount());
		return covEntity;
	}

	private UserMiniEntity getMiniFromServer(String targetId) {

		InfoRequestEntity infoEntity = new InfoRequestEntity(targetId);
		// The request body is the Gson JSON of an InfoRequestEntity holding the target id. It is
		// posted to GetMiniInfo under Constants.HOST_ADDRESS.
		String json = new Gson().toJson(infoEntity);
		Logger.d(TAG, "Request the entity: " + json);

		UserMiniEntity entity;
		String url = Constants.HOST_ADDRESS + "GetMiniInfo";
		try {

			MediaType MEDIA_TYPE_JSON = MediaType
					.parse("application/json; charset=utf-8");
			Logger.d(TAG, "The request json: " + json);

			RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
			Request request = new Request.Builder().url(url).post(body).build();
			OkHttpClient client = new OkHttpClient();

			// execute blocks the calling thread, so this lookup runs on the executor's worker
			// rather than on the main thread.
			Response response = client.newCall(request).execute();
			String result = response.body().string();
			Logger.d(TAG, "The result : " + result);

			entity = new UserMiniEntity();
			// Any exception thrown here, whether from the call, reading the body or parsing, makes
			// the method return null, and a null result stops handleConversationList.
			entity.parseEntity(result);

		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, "Handle the error:");
			entity = null;
		}

		return entity;
	}

	private void notifyDataChanged() {

		Logger.d(TAG, "notify Message Dataset Changed!");
		// The adapter's list is cleared and rebuilt with the controller summaries first and the
		// conversations after them, so the summaries always lead the list.
		mMessageAdapter.getData().clear();
		mMessageAdapter.addData(GlobalData.messageCov);
		mMessageAdapter.addData(GlobalData.rongYunCov);

		// When the list is empty, the empty view is shown.
		if (mMessageAdapter.getData().size() > 0) {
			mMessageAdapter.notifyDataSetChanged();
			llyEmpty.setVisibility(View.GONE);
		} else {
			mMessageAdapter.notifyDataSetChanged();
			llyEmpty.setVisibility(View.VISIBLE);
		}
	}

	private void addReceiver() {

		receiver = new MessageBroadcastReceiver();
		IntentFilter filter = new IntentFilter();

		filter.addAction("android.intent.action.message_list_BROADCAST");
		registerReceiver(receiver, filter);
	}

	// 接收广播更新View
	private class MessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String msgType = intent
					.getStringExtra("BROADCAST_VIEW_MSGTYPE");

			Logger.d(TAG, msgType);
			// Each branch runs only while the activity is not paused, so broadcasts that arrive in
			// the background are dropped, and the next onResume refetches anyway. REQUEST_NEW
			// refetches both sources, MSGTYPE_RY only rebuilds the adapter from the global lists,
			// and REQUESTRY refetches only the conversations.
			if (msgType
					.equals("BROADCAST_VIEW_REQUEST_NEW")
					&& !mPause) {
				requestNewData();
			} else if (msgType.equals("BROADCAST_VIEW_MSGTYPE_RY")
					&& !mPause) {
				notifyDataChanged();
			} else if (msgType
					.equals("BROADCAST_VIEW_MSGTYPE_REQUESTRY")
					&& !mPause) {
				Logger.d(TAG, "Request New Msg : ");
				reqeustConversationList();
			}
		}
	}

	private class RongYunConversationListThread implements Runnable {

		private List<Conversation> conversationList;

		public RongYunConversationListThread(List<Conversation> list) {
			this.conversationList = list;
		}

		@Override
		public void run() {

			try {

				Logger.d(TAG,
						"Start to request the conversation from RongYun:");
				// Exceptions from the rebuild are caught and printed here, so they do not
				// propagate out of the executor task.
				handleConversationList(conversationList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class GetConversationListener extends
			RongIMClient.ResultCallback<List<Conversation>> {

		@Override
		public void onError(RongIMClient.ErrorCode errorCode) {

			// On error only a log line is written, and the list keeps what it showed.
			Logger.d(TAG, "onError: " + errorCode);
		}

		@Override
		public void onSuccess(List<Conversation> conversationList) {

			if (conversationList != null) {
				Logger.d(TAG, "onSuccess: " + conversationList.size());
			}

			// This notifyDataChanged still uses the previous rongYunCov. Entries built from this
			// list arrive later, through the worker's broadcast.
			RongYunMgr.getInstant().getConversationEntity(conversationList);
			notifyDataChanged();
			RongYunConversationListThread conversationListThread = new RongYunConversationListThread(
					conversationList);
			singleThreadExecutor.execute(conversationListThread);
		}
	}

	// 下拉刷新
	class LoadMoreTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {

			try {
				// The task only waits one second off the main thread and returns an array holding
				// one empty string, which onPostExecute ignores. The reload it then starts skips
				// the loading view, and onNotfiyEnvent ends the pull refresh.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}

			String[] results = new String[] { "" };
			return results;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);

			doDataRequest(false);
		}
	}
}
