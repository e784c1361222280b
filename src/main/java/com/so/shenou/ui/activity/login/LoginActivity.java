/*
 * Runs the sign-in screen, where a phone number, password, country code and user type are
 * collected and sent to the shared login controller. onCreate reads the launch extras first,
 * because the title bar setup depends on them, then binds views and fetches the controller. Text
 * edits and taps update the login button, the user type and the country code. The request goes out
 * through doLogin and its result comes back through onNotfiyEnvent. On success the user is saved
 * and the screen moves on to either the profile form or the home screen, then closes.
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
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.login.LoginResponeEntity;
import com.so.shenou.data.entity.user.UserEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.LoginController;
import com.so.shenou.sink.ITextChangeCallback;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.ClearEditText;
import com.so.shenou.ui.view.SelectCountryCodeView;
import com.so.shenou.util.ActivityUtil;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;

/**
 * 描述 登录页面
 */
public class LoginActivity extends AMBaseActivity implements View.OnClickListener, ICountryCodeSelectedSink,
		ITextChangeCallback
{
	private final static String TAG = LoginActivity.class.getSimpleName();

	private TextView mCountryCodeTxt;
	private ClearEditText mPhone;
	private ClearEditText mPassword;
	private LoginController loginController;
	/**
	 * Built in doLogin and passed to the base class's handleLoginSucc when the reply arrives, so
	 * it holds the credentials of the most recent attempt.
	 */
	private UserEntity userInfo;
	private View root;
	private TextView mBtnForgetPwd;
	private Button mBtnLogin;
	/**
	 * Country code as a string of digits, kept in step with mCountryCodeTxt; doLogin turns it into
	 * an int region id.
	 */
	private String strCountryCode;
	/**
	 * 0 selects the normal user and 1 the translator; it is copied into the login request.
	 */
	private int currentUserType = 0;

	// 用户类型选择
	private LinearLayout llyUserNormal;
	private LinearLayout llyUserTranslator;

	/**
	 * Activity类型：值为2时不显示标题栏返回按钮
	 **/
	private int activityType = 0;

	private TextView mTitleText;
	private LinearLayout llyTitleLeft;
	private TextView mTitleRightText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// This must run before init(), because initTitleBar reads activityType to decide whether
		// to show the back button.
		getDataFromIntent();
		init();
		// The controller is fetched after the views are bound and is first used in onResume to
		// register this screen.
		config();
	}

	private void getDataFromIntent()
	{
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			if (bundle.containsKey("forget_passord_type"))
			{
				// Uses the same extra key as the forget-password screen; a value of 2 hides the
				// back button.
				activityType = bundle.getInt("forget_passord_type");
			}
		}
	}

	private void init()
	{
		root = findViewById(R.id.root);
		mPhone = (ClearEditText) findViewById(R.id.phone);
		mPhone.setiCallback(this);
		mPassword = (ClearEditText) findViewById(R.id.password);
		mPassword.setiCallback(this);
		mCountryCodeTxt = (TextView) findViewById(R.id.btn_get_countrycode);
		mCountryCodeTxt.setOnClickListener(this);
		mCountryCodeTxt.setText(GlobalData.getInstant().getDefaultCountryCode());
		strCountryCode = GlobalData.getInstant().getDefaultCountryCode();

		mBtnLogin = (Button) findViewById(R.id.btn_login);
		// The button starts disabled and is enabled only by textChangedCallBack once both fields
		// pass updateBtnCommitState.
		mBtnLogin.setEnabled(false);
		mBtnLogin.setOnClickListener(this);

		initTitleBar();

		initUserTypeView();

		mBtnForgetPwd = (TextView) findViewById(R.id.btn_forget_pwd);
		mBtnForgetPwd.setOnClickListener(LoginActivity.this);

	}

	/**
	 * 初始化自定义的标题栏
	 */
	private void initTitleBar()
	{
		mTitleText = (TextView) findViewById(R.id.topbar_title);
		mTitleText.setText(getString(R.string.login));

		mTitleRightText = (TextView) findViewById(R.id.txt_topbar_right);
		mTitleRightText.setText(getString(R.string.register));
		mTitleRightText.setOnClickListener(LoginActivity.this);

		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(LoginActivity.this);
		if (activityType == 2)
		{
			llyTitleLeft.setVisibility(View.GONE);
		}
		else
		{
			llyTitleLeft.setVisibility(View.VISIBLE);
		}
	}

	private void initUserTypeView()
	{
		llyUserNormal = (LinearLayout) findViewById(R.id.lly_login_usertype_normal);
		llyUserNormal.setOnClickListener(LoginActivity.this);
		currentUserType = 0;
		llyUserTranslator = (LinearLayout) findViewById(R.id.lly_login_usertype_translator);
		// No background is set here, so the layout itself must show the normal type as selected to
		// match currentUserType 0.
		llyUserTranslator.setOnClickListener(LoginActivity.this);
	}

	/**
	 * Both fields are trimmed before checking, so spaces do not count. For example, a phone "138"
	 * with password "abc123" (6 characters) returns true, while a 21-character password returns
	 * false.
	 */
	private boolean updateBtnCommitState()
	{
		String phoneStr = mPhone.getText().toString().trim();
		String pw = mPassword.getText().toString().trim();

		if (phoneStr.length() > 0 && (pw.length() >= 6 && pw.length() <= 20))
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
		case R.id.lly_login_usertype_normal:
			setCurrentSelectUserType(0);
			break;

		case R.id.lly_login_usertype_translator:
			setCurrentSelectUserType(1);
			break;

		case R.id.btn_get_countrycode:
			showCountryPopup();
			break;

		case R.id.btn_forget_pwd:
			goForgetPW();
			break;

		case R.id.btn_login:
			doLogin();
			break;

		case R.id.lly_title_left:
			goBack();
			break;

		case R.id.txt_topbar_right:
			goRegister();
			break;

		default:
			break;
		}
	}

	private void setCurrentSelectUserType(int currentType)
	{
		// A repeated tap on the type that is already selected returns before the backgrounds are
		// touched.
		if (currentUserType == currentType)
		{
			Logger.i(TAG, "The user type is selected, return..");
			return;
		}
		else
		{
			currentUserType = currentType;
		}

		// The two backgrounds are always swapped together, so exactly one option looks selected.
		if (currentUserType == 0)
		{
			llyUserNormal.setBackgroundResource(R.drawable.bg_login_usertype_seletcted);
			llyUserTranslator.setBackgroundResource(R.drawable.bg_login_usertype_normal);
		}
		else
		{
			llyUserNormal.setBackgroundResource(R.drawable.bg_login_usertype_normal);
			llyUserTranslator.setBackgroundResource(R.drawable.bg_login_usertype_seletcted);
		}
	}

	private void config()
	{
		loginController = (LoginController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_LOGIN");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// This screen receives "Login" events only between onResume and onPause.
		loginController.removeListener("Login");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		loginController.addListener(this, "Login");
	}

	private void goRegister()
	{
		Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
		startActivity(intent);
	}

	private void goForgetPW()
	{
		Intent intent = new Intent(LoginActivity.this, ForgetPwActivity.class);
		// 0 is passed here; only the value 2 changes the back-button behaviour on this screen.
		intent.putExtra("forget_passord_type", 0);
		startActivity(intent);
	}

	private void showCountryPopup()
	{
		SelectCountryCodeView mAMSelectView = new SelectCountryCodeView(getBaseContext(), this);
		mAMSelectView.show(root);
	}

	private void doLogin()
	{
		String userName = mPhone.getText().toString();
		String password = mPassword.getText().toString();

		if (TextUtils.isEmpty(userName))
		{
			NormalUtil.showToast(getApplication(), R.string.toast_empty_username);
			return;
		}

		if (TextUtils.isEmpty(password))
		{
			NormalUtil.showToast(getApplication(), R.string.toast_empty_password);
			return;
		}

		// 密码不能少于6位，不能大于20位
		if (password.length() < 6 || password.length() > 20)
		{
			NormalUtil.showToast(getApplication(), R.string.toast_password_fromat);
			// A password outside 6 to 20 characters clears the field, which also fires
			// textChangedCallBack and disables the button again.
			this.mPassword.setText("");
			return;
		}

		Logger.d(TAG, "username = " + userName);
		userInfo = new UserEntity();
		userInfo.setUserName(userName);
		userInfo.setPassword(password);
		userInfo.setUserType(currentUserType);
		// strCountryCode must be all digits, because Integer.parseInt throws NumberFormatException
		// on any other text.
		userInfo.setRegionId(Integer.parseInt(strCountryCode));
		loginController.login(userInfo);
		// The loading view stays up until onNotfiyEnvent dismisses it when any event arrives.
		showLoadingView();
	}

	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj)
	{
		// The loader is dismissed first, so it closes on success, on timeout (code 10000) and on
		// every other failure.
		dismissLoadingView();
		if (entity != null && entity.getCode() == 0)
		{
			if (strCommand.equals("Login"))
			{
				handleLoginSucc((LoginResponeEntity) entity);
			}
			else if (strCommand.equals("OAuthLogin"))
			{
				handleLoginSucc((LoginResponeEntity) entity);
			}
		}
		else if (entity != null && entity.getCode() == 10000)
		{
			NormalUtil.showToast(this, R.string.login_error_over_time);
		}
		else
		{
			// Null entities and other error codes are passed to the base class.
			super.onNotfiyEnvent(strCommand, entity, obj);
		}
	}

	protected void handleLoginSucc(LoginResponeEntity baseEntity)
	{
		Logger.d(TAG, "handleLoginSucc: save the current user info");
		// The saved user comes from userInfo, built in doLogin, combined with the server reply.
		super.handleLoginSucc(baseEntity, userInfo);
		if (baseEntity.getShouldFillInfo().equals("1"))
		{
			// 需要填写个人信息
			Intent intent = new Intent(this, FillInfoActivity.class);
			startActivity(intent);
			// finish() runs on both branches, so pressing Back from the next screen does not
			// return to the login form.
			finish();
		}
		else
		{
			// 直接进入主页
			ActivityUtil.goMainhomeActivity(this, 0);
			finish();
		}
	}

	@Override
	public void textChangedCallBack()
	{
		Logger.d(TAG, "phone= " + mPhone.getText().toString().length());
		Logger.d(TAG, "mPassword= " + mPassword.getText().toString().length());
		// updateBtnCommitState is called twice, once for the log and once to set the button; both
		// calls give the same result.
		Logger.d(TAG, "enable= " + updateBtnCommitState());
		mBtnLogin.setEnabled(updateBtnCommitState());
	}

	@Override
	public void doCodeSelected(String code)
	{
		Logger.d(TAG, "The selected country code: " + code);
		// Called by the SelectCountryCodeView popup opened in showCountryPopup; the label and the
		// stored code are updated together.
		strCountryCode = code;
		mCountryCodeTxt.setText(strCountryCode);
	}

}
