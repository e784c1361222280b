/*
 * Runs at each process start before any activity. It hands GlobalData the app context, loads the
 * stored device id or creates and stores a new one, then starts the image loader, the RongYun
 * client and JPush. Separately, activities passed to addActivity are kept in a list so that
 * clearActivity can finish all of them at once; onTerminate does that and then kills the process.
 */
package com.so.shenou;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.so.shenou.data.GlobalData;
import com.so.shenou.service.rongyun.RongYunMgr;
import com.so.shenou.util.ImageLoaderManager;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.ShareUtil;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The application: sets up the global context, the device id and the SDKs, and keeps the open
 * activities so that they can be closed together.
 */
public class SOApplication extends Application {
	private static final String TAG = SOApplication.class.getSimpleName();

	private ArrayList<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		GlobalData.getInstant().setContext(this);

		String deviceID = ShareUtil.getDeviceID(this);
		// getDeviceID must return a non-null string here; "" means none was stored yet, so a
		// random UUID is made and saved, and later starts reuse that same id.
		if (deviceID.equals("")) {
			deviceID = UUID.randomUUID().toString();
			ShareUtil.setDeviceID(this, deviceID);
		}
		GlobalData.getInstant().setDeviceID(deviceID);
		Logger.d(TAG, "onCreate: device id= " + deviceID);

		ImageLoaderManager.initImageLoader(this);
		RongYunMgr.getInstant().initRongYun(this);
		JPushInterface.init(this);
	}

	public ArrayList<Activity> getActivityList() {
		return activityList;
	}

	public void addActivity(Activity activity) {
		// Each activity is held once, so clearActivity finishes it once and the list doesn't grow
		// when the same activity is added again.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void clearActivity() {
		// Activities that are already finishing are skipped; the list is then emptied so it keeps
		// no references to finished activities.
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}

	@Override
	public void onTerminate() {
		Logger.d(TAG, "onTerminate: ");
		clearActivity();
		super.onTerminate();
		// Runs after super.onTerminate, so the activities are finished and the base teardown is
		// done before the process ends.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
