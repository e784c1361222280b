/*
 * Holds the detail of one published request, read from a flat JSON object and written back under a
 * Data wrapper. parseEntity copies each present, non-null key into the matching field.
 * jsonToString writes all eleven fields under the same key names, so its Data object can be fed
 * back to parseEntity once it is unwrapped.
 */
package com.so.shenou.data.entity.trans;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPublishDetailEntity extends BaseEntity{
	private static final long serialVersionUID = -1418443803945340169L;
    private static final String TAG = MyPublishDetailEntity.class.getSimpleName();
    
    /**
     * Counts, ids, level and status are ints and publishTime is a long, each defaulting to zero;
     * the string fields default to empty. Any of them keeps its default when its key is absent or
     * null.
     */
    private int notifiedTranslatorNum = 0;
    private long publishTime = 0;
    private int publishId = 0;
    private int recvOrderTransNum = 0;
    private int level = 0;
    private String language = "";
    private int regionId = 0;
    private String city = "";
    private String address = "";
    /**
     * Times is carried as a plain string, and nothing here parses its contents.
     */
    private String times = "";
    private int status = 0;
    
    
	public int getNotifiedTranslatorNum() {
		return notifiedTranslatorNum;
	}
	public void setNotifiedTranslatorNum(int notifiedTranslatorNum) {
		this.notifiedTranslatorNum = notifiedTranslatorNum;
	}
	public long getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}
	public int getPublishId() {
		return publishId;
	}
	public void setPublishId(int publishId) {
		this.publishId = publishId;
	}
	public int getRecvOrderTransNum() {
		return recvOrderTransNum;
	}
	public void setRecvOrderTransNum(int recvOrderTransNum) {
		this.recvOrderTransNum = recvOrderTransNum;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public int getRegionId() {
		return regionId;
	}
	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTimes() {
		return times;
	}
	public void setTimes(String times) {
		this.times = times;
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	@Override
    public void parseEntity(String strJson) {
    	try {
			// new JSONObject throws on malformed text, and in that case no field changes.
			JSONObject dataJson = new JSONObject(strJson);
			// The order of these checks matters only on failure: a bad value for one key stops the
			// rest, so the fields read after it keep their previous values.
			if(!dataJson.isNull("NotifiedTranslatorNum"))
				notifiedTranslatorNum = dataJson.getInt("NotifiedTranslatorNum");
			if(!dataJson.isNull("PublishTime"))
				publishTime = dataJson.getLong("PublishTime");
			if(!dataJson.isNull("PublishId"))
				publishId = dataJson.getInt("PublishId");
			if(!dataJson.isNull("RecvOrderTransNum"))
				recvOrderTransNum = dataJson.getInt("RecvOrderTransNum");
			if(!dataJson.isNull("Level"))
				level = dataJson.getInt("Level");
			if(!dataJson.isNull("Language"))
				language = dataJson.getString("Language");
			if(!dataJson.isNull("RegionId"))
				regionId = dataJson.getInt("RegionId");
			// Status is read before the location strings, so a wrong-typed Status also leaves
			// City, Address and Times untouched.
			if(!dataJson.isNull("Status"))
				status = dataJson.getInt("Status");
			if(!dataJson.isNull("City"))
				city = dataJson.getString("City");
			if(!dataJson.isNull("Address"))
				address = dataJson.getString("Address");
			if(!dataJson.isNull("Times"))
				times = dataJson.getString("Times");
			
		} catch (Exception e) {
			// Only the raw input is logged, and the method returns normally, so callers cannot
			// tell a partial parse from a full one.
			Logger.e(TAG, "parseEntity error:  " + strJson);

		}
    }
    
    /**
     * Uses the same eleven keys that parseEntity reads, so values round-trip; for example
     * publishId 12 and status 2 come out as {"Data":{"PublishId":12,"Status":2,...}}.
     */
    public String jsonToString() throws JSONException{
    	JSONObject dataObj = new JSONObject();
    	dataObj.put("NotifiedTranslatorNum", notifiedTranslatorNum);
    	dataObj.put("PublishTime", publishTime);
    	dataObj.put("PublishId", publishId);
    	dataObj.put("RecvOrderTransNum", recvOrderTransNum);
    	dataObj.put("Level", level);
    	dataObj.put("Language", language);
    	dataObj.put("RegionId", regionId);
    	dataObj.put("Status", status);
    	dataObj.put("City", city);
    	dataObj.put("Address", address);
    	dataObj.put("Times", times);
    	
        JSONObject objJson = new JSONObject();
        // The Data wrapper must be removed before this text is passed to parseEntity, which looks
        // for its keys at the top level.
        objJson.put("Data", dataObj);

        return objJson.toString();
    }


}
