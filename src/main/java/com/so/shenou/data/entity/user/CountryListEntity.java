/*
 * Parses a "Country" array into CountryEntity objects, which in turn build their provinces and
 * cities, and serializes the whole tree back under "Data".
 */
package com.so.shenou.data.entity.user;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryListEntity extends BaseEntity {

    private static final long serialVersionUID = 3405742474779180247L;
    private static final String TAG = CountryListEntity.class.getSimpleName();
    /**
     * Typed as AreaEntity, but jsonToString casts each element to CountryEntity, so anything
     * placed here through setCountryList must be a CountryEntity.
     */
    private ArrayList<AreaEntity> countrys;

    public CountryListEntity() {
        countrys = new ArrayList<AreaEntity>();
    }

    public ArrayList<AreaEntity> getCountryList() {
        return countrys;
    }

    public void setCountryList(ArrayList<AreaEntity> countrys) {
        this.countrys = countrys;
    }

    /**
     * Countries are appended to the existing list. An element that is not an object throws, ending
     * the loop with the earlier countries kept and logging the raw input.
     */
    @Override
    public void parseEntity(String json) {

        try {

            JSONObject obj = new JSONObject(json);
            if (!obj.isNull("Country")) {
                JSONArray objs = obj.getJSONArray("Country");
                for (int i = 0; i < objs.length(); i++) {
                    CountryEntity entity = new CountryEntity();
                    JSONObject jsonObj = objs.getJSONObject(i);
                    entity.parseEntity(jsonObj.toString());
                    countrys.add(entity);
                }

            }
        } catch (Exception e) {
            Logger.e(TAG, "parseEntity error:  " + json);
        }
    }

    /**
     * Each country's output is parsed back and its "Data" object added to the array, so nested
     * provinces and cities come along unchanged.
     */
    public String jsonToString() throws JSONException {

        JSONArray array = new JSONArray();
        for (AreaEntity country : countrys) {
            array.put(new JSONObject(((CountryEntity) country).jsonToString()).getJSONObject("Data"));
        }
        JSONObject data = new JSONObject();
        data.put("Country", array);

        JSONObject object = new JSONObject();
        object.put("Data", data);

        return object.toString();
    }
}
