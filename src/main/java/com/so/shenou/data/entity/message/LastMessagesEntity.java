/*
 * Summarizes the latest message of three kinds: parseEntity looks up the "SystemMessage",
 * "OrderMessage" and "NewMessage" objects and hands each non-empty one to a fresh MessageEntity to
 * parse. A kind that is missing, null or an empty object leaves its field null, so callers must
 * null-check the getters. jsonToString ignores all three fields and always returns {"Data":{}}.
 */
package com.so.shenou.data.entity.message;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LastMessagesEntity extends BaseEntity {

	private static final long serialVersionUID = 6989512095532111L;

	private static final String TAG = LastMessagesEntity.class.getSimpleName();

	private MessageEntity systemMsg;
	private MessageEntity orderMsg;
	private MessageEntity newsMsg;

	public MessageEntity getSystemMsg() {
		return systemMsg;
	}

	public void setSystemMsg(MessageEntity systemMsg) {
		this.systemMsg = systemMsg;
	}

	public MessageEntity getOrderMsg() {
		return orderMsg;
	}

	public void setOrderMsg(MessageEntity orderMsg) {
		this.orderMsg = orderMsg;
	}

	public MessageEntity getNewsMsg() {
		return newsMsg;
	}

	public void setNewsMsg(MessageEntity newsMsg) {
		this.newsMsg = newsMsg;
	}

	@Override
	public void parseEntity(String str) {
		try {
			JSONObject detailObj = new JSONObject(str);

			// An empty object means there is no message of that kind
			if (!detailObj.isNull("SystemMessage")) {
				JSONObject msgJO = detailObj.getJSONObject("SystemMessage");
				// Comparing the serialized text to "{}" catches an object with no keys; for
				// example "OrderMessage":{} leaves orderMsg null.
				if (!msgJO.toString().equals("{}")) {
					this.systemMsg = new MessageEntity();
					this.systemMsg.parseEntity(msgJO.toString());
				}
			}
			if (!detailObj.isNull("OrderMessage")) {
				// getJSONObject throws if the value is not an object, which skips the kinds after
				// it; a non-object OrderMessage leaves newsMsg unparsed.
				JSONObject msgJO = detailObj.getJSONObject("OrderMessage");
				if (!msgJO.toString().equals("{}")) {
					this.orderMsg = new MessageEntity();
					this.orderMsg.parseEntity(msgJO.toString());
				}
			}
			if (!detailObj.isNull("NewMessage")) {
				JSONObject msgJO = detailObj.getJSONObject("NewMessage");
				if (!msgJO.toString().equals("{}")) {
					this.newsMsg = new MessageEntity();
					this.newsMsg.parseEntity(msgJO.toString());
				}
			}

		} catch (Exception e) {
			Logger.e(TAG, "parseEntity error:  " + str);
		}
	}

	public String jsonToString() throws JSONException {
		JSONObject dataJb = new JSONObject();

		JSONObject JoResult = new JSONObject();
		JoResult.put("Data", dataJb);

		return JoResult.toString();
	}
}
