// Stand-in for Umeng social share: a platform handler, known to the config by its platform and request code.
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
	private static final String TAG = "UMSsoHandler";
	protected SHARE_MEDIA platform;
	private final int requestCode;

	protected UMSsoHandler(SHARE_MEDIA platform, int requestCode) {
		this.platform = platform;
		this.requestCode = requestCode;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	/**
	 * Only logs here; the real handler completes the sign-in.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, platform + " authorized: " + (resultCode == Activity.RESULT_OK));
	}
}
