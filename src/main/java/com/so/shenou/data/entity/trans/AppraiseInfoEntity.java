/*
 * Holds one appraisal entry parsed from a JSON object and serializes it back under a Data wrapper.
 * parseEntity fills fields from keys such as RealName and Appraise, whose names differ from the
 * fields they fill, and jsonToString writes the current field values.
 */
package com.so.shenou.data.entity.trans;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AppraiseInfoEntity extends BaseEntity{
	private static final long serialVersionUID = 1L;

    private static final String TAG = AppraiseInfoEntity.class.getSimpleName();

	/**
	 * Fields default to empty strings and zero, and each keeps that value when its key is absent
	 * or null in the input.
	 */
	private String appraiseId = "";
	private String appName = "";
	private long appTime = 0;
	private int appRaiting = 0;
	private String appDesc = "";
	private String appUserIcon = "";
	
	public String getAppraiseId() {
		return appraiseId;
	}
	public void setAppraiseId(String appraiseId) {
		this.appraiseId = appraiseId;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public long getAppTime() {
		return appTime;
	}
	public void setAppTime(long appTime) {
		this.appTime = appTime;
	}
	public int getAppRaiting() {
		return appRaiting;
	}
	public void setAppRaiting(int appRaiting) {
		this.appRaiting = appRaiting;
	}
	public String getAppDesc() {
		return appDesc;
	}
	public void setAppDesc(String appDesc) {
		this.appDesc = appDesc;
	}
	public String getAppUserIcon() {
		return appUserIcon;
	}
	public void setAppUserIcon(String appUserIcon) {
		this.appUserIcon = appUserIcon;
	}
	
	@Override
    public void parseEntity(String strJson) {
    	try {
			JSONObject dataJson = new JSONObject(strJson);
			// AppraiseId is read with getString, so the id is kept as text rather than as a
			// number.
			if(!dataJson.isNull("AppraiseId"))
				appraiseId = dataJson.getString("AppraiseId");
			// The RealName key fills appName and the Appraise key fills appRaiting, so the JSON
			// names do not match the Java names here.
			if(!dataJson.isNull("RealName"))
				appName = dataJson.getString("RealName");
			if(!dataJson.isNull("Appraise"))
				appRaiting = dataJson.getInt("Appraise");
			if(!dataJson.isNull("Time"))
				appTime = dataJson.getLong("Time");
			if(!dataJson.isNull("Content"))
				appDesc = dataJson.getString("Content");
			if(!dataJson.isNull("UserIconUrl"))
				appUserIcon = dataJson.getString("UserIconUrl");
			
		} catch (Exception e) {
			// Parsing stops at the first failing key and the failure is only logged; fields read
			// before it keep their new values.
			Logger.e(TAG, "parseEntity error:  " + strJson);

		}
    }
    
    /**
     * Builds a new object from the current fields and nests it under Data, so the result is not in
     * the top-level shape that parseEntity reads.
     */
    public String jsonToString() throws JSONException{
    	JSONObject dataObj = new JSONObject();
        dataObj.put("AppraiseId", appraiseId);
        dataObj.put("RealName", appName);
        dataObj.put("Value", appRaiting);
        dataObj.put("Time", appTime);
        dataObj.put("Content", appDesc);
        dataObj.put("UserIconUrl", appUserIcon);

        JSONObject objJson = new JSONObject();
        objJson.put("Data", dataObj);

        return objJson.toString();
    }

}
