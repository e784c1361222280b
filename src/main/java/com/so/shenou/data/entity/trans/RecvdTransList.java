/*
 * Parses a Translators array into RecvdOrderTransEntity items, one per element, and leaves each
 * element's fields to that entity's parseEntity.
 */
package com.so.shenou.data.entity.trans;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecvdTransList extends BaseEntity{
	private static final long serialVersionUID = 5402065452099461835L;
    private static final String TAG = RecvdTransList.class.getSimpleName();
    
	/**
	 * parseEntity only appends, so reusing one instance for a second response keeps the earlier
	 * translators too; the getter returns this same list.
	 */
	private ArrayList<RecvdOrderTransEntity> recvdTransList = new ArrayList<RecvdOrderTransEntity>();
	
	public ArrayList<RecvdOrderTransEntity> getRecvdTransList() {
		return recvdTransList;
	}

	public void setRecvdTransList(ArrayList<RecvdOrderTransEntity> recvdTransList) {
		this.recvdTransList = recvdTransList;
	}

	@Override
    public void parseEntity(String strJson) {
    	try {
			JSONObject dataJson = new JSONObject(strJson);
			// A missing or null Translators key leaves the list untouched.
			if(!dataJson.isNull("Translators")){
				JSONArray translatorsList = dataJson.getJSONArray("Translators");
				for (int i = 0; i < translatorsList.length(); ++i) {
					RecvdOrderTransEntity recvdTransInfo = new RecvdOrderTransEntity();
					JSONObject objJson = translatorsList.getJSONObject(i);
					// The element is converted back to text because the entity parses from a
					// string; a non-object element throws and ends the loop, and earlier items are
					// kept.
					recvdTransInfo.parseEntity(objJson.toString());
					// Each debug line shows transId, which holds the element's UserId value,
					// together with the real name.
					Logger.d(TAG, "The recvlist info: " + recvdTransInfo.getTransId()  + "; desc=" + recvdTransInfo.getRealName());
					recvdTransList.add(recvdTransInfo);
			    }
			}
		} catch (Exception e) {
			// Failures are only logged along with the full input, so a partly filled list can come
			// back without any error.
			Logger.e(TAG, "parseEntity error:  " + strJson);

		}
    }
    
    public String jsonToString() throws JSONException{
        JSONObject dataObj = new JSONObject();
        dataObj.put("Translators", recvdTransList);

        JSONObject objJson = new JSONObject();
        objJson.put("Data", dataObj);

        return objJson.toString();
    }
}
