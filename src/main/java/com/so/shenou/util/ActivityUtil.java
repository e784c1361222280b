/*
 * Two helpers: one turns a user entity into an IM UserInfo; the other opens the main home screen
 * with the given index as the "mainindex" extra.
 */
package com.so.shenou.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.so.shenou.data.entity.user.UserMiniEntity;
import com.so.shenou.ui.activity.MainHomeActivity;

import io.rong.imlib.model.UserInfo;

public class ActivityUtil {

	public static UserInfo getUserFromMini(UserMiniEntity entity) {
		// The numeric uid becomes the string id, so 42 gives "42". The icon URL is parsed into a
		// Uri.
		return new UserInfo(Integer.toString(entity.getUid()), entity.getDisplayName(), Uri.parse(entity.getIconUrl()));
	}

	public static void goMainhomeActivity(Activity activity, int index) {
		Intent intent = new Intent(activity, MainHomeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("mainindex", index);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
