/*
 * Launch screen that shows a layout and records the device language and a default country code in
 * GlobalData. After two seconds it routes to the guide on first use, to the home tab when a saved
 * token exists, or otherwise to the login choice. The routing runs on a Timer thread and then
 * finishes the splash. onDestroy cancels the timer, so a route that has not yet run is dropped if
 * the splash goes away first. Back presses are ignored, and pause and resume are forwarded to
 * JPush.
 */
package com.so.shenou.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.so.shenou.R;
import com.so.shenou.constant.Constants;
import com.so.shenou.data.GlobalData;
import com.so.shenou.ui.activity.MainHomeActivity;
import com.so.shenou.ui.activity.guide.GuideActivity;
import com.so.shenou.ui.activity.login.LoginChoiceActivity;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;
import com.so.shenou.util.android.ShareManager;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity
{
	private static final String TAG = SplashActivity.class.getSimpleName();
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spalsh);
		startHome();
	}

	private void startHome()
	{
		this.init();
		timer = new Timer();
		TimerTask timerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				// Order matters: the first-use check wins over a saved token, and only with
				// neither does the login choice open.
				if (checkFirstUse())
				{
				    goGuidePage();
				} else if (checkHasLogin())
				{
				    Intent intent = new Intent(SplashActivity.this, MainHomeActivity.class);
                    Bundle bundle = new Bundle();
                    // Tells the home screen which tab to open.
                    bundle.putInt("mainindex", MainHomeActivity.TAB_HOME);
                    intent.putExtras(bundle);
                    
                    startActivity(intent);
				} else
                {
				    startLoginActivity();
                }
				finish();
			}
		};
		// The 2000 ms delay runs the task once, on the timer's own thread rather than the main
		// thread.
		timer.schedule(timerTask, 2000);

	}

	private void startLoginActivity()
	{
		Intent intent = new Intent(SplashActivity.this, LoginChoiceActivity.class);
		startActivity(intent);
	}

	/**
	 * Left empty so the back key cannot leave the splash before routing.
	 */
	@Override
	public void onBackPressed()
	{

	}

	/**
	 * check whether the app is used for the first time
	 * 
	 * @return whether the app is used for the first time
	 */
	private boolean checkFirstUse()
	{
		// An empty stored first-use value counts as first use.
		return ShareManager.getFirstUse(this).equals("");
	}

	private boolean checkHasLogin()
	{
	    // Any non-empty saved token counts as logged in; it is not checked against the server
	    // here.
	    String token = ShareManager.getToken(this);
	    Logger.d(TAG, "checkHasLogin: " + (token.equals("") ? "no token" : "token present"));
	    return !(token.equals(""));
	}

	private void goGuidePage()
	{
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
		finish();
	}

	private void init()
	{
		// The device-locale language is stored and also used as the key into the country table.
		String language = NormalUtil.getLocalLanguage();
		GlobalData.getInstant().setLanguage(language);
		String countryCode = Constants.countryTable.get(language);
		Logger.d(TAG, "The country code and language: " + countryCode + "; " + language);
		// A missing or empty table entry falls through to the fixed code in the else branch.
		if (null != countryCode && !countryCode.equals(""))
		{
			GlobalData.getInstant().setDefaultCountryCode(countryCode);
		} else
		// set the default country code to china
		{
			GlobalData.getInstant().setDefaultCountryCode("86");
		}

	}

	@Override
	protected void onDestroy()
	{
		// Stops the scheduled route if it has not run yet; timer is always set because onCreate
		// starts it.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		JPushInterface.onResume(this);
	}
}
