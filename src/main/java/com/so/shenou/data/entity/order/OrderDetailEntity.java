/*
 * Fills one order's fields from a JSON object string in parseEntity; only getters are offered, so
 * parsing is the only way the values change. Keys come from JSONString. A key is read only when
 * present and not JSON null, so a missing key keeps the field's default of "" or 0. Parsing stops
 * at the first failure, which is logged with the raw input.
 */
package com.so.shenou.data.entity.order;

import com.so.shenou.constant.JSONString;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONObject;

/**
 * Detail of one order (GetOrderDetail); the user fields are those of the other party.
 */
public class OrderDetailEntity extends BaseEntity {
	private static final long serialVersionUID = -5093516842957366271L;
	private static final String TAG = OrderDetailEntity.class.getSimpleName();

	private int orderID = 0;
	private int orderStatus = 0;
	/**
	 * An int here, while PayOrderEntity keeps its order number as a String.
	 */
	private int orderNumber = 0;
	private String phoneNumber = "";
	private String orderAddress = "";
	private String orderCity = "";
	private String orderLanguage = "";
	private double orderPrice = 0D;
	/**
	 * Kept as the text the server sends; orderCreateTime beside it is a number read with getLong.
	 */
	private String orderTime = "";
	private long orderCreateTime = 0;
	private String realName = "";
	private int userGrade = 0;
	private String userIcon = "";
	private int userId = 0;
	private int userAppraise = 0;

	public int getOrderID() {
		return orderID;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public int getOrderNumber() {
		return orderNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getOrderAddress() {
		return orderAddress;
	}

	public String getOrderCity() {
		return orderCity;
	}

	public String getOrderLanguage() {
		return orderLanguage;
	}

	public double getOrderPrice() {
		return orderPrice;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public long getOrderCreateTime() {
		return orderCreateTime;
	}

	public String getRealName() {
		return realName;
	}

	public int getUserGrade() {
		return userGrade;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public int getUserId() {
		return userId;
	}

	public int getUserAppraise() {
		return userAppraise;
	}

	@Override
	public void parseEntity(String strJson) {
		try {
			// Input that is not a JSON object throws here, before any field changes, so all
			// defaults stay.
			JSONObject obj = new JSONObject(strJson);
			// isNull is true for both an absent key and an explicit JSON null, so either case
			// skips the assignment.
			if (!obj.isNull(JSONString.JSON_RESPONSE_ORDERS_ID))
				orderID = obj.getInt(JSONString.JSON_RESPONSE_ORDERS_ID);
			if (!obj.isNull(JSONString.JSON_RESPONSE_ORDERS_STATUS))
				orderStatus = obj.getInt(JSONString.JSON_RESPONSE_ORDERS_STATUS);
			if (!obj.isNull(JSONString.JSON_RESPONSE_ORDERS_NUMBER))
				orderNumber = obj.getInt(JSONString.JSON_RESPONSE_ORDERS_NUMBER);
			if (!obj.isNull(JSONString.JSON_RESPONSE_ORDERS_PHONE))
				phoneNumber = obj.getString(JSONString.JSON_RESPONSE_ORDERS_PHONE);
			if (!obj.isNull(JSONString.JSON_RESPONSE_ORDERS_ADDRESS))
				orderAddress = obj.getString(JSONString.JSON_RESPONSE_ORDERS_ADDRESS);
			if (!obj.isNull(JSONString.JSON_RESPONSE_ORDERS_CITY))
				orderCity = obj.getString(JSONString.JSON_RESPONSE_ORDERS_CITY);
			if (!obj.isNull(JSONString.JSON_RESPONSE_ORDERS_LANGUAGE))
				orderLanguage = obj.getString(JSONString.JSON_RESPONSE_ORDERS_LANGUAGE);
			// getDouble also accepts a numeric string such as "12.5", but text that is not a
			// number throws.
			if (!obj.isNull(JSONString.JSON_RESPONSE_ORDERS_PRICE))
				orderPrice = obj.getDouble(JSONString.JSON_RESPONSE_ORDERS_PRICE);
			if (!obj.isNull(JSONString.JSON_RESPONSE_ORDERS_TIME))
				orderTime = obj.getString(JSONString.JSON_RESPONSE_ORDERS_TIME);
			if (!obj.isNull(JSONString.JSON_RESPONSE_ORDERS_CREATETIME))
				orderCreateTime = obj.getLong(JSONString.JSON_RESPONSE_ORDERS_CREATETIME);
			if (!obj.isNull(JSONString.JSON_RESPONSE_ORDERS_REALNAME))
				realName = obj.getString(JSONString.JSON_RESPONSE_ORDERS_REALNAME);
			if (!obj.isNull(JSONString.JSON_RESPONSE_ORDERS_GRADE))
				userGrade = obj.getInt(JSONString.JSON_RESPONSE_ORDERS_GRADE);
			if (!obj.isNull(JSONString.JSON_RESPONSE_ORDERS_UICON))
				userIcon = obj.getString(JSONString.JSON_RESPONSE_ORDERS_UICON);
			if (!obj.isNull(JSONString.JSON_RESPONSE_ORDERS_UID))
				userId = obj.getInt(JSONString.JSON_RESPONSE_ORDERS_UID);
			if (!obj.isNull(JSONString.JSON_RESPONSE_ORDERS_APPRAISE))
				userAppraise = obj.getInt(JSONString.JSON_RESPONSE_ORDERS_APPRAISE);
		} catch (Exception e) {
			// Catches any failure, e.g. a status of "abc" that getInt can't convert: orderID
			// already read keeps its new value, while orderStatus and every later field keep their
			// defaults. Nothing is rethrown, so callers can't tell a failed parse from a sparse
			// reply except through the log.
			Logger.e(TAG, "parseEntity error:  " + strJson);
		}
	}
}
