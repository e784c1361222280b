/*
 * Top level of the region tree: a country parses its "Region" array into ProvinceEntity children,
 * and each of those parses its own cities. Besides the inherited RegionId, Name and hasSubArea, it
 * keeps a numeric CountryCode. jsonToString rebuilds the same shape, nesting each province's
 * unwrapped "Data" object under "Region".
 */
package com.so.shenou.data.entity.user;

import com.so.shenou.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryEntity extends AreaEntity {

    private static final long serialVersionUID = 5588944157337577766L;
    private static final String TAG = CountryEntity.class.getSimpleName();
    private int countryCode = 0;
    /**
     * Declared with the base type, but jsonToString casts every element to ProvinceEntity, so only
     * provinces may be stored here.
     */
    private ArrayList<AreaEntity> provinces = new ArrayList<AreaEntity>();
    
    public ArrayList<AreaEntity> getProvinces() {
        return provinces;
    }

    public void setProvinces(ArrayList<AreaEntity> provinces) {
        this.provinces = provinces;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }
    
    /**
     * hasSubArea is set only when "Region" is present: true for a non-empty array and false for an
     * empty one. A missing or null "Region" leaves it untouched.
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
            
            if (!object.isNull("CountryCode")) {
            	countryCode = object.getInt("CountryCode");
            }
            
            if (!object.isNull("Region")) {
                JSONArray array = object.getJSONArray("Region");
                if (array.length() > 0) {
                    hasSubArea = true;
                } else {
                    hasSubArea = false;
                    // Returning here only skips the loop over an empty array; CountryCode has
                    // already been read.
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    ProvinceEntity entity = new ProvinceEntity();
                    JSONObject tmp = array.getJSONObject(i);
                    entity.parseEntity(tmp.toString());
                    provinces.add(entity);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Analyze the data error: " + e.toString());
        }
    }

    /**
     * A country with one province gives
     * {"Data":{"RegionId":..,"Name":..,"CountryCode":..,"Region":[{...}]}}, where the inner object
     * is the province's own fields and its "Region" array.
     */
    public String jsonToString() throws JSONException {
        JSONArray array = new JSONArray();
        for (AreaEntity province : provinces) {
            array.put(new JSONObject(((ProvinceEntity) province).jsonToString()).getJSONObject("Data"));
        }
        JSONObject data = new JSONObject();
        data.put("RegionId", this.regionId);
        data.put("Name", this.name);
        data.put("CountryCode", this.countryCode);
        data.put("Region", array);
        JSONObject object = new JSONObject();
        object.put("Data", data);

        return object.toString();
    }
}
