/*
 * Collects the entries of a "Historys" array as CashRecordEntity objects and serializes them back
 * under the same key inside "Data". Parsing passes each element to CashRecordEntity.parseEntity,
 * and serializing reuses each entity's jsonToString with its "Data" wrapper stripped.
 */
package com.so.shenou.data.entity.user;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashRecordList extends BaseEntity {

	private static final long serialVersionUID = 5402065452099461835L;

	private static final String TAG = CashRecordList.class.getSimpleName();
	private ArrayList<CashRecordEntity> cashRecordList;

	public CashRecordList() {
		cashRecordList = new ArrayList<CashRecordEntity>();
	}

	public ArrayList<CashRecordEntity> getCashRecordList() {
		return cashRecordList;
	}

	public void setCashRecordList(ArrayList<CashRecordEntity> results) {
		this.cashRecordList = results;
	}

	/**
	 * Parsed records are appended to the existing list and never replace it. An element that is
	 * not a JSON object throws and ends the loop, keeping the records added before it.
	 */
	@Override
	public void parseEntity(String json) {
		try {

			JSONObject obj = new JSONObject(json);
			if (!obj.isNull("Historys")) {
				JSONArray objs = obj.getJSONArray("Historys");
				for (int i = 0; i < objs.length(); i++) {
				    CashRecordEntity entity = new CashRecordEntity();
					JSONObject jsonObj = objs.getJSONObject(i);
					entity.parseEntity(jsonObj.toString());
					// Logs each record's id and amount at debug level before it is added.
					Logger.d(TAG, "The record info: "
					        + entity.getRecordId() + "; money="
					        + entity.getAmount());
					cashRecordList.add(entity);
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, "parseEntity error:  " + json);
		}
	}

	/**
	 * An empty list yields {"Data":{"Historys":[]}}.
	 */
	public String jsonToString() throws JSONException {
		JSONArray array = new JSONArray();
		for (CashRecordEntity entity : cashRecordList) {
			array.put(new JSONObject(entity.jsonToString()).getJSONObject("Data"));
		}
		JSONObject data = new JSONObject();
		data.put("Historys", array);

		JSONObject object = new JSONObject();
		object.put("Data", data);

		return object.toString();
	}
}
