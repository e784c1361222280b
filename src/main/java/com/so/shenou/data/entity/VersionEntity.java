/*
 * Reads update information for the Android client out of a server reply and can write it back as
 * JSON. parseEntity walks three levels, update then android then the version fields, and parses
 * each inner level again from its string form. jsonToString builds only the android level around
 * the five fields.
 */
package com.so.shenou.data.entity;

import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionEntity extends BaseEntity {

	private static final long serialVersionUID = -1418443803945340169L;
	
	private static final String TAG = VersionEntity.class.getSimpleName();
	
	private int versionCode = 0;
	private String versionName = "";
	private String downurl = "";
	private String updatelog = "";
	private int other = 0;

	public int getVersionCode(){
		return versionCode;
	}
	
	public void setVersionCode(int code){
		this.versionCode = code;
	}
	
	public String getVersionName(){
		return versionName;
	}
	
	public void setVersionName(String name){
		this.versionName = name;
	}
	
	public String getDownurl(){
		return downurl;
	}
	
	public void setDownurl(String url){
		this.downurl = url;
	}
	
	public String getUpdatelog(){
		return updatelog;
	}
	
	public void setUpdatelog(String log){
		this.updatelog = log;
	}
	
	public int getOther(){
		return other;
	}
	
	public void setOther(int s){
		this.other = s;
	}
		
	/**
	 * A missing, null or empty level stops the descent and leaves all fields at their defaults, 0
	 * or an empty string. A parse or type error is logged and swallowed, so fields assigned before
	 * it keep their new values. For example, if Vcode is 12 but Other is not a number, versionCode
	 * stays 12 and other stays 0.
	 */
	@Override
	public void parseEntity(String string) {
		try {
			JSONObject json = new JSONObject(string);
			
			if (!json.isNull("update")){
				String updates = json.getString("update");
				
				// The nested value is read as text and parsed as its own object, so an empty
				// string skips the rest instead of throwing.
				if (!updates.equals("")) {
					JSONObject updateJson = new JSONObject(updates);
					
					if (!updateJson.isNull("android")){
						String andorId = updateJson.getString("android");
						
						if (!andorId.equals("")){
							JSONObject andorJson = new JSONObject(andorId);
							
							if (!andorJson.isNull("Vcode")){
								versionCode = andorJson.getInt("Vcode");
							}
							
							if (!andorJson.isNull("Vname")){
								versionName = andorJson.getString("Vname");
							}
							
							if (!andorJson.isNull("DownUrl")){
								downurl = andorJson.getString("DownUrl");
							}
							
							if (!andorJson.isNull("UpdateLog")){
								updatelog = andorJson.getString("UpdateLog");
							}
							
							if (!andorJson.isNull("Other")){
								other = andorJson.getInt("Other");
							}
						}
					}
				}
			}
		}catch(Exception e){
			Logger.e(TAG, "parseEntity error:  " + string);
		}
	}	
	
	
	public String jsonToString() throws JSONException {
		JSONObject versionJson = new JSONObject();
		versionJson.put("Vcode", versionCode);
		versionJson.put("Vname", versionName);
		versionJson.put("DownUrl", downurl);
		versionJson.put("UpdateLog", updatelog);
		versionJson.put("Other", other);
		
		JSONObject androidJson = new JSONObject();
		androidJson.put("android", versionJson);
		
		return androidJson.toString();
	}

}
