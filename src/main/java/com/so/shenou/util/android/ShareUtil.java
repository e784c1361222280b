/*
 * Stores camera photo details, country code, tokens, a device ID and per-id gesture locks in one
 * private preferences file, and exposes getSharedPreferences to subclasses so they write to that
 * same file. Getters return the stored value, or 0 or an empty string when it is absent. Setters
 * write one key and commit synchronously.
 */
package com.so.shenou.util.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.so.shenou.util.Logger;

public class ShareUtil {

	private static final String TAG = ShareUtil.class.getSimpleName();
	
	private static final String CAMERA_PHOTO_COUNT = "camera_photo_count";
	private static final String CAMERA_PHOTO_PATH = "camera_photo_path";
	private static final String COUNTRYCODE = "countrycode";
	private static final String DEVICE_ID = "device_id";
	private static final String TOKEN = "token";
	private static final String RYTOKEN = "rytoken";
	/**
	 * Used as a prefix: the gesture lock for an id is stored under lock_key followed by that id.
	 */
	private static final String GESTURE_LOCK = "lock_key";
	
	public static int getCameraPhotoCount(Context context) {
		return getSharedPreferences(context).getInt(CAMERA_PHOTO_COUNT, 0);
	}
	
	public static void setCameraPhotoCount(Context context, int cameraPhotoCount) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(CAMERA_PHOTO_COUNT, cameraPhotoCount);
		editor.commit();
	}
	
	public static String getCameraPhotoPath(Context context) {
		return getSharedPreferences(context).getString(CAMERA_PHOTO_PATH, "");
	}
	
	public static void setCameraPhotoPath(Context context, String cameraPhotoPath) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(CAMERA_PHOTO_PATH, cameraPhotoPath);
		editor.commit();
	}
	
	/**
	 * Every accessor here and in subclasses opens this one file, so key names must stay distinct
	 * across both classes; MODE_PRIVATE limits access to this app.
	 */
	protected static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("shenou.pre", Context.MODE_PRIVATE); 
	}
	
	public static String getDefaultCountrycode(Context context){
		return getSharedPreferences(context).getString(COUNTRYCODE, "");
	}
	
	public static void setDefaultCountrycode(Context context, String code){
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(COUNTRYCODE, code);
		editor.commit();
	}
	
	public static String getToken(Context context){
		return getSharedPreferences(context).getString(TOKEN, "");
	}
	
	public static void setToken(Context context, String token){
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(TOKEN, token);
		editor.commit();
	}
	
	/**
	 * Kept under its own key, separate from the value read by getToken.
	 */
	public static String getRYToken(Context context) {
		return getSharedPreferences(context).getString(RYTOKEN, "");
	}
	
	public static void setRYToken(Context context, String token) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(RYTOKEN, token);
		editor.commit();
	}
	public static String getDeviceID(Context context) {
		return getSharedPreferences(context).getString(DEVICE_ID, "");
	}
	public static void setDeviceID(Context context, String deviceID) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(DEVICE_ID, deviceID);
		editor.commit();
	}
	
	/**
	 * Returns an empty string when no lock is stored for the id; for example, id "7" reads the key
	 * "lock_key7".
	 */
	public static String getGestureLock(Context context, String id) {
		SharedPreferences sp = getSharedPreferences(context);
		return sp.getString(GESTURE_LOCK+id, "");
	}

	public static void setGestureLock(Context context, String id, String lock) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(GESTURE_LOCK+id, lock);
		editor.commit();
	}
	/**
	 * Removes the key outright instead of storing an empty string, although getGestureLock returns
	 * "" in either case.
	 */
	public static void deleteGestureLock(Context context, String id) {
		Logger.d(TAG, "delete the gesture: " + id);
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(GESTURE_LOCK+id);
		editor.commit();	
	}
}
