/*
 * Parses one reply that carries two arrays, Destinations and Banners, into separate lists and
 * hands each element to DestinationEntity or BannerEntity. jsonToString writes the destination
 * list back as Data.Destinations, built from each entity's unwrapped Data object.
 */
package com.so.shenou.data.entity.home;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DestinationList extends BaseEntity {
	private static final long serialVersionUID = -6425647688560176961L;
	private static final String TAG = DestinationList.class.getSimpleName();
	
	
	/**
	 * Both lists start empty, and parseEntity appends to them rather than replacing them. They
	 * become null only if a setter is passed null.
	 */
	private ArrayList<DestinationEntity> destinations = new ArrayList<DestinationEntity>();
	private ArrayList<BannerEntity> bannersList = new ArrayList<BannerEntity>();
	
	public ArrayList<BannerEntity> getBannerList(){
		return bannersList;
	}
	public void setBannerList(ArrayList<BannerEntity> messages){
		bannersList = messages;
	}
	
	
	public ArrayList<DestinationEntity> getDestinationList(){
		return destinations;
	}
	
	public void setDestinationList(ArrayList<DestinationEntity> messages){
		destinations = messages;
	}
	
	/**
	 * Destinations are read before Banners inside one try block. A failure in the first array,
	 * such as an element that is not an object, therefore skips every banner as well. Either array
	 * may be absent on its own without affecting the other.
	 */
	@Override
	public void parseEntity(String string) {
		try {
			JSONObject jsonObject = new JSONObject(string);
			
			if (!jsonObject.isNull("Destinations")){
				JSONArray jsonArray = jsonObject.getJSONArray("Destinations");
				
				for (int i = 0; i < jsonArray.length(); i++){
					DestinationEntity popdest = new DestinationEntity();
					
					JSONObject domainObj = jsonArray.getJSONObject(i);
					
					popdest.parseEntity(domainObj.toString());
					
					Logger.d(TAG,"The dest info: " + popdest.getId() + "; content=" + popdest.getDestName());
					
					destinations.add(popdest);
				}
			}
			
			if (!jsonObject.isNull("Banners")){
				JSONArray jsonArray = jsonObject.getJSONArray("Banners");
				
				for (int i = 0; i < jsonArray.length(); i++){
					BannerEntity banner = new BannerEntity();
					
					JSONObject bannerObj = jsonArray.getJSONObject(i);
					
					banner.parseEntity(bannerObj.toString());
					
					Logger.d(TAG,"The banner info: " + banner.getId() + "; url=" + banner.getBannerLink());
					
					bannersList.add(banner);
				}
			}
		}catch(Exception e){
			Logger.e(TAG, "parseEntity error:  " + string);
		}
	}

	public String jsonToString() throws JSONException {
		JSONArray array = new JSONArray();
		for (DestinationEntity dest : destinations) {
			// dest.jsonToString() gives {"Data":{...}}. Reparsing it and taking Data leaves the
			// bare destination object for the array.
			array.put(new JSONObject(dest.jsonToString()).getJSONObject("Data"));
		}
		JSONObject destObj = new JSONObject();
		destObj.put("Destinations", array);
		
		JSONObject rootObject = new JSONObject();
        rootObject.put("Data", destObj);
        
		return rootObject.toString();
	}

}
