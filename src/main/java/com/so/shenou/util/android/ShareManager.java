/*
 * Persists app settings and the signed-in user's account as key/value pairs in the private
 * preferences file supplied by the inherited getSharedPreferences, so these entries sit in the
 * same file as the ShareUtil ones. Each setter opens an editor, writes one key and commits
 * synchronously, and each getter returns the stored value or a default. The account is kept as the
 * JSON text of a UserEntity under one key. saveUserAccount writes it and getUserAccount parses it
 * back. deleteUserAccount overwrites it with an empty string, which getUserAccount then reports as
 * no account.
 */
package com.so.shenou.util.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.so.shenou.data.entity.user.UserEntity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint check on uncommitted editors; every editor created in this class is
 * committed before its method returns.
 */
@SuppressLint("CommitPrefEdits")
public class ShareManager extends ShareUtil {

	private static final String TAG = ShareManager.class.getSimpleName();

	/**
	 * SMS_SWITCH and LAST_MESSAGE are prefixes joined with an sn value, so each sn gets its own
	 * entry; the other constants are used as whole keys.
	 */
	private static final String					// the key of sharePreferences
			CURRENT_USER_NAME = "currentUserName",
			SERVICE_SWITCH = "service_switch",
			SMS_SWITCH = "sms_switch",
			LOADING_IMAGE_TIMESTAMP = "loading_image_timestamp",
			NEW_VERSION_TIMESTAMP = "new_version_timestamp",
			LAST_MESSAGE = "last_message",
			ACCOUNT = "account",
			FIRST_USE = "first_use",
			SEARCH_TYPE = "search_type",
			LOGIN_TIMESTAMP = "login_timestamp",
			FORCE_BIND = "force_bind",
			FORCE_UNBIND = "force_unbind",
			RETRY_TCP_CONNECT = "retry_tcp_connect",
			TCP_CONNECTION_INFO = "tcp_connection_info",
			RECEIVE_PUSH = "receive_push",
			LOGIN_FUNLIST = "login_funlist",
			USER_TYPE = "user_type_info",
			USER_ID = "user_info_id";
			

	/**
	 * Returns the raw account text saved by setAccount, or an empty string when the key is absent;
	 * getUserAccount relies on that empty string failing to parse as JSON.
	 */
	public static String getAccount(Context context) {
		String accountStr = getSharedPreferences(context).getString(ACCOUNT, "");
		Logger.d(TAG, "Get the account: " + accountStr);
		return accountStr;
	}

	public static void setAccount(Context context, String account) {
		Logger.d(TAG, "Set the account: " + account);
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(ACCOUNT, account);
		// commit writes before returning, so a getAccount call made right after sees the new
		// value; its boolean result is not checked.
		editor.commit();
	}

	public static void clearAccountInfo(Context context) {
		Logger.e(TAG, "clear Account Info!!! haven't done");
	}
	
	/**
	 * The push preference is kept as a free-form string; an empty string means it was never set.
	 */
	public static String getIsRecvPush(Context context)
	{
		return getSharedPreferences(context).getString(RECEIVE_PUSH, "");
	}

	public static void setIsRecvPush(Context context, String isPush) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(RECEIVE_PUSH, isPush);
		editor.commit();
	}
	/**
	 * Serialises the entity with jsonToString and stores that text as the account. If serialising
	 * throws, the JSONException is printed and nothing is stored. A null context skips the write,
	 * but only after the text has been logged.
	 */
	public static void saveUserAccount(Context context, UserEntity user) {
		try {
			Logger.d(TAG, "save the account info: " + user.jsonToString());
			if (null != context) {
				setAccount(context, user.jsonToString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the account by writing an empty string rather than removing the key, so getAccount
	 * then returns "" and getUserAccount returns null.
	 */
	public static void deleteUserAccount(Context context, String userid) {
		Logger.d(TAG, "delete the account info:");
		if (null != context) {
			setAccount(context,"");
		}
	}

	/**
	 * Rebuilds the UserEntity from the stored account text. It returns null for a null context,
	 * for text that is not a JSON object (including the empty string left by deleteUserAccount),
	 * when the Data member is missing or JSON null, and when the Data text is shorter than three
	 * characters.
	 */
	public static UserEntity getUserAccount(Context context) {
		Logger.d(TAG, "Get the account info:");
		UserEntity person = null;
		if (null == context) {
			person = null;
		} else {
			person = new UserEntity();
			try {
				JSONObject obj = null; 
				String str = getAccount(context);
				Logger.d(TAG, "The account string: "  + str);
				obj = new JSONObject(str);
				if (obj.isNull("Data")) {
					person = null;
				}else {
					String data = obj.getString("Data");
					// Short Data text is treated as no user. For example, {"Data":"{}"} gives data
					// "{}" of length 2, so null is returned instead of parsing an empty entity.
					if (data.length() < 3) {
						person = null;
					}else {
						// Only the Data member is handed to parseEntity; any other members of the
						// outer object are ignored.
						person.parseEntity(obj.getString("Data"));
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// no valid stored account
				person = null;
			}
		}
		return person;
	}

	public static String getCurrentUserName(Context context) {
		return getSharedPreferences(context).getString(CURRENT_USER_NAME, "");
	}

	public static void setCurrentUserName(Context context, String userName) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(CURRENT_USER_NAME, userName);
		editor.commit();
	}

	/**
	 * Returns the stored loading-image timestamp, or defaultTimestamp when it has never been set;
	 * every getter below that takes a default argument follows the same stored-or-default rule.
	 */
	public static long getLoadingImageTimestamp(Context context,
			long defaultTimestamp) {
		return getSharedPreferences(context).getLong(LOADING_IMAGE_TIMESTAMP,
				defaultTimestamp);
	}

	public static void setLoadingImageTimestamp(Context context, long ts) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(LOADING_IMAGE_TIMESTAMP, ts);
		editor.commit();
	}

	public static boolean getServiceSwitch(Context context,
			boolean defaultSwitch) {
		return getSharedPreferences(context).getBoolean(SERVICE_SWITCH,
				defaultSwitch);
	}

	public static void setServiceSwitch(Context context, boolean open) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SERVICE_SWITCH, open);
		editor.commit();
	}

	/**
	 * The key is SMS_SWITCH with sn appended, so sn "A1" reads "sms_switchA1" and each sn has its
	 * own switch; a null sn is appended as the text null.
	 */
	public static boolean getSmsSwitch(Context context, String sn, boolean defaultSwitch) {
		SharedPreferences sp = getSharedPreferences(context);
		return sp.getBoolean(SMS_SWITCH+sn, defaultSwitch); 
	}

	public static void setSmsSwitch(Context context, String sn, boolean open) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SMS_SWITCH+sn, open);
		editor.commit();
	}

	public static long getNewVersionTimestamp(Context context,
			long defaultTimestamp) {
		return getSharedPreferences(context).getLong(NEW_VERSION_TIMESTAMP,
				defaultTimestamp);
	}

	public static void setNewVersionTimestamp(Context context, long ts) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(NEW_VERSION_TIMESTAMP, ts);
		editor.commit();
	}

	/**
	 * Keyed per sn in the same way as the SMS switch; here the sn argument comes before the
	 * context.
	 */
	public static String getLastMessage(String sn, Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		return sp.getString(LAST_MESSAGE+sn, "");
	}

	public static void setLastMessage(String sn, Context context, String lastmessage) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(LAST_MESSAGE+sn, lastmessage);
		editor.commit();
	}

	/**
	 * The app's current version name is the key, so the answer starts over whenever the version
	 * name changes. A missing or zero value means first start, and any positive value means the
	 * app has already been started.
	 */
	public static boolean isFirstStart(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		String versionName = AppInfoUtil.getVersionName(context);
		int num = sp.getInt(versionName, 0);
		return num > 0 ? false : true;
	}

	public static void setFirstStart(Context context, boolean isFirstStart) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		String versionName = AppInfoUtil.getVersionName(context);
		// Stores 0 for a first start and 1 otherwise, which matches the num > 0 test in
		// isFirstStart.
		int value = isFirstStart ? 0 : 1;
		editor.putInt(versionName, value);
		editor.commit();
	}

	/**
	 * Returns 0 when no search type has been stored.
	 */
	public static int getSearchType(Context context) {
		return getSharedPreferences(context).getInt(SEARCH_TYPE, 0);
	}

	public static void setSearchType(Context context, int searchType) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(SEARCH_TYPE, searchType);
		editor.commit();
	}

	public static long getLoginTimestamp(Context context, long loginTimestamp) {
		return getSharedPreferences(context).getLong(LOGIN_TIMESTAMP,
				loginTimestamp);
	}

	public static void setLoginTimestamp(Context context, long loginTimestamp) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(LOGIN_TIMESTAMP, loginTimestamp);
		editor.commit();
	}

	/**
	 * The boolean argument is only the default returned when the flag has not been stored, not the
	 * flag itself; isForceUnbind and isRetryTcpConnect behave the same way.
	 */
	public static boolean isForceBind(Context context, boolean forceBind) {
		return getSharedPreferences(context).getBoolean(FORCE_BIND, forceBind);
	}

	public static void setForceBind(Context context, boolean forceBind) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(FORCE_BIND, forceBind);
		editor.commit();
	}
	public static boolean isForceUnbind(Context context, boolean forceUnbind) {
		return getSharedPreferences(context).getBoolean(FORCE_UNBIND, forceUnbind);
	}

	public static void setForceUnbind(Context context, boolean forceUnbind) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(FORCE_UNBIND, forceUnbind);
		editor.commit();
	}

	public static boolean isRetryTcpConnect(Context context,
			boolean retryTcpConnect) {
		return getSharedPreferences(context).getBoolean(RETRY_TCP_CONNECT,
				retryTcpConnect);
	}

	public static void setRetryTcpConnect(Context context,
			boolean retryTcpConnect) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(RETRY_TCP_CONNECT, retryTcpConnect);
		editor.commit();
	}

	/**
	 * Returns an empty string when no connection info has been saved.
	 */
	public static String getTcpConnectionInfo(Context context) {
		return getSharedPreferences(context).getString(TCP_CONNECTION_INFO, "");
	}

	public static void setTcpConnectionInfo(Context context,
			String tcpConnectionInfo) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(TCP_CONNECTION_INFO, tcpConnectionInfo);
		editor.commit();
	}
	public static String getLoginFunList(Context context) {
		return getSharedPreferences(context).getString(LOGIN_FUNLIST, "");
	}
	public static void setLoginFunList(Context context, String loginFunList) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(LOGIN_FUNLIST, loginFunList);
		editor.commit();
	}
	/**
	 * Returns "1" or "0" as written by setFirstUse, or an empty string if it was never set; this
	 * flag is kept separately from the per-version isFirstStart.
	 */
	public static String getFirstUse(Context context) {
		return getSharedPreferences(context).getString(FIRST_USE, "");
	}
	public static void setFirstUse(Context context, boolean isFirst) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(FIRST_USE, isFirst ? "1": "0");
		editor.commit();
	}
	/**
	 * User type and user ID both read as 0 when absent, so a stored 0 cannot be told apart from an
	 * unset value.
	 */
	public static int getUserType(Context context) {
		return getSharedPreferences(context).getInt(USER_TYPE, 0);
	}
	public static void setUserType(Context context, int type) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(USER_TYPE, type);
		editor.commit();
	}
	public static int getUserID(Context context) {
		return getSharedPreferences(context).getInt(USER_ID, 0);
	}
	public static void setUserID(Context context, int id) {
		SharedPreferences sp = getSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(USER_ID, id);
		editor.commit();
	}
	
}
