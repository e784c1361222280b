/*
 * Shows the about screen with the installed version name and, when the logo is tapped, asks the
 * public controller for the latest app version while a loading view is shown. The answer comes
 * back through onNotfiyEnvent under the "AppVersion" command, which this activity listens for only
 * between onResume and onPause. If the server's version code is higher than the installed one, an
 * alert with both versions is built. Its confirm click, handled by the shared click listener,
 * closes the alert and opens the stored download URL with ACTION_VIEW. versionEntity is the state
 * that links the check result to that update step.
 */
package com.so.shenou.ui.activity.myinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.VersionEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.AMPublicController;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.CustomAlertDialog;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.AppInfoUtil;

public class SettingAboutActivity extends AMBaseActivity{
	
	final static private String TAG = SettingAboutActivity.class.getSimpleName(); 
	
	private TextView mTitleText;
	private LinearLayout llyTitleLeft;
	
	private TextView txtVersion;
	private ImageView imgLogo;
	private CustomAlertDialog customAlertDialog;
	/**
	 * Last successful "AppVersion" result; it stays null until a check succeeds, and doUpdate
	 * reads it.
	 */
	private VersionEntity versionEntity;
	private AMPublicController publicController;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_about);
		
		// The controller must be fetched here because onResume registers on it right after
		// onCreate.
		bindController();
		init();
	}
	
	private void init(){
		iniTitleView();
		
		imgLogo = (ImageView)findViewById(R.id.about_img_logo);
		imgLogo.setOnClickListener(mOnClickListener);
		
		txtVersion = (TextView)findViewById(R.id.txt_setting_about_version);
		// The resource string is a format pattern whose placeholder is filled with the installed
		// version name.
		String version = String.format(getResources().getString(R.string.txt_setting_about_version),
				AppInfoUtil.getVersionName(this));
		txtVersion.setText(version);
	}
	
	/**
	 * Initialize the title layout
	 */
	private void iniTitleView(){
		mTitleText = (TextView)findViewById(R.id.topbar_title);
		mTitleText.setText(getString(R.string.txt_setting_about_title));
		
		llyTitleLeft = (LinearLayout)findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(mOnClickListener);
	}
	
	private void bindController(){
		publicController = (AMPublicController) AMUIMgr.getInstant().getControllerByModule("AM_MODULE_TYPE_PUBLIC");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Pairs with removeListener in onPause, so version results are routed here only while the
		// screen is resumed.
		publicController.addListener(this,"AppVersion");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		publicController.removeListener("AppVersion");	
	}
	
	/**
	 * Do update
	 */
	private void doUpdate(){
		// Null when the logo was never tapped or no check has succeeded; then only an error is
		// logged.
		if(versionEntity != null){
			Logger.d(TAG, "Download url: " + versionEntity.getDownurl());
			Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse(versionEntity.getDownurl()));
			startActivity(it);
		}else{
			Logger.e(TAG, "versionEntity is null!");
		}
	}
	
	/**
	 * Check the newest version
	 */
	private void goCheckNewVersion(){
		Logger.d(TAG, "goCustomService:");
		// The result returns through onNotfiyEnvent, which dismisses the loading view shown next.
		publicController.checkAppVersion();
		showLoadingView();
	}
	
	@Override
	public void onNotfiyEnvent(String strCommand,BaseEntity entity,Object obj) {
		// The loading view is dismissed for every notification, success or failure, before
		// branching.
		dismissLoadingView();
		// A null entity or any nonzero code counts as failure and goes to the base class; only
		// code 0 is success.
		if (entity == null || entity.getCode() != 0) {
			super.onNotfiyEnvent(strCommand,entity,obj);
		}else{
			// Successful notifications for other commands are ignored.
			if(strCommand.equals("AppVersion")){
				versionEntity = (VersionEntity)entity;
				handleVersionResult(versionEntity);
			}
		}
	}
	
	/**
	 * Handle the version result
	 * @param date
	 */
	private void handleVersionResult(VersionEntity date){
		// Integer version codes are compared, not names: for example installed 5 and server 6
		// builds the alert, while server 5 or lower shows nothing.
		int versionCode = AppInfoUtil.getVersionCode(this);
		int serverCode = date.getVersionCode();
		Logger.d(TAG,"handle Version Result:"+serverCode+"; " + versionCode);
		if(serverCode > versionCode){
			Logger.d(TAG,"Show the update dialog:");
			String content = getVersionInfo(date);
			// The alert gets mOnClickListener, whose alert_btn_confirm case closes it and calls
			// doUpdate.
			customAlertDialog = new CustomAlertDialog(this, content, mOnClickListener);
		}
	}
	
	/**
	 * 获取版本信息
	 * 
	 * @param date
	 * @return
	 */
	private String getVersionInfo(VersionEntity date) {
		// Builds the message from resource strings in a fixed order: current name, current code,
		// new name, server code, then the update prompt.
		int verCode = AppInfoUtil.getVersionCode(this);
		String verName = AppInfoUtil.getVersionName(this);
		StringBuffer sb = new StringBuffer();
		sb.append(getString(R.string.update_current_version_name));
		sb.append(verName);
		sb.append(getString(R.string.update_current_version_code));

		sb.append(verCode);
		sb.append(getString(R.string.update_find_new_version));
		sb.append(date.getVersionName());

		sb.append(getString(R.string.update_server_version_code));
		sb.append(date.getVersionCode());

		sb.append(getString(R.string.update_should_update));

		return sb.toString();
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lly_title_left:
				goBack();
				break;
			case R.id.alert_btn_confirm:
				// customAlertDialog is set only once a newer version was found, so it can still be
				// null here.
				if(customAlertDialog != null){
					customAlertDialog.closeDialog();
				}
				doUpdate();
				break;
			// Tapping the logo is the only way a version check starts on this screen.
			case R.id.about_img_logo:{
				goCheckNewVersion();
				break;
			}
			default:
				break;
			}
		}
	};

}
