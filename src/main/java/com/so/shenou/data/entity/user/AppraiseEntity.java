/*
 * Carries one appraisal (reviewer name, rating, time, text, icon URL) read from and written to
 * JSON. parseEntity maps the keys AppraiseId, RealName, Value, Time, Content and UserIconUrl onto
 * fields. jsonToString writes the same six keys under "Data", so the inner object of its output
 * parses back into an entity with the same field values.
 */
package com.so.shenou.data.entity.user;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AppraiseEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;
    private static final String TAG = AppraiseEntity.class.getSimpleName();
    private String appraiseId = "";
    private String appName = "";
    /**
     * Read with getLong from the "Time" key and kept as the raw number, with no conversion.
     */
    private long appTime = 0;
    private int appRaiting = 0;
    private String appDesc = "";
    private String appUserIcon = "";

    public String getAppraiseId() {
        return appraiseId;
    }

    public void setAppraiseId(String appraiseId) {
        this.appraiseId = appraiseId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getAppTime() {
        return appTime;
    }

    public void setAppTime(long appTime) {
        this.appTime = appTime;
    }

    public int getAppRaiting() {
        return appRaiting;
    }

    public void setAppRaiting(int appRaiting) {
        this.appRaiting = appRaiting;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getAppUserIcon() {
        return appUserIcon;
    }

    public void setAppUserIcon(String appUserIcon) {
        this.appUserIcon = appUserIcon;
    }

    /**
     * A key is copied only when it is present and not null. On any error, the fields read so far
     * stay set and the rest keep their previous values; the whole input text is logged rather than
     * the exception.
     */
    @Override
    public void parseEntity(String json) {
        try {
            JSONObject obj = new JSONObject(json);

            if (!obj.isNull("AppraiseId")) {
                appraiseId = obj.getString("AppraiseId");
            }

            if (!obj.isNull("RealName")) {
                appName = obj.getString("RealName");
            }

            if (!obj.isNull("Value")) {
                appRaiting = obj.getInt("Value");
            }

            if (!obj.isNull("Time")) {
                appTime = obj.getLong("Time");
            }

            if (!obj.isNull("Content")) {
                appDesc = obj.getString("Content");
            }

            if (!obj.isNull("UserIconUrl")) {
                appUserIcon = obj.getString("UserIconUrl");
            }

        } catch (Exception e) {
            Logger.e(TAG, "parseEntity error:  " + json);
        }
    }

    /**
     * Output has the form {"Data":{...six keys...}}; AppraiseList unwraps "Data" to put the inner
     * object into its array.
     */
    public String jsonToString() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("AppraiseId", this.appraiseId);
        data.put("RealName", this.appName);
        data.put("Value", this.appRaiting);
        data.put("Time", this.appTime);
        data.put("Content", this.appDesc);
        data.put("UserIconUrl", this.appUserIcon);

        JSONObject object = new JSONObject();
        object.put("Data", data);

        return object.toString();
    }
}
