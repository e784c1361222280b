/*
 * Parses the Publishes array of a JSON object into PublishOrderEntity items, one per element, and
 * hands each element's fields to that entity's own parseEntity.
 */
package com.so.shenou.data.entity.trans;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishedOrderList extends BaseEntity{
	private static final long serialVersionUID = 5402065452099461835L;
    private static final String TAG = PublishedOrderList.class.getSimpleName();
    
	/**
	 * Starts empty, and parseEntity appends to it without clearing, so a second parse adds the
	 * same items again; the getter and setter share the list by reference.
	 */
	private ArrayList<PublishOrderEntity> publishedOrderList = new ArrayList<PublishOrderEntity>();
	
	public ArrayList<PublishOrderEntity> getPublishedOrderList() {
		return publishedOrderList;
	}

	public void setPublishOrderList(ArrayList<PublishOrderEntity> publishedOrderList) {
		this.publishedOrderList = publishedOrderList;
	}

	@Override
    public void parseEntity(String strJson) {
    	try {
			JSONObject dataJson = new JSONObject(strJson);
			// When Publishes is missing or null, the list stays unchanged and nothing is logged.
			if(!dataJson.isNull("Publishes")){
				JSONArray publishesList = dataJson.getJSONArray("Publishes");
				for (int i = 0; i < publishesList.length(); ++i) {
					PublishOrderEntity myPublishInfo = new PublishOrderEntity();
					JSONObject objJson = publishesList.getJSONObject(i);
					// Each element is turned back into text for PublishOrderEntity.parseEntity; a
					// non-object element throws and ends the loop, and the items already added are
					// kept.
					myPublishInfo.parseEntity(objJson.toString());
					// Logs one debug line per item, showing its id and company name after it has
					// been parsed.
					Logger.d(TAG, "The recvlist info: " + myPublishInfo.getItemId()  + "; desc=" + myPublishInfo.getCompanyName());
					publishedOrderList.add(myPublishInfo);
			    }
			}
		} catch (Exception e) {
			Logger.e(TAG, "parseEntity error:  " + strJson);

		}
    }
    
    public String jsonToString() throws JSONException{
        JSONObject dataObj = new JSONObject();
        dataObj.put("Translators", publishedOrderList);

        JSONObject objJson = new JSONObject();
        objJson.put("Data", dataObj);

        return objJson.toString();
    }
}
