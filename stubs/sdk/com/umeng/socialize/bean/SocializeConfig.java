// Stand-in for Umeng social share: the platforms the app has set up and their SSO handlers.
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SocializeConfig {
	private static final SocializeConfig config = new SocializeConfig();

	private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();
	private final Set<SHARE_MEDIA> platforms = EnumSet.noneOf(SHARE_MEDIA.class);

	public static SocializeConfig getSocializeConfig() {
		return config;
	}

	public synchronized void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.getRequestCode(), handler);
		platforms.add(handler.getPlatform());
	}

	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}

	public synchronized void supportAppPlatform(Context context, SHARE_MEDIA platform,
			String descriptor, boolean support) {
		if (support) {
			platforms.add(platform);
		} else {
			platforms.remove(platform);
		}
	}

	public synchronized boolean isSupported(SHARE_MEDIA platform) {
		return platforms.contains(platform);
	}
}
