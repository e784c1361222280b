/*
 * Lowest level of the region tree: reads RegionId and Name into the fields inherited from
 * AreaEntity and writes them back under "Data". It reads no nested regions.
 */
package com.so.shenou.data.entity.user;

import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CityEntity extends AreaEntity {
    private static final long serialVersionUID = 5588944157337577766L;
    private static final String TAG = CityEntity.class.getSimpleName();

    /**
     * Either key may be absent or null; any error is logged with the exception text and leaves the
     * fields already set.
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
        } catch (Exception e) {
            Logger.e(TAG, "Analyze the data error: " + e.toString());
        }
    }

    public String jsonToString() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("RegionId", this.regionId);
        data.put("Name", this.name);

        JSONObject object = new JSONObject();
        object.put("Data", data);
        return object.toString();
    }
}
