/*
 * Binds a new phone number to the current account in two steps on one screen. The user requests an
 * SMS code for the typed number and selected country code, then submits the number and that code
 * together with the earlier verification code received in the intent extra "smscode". The login
 * controller sends the SMS and the user controller performs the bind; both report back through
 * onNotfiyEnvent while the screen is resumed. A successful bind updates the cached current user's
 * phone and country code and closes the screen, and the commit button is enabled only while both
 * the phone and captcha fields hold text.
 */
package com.so.shenou.ui.activity.myinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.login.SendSMSEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.LoginController;
import com.so.shenou.service.controller.UserController;
import com.so.shenou.sink.ITextChangeCallback;
import com.so.shenou.ui.activity.login.ICountryCodeSelectedSink;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.ClearEditText;
import com.so.shenou.ui.view.SelectCountryCodeView;
import com.so.shenou.ui.view.SendSMSTimer;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;

public class BindNewPhoneActivity extends AMBaseActivity implements ICountryCodeSelectedSink,
        View.OnClickListener, ITextChangeCallback {
    private static final String TAG = BindNewPhoneActivity.class.getSimpleName();
    private LinearLayout llyTitleLeft;
    private TextView mTitleText, mBtnGetCaptcha, mCountryCodeTxt;
    private Button mBtnNext;
    private ClearEditText mPhone, mCaptcha;
    private View root;
    private LoginController loginController;
    private SendSMSTimer sendSMSTimer;
    private UserController userController;

    /**
     * strCountryCode starts as the text on the country code button and changes only through
     * doCodeSelected; oldSmsCode is passed unchanged to the bind request.
     */
    private String strCountryCode = "", oldSmsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo_bind_newphone);

        oldSmsCode = getIntent().getStringExtra("smscode");
        bindController();
        init();
    }

    private void init() {
        iniTitleView();
        root = findViewById(R.id.root);
        mBtnNext = (Button) findViewById(R.id.btn_commit);
        // Starts disabled because both fields are empty; textChangedCallBack enables it once each
        // has text.
        mBtnNext.setEnabled(false);
        mBtnNext.setOnClickListener(this);
        mBtnGetCaptcha = (TextView) findViewById(R.id.btn_get_captcha);
        mBtnGetCaptcha.setOnClickListener(this);
        mPhone = (ClearEditText) findViewById(R.id.phone);
        mPhone.setiCallback(this);
        mCountryCodeTxt = (TextView) findViewById(R.id.btn_get_countrycode);
        mCountryCodeTxt.setOnClickListener(this);
        // Reading the label means a request made before any selection uses the code the user
        // currently sees.
        strCountryCode = mCountryCodeTxt.getText().toString();
        mCaptcha = (ClearEditText) findViewById(R.id.captcha);
        mCaptcha.setiCallback(this);
    }

    private void bindController() {
        userController = (UserController) AMUIMgr.getInstant().getControllerByModule(
                "AM_MODULE_TYPE_USERINFO");
        loginController = (LoginController) AMUIMgr.getInstant().getControllerByModule(
                "AM_MODULE_TYPE_LOGIN");
    }

    private void iniTitleView() {
        mTitleText = (TextView) findViewById(R.id.topbar_title);
        mTitleText.setText(getString(R.string.txt_setting_bind_newphone_title));

        llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
        llyTitleLeft.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        userController.removeListener("MobileBind");
        loginController.removeListener("SendSMS");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only after a code was requested, hence the null check; cancelling stops
        // its countdown once the screen is gone.
        if (sendSMSTimer != null) {
            sendSMSTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        userController.addListener(this, "MobileBind");
        loginController.addListener(this, "SendSMS");
    }

    /**
     * Only computes the state; textChangedCallBack applies it to the button.
     */
    private boolean updateBtnCommitState() {
        if (mPhone.getText().toString().length() == 0
                || mCaptcha.getText().toString().length() == 0) {
            return false;
        }

        return true;
    }

    /**************************** click listener *******************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_get_countrycode:
            showCountryPopup();
            break;

        case R.id.btn_get_captcha:
            getCaptcha();
            break;

        case R.id.btn_commit:
            goBindNewPhone();
            break;

        case R.id.lly_title_left:
            goBack();
            break;

        default:
            break;
        }

    }

    private void showCountryPopup() {
        SelectCountryCodeView mAMSelectView = new SelectCountryCodeView(getBaseContext(), this);
        mAMSelectView.show(root);
    }

    private void getCaptcha() {
        String phone = mPhone.getText().toString();
        // Empty and badly formatted numbers are rejected with a toast before any request is sent
        // or the button is disabled.
        if (TextUtils.isEmpty(phone)) {
            NormalUtil.showToast(getApplication(), R.string.toast_empty_phone);
        } else if (!NormalUtil.isMobilPhoneNumber(this, phone)) {
            NormalUtil.showToast(getApplication(), R.string.toast_error_format_phone);
        } else {
            showLoadingView();
            loginController.sendSMS(phone, strCountryCode);
            // Disabling before the response arrives stops repeated taps from sending a second SMS;
            // the timer gets the button and a countdown text, running 60 seconds with a one-second
            // tick.
            mBtnGetCaptcha.setEnabled(false);
            // Each request puts a new timer in the field, so onDestroy and the failure path reach
            // only the most recent one.
            sendSMSTimer = new SendSMSTimer(mBtnGetCaptcha,
                    getString(R.string.alert_security_timer_left), 60 * 1000L, 1000L);
            sendSMSTimer.start();
        }
    }

    private void goBindNewPhone() {
        Logger.d(TAG, "Bind new phone: ");
        String captcha = mCaptcha.getText().toString();
        // Only the captcha is checked here; an empty phone field is already covered by the commit
        // button staying disabled.
        if (TextUtils.isEmpty(captcha)) {
            NormalUtil.showToast(getApplication(), R.string.toast_empty_captcha);
        } else {
            String phoneNumber = mPhone.getText().toString();
            // The bind request carries both codes: oldSmsCode from the previous step and the
            // captcha just typed for the new number.
            userController.setMobileBind(strCountryCode, phoneNumber, oldSmsCode, captcha);
            showLoadingView();
        }
    }

    /***************************** notify envent *******************************/

    @Override
    public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object params) {
        dismissLoadingView();
        // A failure of either command disables commit and calls the timer's onFinish directly
        // rather than waiting for the countdown, before the base class handles the error.
        if (entity == null || entity.getCode() != 0) {
            mBtnNext.setEnabled(false);
            if (sendSMSTimer != null) {
                sendSMSTimer.onFinish();
            }
            super.onNotfiyEnvent(strCommand, entity, params);
        } else {
            if (strCommand.equals("SendSMS")) {
                SendSMSEntity date = (SendSMSEntity) entity;
                handleSMSResult(date);
            } else if (strCommand.equals("MobileBind")) {
                handleMobielBind();
            }
        }
    }

    private void handleSMSResult(SendSMSEntity date) {
        // the code reaches the phone only; MobileBind sends the typed one for the server to check
    }

    private void handleMobielBind() {
        String phoneNumber = mPhone.getText().toString();
        Logger.d(TAG, "handle Mobiel Bind: " + phoneNumber);
        // The cached user entity is updated locally with the typed number and code; no further
        // request is made here.
        GlobalData.getInstant().getCurrentUserEntity().setTelPhone(phoneNumber);
        // strCountryCode must be a plain decimal integer string at this point, or parseInt throws
        // NumberFormatException.
        GlobalData.getInstant().getCurrentUserEntity().setCountryCode(Integer.parseInt(strCountryCode));
        goBackAndCloseTopActivity();
    }

    /********************************* 监听文本框变化 *****************************************/
    @Override
    public void textChangedCallBack() {
        // Runs on each text change in either field, so the button follows the fields as they are
        // typed or cleared.
        boolean isEnable = updateBtnCommitState();
        mBtnNext.setEnabled(isEnable);
    }

    /********************************** doCallBack ********************************************/
    @Override
    public void doCodeSelected(String code) {
        Logger.d(TAG, "The selected country code: " + code);
        // Later SMS and bind requests use the new code; an SMS already sent is not requested
        // again.
        strCountryCode = code;
        mCountryCodeTxt.setText(strCountryCode);
    }

}
