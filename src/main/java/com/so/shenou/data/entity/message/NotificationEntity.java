/*
 * Holds a notification with the same key layout as MessageEntity: parseEntity copies Id, Type,
 * SubType, Title, Time, Content and a NewMessage count from a flat JSON object, keeping defaults
 * for absent or null keys, and jsonToString writes Id, Type, Title, Time and Content inside a
 * "Data" object.
 */
package com.so.shenou.data.entity.message;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationEntity extends BaseEntity {

	private static final long serialVersionUID = 52748624456267989L;

	private static final String TAG = NotificationEntity.class.getSimpleName();

	private int msgId = 0;
	private int type = 0;
	private int subType = 0;
	private String title = "";
	private String content = "";
	private long time = 0;
	/**
	 * Read from the "NewMessage" key as an int; it is parsed but never written by jsonToString.
	 */
	private int newMessageCount = 0;

	public int getNewMessageCount() {
		return newMessageCount;
	}

	public void setNewMessageCount(int newMessageCount) {
		this.newMessageCount = newMessageCount;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public void parseEntity(String str) {
		try {
			// A malformed string throws before any field changes; a wrongly typed value throws at
			// its own key, so keys read before it keep their new values, for example "Type":"x"
			// sets msgId but leaves SubType through the count as before.
			JSONObject msgJO = new JSONObject(str);
			if (!msgJO.isNull("Id")) {
				this.msgId = msgJO.getInt("Id");
			}
			if (!msgJO.isNull("Type")) {
				this.type = msgJO.getInt("Type");
			}
			if (!msgJO.isNull("SubType")) {
				this.subType = msgJO.getInt("SubType");
			}
			if (!msgJO.isNull("Title")) {
				this.title = msgJO.getString("Title");
			}
			if (!msgJO.isNull("Time")) {
				this.time = msgJO.getLong("Time");
			}
			if (!msgJO.isNull("Content")) {
				this.content = msgJO.getString("Content");
			}
			if (!msgJO.isNull("NewMessage")) {
				this.newMessageCount = msgJO.getInt("NewMessage");
			}

		} catch (Exception e) {
			Logger.e(TAG, "parseEntity error:  " + str);
		}
	}

	public String jsonToString() throws JSONException {
		JSONObject dataJb = new JSONObject();
		dataJb.put("Id", msgId);
		dataJb.put("Type", type);
		dataJb.put("Title", title);
		dataJb.put("Time", time);
		dataJb.put("Content", content);

		JSONObject JoResult = new JSONObject();
		JoResult.put("Data", dataJb);

		return JoResult.toString();
	}

}
