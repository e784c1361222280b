/*
 * Shows one translation order that is waiting for payment and lets the user pay for it through a
 * chosen channel. The order arrives one of two ways: intent ids trigger a "PayOrder" request whose
 * result comes back through onNotfiyEnvent, or, when both ids are zero, the order is taken
 * straight from GlobalData and the screen counts as a re-order. A pay click builds a
 * PaymentRequest, and PaymentTask posts it as JSON to the server's GetPayProof endpoint. The reply
 * is handed to the payment library's PaymentActivity, and onActivityResult then shows the outcome
 * in a dialog. The controller listener is registered only between onResume and onPause.
 */
package com.so.shenou.ui.activity.translator;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pingplusplus.android.PaymentActivity;
import com.so.shenou.R;
import com.so.shenou.constant.Constants;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.trans.PayOrderEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.TranslatorController;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.util.DateUtil;
import com.so.shenou.util.Logger;
import com.so.shenou.util.StringUtil;

public class PayOrderDetailActivity extends AMBaseActivity implements
		View.OnClickListener {

	private static final String TAG = PayOrderDetailActivity.class
			.getSimpleName();
	private TextView mTitleText;
	private LinearLayout llyTitleLeft;
	/**
	 * Both ids come from the intent and default to 0; both being 0 selects the re-order path that
	 * reads the order from GlobalData.
	 */
	private int transId = 0;
	private int publishId = 0;

	private TranslatorController translatorController;

	private PayOrderEntity payOrderEntity;

	private RelativeLayout mBtnAliPAY;
	private RelativeLayout mBtnWebchatPAY;

	private TextView txtOrderNum;
	private TextView txtOrderAmount;

	private TextView txtTransName;
	private TextView txtTransLang;
	private TextView txtOrderTime;
	private TextView txtTransAddress;

	/**
	 * True only when the order came from GlobalData; handleBack then broadcasts REORDER_RESET
	 * before leaving.
	 */
	private boolean isFromReOrder = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans_pay_order);
		// Intent data must be read before init, because initContentView shows payOrderEntity at
		// once. doRequestData comes last, since it needs the bound controller and the views for
		// the loading indicator.
		getDataFromIntent();
		bindController();
		init();
		doRequestData();
	}

	private void getDataFromIntent() {
		transId = getIntent().getIntExtra("pay_order_trans_id", 0);
		publishId = getIntent().getIntExtra("pay_order_trans_publish_id", 0);
		// With transId 5 and publishId 0 neither branch loads data: GlobalData is skipped and
		// doRequestData needs publishId > 0, so payOrderEntity stays null and the pay buttons stay
		// inert.
		if ((transId == 0) && (publishId == 0)) {
			payOrderEntity = GlobalData.getInstant().getPayOrderEntity();
			isFromReOrder = true;
		}
	}

	private void bindController() {
		translatorController = (TranslatorController) AMUIMgr.getInstant()
				.getControllerByModule("AM_MODULE_TYPE_TRANSLATOR");
	}

	private void init() {
		iniTitleView();
		initContentView();
	}

	private void initContentView() {
		txtOrderNum = (TextView) findViewById(R.id.txt_pay_order_num);
		txtOrderAmount = (TextView) findViewById(R.id.txt_pay_order_amount);

		txtTransName = (TextView) findViewById(R.id.txt_pay_order_transname);
		txtTransLang = (TextView) findViewById(R.id.txt_pay_order_tranlang);
		txtOrderTime = (TextView) findViewById(R.id.txt_pay_order_starttime);
		txtTransAddress = (TextView) findViewById(R.id.txt_pay_order_address);

		mBtnAliPAY = (RelativeLayout) findViewById(R.id.lly_pay_order_alipay);
		mBtnAliPAY.setOnClickListener(this);

		mBtnWebchatPAY = (RelativeLayout) findViewById(R.id.lly_pay_order_webchat);
		mBtnWebchatPAY.setOnClickListener(this);

		// 直接显示数据
		handlePayOrderResult(payOrderEntity);

	}

	private void iniTitleView() {
		mTitleText = (TextView) findViewById(R.id.topbar_title);
		mTitleText.setText(getString(R.string.txt_trans_pay_order_title));

		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Results that arrive while paused are not delivered here, because the "PayOrder" listener
		// is removed.
		translatorController.removeListener("PayOrder");
	}

	@Override
	protected void onResume() {
		super.onResume();
		translatorController.addListener(this, "PayOrder");
	}

	private void doRequestData() {
		if (publishId > 0) {
			// The reply comes back asynchronously as command "PayOrder" in onNotfiyEnvent, which
			// also dismisses this loading view.
			translatorController.payOrder(transId, publishId);
			showLoadingView();
		}
	}

	@Override
	public void onClick(View v) {
		// Until the order has come, only going back is taken.
		if (payOrderEntity == null && v.getId() != R.id.lly_title_left) {
			return;
		}
		switch (v.getId()) {
		case R.id.lly_pay_order_alipay:
			doAliPay();
			break;
		case R.id.lly_pay_order_webchat:
			doWebchatPay();
			break;
		case R.id.lly_title_left:
			handleBack();
			break;
		default:
			break;
		}
	}

	private void handleBack() {
		if (isFromReOrder) {
			Logger.d(TAG, "Notify the reorder to refresh.");
			// The re-order screen is told to reset through this action and message type, before
			// this screen closes.
			Intent intent = new Intent("android.intent.action.reorder_BROADCAST");
			intent.putExtra("BROADCAST_VIEW_MSGTYPE", "REORDER_RESET");
			sendBroadcast(intent);
		}
		goBack();
	}

	/**
	 * Gson turns these field names into the JSON keys channel, amount and order_no, so renaming a
	 * field changes the request the server receives.
	 */
	class PaymentRequest {
		String channel;
		double amount;
		String order_no;

		public PaymentRequest(String code, double amount, String orderNO) {
			channel = code;
			this.amount = amount;
			order_no = orderNO;
		}
	}

	private void doAliPay() {
		double amount = payOrderEntity.getPayAmount();
		String orderNum = payOrderEntity.getOrderNumber();
		Logger.d(TAG, "Order info: " + amount + "'; num=" + orderNum);

		// "alipay" is the channel code sent to the server. PaymentTask detaches both pay buttons
		// before posting, so double taps are ignored.
		new PaymentTask().execute(new PaymentRequest("alipay", amount, orderNum));
	}

	private void doWebchatPay() {
		double amount = payOrderEntity.getPayAmount();
		String orderNum = payOrderEntity.getOrderNumber();
		Logger.d(TAG, "Order info: " + amount + "'; num=" + orderNum);

		// Same flow as doAliPay, with channel code "wx".
		new PaymentTask().execute(new PaymentRequest("wx", amount, orderNum));
	}

	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
		dismissLoadingView();
		// Code 0 means success. A null entity or any other code goes to the base class's handling;
		// the loading view is dismissed in every case.
		if (entity != null && entity.getCode() == 0) {
			if (strCommand.equals("PayOrder")) {
				handlePayOrderResult((PayOrderEntity) entity);
			}
		} else {
			super.onNotfiyEnvent(strCommand, entity, obj);
		}
	}

	private void handlePayOrderResult(PayOrderEntity entity) {
		if (entity == null) {
			Logger.d(TAG, "Need to get the pay order info.");
		} else {
			Logger.d(TAG, "handle PayOrder Result: " + entity.getAmount()
					+ "; NUM=" + entity.getOrderNumber());
			// Storing the entity lets onClick's null guard pass pay clicks through and gives
			// doAliPay and doWebchatPay their amount and number.
			payOrderEntity = entity;
			// 显示数据
			txtOrderNum.setText(entity.getOrderNumber() + "");
			// The display uses getAmount, while the payment request sends getPayAmount.
			txtOrderAmount.setText("$" + entity.getAmount());

			txtTransName.setText(entity.getRealName());
			handleOrderLang(entity.getLanguage());

			// Two-digit year, then hours and minutes on a 24-hour clock.
			String time = DateUtil.getDateByFormat(entity.getStartTime(),
					"yy/MM/dd HH:mm");
			txtOrderTime.setText(time);
			txtTransAddress.setText(entity.getCity() + " "
					+ entity.getAddress());
		}
	}

	private void handleOrderLang(String languages) {
		String finalDisplay = GlobalData.getFormatLanguage(languages);
		Logger.d(TAG, "Order lang: " + finalDisplay);
		txtTransLang.setText(finalDisplay);
	}

	// 支付客户端返回结果的处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		
		// PaymentTask detached the listeners before launching the payment screen, so they are
		// restored on any return; otherwise the buttons would stay dead.
		mBtnAliPAY.setOnClickListener(this);
		mBtnWebchatPAY.setOnClickListener(this);
		
		/** 支付页面返回处理 */
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String result = data.getExtras().getString("pay_result");
			String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
			String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
			showMsg(result, errorMsg, extraMsg);
		}
	}

	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		// Each non-empty message goes on its own line, and null or empty ones are skipped: title
		// "fail", msg1 "", msg2 "x" gives "fail\nx".
		if (null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle(R.string.prompt);
		builder.setPositiveButton(R.string.confirm, null);
		builder.create().show();
	}

	class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
		@Override
		protected void onPreExecute() {
			// 请求期间禁用支付按钮
			mBtnAliPAY.setOnClickListener(null);
			mBtnWebchatPAY.setOnClickListener(null);
		}

		@Override
		protected String doInBackground(PaymentRequest... pr) {
			PaymentRequest paymentRequest = pr[0];
			
			String data = null;

			Gson gson = new Gson();
			// Serializes only the three PaymentRequest fields, as described there.
			String json = gson.toJson(paymentRequest);

			try {
				// Any exception leaves data null, which onPostExecute treats as a network error.
				data = StringUtil.postJson(
						Constants.HOST_ADDRESS + "GetPayProof", json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger.d(TAG, "response: " + data);
			return data;
		}

		@Override
		protected void onPostExecute(String data) {
			// A null reply re-attaches both listeners, so the user can retry, and explains the
			// failure in a dialog.
			if (data == null) {
				// network error
				mBtnAliPAY.setOnClickListener(PayOrderDetailActivity.this);
				mBtnWebchatPAY.setOnClickListener(PayOrderDetailActivity.this);
				showMsg(getResources().getString(R.string.pay_request_error),
						getResources().getString(R.string.pay_error_check_url),
						getResources().getString(R.string.pay_error_url_error));
			} else {
				Log.d("charge", data);
				Intent intent = new Intent(PayOrderDetailActivity.this,
						PaymentActivity.class);
				// The server response is passed unchanged as the charge extra; result code
				// handling is in onActivityResult under request code 1.
				intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
				startActivityForResult(intent, 1);
			}
		}
	}
}
