/*
 * Verifies a phone number by SMS code and then opens the next screen, with the intent's
 * "forget_passord_type" choosing the mode: 0 forgot password, 1 bind phone, 2 change password. In
 * mode 0 the user enters the phone and may pick a country code; in modes 1 and 2 both come from
 * the current user and are locked, with the phone shown masked. Requesting a code validates the
 * number, asks the login controller to send an SMS and starts a 60-second countdown on the request
 * button. The "SendSMS" reply is listened for only while the screen is resumed. Next is enabled
 * once both the phone and code fields have text.
 */
package com.so.shenou.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.SOApplication;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.login.SendSMSEntity;
import com.so.shenou.data.entity.user.UserEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.LoginController;
import com.so.shenou.sink.ITextChangeCallback;
import com.so.shenou.ui.activity.myinfo.BindNewPhoneActivity;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.ClearEditText;
import com.so.shenou.ui.view.SelectCountryCodeView;
import com.so.shenou.ui.view.SendSMSTimer;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;

/**
 * phone verification by SMS captcha, used for forget pw, change pw and bind phone
 */
public class ForgetPwActivity extends AMBaseActivity implements
		ICountryCodeSelectedSink, View.OnClickListener, ITextChangeCallback {
	private static final String TAG = ForgetPwActivity.class.getSimpleName();

	// 类型:0， 忘记密码;1， 绑定手机; 2， 修改密码
	private int activityType;

	// UI control
	private View root;
	private TextView mCountryCodeTxt;

	private LinearLayout llyTitleLeft;
	private TextView mTitleText;

	private Button mBtnNext;
	private TextView mBtnGetCaptcha;

	private ClearEditText mCaptcha;
	private ClearEditText mPhone;

	// global data
	private String strCountryCode = "";
	private String phone = "";
	private String messageid = "";

	private LoginController loginController;
	private SendSMSTimer sendSMSTimer;
	// 用户信息
	private UserEntity mUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((SOApplication) getApplication()).addActivity(this);
		setContentView(R.layout.activity_login_forget_pw);

		this.getDataFromIntent();

		this.init();
	}

	private void getDataFromIntent() {
		activityType = this.getIntent().getIntExtra("forget_passord_type", 0); 
		Logger.d(TAG, "The Forget PW = " + activityType);
	}

	private void init() {
		this.iniTitleView();

		root = this.findViewById(R.id.root);

		mBtnNext = (Button) this.findViewById(R.id.btn_commit);
		mBtnNext.setEnabled(false);
		mBtnNext.setOnClickListener(this);

		mBtnGetCaptcha = (TextView) this.findViewById(R.id.btn_get_captcha);
		mBtnGetCaptcha.setOnClickListener(this);

		mPhone = (ClearEditText) this.findViewById(R.id.phone);
		mPhone.setiCallback(this);

		mCountryCodeTxt = (TextView) this
				.findViewById(R.id.btn_get_countrycode);
		mCountryCodeTxt.setOnClickListener(this);
		// This is the global default at first, but initViewData overwrites it in every mode.
		strCountryCode = GlobalData.getInstant().getDefaultCountryCode();

		mCaptcha = (ClearEditText) this.findViewById(R.id.captcha);
		mCaptcha.setiCallback(this);

		loginController = (LoginController) AMUIMgr.getInstant()
				.getControllerByModule("AM_MODULE_TYPE_LOGIN");

		this.initViewData();
	}

	private void iniTitleView() {
		mTitleText = (TextView) this.findViewById(R.id.topbar_title);

		llyTitleLeft = (LinearLayout) this.findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(this);
	}
	
	private void initViewData() {
		if (activityType == 0) {
			mTitleText.setText(this.getString(R.string.forget_pwd_title));
		} else if (activityType == 2) {
			mTitleText.setText(this.getString(R.string.txt_setting_change_pw));
		} else if (activityType == 1) {
			mTitleText.setText(this
					.getString(R.string.txt_setting_bind_phone_title));
		}

		if ((activityType != 2)
				&& (activityType != 1)) {
			// In mode 0 (and any unknown mode) the code shown on the button is used.
			strCountryCode = mCountryCodeTxt.getText().toString();
		} else {
			// For change the password or bind the phone
			mUserInfo = GlobalData.getInstant().getCurrentUserEntity();

			String countryCode = Integer.toString(mUserInfo.getCountryCode());
			Logger.d(TAG, "initViewData, countryCode=" + countryCode);
			mCountryCodeTxt.setText(countryCode);
			mCountryCodeTxt.setEnabled(false);
			strCountryCode = countryCode;
			phone = mUserInfo.getTelPhone();
			// Assumes getTelPhone returns non-null here, since equals is called on it.
			if (!phone.equals("")) {
				String phoneNumber = NormalUtil.formatMiddlePhoneNumber(phone);
				// The field shows a masked number, so getCaptcha and goNextPage read the real
				// number from mUserInfo instead of the field.
				mPhone.setText(phoneNumber);
			} else {
				mPhone.setText(phone);
			}
			mPhone.setTextColor(this.getResources().getColor(
					R.color.txt_hint_color));
			mPhone.setEnabled(false);
			Logger.d(TAG, "The country code: " + countryCode + "; " + phone);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		loginController.removeListener("SendSMS");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer exists only if a code was requested, so nothing needs cancelling otherwise.
		if (sendSMSTimer != null) {
			sendSMSTimer.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loginController
				.addListener(this, "SendSMS");
	}

	private boolean updateBtnCommitState() {
		// Both checks use untrimmed length, so whitespace alone counts as input.
		return (mPhone.getText().toString().length() > 0)
				&& (mCaptcha.getText().toString().length() > 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_countrycode:
			this.showCountryPopup();
			break;
		case R.id.btn_get_captcha:
			this.getCaptcha();
			break;
		case R.id.btn_commit:
			this.goNextPage();
			break;
		case R.id.lly_title_left:
			this.goBack();
			break;
		default:
			break;
		}
	}

	private void showCountryPopup() {
		SelectCountryCodeView mAMSelectView = new SelectCountryCodeView(
				this.getBaseContext(), this);
		mAMSelectView.show(root);
	}

	private void getCaptcha() {
		String phone = mPhone.getText().toString();
		// mUserInfo is set only in modes 1 and 2, where the field holds the masked number, so the
		// stored number replaces it.
		if (mUserInfo != null && !mUserInfo.getTelPhone().equals("")) {
			phone = mUserInfo.getTelPhone();
			Logger.d(TAG, "use the real phone number");
		}
		if (TextUtils.isEmpty(phone)) {
			NormalUtil.showToast(getApplication(), R.string.toast_empty_phone);
		} else if (!NormalUtil.isMobilPhoneNumber(this, phone)) {
			NormalUtil.showToast(getApplication(),
					R.string.toast_error_format_phone);
		} else {
			// The SMS request below goes out with the current country code, and the request button
			// stays disabled while the timer runs.
			this.showLoadingView();
			//得到验证码
			loginController.sendSMS(phone, strCountryCode);
			mBtnGetCaptcha.setEnabled(false);
			// The countdown lasts 60000 ms and ticks every 1000 ms, giving 60 ticks that update
			// the button text.
			sendSMSTimer = new SendSMSTimer(mBtnGetCaptcha,
					this.getString(R.string.alert_security_timer_left), 60000,
					1000);

			sendSMSTimer.start();
		}
	}

	/**
	 * go to next:<br>
	 * for the change pw and forget pw, it should go to pw interface<br>
	 * for the bind phone, it should go to bind new phone interface
	 */
	private void goNextPage() {
		String captcha = mCaptcha.getText().toString();
		if (TextUtils.isEmpty(captcha)) {
			NormalUtil.showToast(getApplication(), R.string.toast_empty_captcha);
		} else {
			String phone = mPhone.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				NormalUtil.showToast(getApplication(),
						R.string.toast_empty_phone);
			} else {
				// The same replacement as in getCaptcha, so the masked text is never sent onward.
				if (mUserInfo != null && !mUserInfo.getTelPhone().equals("")) {
					phone = mUserInfo.getTelPhone();
					Logger.d(TAG, "use the real phone number");
				}
				// Modes 0 and 2 pass the country code, phone, mode and typed code to the password
				// screen, while mode 1 passes only the typed code.
				if((activityType == 2)
						|| (activityType == 0)){
					Intent intent = new Intent(this, SetPasswordActivity.class);
					intent.putExtra("countrycode", strCountryCode);
					intent.putExtra("phonenum", phone);
					intent.putExtra("forget_passord_type", activityType);
					intent.putExtra("smscode", captcha);
					this.startActivity(intent);
				} else{
					Intent intent = new Intent(this, BindNewPhoneActivity.class);
					intent.putExtra("smscode", captcha);
					this.startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
		this.dismissLoadingView(); 
		if ((entity != null) && (entity.getCode() == 0)) {
			if (strCommand.equals("SendSMS")) {
				// The cast assumes that a successful "SendSMS" reply always carries a
				// SendSMSEntity.
				SendSMSEntity date = (SendSMSEntity) entity;
				this.handleSMSResult(date);
			} 
		} else {
			// A null or failed reply disables Next and runs the countdown's finish step at once,
			// before the base class handling.
			mBtnNext.setEnabled(false);
			sendSMSTimer.onFinish();
			super.onNotfiyEnvent(strCommand, entity, obj);
		}
	}

	private void handleSMSResult(SendSMSEntity date) {
		// the code goes to the phone only; the next screen sends the typed one for the server to check
	}

	/**
	 * the text changed
	 */
	@Override
	public void textChangedCallBack() { 
		boolean isEnable = this.updateBtnCommitState();
		mBtnNext.setEnabled(isEnable);
	}

	@Override
	public void doCodeSelected(String code) {
		// Called by the country picker; it updates both the code that is sent and its label.
		Logger.d(TAG, "The selected country code: " + code);
		strCountryCode = code;
		mCountryCodeTxt.setText(strCountryCode);
	}
}
