/*
 * Small screen helpers: short toasts, the device language, strings read through an app-wide
 * context, showing and hiding the keyboard, and phone-number checks and masking.
 */
package com.so.shenou.util.android;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.so.shenou.data.GlobalData;

import java.util.Locale;

public class NormalUtil {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static String getLocalLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getLocalizedString(int resId) {
		// Reads through the context GlobalData holds rather than one passed in.
		return GlobalData.getInstant().getContext().getString(resId);
	}

	public static void showSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static boolean isMobilPhoneNumber(Context context, String number) {
		// The length of 6 to 15 is checked before the format test, so "12345" fails even though it
		// is all digits.
		return number.length() >= 6 && number.length() <= 15 && PhoneNumberUtils.isGlobalPhoneNumber(number);
	}

	public static boolean isPureNumber(String str) {
		// matches() needs the whole string to be digits, at least one, so "12a" is false.
		return str.matches("[0-9]+");
	}

	// e.g. 13812345678 -> 138****5678
	public static String formatMiddlePhoneNumber(String number) {
		// Eight characters is the shortest masked input: "12345678" becomes "123****5678", keeping
		// three in front and four at the end.
		if (number.length() < 8) {
			return number;
		}
		return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
	}
}
