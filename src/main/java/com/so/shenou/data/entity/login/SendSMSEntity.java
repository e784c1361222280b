/*
 * Holds the reply to an SMS send request: the "MessageId" key goes into messageId and the
 * "Message" key into smsCode, and jsonToString writes them back under the same keys inside a
 * "Data" object.
 */
package com.so.shenou.data.entity.login;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSMSEntity extends BaseEntity {

	private static final long serialVersionUID = -1896160281330505377L;

	private static final String TAG = CheckMobileEntity.class.getSimpleName();

	private String messageId = "";
	private String smsCode = "";

	public String getSmsCode() {
		return smsCode;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	@Override
	public void parseEntity(String str) {
		try {
			JSONObject userObj = new JSONObject(str);

			if (!userObj.isNull("MessageId")) {
				this.messageId = userObj.getString("MessageId");
			}
			// The code is read from the generic "Message" key, not from a key of its own.
			if (!userObj.isNull("Message")) {
				this.smsCode = userObj.getString("Message");
			}

		} catch (Exception e) {
			Logger.e(TAG, "parseEntity error:  " + str);
		}
	}

	public String jsonToString() throws JSONException {
		JSONObject dataJb = new JSONObject();
		dataJb.put("MessageId", messageId);
		dataJb.put("Message", smsCode);

		JSONObject JoResult = new JSONObject();
		JoResult.put("Data", dataJb);

		return JoResult.toString();
	}

}
