/*
 * Holds one order read from a flat JSON object and writes it back out nested under a Data object.
 * parseEntity fills the fields key by key, and jsonToString builds a fresh object from the current
 * fields. MyOrderListEntity creates one of these per array element, calls parseEntity on it, and
 * strips Data from jsonToString's output when it rebuilds its array.
 */
package com.so.shenou.data.entity.order;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderEntity extends BaseEntity{
	private static final long serialVersionUID = 1L;
    private static final String TAG = MyOrderEntity.class.getSimpleName();
    
	/**
	 * Every field starts at zero or an empty string, and parseEntity overwrites a field only when
	 * its key is present and not JSON null, so these defaults remain for absent keys.
	 */
	private int orderID = 0;
	private double orderPrice = 0D;
	private int orderNumber = 0;
	private int orderStatus = 0;
	private int userId = 0;
	private String userIcon = "";
	private String realName = "";
	private long orderTime = 0;
	private long orderStartTime = 0;
	private long orderEndTime = 0;
	public long getOrderStartTime() {
		return orderStartTime;
	}
	public void setOrderStartTime(long orderStartTime) {
		this.orderStartTime = orderStartTime;
	}
	public long getOrderEndTime() {
		return orderEndTime;
	}
	public void setOrderEndTime(long orderEndTime) {
		this.orderEndTime = orderEndTime;
	}
	public long getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(long orderTime) {
		this.orderTime = orderTime;
	}
	public int getOrderID() {
		return orderID;
	}
	public void setOrderID(int orderID) {
		this.orderID = orderID;
	}
	public double getOrderPrice() {
		return orderPrice;
	}
	public void setOrderPrice(double orderPrice) {
		this.orderPrice = orderPrice;
	}
	public int getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getUserIcon() {
		return userIcon;
	}
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	@Override
    public void parseEntity(String strJson) {
    	// Any failure jumps to the catch, including malformed JSON or a value of the wrong type,
    	// so fields assigned before the failing key keep their new values and later ones keep
    	// their old ones.
    	try {
			JSONObject dataJson = new JSONObject(strJson);
			// isNull is true both for a missing key and for an explicit null, so either case
			// leaves the field unchanged; keys are matched case-sensitively.
			if(!dataJson.isNull("OrderId"))
				orderID = dataJson.getInt("OrderId");
			if(!dataJson.isNull("OrderPrice"))
				orderPrice = dataJson.getDouble("OrderPrice");
			if(!dataJson.isNull("OrderNumber"))
				orderNumber = dataJson.getInt("OrderNumber");
			if(!dataJson.isNull("OrderStatus"))
				orderStatus = dataJson.getInt("OrderStatus");
			if(!dataJson.isNull("StartTime"))
				orderStartTime = dataJson.getLong("StartTime");
			if(!dataJson.isNull("EndTime"))
				orderEndTime = dataJson.getLong("EndTime");
			if(!dataJson.isNull("OrderTime"))
				orderTime = dataJson.getLong("OrderTime");
			if(!dataJson.isNull("UserIcon"))
				userIcon = dataJson.getString("UserIcon");
			if(!dataJson.isNull("RealName"))
				realName = dataJson.getString("RealName");
			if(!dataJson.isNull("UserId"))
				userId = dataJson.getInt("UserId");
			
		} catch (Exception e) {
			// Only the error and the raw input are logged; the method returns normally, so callers
			// cannot tell that parsing stopped partway.
			Logger.e(TAG, "parseEntity error:  " + strJson);

		}
    }
    
    /**
     * Builds from the current fields, so defaults are written for anything never parsed or set;
     * for example orderID 7 yields {"Data":{"OrderId":7,...}}.
     */
    public String jsonToString() throws JSONException{
    	JSONObject dataObj = new JSONObject();
    	dataObj.put("OrderId", orderID);
    	dataObj.put("OrderPrice", orderPrice);
    	dataObj.put("OrderStatus", orderStatus);
    	dataObj.put("OrderNumber", orderNumber);
    	dataObj.put("OrderTime", orderTime);
    	dataObj.put("UserIcon", userIcon);
    	dataObj.put("RealName", realName);
    	dataObj.put("UserId", userId);
    	
        JSONObject objJson = new JSONObject();
        // The Data wrapper is added here, but parseEntity reads its keys from the top level, so
        // this output must be unwrapped before it is parsed again.
        objJson.put("Data", dataObj);

        return objJson.toString();
    }

}
