package com.so.shenou.data.entity.user;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserItemEntity extends BaseEntity {
    private static final long serialVersionUID = 5588944157337577766L;
    private static final String TAG = ModifyUserItemEntity.class.getSimpleName();
    private String updateDate = "";
    private String headUrl = "";
    /**
     * Stays 0 unless parsed or set; it is not included in the jsonToString output.
     */
    private int todoFillInfo = 0;
    
    public int getTodoFillInfo() {
        return todoFillInfo;
    }
    public void setTodoFillInfo(int todoFillInfo) {
        this.todoFillInfo = todoFillInfo;
    }

    public String getUpdateDate() {
        return updateDate;
    }
    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
    public String getHeadUrl() {
        return headUrl;
    }
    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
    @Override
    public void parseEntity(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Stored as text; no date parsing is done.
            if (!object.isNull("UpdateDate")) {
                updateDate = object.getString("UpdateDate");
            }
            if (!object.isNull("HeadUrl")) {
                headUrl = object.getString("HeadUrl");
            }
            if (!object.isNull("TodoFillInfo")) {
                todoFillInfo = object.getInt("TodoFillInfo");
            }
        } catch (Exception e) {
            Logger.e(TAG, "Analyze the data error: " + e.toString());
        }
    }

    /**
     * Writes only UpdateDate and HeadUrl inside "Data", e.g.
     * {"Data":{"UpdateDate":"","HeadUrl":""}} for a fresh object.
     */
    public String jsonToString() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("UpdateDate", this.updateDate);
        data.put("HeadUrl", this.headUrl);

        JSONObject object = new JSONObject();
        object.put("Data", data);

        return object.toString();
    }
}
