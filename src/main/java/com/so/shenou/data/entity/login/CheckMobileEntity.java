/*
 * Holds the server's answer to a mobile-number check: parseEntity fills a flag and a message from
 * a flat JSON object, and jsonToString wraps both under a "Data" key.
 */
package com.so.shenou.data.entity.login;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckMobileEntity extends BaseEntity {

	private static final long serialVersionUID = -8777610359293630391L;

	private static final String TAG = CheckMobileEntity.class.getSimpleName();

	private String message = "";
	private boolean available = false;

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String token) {
		this.message = token;
	}

	@Override
	public void parseEntity(String str) {
		try {
			JSONObject userObj = new JSONObject(str);
			// isNull is true for an absent key or a JSON null, so a missing field keeps its
			// default.
			if (!userObj.isNull("Available")) {
				// Only the exact string "1" gives true; "0", "true" or any other text gives false.
				this.available = userObj.getString("Available").equals("1");
			}
			if (!userObj.isNull("Message")) {
				this.message = userObj.getString("Message");
			}
		} catch (Exception e) {
			Logger.e(TAG, "parseEntity error:  " + str);
		}
	}

	public String jsonToString() throws JSONException {
		JSONObject dataJb = new JSONObject();
		dataJb.put("Available", available);
		dataJb.put("Message", message);

		JSONObject JoResult = new JSONObject();
		JoResult.put("Data", dataJb);

		return JoResult.toString();
	}

}
