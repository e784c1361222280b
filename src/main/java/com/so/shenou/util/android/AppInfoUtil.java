/*
 * Reads the app's own version name and code from the package manager and picks a directory for the
 * app's files.
 */
package com.so.shenou.util.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.so.shenou.util.Logger;

import java.io.File;

public class AppInfoUtil {
	private static final String TAG = AppInfoUtil.class.getSimpleName();

	// The app's own storage directory, ending with "/"
	public static String getAppFilePath(Context context) {
		File dir = context.getExternalFilesDir(null);
		// External storage may be absent, in which case the call gives null and the internal files
		// directory is used instead.
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir.getAbsolutePath() + "/";
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		// A failed lookup, already logged, gives an empty name here and 0 for the code below.
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(TAG, "getPackageInfo error: " + e.toString());
			return null;
		}
	}
}
