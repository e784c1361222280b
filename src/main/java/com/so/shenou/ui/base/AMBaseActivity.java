/*
 * Base activity for the app's screens, keeping the pause state, a layout inflater and a self
 * reference for subclasses. It also offers a loading dialog, back navigation, a toast, login
 * bookkeeping and network-error handling. Network results arrive through onNotfiyEnvent: a nonzero
 * code is shown as a toast, and two specific codes also clear the login flag and open the login
 * page. handleLoginSucc stores the logged-in user in shared preferences and in GlobalData.
 */
package com.so.shenou.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.so.shenou.R;
import com.so.shenou.SOApplication;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.login.LoginResponeEntity;
import com.so.shenou.data.entity.user.UserEntity;
import com.so.shenou.sink.IOnNotifyEnvent;
import com.so.shenou.ui.view.CustomAlertDialog;
import com.so.shenou.ui.view.CustomProgressDialog;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;
import com.so.shenou.util.android.ShareManager;

import java.util.ArrayList;

public class AMBaseActivity extends FragmentActivity implements IOnNotifyEnvent
{
	private static final String TAG = AMBaseActivity.class.getSimpleName();

	/**
	 * Set to this in onCreate so anonymous inner classes in subclasses can reach the activity.
	 */
	protected AMBaseActivity mBaseActivity;
	private CustomProgressDialog mProgressDialog;
	/**
	 * While a subclass keeps this false, showLoadingView neither creates nor shows a dialog.
	 */
	protected boolean isFirstShowLoading = true;

	/**
	 * True between onPause and onResume, so subclasses can check it before touching the UI.
	 */
	protected boolean mPause;
	protected LayoutInflater mLayoutInflater;
	private CustomAlertDialog customAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mBaseActivity = this;
		
        mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mPause = true;
		Logger.d(TAG, "onPause");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mPause = false;
		Logger.d(TAG, "onResume");
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Logger.d(TAG, "onDestroy");
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Back presses, first or repeated, and all other key events go to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (event.getRepeatCount() == 0)
			{
				return super.dispatchKeyEvent(event);
			}
		}

		return super.dispatchKeyEvent(event);
	}

	private void showCloseDialog()
	{
		String content = getResources().getString(R.string.alert_exit_app);
		// The listener reacts only to the confirm button; clicks on any other id do nothing here.
		customAlertDialog = new CustomAlertDialog(this, content, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
				case R.id.alert_btn_confirm:
				    exitApp();
					break;

				default:
					break;
				}
			}
		});
	}
	
	private void exitApp()
	{
        int pid= android.os.Process.myPid();
        Logger.d(TAG, "exitApp: The pid is= "+pid);
        
        // The dialog is closed before global data is cleared and the application is terminated, so
        // customAlertDialog must already have been built by showCloseDialog.
        customAlertDialog.closeDialog();
        
        GlobalData.getInstant().clearData(false);
        ((SOApplication)this.getApplication()).onTerminate();
	}

	protected void showLoadingView()
	{
		if (mProgressDialog == null && isFirstShowLoading)
		{
			mProgressDialog = CustomProgressDialog.createDialog(this);
			mProgressDialog.setMessage(getString(R.string.loading_prompt));
		}

		if (mProgressDialog != null && !mProgressDialog.isShowing() && isFirstShowLoading)
		{
			mProgressDialog.show();
		}
	}

	protected void dismissLoadingView()
	{
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		// Cleared even when no dialog was shown, so the next showLoadingView builds a new one.
		mProgressDialog = null;
	}

	protected void goBack()
	{
		Logger.d(TAG, "Go Back;");
		finish();
	}
	
	/**
	 * Finishes this activity and also the last activity in the application's list, if that list is
	 * not empty.
	 */
	protected void goBackAndCloseTopActivity()
	{
	    finish();
        ArrayList<Activity> activities = ((SOApplication) getApplication()).getActivityList();
        if (activities.size() > 0)
        {
            Activity activity = activities.get(activities.size() - 1);
            activity.finish();
        }
	}
	
	protected void showToast()
	{
		String pt = getString(R.string.appoitment_main_promote);
		NormalUtil.showToast(mBaseActivity, pt);
	}
	
    protected void handleLoginSucc(LoginResponeEntity baseEntity, UserEntity userInfo)
    {
        Logger.d(TAG, "handleLoginSucc: save the current user info");
        // User type and id go to shared preferences, while the full user entity and the login flag
        // live in GlobalData; both tokens are then saved through GlobalData.
        ShareManager.setUserType(this, userInfo.getUserType());
        ShareManager.setUserID(this, userInfo.getId());
        GlobalData.getInstant().setCurrentUserEntity(userInfo);
        GlobalData.getInstant().setLoginSucc(true);
        
        GlobalData.getInstant().saveTokenInfo(AMBaseActivity.this, baseEntity.getToken());
        GlobalData.getInstant().saveRongyunTokenInfo(AMBaseActivity.this, baseEntity.getRongyunToken());
    }
    
	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object responeBody)
	{
        // A zero code counts as success and is left to subclasses; the loading view is not
        // dismissed here.
        if (entity.getCode() != 0)
        {
            showErrorMsg(entity);
        }
	}
	
	/**
	 * The callback of network notify error
	 * @param baseEntity
	 */
	protected void showErrorMsg(BaseEntity baseEntity)
	{
	    int errorCode = baseEntity.getCode();
	    String errorMsg = baseEntity.getErrorMessage();
	    
	    NormalUtil.showToast(this, errorMsg);
	    Logger.d(TAG, "The error info is: code="+errorCode+"; errorMsg="+errorMsg);

        // Codes 10300 and -1 end the session: after the toast, the login flag is cleared and the
        // login page opened.
        if (baseEntity.getCode() == 10300 || baseEntity.getCode() == -1)
        {
            Logger.d(TAG, "Token is invalid, go back to main info page! ");
            GlobalData.getInstant().setLoginSucc(false);
            GlobalData.getInstant().goLoginPage(AMBaseActivity.this);
        }
	}
}
