/*
 * Parses a list of orders from an Orders array, building one MyOrderEntity per element. It
 * serializes the list back by collecting each order's unwrapped Data object into a new Orders
 * array, which is itself nested under Data.
 */
package com.so.shenou.data.entity.order;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderListEntity extends BaseEntity {
    private static final long serialVersionUID = 5402065452099461835L;
    private static final String TAG = MyOrderListEntity.class.getSimpleName();
    
	/**
	 * Starts empty and parseEntity never clears it, so parsing twice appends duplicates; the
	 * getter hands out this live list.
	 */
	private ArrayList<MyOrderEntity> myOrderList = new ArrayList<MyOrderEntity>();
	
	public ArrayList<MyOrderEntity> getMyOrderList() {
		return myOrderList;
	}

	public void setMyOrderList(ArrayList<MyOrderEntity> myOrderList) {
		this.myOrderList = myOrderList;
	}

	@Override
    public void parseEntity(String strJson) {
    	try {
			JSONObject dataJson = new JSONObject(strJson);
			// A missing or null Orders key leaves the list as it was.
			if(!dataJson.isNull("Orders")){
				JSONArray ordersList = dataJson.getJSONArray("Orders");
				for (int i = 0; i < ordersList.length(); ++i) {
					MyOrderEntity myOrderInfo = new MyOrderEntity();
					JSONObject objJson = ordersList.getJSONObject(i);
					// The element is turned back into text because parseEntity takes a string; if
					// getJSONObject throws for a non-object element, the orders already added stay
					// in the list.
					myOrderInfo.parseEntity(objJson.toString());
					Logger.d(TAG, "The recvlist info: " + myOrderInfo.getOrderID()  + "; desc=" + myOrderInfo.getRealName());
					myOrderList.add(myOrderInfo);
			    }
			}
		} catch (Exception e) {
			Logger.e(TAG, "parseEntity error:  " + strJson);

		}
    }
    
    public String jsonToString() throws JSONException{
        JSONArray array = new JSONArray();
        for (MyOrderEntity order : myOrderList) {
            // Each order wraps its fields in Data, so that wrapper is parsed back and stripped
            // before the object goes into the array.
            array.put(new JSONObject(order.jsonToString()).getJSONObject("Data"));
        }
        JSONObject dataObj = new JSONObject();
        dataObj.put("Orders", array);

        JSONObject objJson = new JSONObject();
        objJson.put("Data", dataObj);

        return objJson.toString();
    }
}
