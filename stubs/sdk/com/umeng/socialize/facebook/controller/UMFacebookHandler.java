// Stand-in for Umeng social share: the Facebook handler.
package com.umeng.socialize.facebook.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMFacebookHandler extends UMSsoHandler {
	public UMFacebookHandler(Activity activity) {
		super(SHARE_MEDIA.FACEBOOK, 1003);
	}
}
