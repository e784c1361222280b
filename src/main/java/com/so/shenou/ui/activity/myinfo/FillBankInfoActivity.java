/*
 * Lets the user enter or edit the bank card to bind: holder name, bank name, card number, and a
 * phone number with a country code. The fields are prefilled from the current user entity in
 * GlobalData. Every text change checks again whether all four fields are filled before enabling
 * the commit button. Tapping the country code opens a picker whose choice comes back through
 * doCodeSelected. Committing validates each field and sends a BankCardBind request. On success,
 * delivered only while the activity is resumed, the new card and bank are written back to the user
 * entity and RESULT_OK goes to the caller.
 */
package com.so.shenou.ui.activity.myinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.user.UserEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.UserController;
import com.so.shenou.sink.ITextChangeCallback;
import com.so.shenou.ui.activity.login.ICountryCodeSelectedSink;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.ClearEditText;
import com.so.shenou.ui.view.SelectCountryCodeView;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;

/**
 * <b>Description: </b> The fill the bank information activity
 */
public class FillBankInfoActivity extends AMBaseActivity implements
		ICountryCodeSelectedSink, OnClickListener, ITextChangeCallback{
	private static final String TAG = FillBankInfoActivity.class.getSimpleName();
	
	private TextView mTitleText;
	private LinearLayout llyTitleLeft;

	/**
	 * Root layout, used as the anchor view when the country code popup is shown.
	 */
	private View root;

	private ClearEditText mUserName;
	private ClearEditText mBankName;
	private ClearEditText mCardNumber;
	private ClearEditText mPhoneNumber;
	
	private Button mBtnCommit;
	private TextView mCountryCodeTxt;
	
	private UserEntity mUserInfo;
	/**
	 * These are fields rather than locals so that handleBindCard can store the values that were
	 * sent once the server confirms. strCountryCode starts from the text already in the code view
	 * and changes with each selection.
	 */
	private String bankName, cardNumber, strCountryCode;

	private UserController userController;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_bank_info);

		bindController();
		init();
	}
	
	private void bindController(){
		userController = (UserController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_USERINFO");
	}
	
	private void init(){
		//bind top bar
		iniTitleView();
		mUserInfo = GlobalData.getInstant().getCurrentUserEntity();
		
		root = findViewById(R.id.root);
		
		mBtnCommit = (Button)findViewById(R.id.btn_bank_commit);
		mBtnCommit.setEnabled(false);
		mBtnCommit.setOnClickListener(this);
		
		mUserName = (ClearEditText)findViewById(R.id.edt_setting_bankinfo_username);
		mUserName.setiCallback(this);
		
		mBankName = (ClearEditText)findViewById(R.id.edt_setting_bankinfo_bankname);
		mBankName.setiCallback(this);
		
		mCardNumber = (ClearEditText)findViewById(R.id.edt_setting_bankinfo_cardnumber);
		mCardNumber.setiCallback(this);
		
		mPhoneNumber = (ClearEditText)findViewById(R.id.phone);
		mPhoneNumber.setiCallback(this);
		
		mCountryCodeTxt = (TextView)findViewById(R.id.btn_get_countrycode);
		mCountryCodeTxt.setOnClickListener(this);
		// The default country code is whatever text the layout gives the view, so submitting
		// without picking a code sends that text.
		strCountryCode = mCountryCodeTxt.getText().toString();
		
		initViewData();
	}
	
	/**
	 * <b>function:</b> init top bar 
	 */
	private void iniTitleView() {
		mTitleText = (TextView) findViewById(R.id.topbar_title);
		mTitleText.setText(getString(R.string.txt_setting_bankinfo_title));
		
		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(this);
	}
	
	private void initViewData() {
		// With no current user, fields stay empty.
		if (mUserInfo != null) {
			String realName = mUserInfo.getRealName();
			// An empty string leaves the field untouched so its hint shows. Each getter must
			// return non-null, since equals is called on the result.
			if (!realName.equals("")) {
				mUserName.setText(realName);
			}

			String bankName = mUserInfo.getBankName();
			if (!bankName.equals("")) {
				mBankName.setText(bankName);
			}
			
			String bankAccount = mUserInfo.getBankAccount();
			if (!bankAccount.equals("")) {
				mCardNumber.setText(bankAccount);
			}
		} else {
			Logger.e(TAG, "The user info is null!");
		}
	}
	
	protected void onPause() {
		super.onPause();
		userController.removeListener("BankCardBind");
	}
	
	protected void onResume() {
		super.onResume();
		userController.addListener(this, "BankCardBind");
	}
	
	/**
	 * <b>function:</b> check whether all fields are filled to enable the commit button
	 */
	private boolean updateBtnCommitState() {
		boolean isEnable = false;
		String strUserName = mUserName.getText().toString();
		String strBankName = mBankName.getText().toString();
		String strCardNumber = mCardNumber.getText().toString();
		String phoneNumber = mPhoneNumber.getText().toString();
		// All four fields must be non-empty; the country code is not part of this check.
		if (strUserName.length() == 0 || strBankName.length() == 0
				|| strCardNumber.length() == 0 || phoneNumber.length() == 0)
			isEnable = false;
		else
			isEnable = true;
		
		return isEnable;
	}
	
	/**
	 * <b>function:</b> onClick listener
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_get_countrycode:
				showCountryPopup();
				break;
			case R.id.lly_title_left:
				goBack();
				break;
			case R.id.btn_bank_commit: {
				doSubmit();
				break;
			}
			default:
				break;
		}
	}
	
	private void showCountryPopup() {

		// The activity itself is the sink, so the chosen code arrives in doCodeSelected.
		SelectCountryCodeView mAMSelectView = new SelectCountryCodeView(getBaseContext(), this);
		mAMSelectView.show(root);
	}
	
	private void doSubmit() {
		String strUserName = mUserName.getText().toString();
		// Checks run in field order and stop at the first empty field, showing the toast for that
		// field.
		if (TextUtils.isEmpty(strUserName)){
			NormalUtil.showToast(this, R.string.txt_setting_bankinfo_uname_warm);
			return;
		}

		bankName = mBankName.getText().toString();
		if (TextUtils.isEmpty(bankName)){
			NormalUtil.showToast(this, R.string.txt_setting_bankinfo_bname_warm);
			return;
		}

		cardNumber = mCardNumber.getText().toString();
		if (TextUtils.isEmpty(cardNumber)){
			NormalUtil.showToast(this, R.string.txt_setting_bankinfo_cardnumber_warn);
			return;
		}
		String phoneNumber = mPhoneNumber.getText().toString();
		if (TextUtils.isEmpty(phoneNumber)) {
			NormalUtil.showToast(this, R.string.txt_setting_bankinfo_cardnumber_warn);
			return;
		}

		Logger.d(TAG, "The phonenumber is: " + phoneNumber);

		// Arguments go in this order: phone, country code, bank name, card number, holder name.
		// The holder name is not kept for the write-back in handleBindCard.
		userController.setBankCardInfo(phoneNumber, strCountryCode, bankName, cardNumber, strUserName);
		showLoadingView();
	}
	
	/**
	 * <b>function:</b> handler the controller's callback function
	 */
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
		dismissLoadingView();
		if (entity != null && entity.getCode() == 0) {
			
			if (strCommand.equals("BankCardBind")) {
				handleBindCard();
			}
		}else{
			super.onNotfiyEnvent(strCommand, entity, obj);
		}
	}

	/**
	 * <b>function:</b> handler the BankCardBind command callback function.
	 */
	private void handleBindCard() {
		Logger.d(TAG, "Bind card succ");
		
		// Only the card number and bank name are updated locally; the entity's other values stay
		// as they were.
		if (mUserInfo != null) {
			mUserInfo.setBankAccount(cardNumber);
			mUserInfo.setBankName(bankName);
		}
		
		// RESULT_OK tells a caller that started this screen for a result that a card was bound.
		setResult(RESULT_OK);
		goBack();
	}

	//=================================================================
	//======================== ITextChangeCallback ====================
	//=================================================================
	public void textChangedCallBack() {
		boolean isEnable = updateBtnCommitState();
		mBtnCommit.setEnabled(isEnable);
	}

	//=================================================================
	//======================== ICountryCodeSelectedSink ====================
	//=================================================================
	@Override
	public void doCodeSelected(String code) {
		Logger.d(TAG, "The selected country code: " + code);
		
		// Both the value sent on submit and the visible label follow the latest selection.
		strCountryCode = code;
		mCountryCodeTxt.setText(strCountryCode);
	}
}
