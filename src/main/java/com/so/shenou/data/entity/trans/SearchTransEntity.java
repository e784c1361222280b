/*
 * Reads a notified-translator count and a message from a flat JSON object, and writes both back
 * under a Data wrapper using the same key names.
 */
package com.so.shenou.data.entity.trans;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTransEntity extends BaseEntity{
	private static final long serialVersionUID = -1418443803945340169L;
    private static final String TAG = SearchTransEntity.class.getSimpleName();
    
    /**
     * Both fields keep their defaults, zero and an empty string, when the key is absent or null.
     */
    private int notifiedTranslatorNum = 0;
    private String message = "";
    
    public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getNotifiedTranslatorNum() {
		return notifiedTranslatorNum;
	}
	public void setNotifiedTranslatorNum(int notifiedTranslatorNum) {
		this.notifiedTranslatorNum = notifiedTranslatorNum;
	}

	@Override
    public void parseEntity(String strJson) {
    	try {
			// Malformed input throws here before either field changes, and a wrong-typed count
			// throws before Message is read.
			JSONObject dataJson = new JSONObject(strJson);
			if(!dataJson.isNull("NotifiedTranslatorNum"))
				notifiedTranslatorNum = dataJson.getInt("NotifiedTranslatorNum");
			if(!dataJson.isNull("Message"))
				message = dataJson.getString("Message");
		} catch (Exception e) {
			Logger.e(TAG, "parseEntity error:  " + strJson);

		}
    }
    
    /**
     * Uses the same two keys that parseEntity reads, so {"NotifiedTranslatorNum":3,"Message":"ok"}
     * comes back as that object nested under Data.
     */
    public String jsonToString() throws JSONException{
    	JSONObject dataObj = new JSONObject();
    	dataObj.put("NotifiedTranslatorNum", notifiedTranslatorNum);
    	dataObj.put("Message", message);

        JSONObject objJson = new JSONObject();
        objJson.put("Data", dataObj);

        return objJson.toString();
    }

}
