/*
 * Holds one banner entry, with numeric id, image URL, link, title and abstract, parsed from one
 * element of the Banners array by DestinationList. jsonToString wraps some of these fields under a
 * Data key.
 */
package com.so.shenou.data.entity.home;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerEntity extends BaseEntity {

	private static final long serialVersionUID = 6989512095532111L;
	private static final String TAG = BannerEntity.class.getSimpleName();

	/**
	 * Stays 0 when the reply has no BannerId, so a zero id cannot be told apart from a missing
	 * one.
	 */
	private int id = 0;
	private String imageSrc = "";
	private String bannerLink = "";
	private String bannerTitle = "";
	private String bannerAbstract = "";
	public String getBannerAbstract() {
		return bannerAbstract;
	}

	public void setBannerAbstract(String bannerAbstract) {
		this.bannerAbstract = bannerAbstract;
	}

	public String getBannerTitle() {
		return bannerTitle;
	}

	public void setBannerTitle(String bannerTitle) {
		this.bannerTitle = bannerTitle;
	}
	
	public String getBannerLink(){
		return bannerLink;
	}
	
	public void setBannerLink(String link){
		this.bannerLink = link;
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
	
	/**
	 * Keys are optional and are read in order BannerId, ImgUrl, BannerUrl, BannerTitle, Abstract.
	 * BannerId must be a number or numeric text. Otherwise getInt throws into the catch, and
	 * image, link, title and abstract all stay at their defaults. Errors are logged and never
	 * rethrown to the caller.
	 */
	@Override
	public void parseEntity(String string) {
		try{
			JSONObject domainObj = new JSONObject(string);
			
			if(!domainObj.isNull("BannerId")){
				id = domainObj.getInt("BannerId");
			}
			
			if(!domainObj.isNull("ImgUrl")){
				imageSrc = domainObj.getString("ImgUrl");
			}
			
			if(!domainObj.isNull("BannerUrl")){
				bannerLink = domainObj.getString("BannerUrl");
			}
			
			if(!domainObj.isNull("BannerTitle")){
				bannerTitle = domainObj.getString("BannerTitle");
			}
			
			if(!domainObj.isNull("Abstract")){
				bannerAbstract = domainObj.getString("Abstract");
			}
			
		}catch(Exception e){
			Logger.e(TAG, "parseEntity error:  " + string);
		}
	}

	public String jsonToString() throws JSONException {
		JSONObject domainObject = new JSONObject();
		domainObject.put("DestID", id);
		domainObject.put("bgSrc", imageSrc);
		domainObject.put("DestName", bannerLink);

		JSONObject rootObject = new JSONObject();
		rootObject.put("Data", domainObject);

		return rootObject.toString();
	}
}
