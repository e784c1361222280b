/*
 * Reads one publish from a JSON object string in parseEntity, using JSONString keys. Each key is
 * read only when present and not JSON null, so missing keys keep "" or 0. Status is the only field
 * with a setter, so it is the only one a screen can change after parsing. Errors are logged with
 * the raw input and stop the parse at the failing key.
 */
package com.so.shenou.data.entity.trans;

import com.so.shenou.constant.JSONString;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONObject;

/**
 * One open publish in the translator's list (GetPublishList); status 0 open, 1 booked.
 */
public class PublishOrderEntity extends BaseEntity {
	private static final long serialVersionUID = -3327265912630381558L;
	private static final String TAG = PublishOrderEntity.class.getSimpleName();

	/**
	 * Comes from the ORDERID key, while publishId comes from the separate ORDERPID key; the two
	 * ids are not interchangeable.
	 */
	private int itemId = 0;
	private int publishId = 0;
	private int userId = 0;
	private String address = "";
	private String companyName = "";
	private String language = "";
	private double price = 0D;
	private int status = 0;
	private String times = "";

	public int getItemId() {
		return itemId;
	}

	public int getPublishId() {
		return publishId;
	}

	public int getUserId() {
		return userId;
	}

	public String getAddress() {
		return address;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getLanguage() {
		return language;
	}

	public double getPrice() {
		return price;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Changes only the local copy; nothing here sends the new status anywhere.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public String getTimes() {
		return times;
	}

	@Override
	public void parseEntity(String strJson) {
		try {
			// A string that is not a JSON object throws here, before any field is set.
			JSONObject obj = new JSONObject(strJson);
			if (!obj.isNull(JSONString.JSON_RESPONSE_TRANS_PUBLISH_ORDERID))
				itemId = obj.getInt(JSONString.JSON_RESPONSE_TRANS_PUBLISH_ORDERID);
			if (!obj.isNull(JSONString.JSON_RESPONSE_TRANS_PUBLISH_ORDERPID))
				publishId = obj.getInt(JSONString.JSON_RESPONSE_TRANS_PUBLISH_ORDERPID);
			if (!obj.isNull(JSONString.JSON_RESPONSE_TRANS_PUBLISH_ORDERUID))
				userId = obj.getInt(JSONString.JSON_RESPONSE_TRANS_PUBLISH_ORDERUID);
			if (!obj.isNull(JSONString.JSON_RESPONSE_TRANS_PUBLISH_ORDERSADD))
				address = obj.getString(JSONString.JSON_RESPONSE_TRANS_PUBLISH_ORDERSADD);
			if (!obj.isNull(JSONString.JSON_RESPONSE_TRANS_PUBLISH_ORDERSCNAME))
				companyName = obj.getString(JSONString.JSON_RESPONSE_TRANS_PUBLISH_ORDERSCNAME);
			if (!obj.isNull(JSONString.JSON_RESPONSE_TRANS_PUBLISH_ORDERSLANG))
				language = obj.getString(JSONString.JSON_RESPONSE_TRANS_PUBLISH_ORDERSLANG);
			if (!obj.isNull(JSONString.JSON_RESPONSE_TRANS_PUBLISH_ORDERSPRICE))
				price = obj.getDouble(JSONString.JSON_RESPONSE_TRANS_PUBLISH_ORDERSPRICE);
			if (!obj.isNull(JSONString.JSON_RESPONSE_TRANS_PUBLISH_ORDERSSTATUS))
				status = obj.getInt(JSONString.JSON_RESPONSE_TRANS_PUBLISH_ORDERSSTATUS);
			// Kept as the raw text sent, not parsed into a time.
			if (!obj.isNull(JSONString.JSON_RESPONSE_TRANS_PUBLISH_ORDERSTIME))
				times = obj.getString(JSONString.JSON_RESPONSE_TRANS_PUBLISH_ORDERSTIME);
		} catch (Exception e) {
			// Fields read before the failing key keep their new values, later ones keep their
			// defaults.
			Logger.e(TAG, "parseEntity error:  " + strJson);
		}
	}
}
