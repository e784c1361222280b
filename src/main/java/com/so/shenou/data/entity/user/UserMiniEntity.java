/*
 * Small user summary holding an id, a display name and an icon URL, filled by the constructor, the
 * setters or parseEntity. parseEntity reads UserId, Name and UserIcon, while jsonToString writes
 * the same values under Id, RealName and UserIconUrl inside "Data".
 */
package com.so.shenou.data.entity.user;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMiniEntity extends BaseEntity {
    private static final long serialVersionUID = -7625963679878174919L;
    private static final String TAG = UserMiniEntity.class.getSimpleName();
    private int uid = 0;
    private String displayName = "";
    private String iconUrl = "";

    /**
     * Leaves uid at 0 and both strings empty until parseEntity or the setters fill them.
     */
    public UserMiniEntity() {
        // Do nothing 
    }

    /**
     * Stores the arguments as given, with no checks; a null name or url is kept as null.
     */
    public UserMiniEntity(int id, String name, String url) {
        uid = id;
        displayName = name;
        iconUrl = url;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * A key that is absent or null keeps the current value; any error logs the exception and stops
     * at the failing key.
     */
    @Override
    public void parseEntity(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (!object.isNull("UserId")) {
                uid = object.getInt("UserId");
            }
            if (!object.isNull("Name")) {
                displayName = object.getString("Name");
            }
            if (!object.isNull("UserIcon")) {
                iconUrl = object.getString("UserIcon");
            }
        } catch (Exception e) {
            Logger.e(TAG, "Analyze the data error: " + e.toString());
        }
    }

    /**
     * For example, new UserMiniEntity(3, "A", "u") gives
     * {"Data":{"Id":3,"RealName":"A","UserIconUrl":"u"}}.
     */
    public String jsonToString() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("Id", this.uid);
        data.put("RealName", this.displayName);
        data.put("UserIconUrl", this.iconUrl);

        JSONObject object = new JSONObject();
        object.put("Data", data);

        return object.toString();
    }
}
