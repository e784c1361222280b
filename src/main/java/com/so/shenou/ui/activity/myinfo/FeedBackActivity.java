/*
 * Collects free-text feedback of up to 300 characters and sends it through the user controller.
 * The top-bar submit button starts invisible and is shown or hidden as the length-indicating
 * editor reports changes. Submitting shows a loading view. A successful SendFeedback reply,
 * delivered only while the activity is resumed, closes the screen, and failures go to the base
 * handler.
 */
package com.so.shenou.ui.activity.myinfo;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.UserController;
import com.so.shenou.sink.IDataChangeListener;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.EditTextLengthIndicate;
import com.so.shenou.util.Logger;

/**
 * <b>description: </b> feedback page
 */
public class FeedBackActivity extends AMBaseActivity implements IDataChangeListener {
	private static final String TAG = FeedBackActivity.class.getSimpleName();
	
	private LinearLayout llyTitleLeft;
	private TextView mTitleBar;
	private TextView mBtnSave;
	private LinearLayout llyLargeEdit;
	private EditTextLengthIndicate mEtLengthIndicate;
	private UserController userController;
	
	//====================================================
	//-------------------click event--------------------
	//====================================================
	private OnClickListener mOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			if (v == mBtnSave) {
				sendFeedBack();
			} else if (v == llyTitleLeft) {
				goBack();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested before setContentView, because it cannot be set after
		// the content is in place.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myinfo_feedback);
		bindController();
		initViews();
	}
	
	protected void onPause() {
		super.onPause();
		userController.removeListener("SendFeedback");
	}
	
	protected void onResume() {
		super.onResume();
		userController.addListener(this, "SendFeedback");
	}

	private void bindController(){
		userController = (UserController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_USERINFO");
	}
	
	private void initViews(){
		initTitleViews();
		initContentViews();
	}
	
	/**
	 * <b>Description: </b> init titlebar
	 */
	private void initTitleViews() {
		mTitleBar = (TextView) findViewById(R.id.topbar_title);
		mTitleBar.setText(R.string.txt_setting_feedback_title);
		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(mOnClickListener);
		mBtnSave = (TextView) findViewById(R.id.txt_topbar_right);
		mBtnSave.setText(R.string.txt_setting_feedback_submit);
		// Hidden but still taking up space until the editor reports a change.
		mBtnSave.setVisibility(View.INVISIBLE);
		mBtnSave.setOnClickListener(mOnClickListener);
	}

	/**
     * <b>description: </b>init the content layout  
     */
	private void initContentViews(){
		llyLargeEdit = (LinearLayout) findViewById(R.id.userinfo_edit_large);
		llyLargeEdit.setVisibility(View.VISIBLE);
		mEtLengthIndicate = (EditTextLengthIndicate) findViewById(R.id.userinfo_edit_et_address);
		// Caps the feedback text at 300 characters in the indicating editor.
		mEtLengthIndicate.setmMaxLength(300);
		mEtLengthIndicate.setDataChangeListener(new IDataChangeListener() {
			public void change(int index) {
				handleEditTextLengthIndicateChanged(index);
			}
		});
		mEtLengthIndicate.setHint(R.string.txt_setting_feedback_desc);
	}
	
	/**
	 * <b>description: </b>Handle EditTextLengthIndicator text change.
	 * <p>Display top bar right button accordingly.
	 */
	private void handleEditTextLengthIndicateChanged(int result) {
		// A result of 0 or more shows the submit button. A negative result removes it with GONE,
		// so unlike the starting INVISIBLE state it no longer takes up space.
		if (result >= 0) {
			mBtnSave.setVisibility(View.VISIBLE);
		} else {
			mBtnSave.setVisibility(View.GONE);
		}
	}
	
	/**
	 * <b>description: </b>send the feedback text
	 */
	private void sendFeedBack(){
		// The editor's text is sent as is; the button can only be tapped after a change report has
		// made it visible.
		String feedBack = mEtLengthIndicate.getText();
		
		userController.setFeedBack(feedBack);
		showLoadingView();
	}
	
	/**
	 * <b>description: </b> handler the controller's callback function
	 */
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
		dismissLoadingView();
		if (entity != null && entity.getCode() == 0) {
			
			if (strCommand.equals("SendFeedback")) {
				handleFeedBackResult();
			}
		}else{
			super.onNotfiyEnvent(strCommand, entity, obj);
		}	
	}
	
	/**
	 * <b>function:</b> handler the sendFeedback command callback function.
	 */
	private void handleFeedBackResult() {
		Logger.d(TAG, "send FeedBack succ : ");
		
		// Ends the activity directly once the server confirms the feedback.
		this.finish();
	}
	
	@Override
	public void change(int index) {
		// This is the activity's own IDataChangeListener: an index of 0 shows the submit button
		// and any other value makes it invisible. The editor is wired to the anonymous listener in
		// initContentViews, not to this method.
		if (index == 0) {
			mBtnSave.setVisibility(View.VISIBLE);
		} else {
			mBtnSave.setVisibility(View.INVISIBLE);
		}
	}
}
