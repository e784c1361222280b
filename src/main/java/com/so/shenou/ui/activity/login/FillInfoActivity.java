/*
 * Collects a real name and a user type after registration and submits both to the user controller.
 * The confirm button is enabled only while the name field has text, and the two type panels switch
 * the selected type between 0 and 1, swapping their backgrounds. Submitting writes both values
 * into the global current user, sends them as key/value pairs and shows a loading view. The
 * "ModifyUserItem" reply, listened for only between onResume and onPause, stores the type locally
 * and opens the main home screen.
 */
package com.so.shenou.ui.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.user.UserEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.UserController;
import com.so.shenou.sink.ITextChangeCallback;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.ClearEditText;
import com.so.shenou.util.ActivityUtil;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;
import com.so.shenou.util.android.ShareManager;

/**
 * 注册完:进入填写个人信息界面
 */
public class FillInfoActivity extends AMBaseActivity implements View.OnClickListener,
		ITextChangeCallback {
	private static final String TAG = FillInfoActivity.class.getSimpleName();
	// 标题栏控件
	private LinearLayout llyTitleLeft;
	private ImageView imgTitleRight;
	private TextView mTitleText;

	private ClearEditText mRealName;
	private Button mBtnLogin;

	private LinearLayout llyUserNormal;
	private LinearLayout llyUserTranslator;
	
	// 用户身份类型
	private int currentUserType = 0;

	// 控制器
	private UserController userController;
	private UserEntity userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login_reg_fillinfo);

		init();
		// config fetches the controller that onResume and onPause use, so it has to run here in
		// onCreate.
		config();
	}

	private void init() {
		mRealName = (ClearEditText) this.findViewById(R.id.realname);
		mRealName.setiCallback(this);

		mBtnLogin = (Button) this.findViewById(R.id.btn_confirm);
		// Stays disabled until textChangedCallBack sees a non-empty name.
		mBtnLogin.setEnabled(false);
		mBtnLogin.setOnClickListener(this);

		this.initTitleBar();

		this.initUserTypeView();
	}

	private void initTitleBar() {
		mTitleText = (TextView) this.findViewById(R.id.topbar_title);
		mTitleText.setText(this.getString(R.string.register_fill_info_title));

		llyTitleLeft = (LinearLayout) this.findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(this);

		imgTitleRight = (ImageView) this.findViewById(R.id.btn_topbar_right);
		imgTitleRight.setImageResource(R.drawable.icon_done);
		imgTitleRight.setOnClickListener(this);

	}

	private void initUserTypeView() {
		llyUserNormal = (LinearLayout) findViewById(R.id.lly_login_usertype_normal);
		llyUserNormal.setOnClickListener(this);
		// Type 0 (normal user) is the default, and the panel backgrounds are left as the layout
		// defines them.
		currentUserType = 0;

		llyUserTranslator = (LinearLayout) findViewById(R.id.lly_login_usertype_translator);
		llyUserTranslator.setOnClickListener(this);
	}

	private boolean updateBtnCommitState() {
		// This counts the untrimmed length, so a name of only spaces enables the button; doSubmit
		// trims it and shows the empty-name toast instead.
		return mRealName.getText().toString().length() > 0 ? true : false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lly_login_usertype_normal:
			setCurrentSelectUserType(0);
			break;
		case R.id.lly_login_usertype_translator:
			setCurrentSelectUserType(1);
			break;
		case R.id.btn_confirm:
		// The confirm button and the title-bar done icon both submit.
		case R.id.btn_topbar_right:
			this.doSubmit();
			break;
		case R.id.lly_title_left:
			this.goBack();
			break;
		}
	}

	private void setCurrentSelectUserType(int currentType) {
		// Choosing the type already selected returns early, so the backgrounds are not redrawn.
		if (currentUserType == currentType) {
			Logger.i(TAG, "The user type is selected, return..");
			return;
		}
		currentUserType = currentType;
		if (currentUserType == 0){
			llyUserNormal
					.setBackgroundResource(R.drawable.bg_login_usertype_seletcted);
			llyUserTranslator
					.setBackgroundResource(R.drawable.bg_login_usertype_normal);
		} else {
			llyUserNormal
					.setBackgroundResource(R.drawable.bg_login_usertype_normal);
			llyUserTranslator
					.setBackgroundResource(R.drawable.bg_login_usertype_seletcted);
		}
	}

	private void config() {
		userController = (UserController) AMUIMgr.getInstant()
				.getControllerByModule("AM_MODULE_TYPE_USERINFO");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with addListener in onResume, so the "ModifyUserItem" reply is listened for only
		// while this screen is in the foreground.
		userController.removeListener("ModifyUserItem");
	}

	@Override
	protected void onResume() {
		super.onResume();
		userController.addListener(this,
				"ModifyUserItem");
	}

	/**
	 * execute submit action
	 */
	private void doSubmit() {
		String username = mRealName.getText().toString().trim();
		// Judge the input content
		if (TextUtils.isEmpty(username)){
			NormalUtil.showToast(getApplication(), R.string.toast_empty_username);
		} else{
			Logger.d(TAG, "username = " + username);
			GlobalData.getInstant().getCurrentUserEntity().setRealName(username);
			GlobalData.getInstant().getCurrentUserEntity().setUserType(currentUserType);
			// Keys and values match by index: RealName gets the trimmed name and UserType gets "0"
			// or "1".
			String[] keys = { "RealName", "UserType"};
			String[] values = {username, Integer.toString(currentUserType)};
			userController.modifyUserInfo(keys, values);

			// Dismissed in onNotfiyEnvent whatever the reply is.
			showLoadingView();
		}

	}

	/**
	 * Execute the results
	 */
	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
		this.dismissLoadingView();
		// Code 0 is success; a null entity or any other code goes to the base class handling.
		if ((entity != null) && (entity.getCode() == 0)) {
			if (strCommand.equals("ModifyUserItem")) {
				this.handleFillInfoSucc(entity);
			}
		} else {
			super.onNotfiyEnvent(strCommand, entity, obj);
		}
	}

	/**
	 * Handle the successful fill-info process
	 */
	protected void handleFillInfoSucc(BaseEntity baseEntity) {
		// Save the information
		Logger.d(TAG, "handleLoginSucc: save the current user info");
		ShareManager.setUserType(this, currentUserType);

		// finish removes this screen so that it does not stay beneath the home screen.
		ActivityUtil.goMainhomeActivity(this, 0);
		finish();
	}

	@Override
	public void textChangedCallBack() {
		Logger.d(TAG, "phone= " + mRealName.getText().toString().length());
		Logger.d(TAG, "enable= " + updateBtnCommitState());
		mBtnLogin.setEnabled(updateBtnCommitState());
	}
	 
}
