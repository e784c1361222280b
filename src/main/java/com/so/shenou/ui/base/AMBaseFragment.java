/*
 * Base fragment giving subclasses a context, resources, a loading dialog and network-error toasts.
 * config must run once the fragment is attached, because it reads the host activity and
 * showErrorMsg later uses the context it stores. Every network callback first dismisses the
 * loading dialog and then toasts the error message for a nonzero code.
 */
package com.so.shenou.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.View;

import com.so.shenou.R;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.sink.IOnNotifyEnvent;
import com.so.shenou.ui.view.CustomProgressDialog;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;

public class AMBaseFragment extends Fragment implements IOnNotifyEnvent
{
	private static final String TAG = AMBaseFragment.class.getSimpleName();

	protected View mView;
	protected Context mContext;
	protected Resources mResources;

	private CustomProgressDialog mProgressDialog;

	/**
	 * getActivity returns null before the fragment is attached, so calling this earlier fails at
	 * getResources.
	 */
	public void config()
	{
		mContext = getActivity();
		mResources = mContext.getResources();

	}

	protected void showLoadingView()
	{
		// Unlike the activity version, there is no first-show flag, so a dialog is created
		// whenever none exists.
		if (mProgressDialog == null)
		{
			mProgressDialog = CustomProgressDialog.createDialog(getActivity());
			mProgressDialog.setMessage(getString(R.string.loading_prompt));
		}

		if (!mProgressDialog.isShowing())
		{
			mProgressDialog.show();
		}
	}

	protected void dismissLoadingView()
	{
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		// Cleared so the next showLoadingView builds a new dialog for the current host activity.
		mProgressDialog = null;
	}

	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object responeBody)
	{
	    dismissLoadingView();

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
        
        NormalUtil.showToast(mContext, errorMsg);
        Logger.d(TAG, "The error info is: code="+errorCode+"; errorMsg="+errorMsg);
    }

}
