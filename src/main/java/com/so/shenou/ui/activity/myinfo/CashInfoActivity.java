/*
 * Lets the user withdraw cash from the current user's available balance. On creation it fetches
 * the user controller and wires the top bar, amount field and commit button. It then shows the
 * available, frozen and total balances taken from GlobalData. Typing in the amount field toggles
 * the commit button, and committing checks the amount against the available balance before sending
 * a GetCash request. The controller answers through onNotfiyEnvent only while the activity is
 * resumed. A successful answer lowers the cached available balance and leaves the screen.
 */
package com.so.shenou.ui.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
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
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.ClearEditText;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;

public class CashInfoActivity extends AMBaseActivity implements OnClickListener, ITextChangeCallback{
	private static final String TAG = CashInfoActivity.class.getSimpleName();
	
	private TextView mTitleText;
	private LinearLayout llyTitleLeft;
	private TextView mBtnRecord;
	private ClearEditText mCash;
	private Button mBtnCommit;
	
	private UserEntity mUserInfo;
	/**
	 * Cached copies of the balances read in setValues. dAvaiableMoney is both the upper limit for
	 * a withdrawal and the base for the remaining balance after success.
	 */
	private double dAvaiableMoney = 0;
	private double dFrozenMoney = 0;
	private double dTotalMoney = 0;
	/**
	 * Amount parsed at the last submit, kept so handleCashResult can subtract the same figure when
	 * the server confirms.
	 */
	private double dCurrentCash;
	
	private UserController userController;
	private TextView txtTotalMoney;
	private TextView txtAvaiableMoney;
	private TextView txtFrozenMoney;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_bank_cash);
		
		bindController();
		init();
	}
	
	private void bindController(){
		userController = (UserController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_USERINFO");
	}
	
	private void init(){
		//bind top bar
		iniTitleView();
		
		mBtnCommit = (Button)findViewById(R.id.btn_bank_cash_commit);
		// Starts disabled; only textChangedCallBack enables it, once the amount field holds some
		// text.
		mBtnCommit.setEnabled(false);
		mBtnCommit.setOnClickListener(this);
		
		txtTotalMoney = (TextView)findViewById(R.id.txt_setting_bank_totalmoney);
		txtAvaiableMoney = (TextView)findViewById(R.id.txt_bank_money_ava2);
		txtFrozenMoney = (TextView)findViewById(R.id.txt_bank_money_fro2);
		
		mCash = (ClearEditText)findViewById(R.id.edt_setting_bankinfo_cash);
		mCash.setiCallback(this);
		
		setValues();
	}
	
	private void setValues(){
		mUserInfo = GlobalData.getInstant().getCurrentUserEntity();
		
		// mUserInfo is used without a null check, so a current user entity must exist before this
		// screen opens.
		double dAM = mUserInfo.getBalanceAvaiable();
		txtAvaiableMoney.setText("$" + Double.toString(dAM));
		dAvaiableMoney = dAM;
		
		
		double dMoney = mUserInfo.getFrozenBalance();
		txtFrozenMoney.setText("$"+Double.toString(dMoney));
		dFrozenMoney = dMoney;
		
		// The total is derived locally. For example, available 120.5 plus frozen 30.0 shows
		// "$150.5"; Double.toString prints whole amounts with a trailing ".0".
		dTotalMoney = dAvaiableMoney + dFrozenMoney;
		txtTotalMoney.setText("$"+Double.toString(dTotalMoney));
	}
	
	/**
	 * <b>function:</b> init top bar 
	 */
	private void iniTitleView() {
		mTitleText = (TextView) findViewById(R.id.topbar_title);
		mTitleText.setText(getString(R.string.txt_setting_bankcash_title));
		
		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(this);
		
		mBtnRecord = (TextView) findViewById(R.id.txt_topbar_right);
		mBtnRecord.setText(R.string.txt_setting_bankcash_record);
		mBtnRecord.setOnClickListener(this);
	}
	
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so GetCash replies reach this screen only
		// while it is in the foreground.
		userController.removeListener("GetCash");
	}
	
	protected void onResume() {
		super.onResume();
		userController.addListener(this, "GetCash");
	}
	
	/**
	 * <b>function:</b> check whether the commit button can be enabled
	 */
	private boolean updateBtnCommitState() {
		boolean isEnable = false;
		String cashValue = mCash.getText().toString();
		// Any non-empty text enables the button, even text that is not a number; doSubmit does the
		// real validation. Empty text shows a warning toast on each such change.
		if (cashValue.length() == 0)
			NormalUtil.showToast(this, R.string.txt_setting_bankcash_warn);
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
		case R.id.lly_title_left:
			goBack();
			break;
		case R.id.txt_topbar_right:
			getRecord();
			break;
		case R.id.btn_bank_cash_commit: {
			doSubmit();
			break;
		}
		default:
			break;
		}
	}
	
	private void getRecord(){
		Logger.d(TAG, "Get the cash record:");
		
		Intent intent = new Intent(getBaseContext(), CashRecordListActivity.class);
		startActivity(intent);
	}
	
	private void doSubmit() {
		String cashValue = mCash.getText().toString();
		// Text that is not a number, such as a lone "." or "-", counts as 0 and is refused below.
		try {
			dCurrentCash = Double.parseDouble(cashValue);
		} catch (NumberFormatException e) {
			dCurrentCash = 0;
		}
		
		// check the current input value is correct
		if (dCurrentCash > dAvaiableMoney){
			NormalUtil.showToast(this, R.string.txt_setting_bankcash_available_warn);
			return;
		}else if (dCurrentCash <= 0.0){
			NormalUtil.showToast(this, R.string.txt_setting_bankcash_available_warn2);
			return;
		}

		Logger.d(TAG, "The cash money is: " + cashValue);
		
		// The raw text, not the parsed double, is sent with the current user's bank account. The
		// loading view stays until onNotfiyEnvent dismisses it.
		userController.getCash(cashValue, mUserInfo.getBankAccount());
		showLoadingView();
	}
	
	/**
	 * <b>function:</b> handler the controller's callback function
	 */
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
		dismissLoadingView();
		// Code 0 marks success. A null entity or any other code goes to the base handler, and a
		// successful reply for another command is ignored.
		if (entity != null && entity.getCode() == 0) {
			
			if (strCommand.equals("GetCash")) {
				handleCashResult();
			}
		}else{
			super.onNotfiyEnvent(strCommand, entity, obj);
		}
	}
	
	/**
	 * <b>function:</b> handler the GetCash command callback function.
	 */
	private void handleCashResult() {
		Logger.d(TAG, "Bind card succ");
		
		// For example, 100 available minus a 40 withdrawal writes 60 to the user entity. The
		// frozen balance is left unchanged.
		double dRemainCash = dAvaiableMoney - dCurrentCash;
		mUserInfo.setBalanceAvaiable(dRemainCash);
		
		goBack();
	}

	//=================================================================
	//======================== ITextChangeCallback ====================
	//=================================================================
	public void textChangedCallBack() {
		boolean isEnable = updateBtnCommitState();
		mBtnCommit.setEnabled(isEnable);
	}
}
