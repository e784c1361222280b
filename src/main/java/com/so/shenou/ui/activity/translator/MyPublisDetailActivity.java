/*
 * Shows the detail of the user's current translation request and keeps it updated while it waits
 * for translators to accept. Each resume asks the translator controller for the detail. The reply
 * arrives in onNotfiyEnvent, which stores the entity, switches between the empty, waiting,
 * accepted and expired panels, and starts a one-second timer for the countdown. A broadcast
 * receiver can push a new accepted count or an expiry while the screen is active. Cancelling and
 * republishing both send the same cancel request, and a flag decides what happens once it
 * succeeds.
 */
package com.so.shenou.ui.activity.translator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.trans.MyPublishDetailEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.TranslatorController;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.CustomAlertDialog;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MyPublisDetailActivity extends AMBaseActivity implements
		View.OnClickListener{

	private static final String TAG = MyPublisDetailActivity.class
			.getSimpleName();

	private LinearLayout llyEmpty;
	private LinearLayout llyDefault;
	private LinearLayout llyTitleLeft;

	private TextView mTitleText;

	private TextView mTitleRight;

	private RelativeLayout rlyPublishStatus1;
	private RelativeLayout rlyPublishStatus2;
	private RelativeLayout rlyPublishStatus3;

	private TextView txtNotifiedTrans;
	private TextView txtRecvNum;
	private TextView txtOrderEndTime;
	private TextView txtOrderTime;
	private TextView txtTransGrade;
	private TextView txtTransLang;
	private TextView txtTransLocation;
	private TextView txtTransAddress;

	/**
	 * Taken from the UI manager in onCreate; the two listeners are added on resume and removed on
	 * pause, so replies reach this screen only while it is in the foreground.
	 */
	private TranslatorController translatorController;

	// use for handler
	protected static final int UPDATE_TEXT = 0;
	/**
	 * Timer and receiver callbacks post these codes to mHandler so that view updates happen on the
	 * handler's thread rather than the timer thread.
	 */
	protected static final int UPDATE_RECV_NUM = 1;
	protected static final int UPDATE_ORDER_STATUS_OVER = 2;

	private MyPublishDetailEntity publishInfo;
	private PublishDetailBroadcastReceiver receiver;

	private Button mBtnCheckRecvd;

	private CustomAlertDialog customAlertDialog;

	/**
	 * Deadline in epoch milliseconds, taken from the first field of the order times and compared
	 * with System.currentTimeMillis() on every tick.
	 */
	private long startTime = 0;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Set only by the republish path so that a successful cancel returns without the toast or the
	 * global reset flag of a plain cancel.
	 */
	private boolean bRepublishDirectly = false;
	/**
	 * These values are compared against MyPublishDetailEntity.getStatus() from the server reply.
	 */
	private static final int PUBLISH_STATUS_NONE = 0; // the publish list is
														// none
	private static final int PUBLISH_STATUS_NORMAL = 1; // the publish normal
	private static final int PUBLISH_STATUS_CANCEL = 2; // the publish is cancel
	private static final int PUBLISH_STATUS_OVERTIME = 3; // the publish overTime

	/**
	 * Both the countdown text shown after the deadline and the marker showOrderEndTime checks to
	 * detect expiry.
	 */
	private static final String TIME_END = "00:00:00";
	
	/**
	 * Created as a field of the activity, so it is bound to the main thread's looper and its
	 * messages run on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TEXT:
				showOrderEndTime();
				break;
			case UPDATE_RECV_NUM:
				handleRecvNum();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans_my_publish);
		// The controller must be bound before init and before onResume, which uses it to register
		// listeners and request data.
		bindController();
		init();
		addReceiver();
	}

	private void bindController() {
		translatorController = (TranslatorController) AMUIMgr.getInstant()
				.getControllerByModule("AM_MODULE_TYPE_TRANSLATOR");
	}

	private void init() {

		iniTitleView();
		initContentView();

	}

	/**
	 * Every status panel starts hidden; handleStatus reveals one once the first detail reply
	 * arrives.
	 */
	private void initContentView() {
		llyEmpty = (LinearLayout) findViewById(R.id.lly_list_empty);
		llyEmpty.setVisibility(View.GONE);

		llyDefault = (LinearLayout) findViewById(R.id.lly_view_default);

		txtNotifiedTrans = (TextView) findViewById(R.id.txt_mypub_notify_transnum);

		// the default page
		rlyPublishStatus1 = (RelativeLayout) findViewById(R.id.rly_mypub_status);
		rlyPublishStatus1.setVisibility(View.GONE);

		// the page has response
		rlyPublishStatus2 = (RelativeLayout) findViewById(R.id.rly_mypub_status2);
		rlyPublishStatus2.setOnClickListener(this);
		rlyPublishStatus2.setVisibility(View.GONE);

		txtRecvNum = (TextView) rlyPublishStatus2
				.findViewById(R.id.txt_recv_num);

		// the page is over and no one accept the order.
		rlyPublishStatus3 = (RelativeLayout) findViewById(R.id.rly_mypub_status3);
		rlyPublishStatus3.setOnClickListener(this);
		rlyPublishStatus3.setVisibility(View.GONE);

		txtOrderEndTime = (TextView) findViewById(R.id.txt_mypub_endtime);
		txtOrderTime = (TextView) findViewById(R.id.txt_mypub_ordertime2);
		txtTransGrade = (TextView) findViewById(R.id.txt_mypub_translevel2);
		txtTransLang = (TextView) findViewById(R.id.txt_mypub_translang2);
		txtTransLocation = (TextView) findViewById(R.id.txt_mypub_transloc2);
		txtTransAddress = (TextView) findViewById(R.id.txt_mypub_transadd2);

		mBtnCheckRecvd = (Button) findViewById(R.id.btn_my_publish_check_recv);
		mBtnCheckRecvd.setOnClickListener(this);
	}

	private void startWaitingAnni() {

		ImageView waitAnim = (ImageView) findViewById(R.id.img_wait_anim);

		waitAnim.setBackgroundResource(R.anim.my_publish_waitting);
		final AnimationDrawable animationDrawable = (AnimationDrawable) waitAnim
				.getBackground();

		// Posting defers start() to the view's message queue, so the animation starts after the
		// current layout change instead of inside it.
		waitAnim.post(new Runnable() {
			public void run() {
				animationDrawable.start();
			}
		});
	}

	private void iniTitleView() {

		mTitleText = (TextView) findViewById(R.id.topbar_title);
		mTitleText.setText(getString(R.string.txt_find_my_publish_title));

		// right title
		mTitleRight = (TextView) findViewById(R.id.txt_topbar_right);
		mTitleRight.setText(R.string.txt_find_my_publish_right_title);
		mTitleRight.setOnClickListener(this);
		mTitleRight.setVisibility(View.GONE);

		// back arrow
		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(this);
	}

	/**
	 * Hides the default placeholder and shows one panel. For NORMAL the waiting panel appears
	 * first, and handleRecvNum then swaps it for the accepted panel if any translator has
	 * accepted.
	 */
	private void handleStatus(int status) {
		llyDefault.setVisibility(View.GONE);

		switch (status) {
		case PUBLISH_STATUS_NONE:
			llyEmpty.setVisibility(View.VISIBLE);

			rlyPublishStatus1.setVisibility(View.VISIBLE);
			rlyPublishStatus2.setVisibility(View.GONE);
			rlyPublishStatus3.setVisibility(View.GONE);
			mTitleRight.setVisibility(View.GONE);
			break;
		case PUBLISH_STATUS_NORMAL:
			// have no order
			llyEmpty.setVisibility(View.GONE);
			rlyPublishStatus1.setVisibility(View.VISIBLE);

			// have response trans
			rlyPublishStatus2.setVisibility(View.GONE);
			rlyPublishStatus3.setVisibility(View.GONE);
			mTitleRight.setVisibility(View.VISIBLE);

			startWaitingAnni();
			handleRecvNum();
			break;
		case PUBLISH_STATUS_CANCEL:
			llyEmpty.setVisibility(View.VISIBLE);

			// have no order
			rlyPublishStatus1.setVisibility(View.GONE);
			rlyPublishStatus2.setVisibility(View.GONE);

			// have order but no response
			rlyPublishStatus3.setVisibility(View.GONE);
			mTitleRight.setVisibility(View.GONE);
			break;
		// Expiry keeps the cancel action in the title bar and shows either the accepted panel or
		// the republish panel, depending on the accepted count.
		case PUBLISH_STATUS_OVERTIME:
			handleOrderOverTime();
			break;
		default:
			break;
		}

	}

	private void handleOrderOverTime() {
		llyEmpty.setVisibility(View.GONE);

		mTitleRight.setVisibility(View.VISIBLE);
		// Example: an expired order with 3 acceptances still shows the accepted panel, while 0
		// acceptances shows the panel whose click offers a republish.
		if (publishInfo.getRecvOrderTransNum() > 0) {
			Logger.d(TAG, "The order is over and someone recv the order:"
					+ publishInfo.getRecvOrderTransNum());
			handleRecvNum();
		} else {

			// have no order
			rlyPublishStatus1.setVisibility(View.GONE);
			rlyPublishStatus2.setVisibility(View.GONE);

			// have order but no response
			rlyPublishStatus3.setVisibility(View.VISIBLE);
			txtNotifiedTrans
					.setText(R.string.txt_find_my_publish_notified_trans_none);

		}
	}

	/**
	 * Translator response the order.
	 */
	private void handleRecvNum() {
		// When the count is zero or negative, nothing is changed and the current panel stays as it
		// is.
		int recvNum = publishInfo.getRecvOrderTransNum();
		Logger.d(TAG, "handleRecvNum: " + recvNum);
		if (recvNum > 0) {
			rlyPublishStatus1.setVisibility(View.GONE);
			rlyPublishStatus2.setVisibility(View.VISIBLE);
			// Caps the badge text; 1200 acceptances shows "999+" and 42 shows "42".
			if (recvNum > 999) {
				txtRecvNum.setText("999+");
			} else {
				txtRecvNum.setText(Integer.toString(recvNum));
			}
			rlyPublishStatus3.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// remove the notify
		translatorController.removeListener("GetPublishDetail");
		translatorController.removeListener("CancelPublish");
		// Stops the countdown while the screen is hidden; the detail reply after the next resume
		// schedules a fresh task through handleOrderTime.
		if (mTimer != null) {
			Logger.d(TAG, "Cancel the time..");
			if (mTimerTask != null) {
				mTimerTask.cancel();
				mTimerTask = null;
			}
			mTimer.cancel();
			mTimer = null;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// add the listeners
		translatorController.addListener(this,
				"GetPublishDetail");
		translatorController.addListener(this,
				"CancelPublish");
		// Runs on every resume, so the panels and countdown are rebuilt from server data each time
		// the screen returns.
		doRequestData();
	}

	private void doRequestData() {
		translatorController.getPublishDetail();
		showLoadingView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rly_mypub_status2:
			// To check the recv_order;
			goRecvOrderActivity();
			break;
		case R.id.rly_mypub_status3:
			goRepublishOrder();
			break;
		case R.id.btn_my_publish_check_recv:
			goRecvOrderActivity();
			break;
		// The cancel dialog is built with this activity as its listener, so its confirm button
		// arrives here and leads to doCancel.
		case R.id.alert_btn_confirm:
			doCancel();
			break;
		case R.id.lly_title_left:
			this.goBack();
			break;
		case R.id.txt_topbar_right:
			doCancelPublish();
			break;
		default:
			break;
		}
	}

	private void goRepublishOrder() {
		Logger.d(TAG, "goRepublishOrder: ");
		String content = getResources().getString(
				R.string.mypublish_detail_renew_order);
		// The confirm listener calls goFindTrans, which cancels the current publish with the
		// republish flag set.
		customAlertDialog = new CustomAlertDialog(this, content,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goFindTrans();
					}
				});

	}

	private void goFindTrans() {
		customAlertDialog.closeDialog();
		translatorController.cancelPublish(publishInfo.getPublishId());
		showLoadingView();

		// The flag is read in handleCancelResult when the cancel reply succeeds.
		bRepublishDirectly = true;
	}

	// alert
	private void doCancelPublish() {
		Logger.d(TAG, "doCancelPublish: alert");
		String content = getResources().getString(
				R.string.mypublish_detail_cancel_order);
		customAlertDialog = new CustomAlertDialog(this, content, this);

	}

	private void doCancel() {
		customAlertDialog.closeDialog();
		translatorController.cancelPublish(publishInfo.getPublishId());
		showLoadingView();
	}

	private void goRecvOrderActivity() {
		// Requires at least one acceptance; the publish id travels as the extra
		// "recv_order_trans_list_id" to the list screen.
		if (publishInfo.getRecvOrderTransNum() <= 0) {
			NormalUtil.showToast(this, R.string.recv_order_trans_alert_none);
			Logger.e(TAG, "goRecvOrderActivity: translator is null!");
			return;
		}
		Intent intent = new Intent(this, RecvOrderTransListActivity.class);
		intent.putExtra("recv_order_trans_list_id", publishInfo.getPublishId());
		this.startActivity(intent);
	}

	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
		// Every controller reply hides the loading view, whether it succeeds or fails.
		dismissLoadingView();
		// Code 0 means success; a null entity or any other code goes to the base class handling.
		if (entity != null && entity.getCode() == 0) {
			if (strCommand
					.equals("GetPublishDetail")) {
				handlePublishInfo((MyPublishDetailEntity) entity);
			} else if (strCommand
					.equals("CancelPublish")) {
				handleCancelResult();
			}
		} else {
			super.onNotfiyEnvent(strCommand, entity, obj);
		}
	}

	private void handleCancelResult() {
		Logger.d(TAG, "Cancel succ");
		// Republish path: the flag is cleared and the screen closes without a toast.
		if (bRepublishDirectly) {
			bRepublishDirectly = false;
			this.goBack();
		} else {
			NormalUtil.showToast(this, R.string.txt_find_recv_order_cancel_succ);
			this.goBack();
			// A plain cancel also sets the global reset flag through GlobalData after leaving the
			// screen.
			GlobalData.getInstant().setbNeedResetFindTrans(true);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate, so the receiver is registered for the whole
		// life of the activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Stores the reply both in this screen and in GlobalData, then lays out the panels for its
	 * status.
	 */
	private void handlePublishInfo(MyPublishDetailEntity publishInfo) {
		Logger.d(TAG, "handlePublishInfo: " + publishInfo.getStatus());
		this.publishInfo = publishInfo;
		GlobalData.getInstant().setMyPublish(publishInfo);

		handleStatus(publishInfo.getStatus());

		// Order details and the notified count are filled in only for NORMAL and OVERTIME; NONE
		// and CANCEL show the empty view alone.
		if (publishInfo.getStatus() == PUBLISH_STATUS_NORMAL
				|| publishInfo.getStatus() == PUBLISH_STATUS_OVERTIME) {
			int notifyNum = publishInfo.getNotifiedTranslatorNum();
			handNotifyNumInfo(notifyNum);
			handleOrderInfo(publishInfo);
		} else {
			Logger.d(TAG, "The publish is abnormal: " + publishInfo.getStatus());
		}
	}

	private void handNotifyNumInfo(int num) {
		String notifyStr = getString(R.string.txt_find_my_publish_notified_trans);
		// The string resource is a format pattern, so the count is substituted into it.
		String formatStr = String.format(notifyStr, num);
		txtNotifiedTrans.setText(formatStr);
		Logger.d(TAG, "handNotifyNumInfo: " + num);
	}

	private void handleOrderInfo(MyPublishDetailEntity publishInfo) {
		handleOrderTime(publishInfo.getTimes());
		handleOrderLang(publishInfo.getLanguage());
		int transGrade = publishInfo.getLevel();
		// The numeric level is turned into display text by GlobalData.
		String strGrade = GlobalData.getGradeByLevel(transGrade);
		txtTransGrade.setText(strGrade);
		txtTransLocation.setText(publishInfo.getCity());
		txtTransAddress.setText(publishInfo.getAddress());
	}

	private void handleOrderLang(String languages) {

		String finalDisplay = GlobalData.getFormatLanguage(languages);
		Logger.d(TAG, "Order Time: " + finalDisplay);
		txtTransLang.setText(finalDisplay);
	}

	private void handleOrderTime(String times) {
		String finalDisplay = GlobalData.getFormatTimes(times);

		txtOrderTime.setText(finalDisplay);
		// update the order status endtime
		startTime = Long.parseLong(times.split(";")[0]);
		if (mTimer == null) {
			mTimer = new Timer();
		}

		// A new TimerTask is needed on each call because a TimerTask cannot be scheduled again
		// once it has been scheduled.
		createNewTask();
		// First tick after one second, then one per second, each posting UPDATE_TEXT.
		mTimer.schedule(mTimerTask, 1000, 1000);
		Logger.d(TAG, "handleOrderTime: " + times + "; " + finalDisplay);
	}

	private String getTimeInterval(long startTime) {
		long currentTime = System.currentTimeMillis();

		// A positive diff means the deadline is still in the future; zero or less counts as ended.
		long diff = startTime - currentTime;
		Logger.d(TAG, "getTimeInterval: " + diff + "; currentTime="
				+ currentTime);
		String s;
		if (diff > 0) {
			// Whole days, then the remainder as hours and minutes, with seconds dropped. Example:
			// diff 90,061,000 gives 1 day, 1 hour and 1 minute, with the last second discarded.
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff - (days * 1000 * 60 * 60 * 24))
					/ (1000 * 60 * 60);
			long minutes = (diff - (days * 1000 * 60 * 60 * 24)
					- (hours * 1000 * 60 * 60))
					/ (1000 * 60);

			s = days + getResources().getString(R.string.text_time_day) + hours
					+ getResources().getString(R.string.text_time_hour) + minutes + getResources().getString(R.string.text_time_minute);

			Logger.d(TAG, "getTimeInterval: d=" + days + "; h=" + hours
					+ "; m=" + minutes);
		} else {
			// Returned for any diff at or below zero, which makes showOrderEndTime treat the order
			// as expired.
			s = TIME_END;
		}

		return s;

	}

	private void createNewTask() {

		// The task only sends a message; all view work happens in showOrderEndTime on the
		// handler's thread.
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// 需要做的事:发送消息
				mHandler.sendEmptyMessage(UPDATE_TEXT);
			}
		};
	}

	private void showOrderEndTime() {
		String display = getResources().getString(
				R.string.txt_find_my_publish_wait_end);
		String interval = getTimeInterval(startTime);
		// When the countdown reaches its end, the screen switches to the expired layout and the
		// timer stops, so no further ticks arrive.
		if (interval.equals(TIME_END)) {
			handleOrderOverTime();
			if (mTimer != null) {
				mTimer.cancel();
			}
		}
		// The wait-end resource is a format pattern, and the interval or TIME_END is placed in it.
		String finalStr = String.format(display, interval);
		txtOrderEndTime.setText(finalStr);
	}

	private void addReceiver() {
		receiver = new PublishDetailBroadcastReceiver();

		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this custom action reach PublishDetailBroadcastReceiver.
		filter.addAction("android.intent.action.publish_detail_BROADCAST");
		registerReceiver(receiver, filter);
	}

	/**
	 * 广播接收器
	 */
	private class PublishDetailBroadcastReceiver extends BroadcastReceiver {

		/**
		 * A matching publish id with a valid count updates the accepted count. A broadcast with
		 * neither extra is treated as the order running out of time. Both cases are ignored while
		 * the activity is paused or before the first detail reply.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// 拿intent中的额外数据
			String msgType = intent
					.getStringExtra("BROADCAST_VIEW_MSGTYPE");
			// A value of -1 stands for an extra that is absent, for both the id and the count.
			int publishId = intent.getIntExtra("PublishId", -1);
			int recvNum = intent.getIntExtra("ReceiveNum", -1);
			Logger.d(TAG, msgType + "; id= " + publishId + "; recvNum="
					+ recvNum);
			if (msgType.equals("BROADCAST_VIEW_REQUEST_NEW")) {
			}
			// Before the first detail reply there is nothing to update.
			if (publishInfo == null) {
				return;
			}

			// A count update is applied only when it belongs to the publish shown here; broadcasts
			// for other publish ids are ignored.
			if (publishId != -1 && publishInfo.getPublishId() == publishId
					&& recvNum != -1) {
				if (!mPause) {
					Logger.d(TAG, "update the recvNum: " + recvNum);
					publishInfo.setRecvOrderTransNum(recvNum);
					mHandler.sendEmptyMessage(UPDATE_RECV_NUM);
				}
			} else if (publishId == -1 && recvNum == -1) {
				if (!mPause) {
					Logger.d(TAG, "do the over time: ");
					handleOrderOverTime();
				}
			}

		}
	}
}
