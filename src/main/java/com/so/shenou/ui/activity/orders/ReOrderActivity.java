/*
 * Loads the order detail from GlobalData and an id from the intent, then lets the user pick a time
 * range in SelectTimeActivity and a multiplier in SelectFeeActivity. Commit sends the id,
 * multiplier and times through OrderController.rePublishOrder. The reply arrives in
 * onNotfiyEnvent; on success the returned PayOrderEntity goes into GlobalData and
 * PayOrderDetailActivity opens. A broadcast with the reset message type puts the choices back to
 * their start values. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.so.shenou.ui.activity.orders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.order.OrderDetailEntity;
import com.so.shenou.data.entity.trans.PayOrderEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.OrderController;
import com.so.shenou.ui.activity.translator.PayOrderDetailActivity;
import com.so.shenou.ui.activity.translator.SelectTimeActivity;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.util.Logger;

/**
 * Renews the order held in GlobalData with the same translator: a new time and a reward multiplier,
 * then the new order is paid. Back from the payment resets the choices.
 */
public class ReOrderActivity extends AMBaseActivity implements View.OnClickListener {
	private static final String TAG = ReOrderActivity.class.getSimpleName();

	/**
	 * Request codes that let onActivityResult tell the time picker's result from the fee picker's.
	 */
	private static final int REQUEST_TIME = 1;
	private static final int REQUEST_FEE = 2;

	private TextView mTitleText;
	private LinearLayout llyTitleLeft;
	private TextView txtName;
	private TextView txtInfo;
	private TextView txtTime;
	private TextView txtFee;
	private Button btnCommit;

	private OrderController orderController;
	private OrderDetailEntity orderInfo;
	/**
	 * Id sent to rePublishOrder. A value of 0 means the intent carried none, so onCreate falls
	 * back to the id of the GlobalData order.
	 */
	private int orderId = 0;
	/**
	 * Multiplier on the original price. resetOrder sets it back to this default, and it is passed
	 * to the fee picker as its starting choice.
	 */
	private double selectedFee = 1.5;
	/**
	 * Start and end times joined as "start;end" by onActivityResult. It stays empty until a time
	 * is picked, and the commit button stays disabled until then.
	 */
	private String times = "";

	private ReOrderReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reorder);

		orderController = (OrderController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_ORDER");
		// Must be set before initViews, which reads its name, language, city and address.
		orderInfo = GlobalData.getInstant().getOrderInfo();
		orderId = getIntent().getIntExtra("order_detail_id", 0);
		if (orderId == 0) {
			orderId = orderInfo.getOrderID();
		}
		initViews();

		receiver = new ReOrderReceiver();
		// Registered here and removed only in onDestroy, so a reset can still arrive while the
		// payment screen is on top.
		registerReceiver(receiver, new IntentFilter("android.intent.action.reorder_BROADCAST"));
	}

	private void initViews() {
		mTitleText = (TextView) findViewById(R.id.topbar_title);
		mTitleText.setText(getString(R.string.reorder_title));
		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(this);

		txtName = (TextView) findViewById(R.id.txt_reorder_name);
		txtName.setText(orderInfo.getRealName());
		txtInfo = (TextView) findViewById(R.id.txt_reorder_info);
		txtInfo.setText(GlobalData.getFormatLanguage(orderInfo.getOrderLanguage()) + "\n"
				+ orderInfo.getOrderCity() + " " + orderInfo.getOrderAddress());

		txtTime = (TextView) findViewById(R.id.txt_reorder_time);
		txtTime.setOnClickListener(this);
		txtFee = (TextView) findViewById(R.id.txt_reorder_fee);
		txtFee.setOnClickListener(this);
		btnCommit = (Button) findViewById(R.id.btn_reorder_commit);
		btnCommit.setOnClickListener(this);

		// The screen starts with no time and the default fee, so commit is disabled.
		resetOrder();
	}

	/**
	 * Called at start and on a reset broadcast. It clears both choices and disables commit until a
	 * new time is picked.
	 */
	private void resetOrder() {
		times = "";
		selectedFee = 1.5;
		txtTime.setText("");
		showFee();
		btnCommit.setEnabled(false);
	}

	private void showFee() {
		// Shows the multiplier through Double.toString, so the default reads as "... X 1.5".
		txtFee.setText(getString(R.string.trans_find_reorder_oprice) + " X " + Double.toString(selectedFee));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lly_title_left:
			goBack();
			break;
		case R.id.txt_reorder_time:
			startActivityForResult(new Intent(this, SelectTimeActivity.class), REQUEST_TIME);
			break;
		case R.id.txt_reorder_fee:
			Intent intent = new Intent(this, SelectFeeActivity.class);
			intent.putExtra("selected_fee_double", selectedFee);
			startActivityForResult(intent, REQUEST_FEE);
			break;
		case R.id.btn_reorder_commit:
			// Commit is enabled only in onActivityResult after a time result, which also fills
			// times, so times is not empty here. The loading view stays until onNotfiyEnvent
			// dismisses it.
			Logger.d(TAG, "rePublishOrder: " + orderId + "; " + selectedFee + "; " + times);
			showLoadingView();
			orderController.rePublishOrder(orderId, selectedFee, times);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the current choices as they are.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_TIME) {
			// Stores the raw long values; for example, start 100 and end 200 give "100;200". A
			// missing extra becomes 0.
			times = data.getLongExtra("selected_time_start_int", 0) + ";"
					+ data.getLongExtra("selected_time_end_int", 0);
			txtTime.setText(data.getStringExtra("selected_time_start_str") + " ~ "
					+ data.getStringExtra("selected_time_end_str"));
			btnCommit.setEnabled(true);
		} else if (requestCode == REQUEST_FEE) {
			// The current value is the default, so a result without the extra keeps the multiplier
			// unchanged.
			selectedFee = data.getDoubleExtra("selected_fee_double", selectedFee);
			showFee();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The listener is added in onResume and removed here, so this screen is registered for
		// "RePublishOrder" replies only while it is in the foreground.
		orderController.removeListener("RePublishOrder");
	}

	@Override
	protected void onResume() {
		super.onResume();
		orderController.addListener(this, "RePublishOrder");
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
		// Every reply dismisses the loading view. A null entity or a non-zero code is passed on to
		// the base class's handling.
		dismissLoadingView();
		if (entity == null || entity.getCode() != 0) {
			super.onNotfiyEnvent(strCommand, entity, obj);
		} else if (strCommand.equals("RePublishOrder")) {
			// PayOrderDetailActivity shows this entity when it is given no ids.
			GlobalData.getInstant().setPayOrderEntity((PayOrderEntity) entity);
			startActivity(new Intent(this, PayOrderDetailActivity.class));
		}
	}

	private class ReOrderReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Other message types sent on the same action are ignored.
			if ("REORDER_RESET".equals(intent.getStringExtra("BROADCAST_VIEW_MSGTYPE"))) {
				Logger.d(TAG, "reset the reorder");
				resetOrder();
			}
		}
	}
}
