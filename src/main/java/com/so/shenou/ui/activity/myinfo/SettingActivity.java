/*
 * Shows the settings screen and sends each row click to a screen or an action: binding a phone,
 * changing the password, sending feedback, the about page, switching user type and logging out.
 * One click listener handles both the rows and the confirm buttons of the two alerts it creates.
 * User-type changes and logout are requested through UserController and LoginController. Results
 * arrive in onNotfiyEnvent under "ChangeUserType" and "Logout", registered in onResume and removed
 * in onPause. A successful type change saves the new type, clears the activity stack and reopens
 * the main home screen. The phone number is reloaded from GlobalData on every resume.
 */
package com.so.shenou.ui.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.SOApplication;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.user.UserEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.LoginController;
import com.so.shenou.service.controller.UserController;
import com.so.shenou.ui.activity.login.ForgetPwActivity;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.ChangTypeAlertDialog;
import com.so.shenou.ui.view.CustomAlertDialog;
import com.so.shenou.util.ActivityUtil;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;
import com.so.shenou.util.android.ShareManager;

public class SettingActivity extends AMBaseActivity {

	final static private String TAG = SettingActivity.class.getSimpleName();

	private TextView mTitleText;
	private LinearLayout llyTitleLeft;
	private RelativeLayout rlyBindPhone;
	private TextView txtPhoneNumber;
	private RelativeLayout rlyModifyPw;

	private RelativeLayout rlyChangeUType;
	private RelativeLayout rlyFeedback;
	private RelativeLayout rlyAboutUs;
	private Button btnLogout;

	private UserController userController;
	private LoginController loginController;

	/**
	 * doChangeUserType sets both fields, and handleChangeTypeSucc reads toType when the success
	 * notification arrives.
	 */
	private int currentType = 0;
	private int toType = 0;

	/**
	 * Created by goChangeUType and cleared in doChangeUserType once its confirm button is clicked.
	 */
	private ChangTypeAlertDialog alertType;
	private UserEntity mUserInfo;
	/**
	 * Logout confirmation built by goExit; goLogout calls closeDialog on it, so its confirm click
	 * must follow goExit.
	 */
	private CustomAlertDialog customAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_setting);

		bindController();
		init();
	}

	/**
	 * Bind the controller
	 */
	private void bindController() {
		userController = (UserController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_USERINFO");
		loginController = (LoginController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_LOGIN");
	}

	/**
	 * Initialize the view
	 */
	private void init() {
		iniTitleView();

		rlyBindPhone = (RelativeLayout) findViewById(R.id.rly_detaill_phone);
		rlyBindPhone.setOnClickListener(mOnClickListener);
		txtPhoneNumber = (TextView) findViewById(R.id.txt_detail_phone);
		rlyModifyPw = (RelativeLayout) findViewById(R.id.rly_detaill_password);
		rlyModifyPw.setOnClickListener(mOnClickListener);

		rlyChangeUType = (RelativeLayout) findViewById(R.id.rly_detaill_usertype);
		rlyChangeUType.setOnClickListener(mOnClickListener);
		rlyFeedback = (RelativeLayout) findViewById(R.id.rly_detaill_feedback);
		rlyFeedback.setOnClickListener(mOnClickListener);
		rlyAboutUs = (RelativeLayout) findViewById(R.id.rly_detaill_us);
		rlyAboutUs.setOnClickListener(mOnClickListener);

		btnLogout = (Button) findViewById(R.id.btn_setting_exit);
		btnLogout.setOnClickListener(mOnClickListener);
	}

	/**
	 * Initialize the title layout
	 */
	private void iniTitleView() {
		mTitleText = (TextView) findViewById(R.id.topbar_title);
		mTitleText.setText(getString(R.string.txt_setting_title));

		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(mOnClickListener);
	}

	/**
	 * Reset the view data
	 */
	private void resetViewData() {
		String phoneNumber;

		// Re-read on every onResume, so returning from another screen shows the current number.
		mUserInfo = GlobalData.getInstant().getCurrentUserEntity();

		phoneNumber = mUserInfo.getTelPhone();
		// An empty number skips formatting and is shown as is; equals is called on it, so
		// getTelPhone must not return null.
		if (!phoneNumber.equals("")) {
			phoneNumber = NormalUtil.formatMiddlePhoneNumber(phoneNumber);
		}

		txtPhoneNumber.setText(phoneNumber);
	}

	@Override
	protected void onPause() {
		super.onPause();

		userController.removeListener("ChangeUserType");
		loginController.removeListener("Logout");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// These listeners are active only between resume and pause.
		userController.addListener(this, "ChangeUserType");
		loginController.addListener(this, "Logout");
		resetViewData();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lly_title_left:
				goBack();
				break;
			// alert_btn_confirm belongs to the logout CustomAlertDialog and
			// alert_btn_confirm_usertype to ChangTypeAlertDialog; both alerts are given this
			// listener.
			case R.id.alert_btn_confirm:
				goLogout();
				break;
			case R.id.alert_btn_confirm_usertype:
				doChangeUserType();
				break;
			case R.id.rly_detaill_phone:
				goBindNewPhone();
				break;
			case R.id.rly_detaill_password:
				goModifyPasswrod();
				break;
			case R.id.rly_detaill_usertype:
				goChangeUType();
				break;
			case R.id.rly_detaill_feedback:
				goFeedback();
				break;
			case R.id.rly_detaill_us:
				goAboutPage();
				break;
			case R.id.btn_setting_exit:
				goExit();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Go bind the new phone
	 */
	private void goBindNewPhone() {
		Intent intent = new Intent(SettingActivity.this,ForgetPwActivity.class);
		// Both phone binding and password change open ForgetPwActivity, and the
		// "forget_passord_type" extra, 1 here and 2 below, selects the mode.
		intent.putExtra("forget_passord_type", 1);
		startActivity(intent);
	}

	/**
	 * Go modify the password
	 */
	private void goModifyPasswrod() {
		Intent intent = new Intent(SettingActivity.this,ForgetPwActivity.class);
		intent.putExtra("forget_passord_type", 2);
		startActivity(intent);
	}

	private void goFeedback() {
		Intent intent = new Intent(SettingActivity.this, FeedBackActivity.class);
		startActivity(intent);
	}

	/**
	 * Change the login user type
	 */
	private void goChangeUType() {
		String fromType;
		String toType;

		// Stored type 0 labels the switch as from the _n string to the _t string; any other value
		// reverses them. These labels only set the alert text, and doChangeUserType computes the
		// real target type again.
		if (ShareManager.getUserType(this) == 0) {
			fromType = getResources().getString(R.string.userinfo_edit_info_usertype_n);
			toType = getResources().getString(R.string.userinfo_edit_info_usertype_t);
		} else {
			fromType = getResources().getString(R.string.userinfo_edit_info_usertype_t);
			toType = getResources().getString(R.string.userinfo_edit_info_usertype_n);
		}

		alertType = new ChangTypeAlertDialog(this, fromType, toType, mOnClickListener);	
	}

	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
		// Every notification dismisses the loading view; a null entity or a nonzero code goes to
		// the base class.
		dismissLoadingView();
		if (entity == null || entity.getCode() != 0) {
			super.onNotfiyEnvent(strCommand, entity, obj);
		} else {
			// A successful logout is only logged, because goLogout has already moved to the login
			// page without waiting for it.
			if (strCommand.equals("Logout")) {
				Logger.d(TAG, "Logout succ");
			} else if( strCommand.equals("ChangeUserType")){
				Logger.d(TAG, "change  succ: " + currentType);
				handleChangeTypeSucc();
			}
		}
	}

	/**
	 * Handle the change type success
	 */
	private void handleChangeTypeSucc() {
		Logger.d(TAG, "Current user type = " + (toType == 0 ? "user" : "translator"));
		// The new type is saved both in ShareManager and in the in-memory user, so later
		// ShareManager.getUserType reads, such as the one in goChangeUType, see it.
		ShareManager.setUserType(this, toType);
		GlobalData.getInstant().getCurrentUserEntity().setUserType(toType);
		
		SOApplication application = (SOApplication) getApplication();
		// Clears the other open activities, starts the main home screen with argument 0 and
		// finishes this one so the new type takes effect from a fresh stack.
		application.clearActivity();
		ActivityUtil.goMainhomeActivity(SettingActivity.this, 0);
		SettingActivity.this.finish();
	}

	private void goAboutPage() {
		Intent intent = new Intent(SettingActivity.this, SettingAboutActivity.class);
		startActivity(intent);
	}

	private void goExit() {
		Logger.d(TAG, "Logout the applicaiton:");
		String content = getString(R.string.alert_security_logout_promote);
		customAlertDialog = new CustomAlertDialog(this, content, mOnClickListener);
	}

	private void goLogout() {
		// The alert is closed and dropped before the logout request is sent.
		customAlertDialog.closeDialog();
		customAlertDialog = null;

		loginController.logOut();

		// Navigation to login happens right after the request, not after the "Logout"
		// notification.
		goLoginActivity();
	}

	/**
	 * Go the login activity
	 */
	private void goLoginActivity() {
		Logger.d(TAG, "Logout and go the login page: ");

		GlobalData.getInstant().goLoginPage(this);
	}

	/**
	 * Do change user type
	 */
	private void doChangeUserType() {
		alertType.closeDialog();
		alertType = null;

		// A stored type of 0 sends toType 1, and 1 or any nonzero value sends 0; the loading view
		// stays up until onNotfiyEnvent runs.
		currentType = ShareManager.getUserType(this);
		if (currentType == 0) {
			toType = 1;
		} else {
			toType = 0;
		}
		userController.changeUserType(toType);
		showLoadingView();
	}

}
