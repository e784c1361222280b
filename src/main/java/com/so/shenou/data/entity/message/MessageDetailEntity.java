/*
 * Holds one message's full detail: parseEntity copies six optional keys from a flat JSON object
 * into typed fields, and jsonToString writes four of them back inside a "Data" object.
 */
package com.so.shenou.data.entity.message;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailEntity extends BaseEntity {

	private static final long serialVersionUID = 6989512095532111L;

	private static final String TAG = MessageDetailEntity.class.getSimpleName();

	private int type = 0;
	private int subType = 0;
	private long time = 0;
	private String content = "";
	private String msgTitle ="";
	private int id = 0;
	
	
	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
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

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public void parseEntity(String str) {
		
		try {
			// Keys are read in the order Id, SubType, Type, Time, Content, Title, all in one try
			// block, so a bad value stops parsing there; for example "Type":"abc" leaves Time,
			// Content and Title at their earlier values.
			JSONObject detailObj = new JSONObject(str);
			if (!detailObj.isNull("Id")) {
				this.id = detailObj.getInt("Id");
			}
			
			if (!detailObj.isNull("SubType")) {
				this.subType = detailObj.getInt("SubType");
			}
			if (!detailObj.isNull("Type")) {
				this.type = detailObj.getInt("Type");
			}
			if (!detailObj.isNull("Time")) {
				// Read as a long, so values beyond the int range are kept intact.
				this.time = detailObj.getLong("Time");
			}
			if (!detailObj.isNull("Content")) {
				this.content = detailObj.getString("Content");
			}
			if (!detailObj.isNull("Title")) {
				this.msgTitle = detailObj.getString("Title");
			}

		} catch (Exception e) {
			Logger.e(TAG, "parseEntity error:  " + str);
		}
	}

	/**
	 * Only Id, Type, Time and Content are written; SubType and Title are not in the output, so
	 * parsing it back leaves those two at their defaults.
	 */
	public String jsonToString() throws JSONException {
		JSONObject JbDate = new JSONObject();
		JbDate.put("Id", id);
		JbDate.put("Type", type);
		JbDate.put("Time", time);
		JbDate.put("Content", content);

		JSONObject JoResult = new JSONObject();
		JoResult.put("Data", JbDate);

		return JoResult.toString();
	}
}
