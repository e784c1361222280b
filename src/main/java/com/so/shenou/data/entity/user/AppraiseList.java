/*
 * Parses an "AppraiseList" array into AppraiseEntity objects and serializes them back under the
 * same key. Each element is passed to AppraiseEntity.parseEntity, and jsonToString reuses each
 * entity's own output after unwrapping its "Data" wrapper.
 */
package com.so.shenou.data.entity.user;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppraiseList extends BaseEntity {

	private static final long serialVersionUID = 5402065452099461835L;

	private static final String TAG = AppraiseList.class.getSimpleName();
	private ArrayList<AppraiseEntity> appraiseList;

	public AppraiseList() {
		appraiseList = new ArrayList<AppraiseEntity>();
	}

	public ArrayList<AppraiseEntity> getAppraiseList() {
		return appraiseList;
	}

	public void setAppraiseList(ArrayList<AppraiseEntity> results) {
		this.appraiseList = results;
	}

	/**
	 * Entries are appended without clearing, so parsing twice keeps the first batch as well. An
	 * element that is not an object throws and stops the loop, keeping the entries added before
	 * it. A child whose own parse fails is still added with default values, because the child
	 * catches its own errors.
	 */
	@Override
	public void parseEntity(String json) {
		try {

			JSONObject obj = new JSONObject(json);
			if (!obj.isNull("AppraiseList")) {
				JSONArray objs = obj.getJSONArray("AppraiseList");
				for (int i = 0; i < objs.length(); i++) {
					AppraiseEntity entity = new AppraiseEntity();
					JSONObject jsonObj = objs.getJSONObject(i);
					entity.parseEntity(jsonObj.toString());
					Logger.d(TAG, "The appraise info: "
					        + entity.getAppraiseId() + "; desc="
					        + entity.getAppDesc());
					appraiseList.add(entity);
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, "parseEntity error:  " + json);
		}
	}

	public String jsonToString() throws JSONException {
		JSONArray array = new JSONArray();
		for (AppraiseEntity entity : appraiseList) {
			array.put(new JSONObject(entity.jsonToString()).getJSONObject("Data"));
		}
		JSONObject data = new JSONObject();
		data.put("AppraiseList", array);

		JSONObject object = new JSONObject();
		object.put("Data", data);

		return object.toString();
	}
}
