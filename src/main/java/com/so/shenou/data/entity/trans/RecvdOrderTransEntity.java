/*
 * Holds one translator entry from a received-order list, parsed from a flat JSON object, and
 * writes its fields back under a Data wrapper. RecvdTransList builds one of these for each element
 * of its Translators array.
 */
package com.so.shenou.data.entity.trans;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RecvdOrderTransEntity extends BaseEntity{
	private static final long serialVersionUID = 1L;

    private static final String TAG = RecvdOrderTransEntity.class.getSimpleName();

	/**
	 * All fields default to zero or empty strings and keep those defaults when the matching key is
	 * absent or null.
	 */
	private int itemId = 0;
	private int transId = 0;
	private String realName = "";
	private double price = 0;
	private int level = 0;
	private String userIcon = "";
	public int getItemId() {
		return itemId;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public int getTransId() {
		return transId;
	}
	public void setTransId(int transId) {
		this.transId = transId;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getUserIcon() {
		return userIcon;
	}
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
	@Override
    public void parseEntity(String strJson) {
    	try {
			JSONObject dataJson = new JSONObject(strJson);
			// Id and UserId are two distinct keys: Id fills itemId, while UserId fills transId,
			// which RecvdTransList logs for each entry.
			if(!dataJson.isNull("Id"))
				itemId = dataJson.getInt("Id");
			if(!dataJson.isNull("UserId"))
				transId = dataJson.getInt("UserId");
			if(!dataJson.isNull("RealName"))
				realName = dataJson.getString("RealName");
			if(!dataJson.isNull("Level"))
				level = dataJson.getInt("Level");
			// Price is read as a double, so an integer value such as 150 becomes 150.0.
			if(!dataJson.isNull("Price"))
				price = dataJson.getDouble("Price");
			if(!dataJson.isNull("UserIconUrl"))
				userIcon = dataJson.getString("UserIconUrl");
			
		} catch (Exception e) {
			// Any exception stops parsing at the failing key and is only logged, leaving earlier
			// fields set and later ones unchanged.
			Logger.e(TAG, "parseEntity error:  " + strJson);

		}
    }
    
    /**
     * Builds a fresh object from the current fields and wraps it under Data, so the output is not
     * in the top-level shape that parseEntity reads.
     */
    public String jsonToString() throws JSONException{
    	JSONObject dataObj = new JSONObject();
        dataObj.put("AppraiseId", transId);
        dataObj.put("RealName", realName);
        dataObj.put("Level", level);
        dataObj.put("Time", price);
        dataObj.put("UserIconUrl", userIcon);

        JSONObject objJson = new JSONObject();
        objJson.put("Data", dataObj);

        return objJson.toString();
    }

}
