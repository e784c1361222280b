/*
 * Holds one cash record, parsed from the keys CashHistoryID, Amount, ApplyStatus, ApplyTime and
 * Balance, and written back with the same keys inside a "Data" object. Amount and balance are kept
 * as strings exactly as received, so no numeric rounding happens here.
 */
package com.so.shenou.data.entity.user;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CashRecordEntity extends BaseEntity{

    private static final long serialVersionUID = 1271197360495247170L;
    private static final String TAG = CashRecordEntity.class.getSimpleName();
    private String recordId = "";
    private String amount = "";
    /**
     * Read with getLong from "ApplyTime" and stored unchanged; setApplyTime accepts an int, which
     * widens into this field.
     */
    private long applyTime = 0;
    private int applyStatus = 0;
    private String remainMoney = "";

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public long getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(int applyTime) {
		this.applyTime = applyTime;
	}

	public int getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}

	public String getRemainMoney() {
		return remainMoney;
	}

	public void setRemainMoney(String remainMoney) {
		this.remainMoney = remainMoney;
	}

	/**
	 * A missing or null key leaves the current value. A parse error stops at the failing key,
	 * keeps the fields already set, and logs the raw input.
	 */
	@Override
	public void parseEntity(String json) {
		try {

            JSONObject obj = new JSONObject(json);

            if (!obj.isNull("CashHistoryID")) {
				recordId = obj.getString("CashHistoryID");
			}

			if (!obj.isNull("Amount")) {
				amount = obj.getString("Amount");
			}
			
			if (!obj.isNull("ApplyStatus")) {
			    applyStatus = obj.getInt("ApplyStatus");
			}
			
			if (!obj.isNull("ApplyTime")) {
			    applyTime = obj.getLong("ApplyTime");
			}
			
			if (!obj.isNull("Balance")) {
			    remainMoney = obj.getString("Balance");
			}

        } catch (Exception e) {
			Logger.e(TAG, "parseEntity error:  " + json);
        }
	}

	/**
	 * Produces {"Data":{...}} with all five keys; CashRecordList unwraps it when building its
	 * "Historys" array.
	 */
	public String jsonToString() throws JSONException {
		JSONObject data = new JSONObject();
		data.put("CashHistoryID", this.recordId);
		data.put("Amount", this.amount);
		data.put("ApplyStatus", this.applyStatus);
		data.put("ApplyTime", this.applyTime);
		data.put("Balance", this.remainMoney);

		JSONObject object = new JSONObject();
		object.put("Data", data);

        return object.toString();
    }
}
