/*
 * Holds the app's process-wide session state in one lazily created instance and offers static
 * helpers that turn stored codes into display strings. Session fields such as the login user,
 * order and publish entities and flags are plain in-memory values. The session token, the RongYun
 * token and the default country code are loaded from preferences on first read and written back on
 * change. Every preference, JPush and resource lookup goes through the static context, so
 * setContext must run before any of them. clearData drops only the instance; the static context,
 * conversation lists and user-info map survive it.
 */
package com.so.shenou.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import cn.jpush.android.api.JPushInterface;

import com.so.shenou.R;
import com.so.shenou.SOApplication;
import com.so.shenou.constant.Constants;
import com.so.shenou.data.entity.PushMsgEntity;
import com.so.shenou.data.entity.message.ConversationEntity;
import com.so.shenou.data.entity.order.OrderDetailEntity;
import com.so.shenou.data.entity.trans.MyPublishDetailEntity;
import com.so.shenou.data.entity.trans.PayOrderEntity;
import com.so.shenou.data.entity.user.CountryListEntity;
import com.so.shenou.data.entity.user.UserEntity;
import com.so.shenou.data.entity.user.UserMiniEntity;
import com.so.shenou.ui.activity.login.LoginActivity;
import com.so.shenou.util.DateUtil;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.ShareManager;
import com.so.shenou.util.android.ShareUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GlobalData {

	/**
	 * Static so that the static helpers and every instance share one context; until setContext is
	 * called, any lookup that uses it throws NullPointerException.
	 */
	private static Context context;

	private static GlobalData instant;

	private final static String TAG = GlobalData.class.getSimpleName();

	private String deviceID = "";

	private UserEntity currentUserEntity;// The current login user

	private boolean isLoginSucc = false;// true: Login success

	private OrderDetailEntity orderInfo;// The order detail info

	private MyPublishDetailEntity myPublish;

	private String registrationID = "";

	private PushMsgEntity pushMsgEntity;

	private String token = ""; // The user session info

	private String rongyunToken = ""; // The rong cloud token

	private boolean isLogin; // true: For auto login

	private boolean bNeedResetFindTrans = false; // true: override the find trans
													// which is filter by
													// service type

	private CountryListEntity countrys;

	private String language = "";

	private String defaultCountryCode = "";

	private MyPublishDetailEntity publishInfo;

	private PayOrderEntity payOrderEntity;

	// Store for the RongYun chatlist
	public static ArrayList<ConversationEntity> rongYunCov = new ArrayList<ConversationEntity>();

	// All general message
	public static ArrayList<ConversationEntity> messageCov = new ArrayList<ConversationEntity>();

	private ArrayList<Integer> selectedValue = new ArrayList<Integer>();

	// Read and written from the main thread and the chat list worker, so every call is synchronized
	private static Map<String, UserMiniEntity> userInfos = Collections.synchronizedMap(new HashMap<String, UserMiniEntity>());

	/**
	 * Synchronized so that two threads calling it at once cannot each create an instance; after
	 * clearData the next call builds a fresh instance whose fields are back at their defaults.
	 */
	public static synchronized GlobalData getInstant() {
		if (instant == null) {
			instant = new GlobalData();
		}
		return instant;
	}

	/**
	 * Only the instance is dropped; any caller that still holds the old reference keeps using the
	 * old fields.
	 */
	public void clearData(boolean isClearAccount) {
		if (isClearAccount) {
			ShareManager.clearAccountInfo(context);
		}
		instant = null;
	}

	// get the error message
	public String getErrorMsg(int errorCode) {
		String errorMsg = "";
		return errorMsg;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		GlobalData.context = context;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public UserEntity getCurrentUserEntity() {
		return currentUserEntity;
	}

	public void setCurrentUserEntity(UserEntity currentUserEntity) {
		this.currentUserEntity = currentUserEntity;
	}

	public OrderDetailEntity getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderDetailEntity orderInfo) {
		this.orderInfo = orderInfo;
	}

	public boolean isLoginSucc() {
		return isLoginSucc;
	}

	public void setLoginSucc(boolean isLoginSucc) {
		this.isLoginSucc = isLoginSucc;
	}

	public MyPublishDetailEntity getMyPublish() {
		return myPublish;
	}

	public void setMyPublish(MyPublishDetailEntity myPublish) {
		this.myPublish = myPublish;
	}

	public void setRegistrationID(String registrationID) {
		this.registrationID = registrationID;
	}

	/**
	 * Asks the JPush SDK for the ID each time, using the shared context.
	 */
	public String getRegistrationID() {
		return JPushInterface.getRegistrationID(context);
	}

	public PushMsgEntity getPushMsgEntity() {
		return pushMsgEntity;
	}

	public void setPushMsgEntity(PushMsgEntity pushMsgEntity) {
		this.pushMsgEntity = pushMsgEntity;
	}

	public String getToken() {
		// An empty cached token means the preference has not been read yet, so after setToken("")
		// the next read goes back to preferences.
		if (token.equals("")) {
			token = ShareUtil.getToken(context);
			Logger.d(TAG, "Get the token from preference");
		}
		return token;
	}

	public void setToken(String token) {
		this.token = token;
		// Writes to preferences only when the value differs from the stored one, so repeated sets
		// of the same token cost only a read; a null token throws NullPointerException here.
		if (!token.equals(ShareUtil.getToken(context))) {
			ShareUtil.setToken(context, token);
		}
	}

	public String getRongyunToken() {
		// Same lazy load as getToken, but for the RongYun token's own preference entry.
		if (rongyunToken.equals("")) {
			rongyunToken = ShareUtil.getRYToken(context);
			Logger.d(TAG, "Get the token from preference");
		}
		return rongyunToken;
	}

	public void setRongyunToken(String token) {
		rongyunToken = token;
		if (!rongyunToken.equals(ShareUtil.getRYToken(context))) {
			ShareUtil.setRYToken(context, token);
		}
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public int getCurrentUserType() {
		return ShareManager.getUserType(context);
	}

	public boolean isbNeedResetFindTrans() {
		return bNeedResetFindTrans;
	}

	public void setbNeedResetFindTrans(boolean bNeedResetFindTrans) {
		this.bNeedResetFindTrans = bNeedResetFindTrans;
	}

	public CountryListEntity getCountrys() {
		return countrys;
	}

	public void setCountrys(CountryListEntity countrys) {
		this.countrys = countrys;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getDefaultCountryCode() {
		// Lazily filled from preferences; an empty result is re-read on every call.
		if (defaultCountryCode.equals("")) {
			defaultCountryCode = ShareUtil.getDefaultCountrycode(context);
			Logger.d(TAG, "Get the countrycode from preference: " + defaultCountryCode);
		}
		return defaultCountryCode;
	}

	public void setDefaultCountryCode(String defaultCountryCode) {
		this.defaultCountryCode = defaultCountryCode;
		if (!defaultCountryCode.equals(ShareUtil.getDefaultCountrycode(context))) {
			ShareUtil.setDefaultCountrycode(context, defaultCountryCode);
		}
	}

	/**
	 * Index 0 is the man label and index 1 the women label, matching the codes getGender(int)
	 * expects.
	 */
	public static String[] getGender() {
		String[] genders = { "", "" };
		genders[0] = context.getResources().getString(R.string.userinfo_edit_gender_man);
		genders[1] = context.getResources().getString(R.string.userinfo_edit_gender_women);
		return genders;
	}

	public static String[] getEducations() {
		int len = Constants.educations.length;
		String[] educations = new String[len];

		for (int i = 0; i < educations.length; i++) {
			// Each Constants.educations entry is a string resource ID, so the returned names
			// follow that array's order.
			educations[i] = context.getResources().getString(Constants.educations[i]);
		}
		return educations;
	}

	public static String[] getAllLanguage() {
		int len = Constants.languages.length;
		String[] languages = new String[len];

		for (int i = 0; i < languages.length; i++) {
			languages[i] = context.getResources().getString(Constants.languages[i]);
		}
		return languages;
	}

	public static String getFormatLanguage(String lang) {
		String showLanguage = "";
		if (!lang.equals("")) {
			// Expects language indices joined by "-"; for example "0-2" becomes allLanguage[0] + "
			// " + allLanguage[2] + " ". A part that is not an integer throws
			// NumberFormatException, and a negative index throws ArrayIndexOutOfBoundsException.
			String[] langs = lang.split("-");
			String[] allLanguage = getAllLanguage();
			for (int i = 0; i < langs.length; i++) {
				int langInt = Integer.parseInt(langs[i]);
				// An index past the end of the language list falls back to the first entry and is
				// logged, so the output keeps one name for each part.
				if (langInt >= allLanguage.length) {
					showLanguage += allLanguage[0] + " ";
					Logger.e(TAG, "Error language, The lang= " + langInt);
				} else {
					showLanguage += allLanguage[langInt] + " ";
				}

			}
			// Takes the whole length, so the result still ends with the space added after the last
			// name.
			showLanguage = new String(showLanguage.substring(0, showLanguage.length()));
		} else {
			Logger.e(TAG, "getFormatLanguage: lang is empty");
		}

		return showLanguage;
	}

	public static String getFormatTimes(String times) {
		// handle orderTime
		String[] timeInfo = times.split(";");
		Logger.d(TAG, "handleOrderTime: " + times);
		StringBuffer display = new StringBuffer();

		// Entries pair up as start;end, so "a;b;c;d" gives two lines, and an odd last entry is
		// ignored; an empty string splits into one part and yields "".
		for (int i = 0; i < timeInfo.length / 2; i++) {

			String startTime = timeInfo[i * 2];
			// Format the start time
			String displayTime1 = DateUtil.getDateByFormat(Long.parseLong(startTime), "yy/MM/dd HH:mm");
			String endTime = timeInfo[i * 2 + 1];
			// Format the end time
			String displayTime2 = DateUtil.getDateByFormat(Long.parseLong(endTime), "yy/MM/dd HH:mm");

			// Write to stringbuffer
			display.append(displayTime1);
			display.append(" ~ ");
			display.append(displayTime2);
			display.append("\n\r");

		}
		// Skip the last "\n\r"
		String timeStr = display.toString();
		// Each pair adds "\n\r", so cutting two characters removes the break after the last pair;
		// output shorter than three characters is returned unchanged.
		if (timeStr.length() > 2) {
			timeStr = timeStr.substring(0, display.length() - 2);
			Logger.d(TAG, "Order Time: " + timeStr);
		}

		return timeStr;
	}

	public static int getMsgIcon(int msgType) {
		int resourceID = -1;
		// Type 1 maps to the system icon and 2 to the article icon; any other value, including 0
		// and negatives, gets the order icon, so -1 is never returned.
		if (msgType == 1) {
			resourceID = R.drawable.icon_system_remind;
		} else if (msgType == 2) {
			resourceID = R.drawable.icon_article_remind;
		} else {
			resourceID = R.drawable.icon_order_remind;
		}
		return resourceID;
	}

	public static String getGradeByLevel(int grade) {
		// The grade is used directly as an index, so a value outside Constants.transLevels throws
		// ArrayIndexOutOfBoundsException; the same holds for the other lookups below.
		int level = Constants.transLevels[grade];
		return context.getResources().getString(level);
	}

	public static Drawable getLevelBg(int grade) {
		return context.getResources().getDrawable(Constants.transLevelBg[grade]);
	}

	public static String getGender(int gender) {
		// Only 0 maps to man; every other value maps to women.
		return gender == 0 ? context.getResources().getString(R.string.userinfo_edit_gender_man)
				: context.getResources().getString(R.string.userinfo_edit_gender_women);
	}

	public static String getOrderStatus(int status) {
		return context.getResources().getString(Constants.orderStatus[status]);
	}

	public static String getCashRecordStatus(int status) {
		return context.getResources().getString(Constants.cashStatus[status]);
	}

	public MyPublishDetailEntity getPublishInfo() {
		return publishInfo;
	}

	public void setPublishInfo(MyPublishDetailEntity publishInfo) {
		this.publishInfo = publishInfo;
	}

	public PayOrderEntity getPayOrderEntity() {
		return payOrderEntity;
	}

	public void setPayOrderEntity(PayOrderEntity payOrderEntity) {
		this.payOrderEntity = payOrderEntity;
	}

	public void doLogoutLogic(Activity activity) {
		// setToken("") also clears the stored preference, so a later getToken reads the empty
		// preference instead of a cached session.
		GlobalData.getInstant().setToken("");
		ShareManager.setCurrentUserName(activity, "");
		GlobalData.getInstant().setCurrentUserEntity(null);
		GlobalData.getInstant().setLoginSucc(false);
		ShareManager.setUserType(activity, 0);

		GlobalData.getInstant().setCurrentUserEntity(null);
		GlobalData.getInstant().setLoginSucc(false);
		// Finish all activity
		((SOApplication) activity.getApplication()).clearActivity();
		saveTokenInfo(activity, "");
		// Clear the rongyun token info
		saveRongyunTokenInfo(activity, "");
	}

	/**
	 * Clears the session, opens the login screen and then finishes the calling activity, so back
	 * navigation does not return to it.
	 */
	public void goLoginPage(Activity activity) {
		Logger.d(TAG, "go to login page: ");
		doLogoutLogic(activity);
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	public void saveTokenInfo(Activity activity, String token) {
		Logger.d(TAG, "save the token info");
		// The preference is written first, so the setToken call below finds the same value and
		// skips a second write.
		ShareUtil.setToken(activity, token);
		setToken(token);
	}

	public void saveRongyunTokenInfo(Activity activity, String token) {
		Logger.d(TAG, "save the rongyun token info");
		// Same order as saveTokenInfo: preference first, then the cached field.
		ShareUtil.setRYToken(activity, token);
		setRongyunToken(token);
	}

	public ArrayList<Integer> getSelectedValue() {
		// Returns the live list, so a caller's edits change the shared selection directly.
		return selectedValue;
	}

	public void setSelectedValue(ArrayList<Integer> selectedValue) {
		this.selectedValue = selectedValue;
	}

	public static Map<String, UserMiniEntity> getUserInfos() {
		return userInfos;
	}

	/**
	 * Replaces the shared map for all callers. The getter returns a synchronized view of that same
	 * live map.
	 */
	public static void setUserInfos(HashMap<String, UserMiniEntity> userInfos) {
		// Wraps the given map, so writes made straight through the original HashMap reference are
		// not under the wrapper's lock.
		GlobalData.userInfos = Collections.synchronizedMap(userInfos);
	}

}
