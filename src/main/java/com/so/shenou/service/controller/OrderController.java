/*
 * Sends order requests (listing, detail, completion, republishing, cancelling, rating and
 * complaints) and maps successful replies to order entities. Each sender replaces the inherited
 * request field with a new BaseRequest, adds an Action and its parameters, and calls
 * sendRequest(). didReceiveResponse parses replies that carry data into a matching entity and
 * passes the others on as a plain BaseEntity. In both cases it stamps SUCC_CODE and forwards the
 * result with sendMsgToHandler.
 */
package com.so.shenou.service.controller;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.order.MyOrderListEntity;
import com.so.shenou.data.entity.order.OrderDetailEntity;
import com.so.shenou.data.entity.trans.PayOrderEntity;
import com.so.shenou.util.Logger;
import com.so.shenou.util.http.BaseRequest;
import com.so.shenou.util.http.BaseResponseEntity;

public class OrderController extends AMBaseController {

	private static final String TAG = OrderController.class.getSimpleName();

	public void getOrderList(int index) {
		request = new BaseRequest();
		request.putParams("Action", "GetOrderList");
		// The caller's index is sent under MaxId as a decimal string; for example, 20 becomes
		// "20".
		request.putParams("MaxId", Integer.toString(index));
		sendRequest();
	}
	
	
	public void getOrderDetailInfo(int orderId) {
		request = new BaseRequest();
		request.putParams("Action", "GetOrderDetail");
		request.putParams("OrderId", Integer.toString(orderId));
		Logger.d(TAG, "get order detail: " + orderId);
		sendRequest();
	}
	
	public void completeOrder(int orderId, int translatorId){
		request = new BaseRequest();
		request.putParams("Action", "CompleteOrder");
		request.putParams("OrderId", Integer.toString(orderId));
		request.putParams("TranslatorId",Integer.toString(translatorId));
		Logger.d(TAG, "start Touch: " + orderId);
		sendRequest();
	}
	
	/**
	 * The fee is sent as HourPrice through Double.toString, so 150 becomes "150.0"; times is
	 * passed through unchanged.
	 */
	public void rePublishOrder(int orderId,double fee,String times){
		request = new BaseRequest();
		request.putParams("Action", "RePublishOrder");
		request.putParams("OrderId", Integer.toString(orderId));
		request.putParams("Times",times);
		request.putParams("HourPrice",Double.toString(fee));
		Logger.d(TAG, "re PublishOrder : " + orderId);
		sendRequest();
	}
	
	/**
	 * Here the order id is taken as a String and sent as given, while the other order methods take
	 * an int and convert it.
	 */
	public void cancelOrder(String orderId){
		request = new BaseRequest();
		request.putParams("Action", "CancelOrder");
		request.putParams("OrderId", orderId);
		Logger.d(TAG, "cancel order: " + orderId);
		sendRequest();
	}
	
	public void doAppraise(int orderId, int userid,float rating,String comment){
		request = new BaseRequest();
		request.putParams("Action","SendAppraise");
		request.putParams("UserIdTo", Integer.toString(userid));
		request.putParams("OrderId", Integer.toString(orderId));
		// The rating is sent as Float.toString text, so 4.5f becomes "4.5".
		request.putParams("Appraise",Float.toString(rating));
		request.putParams("Content", comment);
		Logger.d(TAG, "start Touch: " + orderId);
		sendRequest();
	}
	
	public void sendComplain(int orderId,String reason, String reasonsid){
		request = new BaseRequest();
		request.putParams("Action","SendComplain");
		request.putParams("OrderId", Integer.toString(orderId));
		request.putParams("Reason", reason);
		request.putParams("ReasonId", reasonsid);
		Logger.d(TAG, "send Complain: " + reason);
		sendRequest();
	}
	
	@Override
	public void didReceiveResponse(String strCommand, BaseResponseEntity response, Object obj) {
		super.didReceiveResponse(strCommand, response, obj);
		Logger.d(TAG, "The command is: " + strCommand);
		// Replies with any other code stop after the parent handler and are not forwarded from
		// here.
		if(response.getCode() == SUCC_CODE){
			BaseEntity baseEntity = null;
			String data = response.getJsonData();
			if(strCommand.equals("GetOrderList")) {
				baseEntity = new MyOrderListEntity();
				baseEntity.parseEntity(data);
			} else if(strCommand.equals("GetOrderDetail")) {
				Logger.i(TAG, "The add/rev res: " + data);
				baseEntity = new OrderDetailEntity();
				baseEntity.parseEntity(data);
			} else if(strCommand.equals("CompleteOrder")
					|| strCommand.equals("SendComplain")
					|| strCommand.equals("SendAppraise")
					|| strCommand.equals("CancelOrder")){
				// These four commands only acknowledge the action, so their data is not parsed.
				baseEntity = new BaseEntity();
			}else if(strCommand.equals("RePublishOrder")) {
				// RePublishOrder replies are parsed as PayOrderEntity, the same type
				// TranslatorController uses for PayOrder.
				baseEntity = new PayOrderEntity();
				baseEntity.parseEntity(data);
			}
			baseEntity.setCode(SUCC_CODE);
			sendMsgToHandler(strCommand, baseEntity, response);
		}
	}

}
