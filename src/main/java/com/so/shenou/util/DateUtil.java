package com.so.shenou.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	private static final String TAG = DateUtil.class.getSimpleName();

	public static String getDateByFormat(long millis, String format) {
		// A new SimpleDateFormat on each call, so no formatter state is shared between calls.
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
	}

	public static String getDateByFormat(String millis, String format) {
		// Throws NumberFormatException if millis is not a number.
		return getDateByFormat(Long.parseLong(millis), format);
	}

	// birthday is a birth year such as "1990" (or a date starting with it); a value below 200 is already an age
	public static String getUserAge(String birthday) {
		if (birthday.equals("")) {
			return "";
		}
		try {
			// The part before the first "-" is used. 1990 gives the current year minus 1990; "25"
			// is returned as is.
			int value = Integer.parseInt(birthday.trim().split("-")[0]);
			if (value < 200) {
				return Integer.toString(value);
			}
			return Integer.toString(Calendar.getInstance().get(Calendar.YEAR) - value);
		} catch (NumberFormatException e) {
			Logger.e(TAG, "getUserAge error: " + birthday);
			return "";
		}
	}
}
