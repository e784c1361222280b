/*
 * Hashes strings to hex MD5 and posts JSON bodies over HTTP with OkHttp, returning the reply body
 * as text.
 */
package com.so.shenou.util;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.security.MessageDigest;

public class StringUtil {
	private static final String TAG = StringUtil.class.getSimpleName();

	private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

	public static String md5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff turns a negative byte such as -1 into 255, printed "ff"; two
				// digits per byte give 32 lowercase characters for the 16-byte digest.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// Posts the json and returns the response body; blocking, so not on the main thread
	public static String postJson(String url, String json) throws IOException {
		Logger.d(TAG, "postJson: " + url);
		RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
		Request request = new Request.Builder().url(url).post(body).build();
		// A new OkHttpClient is built for every call, and the body is read whole whatever the HTTP
		// status.
		Response response = new OkHttpClient().newCall(request).execute();
		return response.body().string();
	}
}
