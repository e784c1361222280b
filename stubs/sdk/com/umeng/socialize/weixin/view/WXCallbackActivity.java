// Stand-in for Umeng's WeChat callback screen: WeChat starts it by name after a share; it takes the answer and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Only logs and closes; the real screen passes WeChat's answer on to the SDK.
 */
public class WXCallbackActivity extends Activity {
	private static final String TAG = "WXCallbackActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "WeChat callback: " + getIntent().getExtras());
		finish();
	}
}
