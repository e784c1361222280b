// Stand-in for Umeng social share: an image from the app's resources.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
	private final Context context;
	private final int resId;

	public UMImage(Context context, int resId) {
		this.context = context;
		this.resId = resId;
	}

	@Override
	public boolean isEmpty() {
		return resId == 0 || context == null;
	}
}
