/*
 * Parses a "Messages" JSON array into MessageEntity objects, one per element in array order, and
 * serializes them back as a "Messages" array nested under "Data".
 */
package com.so.shenou.data.entity.message;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageList extends BaseEntity {

	private static final long serialVersionUID = -6425647688560176961L;

	private static final String TAG = MessageList.class.getSimpleName();

	/**
	 * Starts empty rather than null, so getMessageList never returns null unless setMessageList
	 * was given null.
	 */
	private ArrayList<MessageEntity> messages = new ArrayList<MessageEntity>();

	public ArrayList<MessageEntity> getMessageList() {
		return messages;
	}

	public void setMessageList(ArrayList<MessageEntity> messages) {
		this.messages = messages;
	}

	@Override
	public void parseEntity(String str) {
		try {
			JSONObject userObj = new JSONObject(str);
			JSONArray array = null;

			if (!userObj.isNull("Messages")) {
				array = userObj.getJSONArray("Messages");

				for (int i = 0; i < array.length(); i++) {

					MessageEntity msg = new MessageEntity();
					// getJSONObject throws for a non-object element and ends the loop;
					// MessageEntity catches its own errors, so a bad field inside an element does
					// not.
					JSONObject domainObj = array.getJSONObject(i);
					msg.parseEntity(domainObj.toString());
					Logger.d(TAG, "The msg info: " + msg.getMsgId() + "; content=" + msg.getContent());
					// Entries are appended to the current list, which parseEntity never clears, so
					// a second parse adds to the first.
					messages.add(msg);
				}

			}

		} catch (Exception e) {
			Logger.e(TAG, "parseEntity error:  " + str);
		}
	}

	public String jsonToString() throws JSONException {
		JSONArray array = new JSONArray();
		for (MessageEntity msg : messages) {
			// Each message's own output is re-parsed and its "Data" object unwrapped, so the array
			// holds bare message objects, as in {"Data":{"Messages":[{"Id":1,...}]}}.
			array.put(new JSONObject(msg.jsonToString()).getJSONObject("Data"));
		}
		JSONObject jiontArrays = new JSONObject();
		jiontArrays.put("Messages", array);

		JSONObject JoResult = new JSONObject();
		JoResult.put("Data", jiontArrays);

		return JoResult.toString();
	}

}
