// Stand-in for the JPush client API: keeps a registration id on the device; a push to that id (push(), as JPush's server sends it) arrives as the broadcast named by the constants below.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class JPushInterface {
	private static final String TAG = "JPushInterface";
	private static final String PREFS = "jpush";
	private static final String KEY_REGISTRATION_ID = "registration_id";
	private static final Map<String, Context> devices = new HashMap<String, Context>();

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private JPushInterface() {
	}

	/**
	 * The first call makes the id and tells the app's receiver, as a registration would.
	 */
	public static void init(Context context) {
		SharedPreferences prefs = prefs(context);
		if (prefs.contains(KEY_REGISTRATION_ID)) {
			return;
		}
		String id = getRegistrationID(context);
		Intent intent = new Intent(ACTION_REGISTRATION_ID);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, id);
		context.sendBroadcast(intent);
	}

	public static String getRegistrationID(Context context) {
		SharedPreferences prefs = prefs(context);
		String id = prefs.getString(KEY_REGISTRATION_ID, null);
		if (id == null) {
			// Made locally and at once, so never empty; JPush's getRegistrationID returns an empty
			// string until its server has registered the device.
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
			prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
			Log.d(TAG, "new registration id " + id);
		}
		synchronized (devices) {
			devices.put(id, context.getApplicationContext());
		}
		return id;
	}

	/**
	 * What JPush's server does with a notification for a registration id: the app that registered it
	 * gets ACTION_NOTIFICATION_RECEIVED with the title, alert and extras JSON (none when no app in
	 * this process has the id).
	 */
	public static void push(String registrationId, String title, String alert, String extras) {
		final Context context;
		synchronized (devices) {
			context = devices.get(registrationId);
		}
		if (context == null) {
			return;
		}
		final Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_NOTIFICATION_TITLE, title);
		intent.putExtra(EXTRA_ALERT, alert);
		intent.putExtra(EXTRA_EXTRA, extras);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				context.sendBroadcast(intent);
			}
		});
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
