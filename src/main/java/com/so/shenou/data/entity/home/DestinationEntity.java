/*
 * Holds one destination, with numeric id, background image, name, description and translator
 * count, filled from one element of the Destinations array. DestinationList drives the parsing,
 * and it also unwraps the Data object that jsonToString produces to rebuild its array.
 */
package com.so.shenou.data.entity.home;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DestinationEntity extends BaseEntity {

	private static final long serialVersionUID = 6989512095532111L;
	private static final String TAG = DestinationEntity.class.getSimpleName();

	private int id = 0;
	private String imageSrc = "";
	private String destName = "";
	private String destDesc = "";
	private int destTransNumber = 0;
	
	public int getDestTransNumber() {
		return destTransNumber;
	}

	public void setDestTransNumber(int destTransNumber) {
		this.destTransNumber = destTransNumber;
	}

	public int getId(){
		return id;
	}
	
	public void setId(int id){
		this.id = id;
	}
	
	public String getImageSrc(){
		return imageSrc;
	}
	
	public void setImageSrc(String src){
		this.imageSrc = src;
	}
	
	public String getDestName(){
		return destName;
	}
	
	public void setDestName(String name){
		this.destName = name;
	}
	
	public String getDestDesc(){
		return destDesc;
	}
	
	public void setDestDesc(String desc){
		this.destDesc = desc;
	}
	
	@Override
	public void parseEntity(String string) {
		try{
			JSONObject domainObj = new JSONObject(string);
			
			if(!domainObj.isNull("DestID")){
				id = domainObj.getInt("DestID");
			}
			
			if(!domainObj.isNull("bgSrc")){
				imageSrc = domainObj.getString("bgSrc");
			}
			
			if(!domainObj.isNull("DestName")){
				destName = domainObj.getString("DestName");
			}
			
			if(!domainObj.isNull("DestDesc")){
				destDesc = domainObj.getString("DestDesc");
			}
			
			if(!domainObj.isNull("TranslatorNum")){
				destTransNumber = domainObj.getInt("TranslatorNum");
			}
			
		}catch(Exception e){
			Logger.e(TAG, "parseEntity error:  " + string);
		}
	}

	/**
	 * Wraps id, image, name and description in {"Data":{...}} using the same keys parseEntity
	 * reads.
	 */
	public String jsonToString() throws JSONException {
		JSONObject domainObject = new JSONObject();
		domainObject.put("DestID", id);
		domainObject.put("bgSrc", imageSrc);
		domainObject.put("DestName", destName);
		domainObject.put("DestDesc", destDesc);

		JSONObject rootObject = new JSONObject();
		rootObject.put("Data", domainObject);

		return rootObject.toString();
	}
}
