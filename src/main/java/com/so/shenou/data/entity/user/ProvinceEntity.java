/*
 * Middle level of the region tree: reads RegionId and Name, then turns a "Region" array into
 * CityEntity children. It writes the same structure back, using each city's unwrapped "Data"
 * object.
 */
package com.so.shenou.data.entity.user;

import com.so.shenou.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceEntity extends AreaEntity {
    private static final long serialVersionUID = 5588944157337577766L;
    private static final String TAG = ProvinceEntity.class.getSimpleName();
    /**
     * Typed as AreaEntity, but jsonToString casts every element to CityEntity, so only cities may
     * be stored.
     */
    private ArrayList<AreaEntity> citys = new ArrayList<AreaEntity>();
    
    public ArrayList<AreaEntity> getCitys() {
        return citys;
    }

    public void setCitys(ArrayList<AreaEntity> citys) {
        this.citys = citys;
    }

    /**
     * hasSubArea becomes true for a non-empty "Region" array and false for an empty one; when the
     * key is missing or null it is left as it was. Cities are appended, so parsing the same object
     * again adds them a second time.
     */
    @Override
    public void parseEntity(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (!object.isNull("RegionId")) {
                regionId = object.getInt("RegionId");
            }
            if (!object.isNull("Name")) {
                name = object.getString("Name");
            }
            if (!object.isNull("Region")) {
                JSONArray array = object.getJSONArray("Region");
                if (array.length() > 0) {
                    hasSubArea = true;
                } else {
                    hasSubArea = false;
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    CityEntity entity = new CityEntity();
                    JSONObject tmp = array.getJSONObject(i);
                    entity.parseEntity(tmp.toString());
                    citys.add(entity);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Analyze the data error: " + e.toString());
        }
    }

    /**
     * A province without cities still writes "Region":[], because the array is built even when
     * empty.
     */
    public String jsonToString() throws JSONException {
        JSONArray array = new JSONArray();
        for (AreaEntity city : citys) {
            array.put(new JSONObject(((CityEntity) city).jsonToString()).getJSONObject("Data"));
        }
        JSONObject data = new JSONObject();
        data.put("RegionId", this.regionId);
        data.put("Name", this.name);
        data.put("Region", array);

        JSONObject object = new JSONObject();
        object.put("Data", data);
        return object.toString();
    }
}
