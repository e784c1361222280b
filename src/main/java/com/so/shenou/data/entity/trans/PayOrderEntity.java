/*
 * Reads the order to be paid from a JSON object string in parseEntity and exposes it through
 * getters only. Each key is read only when present and not JSON null, so missing keys leave "" or
 * 0. The order number is kept as a string, and the two amounts are separate doubles. A failure is
 * logged with the input and leaves fields read before it set.
 */
package com.so.shenou.data.entity.trans;

import com.so.shenou.constant.JSONString;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONObject;

/**
 * The order to pay (PayOrder, RePublishOrder).
 */
public class PayOrderEntity extends BaseEntity {
	private static final long serialVersionUID = 2957713628054961742L;
	private static final String TAG = PayOrderEntity.class.getSimpleName();

	private String orderNumber = "";
	private double amount = 0D;
	private double payAmount = 0D;
	private String realName = "";
	private String language = "";
	private String city = "";
	private String address = "";
	private long startTime = 0;

	public String getOrderNumber() {
		return orderNumber;
	}

	public double getAmount() {
		return amount;
	}

	public double getPayAmount() {
		return payAmount;
	}

	public String getRealName() {
		return realName;
	}

	public String getLanguage() {
		return language;
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}

	public long getStartTime() {
		return startTime;
	}

	@Override
	public void parseEntity(String strJson) {
		try {
			// Input that is not a JSON object throws here, so no field is changed.
			JSONObject obj = new JSONObject(strJson);
			if (!obj.isNull(JSONString.JSON_RESPONSE_TRANS_PAYORDER_ORDERNUM))
				orderNumber = obj.getString(JSONString.JSON_RESPONSE_TRANS_PAYORDER_ORDERNUM);
			if (!obj.isNull(JSONString.JSON_RESPONSE_TRANS_PAYORDER_AMOUNT))
				amount = obj.getDouble(JSONString.JSON_RESPONSE_TRANS_PAYORDER_AMOUNT);
			if (!obj.isNull(JSONString.JSON_RESPONSE_TRANS_PAYORDER_PAYAMOUNT))
				payAmount = obj.getDouble(JSONString.JSON_RESPONSE_TRANS_PAYORDER_PAYAMOUNT);
			if (!obj.isNull(JSONString.JSON_RESPONSE_TRANS_PAYORDER_REALNAME))
				realName = obj.getString(JSONString.JSON_RESPONSE_TRANS_PAYORDER_REALNAME);
			if (!obj.isNull(JSONString.JSON_RESPONSE_TRANS_PAYORDER_LANGUAGE))
				language = obj.getString(JSONString.JSON_RESPONSE_TRANS_PAYORDER_LANGUAGE);
			if (!obj.isNull(JSONString.JSON_RESPONSE_TRANS_PAYORDER_CITY))
				city = obj.getString(JSONString.JSON_RESPONSE_TRANS_PAYORDER_CITY);
			if (!obj.isNull(JSONString.JSON_RESPONSE_TRANS_PAYORDER_ADDRESS))
				address = obj.getString(JSONString.JSON_RESPONSE_TRANS_PAYORDER_ADDRESS);
			// startTime is read as a long with getLong, so a fractional or non-numeric value is
			// not kept as given.
			if (!obj.isNull(JSONString.JSON_RESPONSE_TRANS_PAYORDER_STARTITME))
				startTime = obj.getLong(JSONString.JSON_RESPONSE_TRANS_PAYORDER_STARTITME);
		} catch (Exception e) {
			// Fields after the failing key keep their defaults; nothing is rethrown.
			Logger.e(TAG, "parseEntity error:  " + strJson);
		}
	}
}
