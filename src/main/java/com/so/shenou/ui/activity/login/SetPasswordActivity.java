/*
 * Lets the user enter a new password twice, checks it on the device, and sends it to the login
 * controller's reset call along with the phone number, country code and SMS code from the
 * launching intent. The controller reports back through onNotfiyEnvent under the "ResetPassword"
 * command. This activity is registered for that command only between onResume and onPause. The
 * commit button's enabled state follows both fields through the text-change callback. After a
 * successful reset the type flag decides whether login opens again or the screen just closes.
 */
package com.so.shenou.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.SOApplication;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.LoginController;
import com.so.shenou.sink.ITextChangeCallback;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.ClearEditText;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;

/**
 * Screen for entering and confirming a new password; it expects the phone number, country code,
 * SMS code and an optional type flag in the intent extras.
 */
public class SetPasswordActivity extends AMBaseActivity implements
		View.OnClickListener, ITextChangeCallback {

	private static final String TAG = SetPasswordActivity.class.getSimpleName();

	// view
	private TextView mTitleText;
    private ClearEditText mPassword;
    private ClearEditText mVerifyPassword;
	private Button mBtnCommit;
	private LinearLayout llyTitleLeft;
	
	private String msgPhone = "";
	private String countryCode = "";
	private String smsCode = "";
	/**
	 * Stays 0 when the extra is absent; only the value 2 changes what happens after a successful
	 * reset.
	 */
	private int activityType = 0;

	// controller
	private LoginController loginController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_set_pwd);
		getDataFromIntent();
		init();
		
	}

	/**
	 * Each extra is read only when its key is present, so a missing key leaves the field's
	 * default: an empty string, or 0 for the type.
	 */
	private void getDataFromIntent() {
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("phonenum")) {
			msgPhone = bundle.getString("phonenum");
		}
		if (bundle.containsKey("countrycode")) {
			countryCode = bundle.getString("countrycode");
		}
		if (bundle.containsKey("smscode")) {
			smsCode = bundle.getString("smscode");
		}
		if (bundle.containsKey("forget_passord_type")) {
			activityType = bundle.getInt("forget_passord_type");
		}
		Logger.d(TAG, "get Data FromIntent : " + msgPhone + "; " + countryCode
				+ "; " + activityType);
	}

	private void init() {
	    initTitleView();

	    mBtnCommit = (Button) findViewById(R.id.btn_commit);
	    mBtnCommit.setOnClickListener(this);

	    mPassword = (ClearEditText) findViewById(R.id.password);
        mPassword.setiCallback(this);

	    mVerifyPassword = (ClearEditText) findViewById(R.id.verify_password);
        mVerifyPassword.setiCallback(this);

	    // The controller is looked up by module key; onResume and onPause use it to register and
	    // unregister, so it must be set here first.
	    loginController = (LoginController) AMUIMgr.getInstant()
				.getControllerByModule("AM_MODULE_TYPE_LOGIN");
	}

	private void initTitleView() {
		mTitleText = (TextView) findViewById(R.id.topbar_title);
		mTitleText.setText(getString(R.string.set_password));
        llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
        llyTitleLeft.setOnClickListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so the controller holds this activity as a
		// listener only while it is in the foreground.
		loginController.removeListener("ResetPassword");
	}

	@Override
	protected void onResume() {
		super.onResume();
		loginController.addListener(this, "ResetPassword");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.btn_commit:
            goResetPassword();
            break;
        case R.id.lly_title_left:
            goBack();
            break;
		default:
			break;
		}
	}

	// request for reset password
	private void goResetPassword() {

		// Both values are trimmed, so spaces around the password are not sent, and a field holding
		// only spaces counts as empty.
		String pw = mPassword.getText().toString().trim();
		String pwVerify = mVerifyPassword.getText().toString().trim();

		Logger.d(TAG, "Check the password input");

		// The checks run in a fixed order: empty password, empty confirmation, mismatch, then
		// length. Only the first failing check shows its toast.
		if (pw.equals("")) {
		    NormalUtil.showToast(getApplication(),
                    R.string.toast_empty_password);
		} else if (pwVerify.equals("")) {
			NormalUtil.showToast(getApplication(),
					R.string.toast_empty_password_verify);
		} else if (!pw.equals(pwVerify)) {
			NormalUtil.showToast(getApplication(),
					R.string.toast_password_verify);
			mPassword.setText("");
			mVerifyPassword.setText("");
		} else if (pw.length() >= 6 && pw.length() <= 20) {
            Logger.d(TAG, "The password is valid");
			loginController
					.resetPassword(msgPhone, countryCode, pw, smsCode);
			// The loading view is dismissed in onNotfiyEnvent whatever the outcome.
			showLoadingView();
		} else {
		    NormalUtil.showToast(getApplication(),
					R.string.toast_password_fromat);
			mPassword.setText("");
			mVerifyPassword.setText("");
		}
	}

	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
		dismissLoadingView();
		// A null entity or a nonzero code goes to the base class handler; a success for any other
		// command is ignored.
		if (null != entity && entity.getCode() == 0) {
			if (strCommand.equals("ResetPassword")) {
				handleResetPWResult(entity);
			}
		} else {
			super.onNotfiyEnvent(strCommand, entity, obj);
		}
	}

	private void handleResetPWResult(BaseEntity entity) {

		NormalUtil.showToast(getApplication(),
				R.string.toast_password_reset_succ);
		// With type 2, login opens again with the same flag, this screen finishes and the
		// application's clearActivity is called. Any other value uses the base class's
		// goBackAndCloseTopActivity.
		if (activityType == 2) {
			Intent intent = new Intent(SetPasswordActivity.this,
					LoginActivity.class);
			intent.putExtra("forget_passord_type", 2);
			startActivity(intent);
			finish();

			((SOApplication) getApplication()).clearActivity();
		} else {
			goBackAndCloseTopActivity();
		}
	}

    @Override
    public void textChangedCallBack() {
        mBtnCommit.setEnabled(updateBtnCommitState());
    }

    /**
     * Raw lengths are checked without trimming, so whitespace alone enables the button, and
     * goResetPassword then rejects it as empty.
     */
    private boolean updateBtnCommitState() {
        return mPassword.getText().toString().length() > 0 && mVerifyPassword.getText().toString().length() > 0;
    }
}
