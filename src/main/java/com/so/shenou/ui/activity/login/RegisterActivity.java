/*
 * Runs phone registration: the user asks for an SMS code, then submits the phone, code and
 * password together with the selected country code. The controller's "SendSMS" and "MobileReg"
 * replies come back through onNotfiyEnvent, but only while the screen is resumed. A successful
 * registration is saved as a login and leads to the profile form. A countdown timer runs on the
 * captcha button after each SMS request and is cancelled when the screen is destroyed.
 */
package com.so.shenou.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.constant.Constants;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.login.LoginResponeEntity;
import com.so.shenou.data.entity.login.SendSMSEntity;
import com.so.shenou.data.entity.user.UserEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.LoginController;
import com.so.shenou.sink.ITextChangeCallback;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.base.WebActivity;
import com.so.shenou.ui.view.CheckImageView;
import com.so.shenou.ui.view.ClearEditText;
import com.so.shenou.ui.view.SelectCountryCodeView;
import com.so.shenou.ui.view.SendSMSTimer;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;

/**
 * 描述 注册输入手机号码、验证码和密码页面
 */
public class RegisterActivity extends AMBaseActivity implements ICountryCodeSelectedSink, View.OnClickListener,
		ITextChangeCallback
{

	private final static String TAG = RegisterActivity.class.getSimpleName();

	private TextView mBtnGetCaptcha;
	private LoginController loginController;
	private ClearEditText mPhone;
	private ClearEditText mCaptcha;
	private Button mBtnCommit;
	private TextView mCountryCodeTxt;
	private View root;
	/**
	 * It starts empty and is filled in init from whatever the country-code label shows in the
	 * layout, not from a global default.
	 */
	private String strCountryCode = "";
	/**
	 * Built in doSubmit and passed to handleLoginSucc once "MobileReg" succeeds.
	 */
	private UserEntity userInfo;
	/**
	 * Stays null until the first captcha request; onDestroy and the SendSMS failure branch both
	 * use it.
	 */
	private SendSMSTimer sendSMSTimer;
	private LinearLayout llyTitleLeft;
	private TextView mAgreement;
	private ClearEditText mPassword;
	private CheckImageView checkProtocol;

	private TextView mTitleText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_register);
		init();
	}

	private void init()
	{
		iniTitleView();

		root = findViewById(R.id.root);
		mBtnCommit = (Button) findViewById(R.id.btn_commit);
		mBtnCommit.setEnabled(false);
		mBtnCommit.setOnClickListener(this);
		mBtnGetCaptcha = (TextView) findViewById(R.id.btn_get_captcha);
		mBtnGetCaptcha.setOnClickListener(this);
		mPhone = (ClearEditText) findViewById(R.id.phone);
		mPhone.setiCallback(this);
		mPassword = (ClearEditText) findViewById(R.id.password);
		mPassword.setiCallback(this);
		mCountryCodeTxt = (TextView) findViewById(R.id.btn_get_countrycode);
		mCountryCodeTxt.setOnClickListener(this);
		// The first code sent is the label's initial text from the layout until the popup replaces
		// it through doCodeSelected.
		strCountryCode = mCountryCodeTxt.getText().toString();
		mCaptcha = (ClearEditText) findViewById(R.id.captcha);
		mCaptcha.setiCallback(this);
		loginController = (LoginController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_LOGIN");

		initProtolView();
	}

	private void iniTitleView()
	{
		mTitleText = (TextView) findViewById(R.id.topbar_title);
		mTitleText.setText(getString(R.string.register_title));

		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(RegisterActivity.this);
	}

	private void initProtolView()
	{
		mAgreement = (TextView) findViewById(R.id.btn_agreement);
		String txtAgreement = "<font color='#676767'>" + getString(R.string.agreement_1) + "</font><font color='#55a7e9'>"
				+ getString(R.string.agreement_2) + "</font>";
		mAgreement.setText(Html.fromHtml(txtAgreement));
		mAgreement.setOnClickListener(this);

		checkProtocol = (CheckImageView) findViewById(R.id.check_protocol);
		// Agreement starts accepted, so by default only the three text fields decide whether
		// commit is enabled.
		checkProtocol.setSelected(true);
		checkProtocol.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				boolean isSelected = checkProtocol.isSelected();
				checkProtocol.setSelected(!isSelected);
				checkProtocol.resetImageSource();
				// Toggling the checkbox is not a text change, so the commit state is recomputed
				// here by hand.
				mBtnCommit.setEnabled(updateBtnCommitState());
			}

		});

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		loginController.removeListener("SendSMS");
		loginController.removeListener("MobileReg");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The timer exists only if a captcha was requested; cancelling it stops ticks against the
		// destroyed view.
		if (sendSMSTimer != null)
		{
			sendSMSTimer.cancel();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		loginController.addListener(this, "SendSMS");
		loginController.addListener(this, "MobileReg");
	}

	private boolean updateBtnCommitState()
	{
		// Phone and captcha are checked untrimmed and only need to be non-empty, while the
		// password is trimmed and must be 6 to 20 characters. For example, phone "1", captcha "1"
		// and password "abcdef" with the box ticked returns true.
		if (mPhone.getText().toString().length() == 0 || mCaptcha.getText().toString().length() == 0)
		{
			return false;
		}

		String pw = mPassword.getText().toString().trim();
		if ((pw.length() >= 6 && pw.length() <= 20) && checkProtocol.isSelected())
		{
			return true;
		}

		return false;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_get_countrycode:
			showCountryPopup();
			break;

		case R.id.btn_get_captcha:
			getCaptcha();
			break;

		case R.id.btn_commit:
			doSubmit();
			break;

		case R.id.btn_agreement:
			goProtocolActivity();
			break;

		case R.id.lly_title_left:
			goBack();
			break;

		default:
			break;
		}
	}

	private void showCountryPopup()
	{
		SelectCountryCodeView mAMSelectView = new SelectCountryCodeView(getBaseContext(), this);
		mAMSelectView.show(root);
	}

	private void getCaptcha()
	{
		String phone = mPhone.getText().toString();
		if (TextUtils.isEmpty(phone))
		{
			NormalUtil.showToast(getApplication(), R.string.toast_empty_phone);
			return;
		}

		// The phone must pass both the empty check and isMobilPhoneNumber before any SMS is
		// requested.
		if (!NormalUtil.isMobilPhoneNumber(this, phone))
		{
			NormalUtil.showToast(getApplication(), R.string.toast_error_format_phone);
			return;
		}

		showLoadingView();
		loginController.sendSMS(phone, strCountryCode);
		// The button is disabled before the countdown starts, which blocks a second request while
		// one is pending.
		mBtnGetCaptcha.setEnabled(false);
		// The duration is 1 * 60 * 1000 = 60,000 ms and the interval is 1,000 ms, which gives
		// about 60 ticks.
		sendSMSTimer = new SendSMSTimer(mBtnGetCaptcha, getString(R.string.alert_security_timer_left), 1 * 60 * 1000,
				1 * 1000);
		sendSMSTimer.start();
	}

	private void goProtocolActivity()
	{
		Intent intent = new Intent(getBaseContext(), WebActivity.class);
		// The terms page address is built from Constants.HOST_ADDRESS followed by the path
		// "h5/terms".
		intent.putExtra("weburl", Constants.HOST_ADDRESS + "h5/terms");
		intent.putExtra("webtitle", getResources().getString(R.string.agrement_title));
		startActivity(intent);
	}

	private void doSubmit()
	{
		// The checks run in a fixed order: captcha, phone, agreement, then password. Only the
		// first failure is shown as a toast.
		String captcha = mCaptcha.getText().toString();
		if (TextUtils.isEmpty(captcha))
		{
			NormalUtil.showToast(getApplication(), R.string.toast_empty_captcha);
			return;
		}

		if (!NormalUtil.isPureNumber(captcha))
		{
			NormalUtil.showToast(getApplication(), R.string.toast_pure_sms);
			return;
		}

		String phone = mPhone.getText().toString();
		if (TextUtils.isEmpty(phone))
		{
			NormalUtil.showToast(getApplication(), R.string.toast_empty_phone);
			return;
		}

		if (!NormalUtil.isPureNumber(phone))
		{
			NormalUtil.showToast(getApplication(), R.string.toast_pure_phone);
			return;
		}

		if (!checkProtocol.isSelected())
		{
			NormalUtil.showToast(getApplication(), R.string.toast_agree_agrement);
			return;
		}

		String password = mPassword.getText().toString();
		if (TextUtils.isEmpty(password))
		{
			NormalUtil.showToast(getApplication(), R.string.toast_empty_password);
			return;
		}

		// 密码不能少于6位，不能大于20位
		if (password.length() < 6 || password.length() > 20)
		{
			NormalUtil.showToast(getApplication(), R.string.toast_password_fromat);
			// Clearing the password also fires textChangedCallBack, which disables commit again.
			this.mPassword.setText("");
			return;
		}

		userInfo = new UserEntity();
		userInfo.setUserName(phone);
		userInfo.setPassword(password);
		Logger.d(TAG, "The country code is: " + strCountryCode);

		// The country code is sent as the raw string and is not parsed here, unlike on the login
		// screen.
		loginController.mobileReg(phone, strCountryCode, password, captcha);
		showLoadingView();
	}

	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj)
	{
		dismissLoadingView();
		if (entity != null && entity.getCode() == 0)
		{
			if (strCommand.equals("SendSMS"))
			{
				SendSMSEntity date = (SendSMSEntity) entity;
				handleSMSResult(date);
			}
			else if (strCommand.equals("MobileReg"))
			{
				LoginResponeEntity loginEntity = (LoginResponeEntity) entity;
				handleRegResult(loginEntity);
			}
		}
		else
		{
			// If the SMS request fails, commit is disabled and the timer's finish handler is
			// called directly to end the countdown early.
			if (strCommand.equals("SendSMS"))
			{
				mBtnCommit.setEnabled(false);
				sendSMSTimer.onFinish();
			}
			super.onNotfiyEnvent(strCommand, entity, obj);
		}
	}

	private void handleSMSResult(SendSMSEntity date)
	{
		// the code reaches the phone only; MobileReg sends the typed one for the server to check
	}

	private void handleRegResult(LoginResponeEntity entity)
	{
		Logger.d(TAG, "Fill the user info succ." + entity.getToken());
		// 保存用户信息到本地
		super.handleLoginSucc(entity, userInfo);
		goFillInfo();
	}

	private void goFillInfo()
	{
		Intent intent = new Intent(this, FillInfoActivity.class);
		startActivity(intent);
		// This screen closes, so pressing Back from the profile form does not return to
		// registration.
		finish();
	}

	@Override
	public void textChangedCallBack()
	{
		boolean isEnable = updateBtnCommitState();
		// Called by each of the three ClearEdit fields whenever its text changes.
		mBtnCommit.setEnabled(isEnable);
	}

	@Override
	public void doCodeSelected(String code)
	{
		Logger.d(TAG, "The selected country code: " + code);
		// Later SMS and registration requests use the code chosen in the popup.
		strCountryCode = code;
		mCountryCodeTxt.setText(strCountryCode);
	}

}
