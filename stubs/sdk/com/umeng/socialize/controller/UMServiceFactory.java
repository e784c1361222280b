// Stand-in for Umeng social share: hands out one share service per descriptor; a post goes to the platform set up for it.
package com.umeng.socialize.controller;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
	private static final int ST_CODE_SUCCESSED = 200;
	private static final int ST_CODE_EMPTY_CONTENT = 400;
	private static final int ST_CODE_PLATFORM_NOT_SET = 404;

	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new SocialService();
			services.put(descriptor, service);
		}
		return service;
	}

	private static class SocialService implements UMSocialService {
		private static final String TAG = "UMSocialService";
		private final SocializeEntity entity = new SocializeEntity();
		private UMediaObject media;

		@Override
		public SocializeConfig getConfig() {
			return SocializeConfig.getSocializeConfig();
		}

		@Override
		public boolean setShareMedia(UMediaObject media) {
			this.media = media;
			return media != null;
		}

		/**
		 * Unlike the Umeng SDK, which sends the post to the chosen platform, this stub sends
		 * nothing: it only logs and reports a code right away on the calling thread.
		 */
		@Override
		public void postShare(Context context, SHARE_MEDIA platform,
				SocializeListeners.SnsPostListener listener) {
			listener.onStart();
			int code;
			if (!getConfig().isSupported(platform)) {
				code = ST_CODE_PLATFORM_NOT_SET;
			} else if (media == null || media.isEmpty()) {
				code = ST_CODE_EMPTY_CONTENT;
			} else {
				code = ST_CODE_SUCCESSED;
			}
			Log.d(TAG, "share " + media + " to " + platform + ": " + code);
			listener.onComplete(platform, code, entity);
		}
	}
}
