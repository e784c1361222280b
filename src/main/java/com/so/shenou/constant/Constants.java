/*
 * Fixed values shared across the app: the server base url, sub directories under the app's file
 * path, age bounds, and lookup arrays that turn a number from the server into a string or drawable
 * resource by index. Arrays read side by side (countryCode with countrys, transLevels with
 * transLevelBg, mstType with typeBGColors) must keep the same length and order, or a label and its
 * code or image go out of step.
 */
package com.so.shenou.constant;

import com.so.shenou.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only static members and is never given instance state.
 */
public class Constants {

	// Base url of the server actions; it must end with "/"
	public static String HOST_ADDRESS = "http://127.0.0.1:8080/";

	// Sub directories of the app file path
	public static final String IMAGE_DOWNLOAD_FILE_DIR = "image/";
	/**
	 * Like the image directory, ends with "/" so a file name can be appended directly.
	 */
	public static final String AUDIO_DOWNLOAD_FILE_DIR = "audio/";
	public static final String FILE_DIR = "file/";

	/**
	 * Age bounds of the profile, 18 and 60.
	 */
	public static final int MinAge = 18;
	public static final int MaxAge = 60;

	/**
	 * Same index as countrys, so index 0 pairs "86" with the China label; "1" appears at both
	 * index 6 and index 12, so a code alone does not pick one country.
	 */
	public static final String[] countryCode = { "86", "886", "852", "853", "81", "82", "1", "44", "33", "49", "7", "61", "1" };

	/**
	 * Thirteen labels, in the same order as the thirteen codes of countryCode.
	 */
	public static final int[] countrys = { R.string.text_country_china, R.string.text_country_tw, R.string.text_country_hk,
			R.string.text_country_om, R.string.text_country_jp, R.string.text_country_kore, R.string.text_country_usa,
			R.string.text_country_eng, R.string.text_country_fra, R.string.text_country_ger, R.string.text_country_rua,
			R.string.text_country_aus, R.string.text_country_can };

	// Device language -> default country code
	public static final Map<String, String> countryTable = new HashMap<String, String>();
	static {
		// A language with no entry here gives null from get, so callers need a fallback; for
		// example "es" has none.
		countryTable.put("zh", "86");
		countryTable.put("ja", "81");
		countryTable.put("ko", "82");
		// Also gives "1", the code shared by index 6 and 12 of countryCode.
		countryTable.put("en", "1");
		countryTable.put("fr", "33");
		countryTable.put("de", "49");
	}

	/**
	 * Five entries, so valid education indices are 0 to 4; any other value, such as -1, is outside
	 * the array.
	 */
	public static final int[] educations = { R.string.text_education_highschool, R.string.text_education_college,
			R.string.text_education_bachelor, R.string.text_education_master, R.string.text_education_doctor };

	// The index is the language code sent to the server, e.g. "0-2-5"
	public static final int[] languages = { R.string.text_language_chinese, R.string.text_language_english,
			R.string.text_language_japanese, R.string.text_language_korean, R.string.text_language_french,
			R.string.text_language_german, R.string.text_language_russian, R.string.text_language_spanish };

	// Translator level 0: not rated, 1..3: low, middle, high
	public static final int[] transLevels = { R.string.text_trans_level_none, R.string.text_trans_level_low,
			R.string.text_trans_level_middle, R.string.text_trans_level_high };

	/**
	 * Background for each translator level, indexed like transLevels: level 2 gives the middle
	 * label and the middle background.
	 */
	public static final int[] transLevelBg = { R.drawable.bg_myinfo_translator_level_u, R.drawable.bg_myinfo_translator_level_l,
			R.drawable.bg_myinfo_translator_level_m, R.drawable.bg_myinfo_translator_level_h };

	// Order status 0: unpaid, 1: paid, 2: cancelled, 3: completed
	public static final int[] orderStatus = { R.string.text_order_status_unpaid, R.string.text_order_status_paid,
			R.string.text_order_status_cancel, R.string.text_order_status_complete };

	// Cash ApplyStatus 0: applied, 1: paid out, 2: refused
	public static final int[] cashStatus = { R.string.text_cash_status_apply, R.string.text_cash_status_done,
			R.string.text_cash_status_refused };

	// Message type 1: system, 2: news, 3: order
	public static final int[] mstType = { R.string.text_message_type_system, R.string.text_message_type_system,
			R.string.text_message_type_new, R.string.text_message_type_order };

	/**
	 * Paired with mstType: index 0 repeats the system entry so a message type of 1 to 3 can be
	 * used as the index directly, e.g. type 3 gives the order alert.
	 */
	public static final int[] typeBGColors = { R.drawable.bg_msg_type_system_alert, R.drawable.bg_msg_type_system_alert,
			R.drawable.bg_msg_type_new_alert, R.drawable.bg_msg_type_order_alert };

	/**
	 * Six rates rising from 1.0 to 2.0; index 3 gives 1.5, so a price of 100 multiplied by it
	 * becomes 150.
	 */
	public static final double[] reorderFeesRate = { 1.0, 1.1, 1.2, 1.5, 1.8, 2.0 };
}
