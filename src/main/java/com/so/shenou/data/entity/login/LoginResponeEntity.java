/*
 * Carries the login reply: parseEntity reads up to three optional string fields from a flat JSON
 * object, and jsonToString writes back only the app token inside a "Data" object. A field that is
 * absent or null keeps its empty-string default, so callers can test for "" rather than null.
 */
package com.so.shenou.data.entity.login;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponeEntity extends BaseEntity {

	private static final long serialVersionUID = -2804359050167150553L;

	private static final String TAG = LoginResponeEntity.class.getSimpleName();

	/**
	 * Empty rather than null, so the getters never return null unless a setter was given one.
	 */
	private String token = "";
	private String rongyunToken = "";
	private String shouldFillInfo = "";

	public String getShouldFillInfo() {
		return shouldFillInfo;
	}

	public void setShouldFillInfo(String shouldFillInfo) {
		this.shouldFillInfo = shouldFillInfo;
	}

	public String getRongyunToken() {
		return rongyunToken;
	}

	public void setRongyunToken(String rongyunToken) {
		this.rongyunToken = rongyunToken;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public void parseEntity(String str) {
		try {
			// A malformed string throws here before any field is touched, leaving all three values
			// unchanged.
			JSONObject userObj = new JSONObject(str);

			if (!userObj.isNull("TokenApp")) {
				this.token = userObj.getString("TokenApp");
				Logger.d(TAG, "Get the token from server");
			}
			if (!userObj.isNull("TokenRongyun")) {
				this.rongyunToken = userObj.getString("TokenRongyun");
				Logger.d(TAG, "Get the RONGYUN token from server");
			}
			if (!userObj.isNull("ShouldFillInfo")) {
				this.shouldFillInfo = userObj.getString("ShouldFillInfo");
				// Logs the fill-info value itself, while the two tokens above are only logged as
				// having arrived.
				Logger.d(TAG, "Get the fill info  from server: " + this.shouldFillInfo);
			}
		} catch (Exception e) {
			Logger.e(TAG, "parseEntity error:  " + str);
		}
	}

	public String jsonToString() throws JSONException {
		JSONObject dataJb = new JSONObject();
		dataJb.put("TokenApp", token);

		JSONObject JoResult = new JSONObject();
		JoResult.put("Data", dataJb);

		return JoResult.toString();
	}

}
