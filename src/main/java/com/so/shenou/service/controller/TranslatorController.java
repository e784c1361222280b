/*
 * Sends requests about translator search, publish records, favorites, booking and payment, and
 * converts successful replies into the matching entities. Every sender puts a fresh BaseRequest in
 * the inherited request field and sets its Action. Numeric arguments are turned into decimal
 * strings before sendRequest() is called. didReceiveResponse chooses an entity class by command
 * and parses the JSON data for replies that carry data. Commands that only acknowledge get a bare
 * BaseEntity, and either entity is stamped with SUCC_CODE and forwarded with sendMsgToHandler.
 */
package com.so.shenou.service.controller;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.trans.MyPublishDetailEntity;
import com.so.shenou.data.entity.trans.PayOrderEntity;
import com.so.shenou.data.entity.trans.PublishedOrderList;
import com.so.shenou.data.entity.trans.RecvdTransList;
import com.so.shenou.data.entity.trans.SearchTransEntity;
import com.so.shenou.data.entity.trans.UserRoleEntity;
import com.so.shenou.util.Logger;
import com.so.shenou.util.http.BaseRequest;
import com.so.shenou.util.http.BaseResponseEntity;

public class TranslatorController extends AMBaseController {

	private static final String TAG = TranslatorController.class.getSimpleName();

	/**
	 * Level and RegionId are converted with Integer.toString, so level 3 becomes "3"; the times,
	 * language and address strings are sent as given.
	 */
	public void searchTranslator(String times,int level,String languges, int Regionid,String address) {
		request = new BaseRequest();
		request.putParams("Action", "SearchTranslator");
		request.putParams("Times", times);
		request.putParams("Level", Integer.toString(level));
		request.putParams("Language", languges);
		request.putParams("RegionId", Integer.toString(Regionid));
		request.putParams("Address", address);
		Logger.d(TAG, "search translator");
		sendRequest();
	}
	
	/**
	 * Only the Action is sent, so no publish id narrows this request.
	 */
	public void getPublishDetail() {
		request = new BaseRequest();
		request.putParams("Action", "GetPublishDetail");
		Logger.d(TAG, "get publish info");
		sendRequest();
	}
	
	public void cancelPublish(int publishId){
		request = new BaseRequest();
		request.putParams("Action", "CancelPublish");
		request.putParams("PublishId",Integer.toString(publishId));
	    Logger.d(TAG, "cancel publish info");
		sendRequest();
	}
	
	/**
	 * The recommend argument goes under the Favorite key, and maxID goes under MaxId, the key
	 * getPublishList also uses.
	 */
	public void getRecvOrderTranslators(int maxID,int recommend,int publishId){
		request = new BaseRequest();
		request.putParams("Action", "GetRecvOrderTranslators");
		request.putParams("MaxId",Integer.toString(maxID));
		request.putParams("Favorite",Integer.toString(recommend));
		request.putParams("PublishId",Integer.toString(publishId));
	    Logger.d(TAG, "get Recv Order Translators");
		sendRequest();
	}
	
	public void getTranslatorDetail(int id){
		request = new BaseRequest();
		request.putParams("Action", "GetTranslatorDetail");
		request.putParams("Id",Integer.toString(id));
	    Logger.d(TAG, "get Translator Detail");
		sendRequest();
	}
	
	/**
	 * Adding and cancelling a favorite send the same parameters (translator id under Id plus the
	 * publish id) and differ only in Action.
	 */
	public void AddFavorite(int transId,int publishId){
		request = new BaseRequest();
		request.putParams("Action", "AddFavorite");
		request.putParams("Id",Integer.toString(transId));
		request.putParams("PublishId",Integer.toString(publishId));
	    Logger.d(TAG, "Add Favorite");
		sendRequest();
	}
	
	
	public void cancelFavorite(int transId,int publishId){
		request = new BaseRequest();
		request.putParams("Action", "CancelFavorite");
		request.putParams("Id",Integer.toString(transId));
		request.putParams("PublishId",Integer.toString(publishId));
	    Logger.d(TAG, "cancel Favorite");
		sendRequest();
	}
	
	
	public void getUserDetail(int userId){
		request = new BaseRequest();
		request.putParams("Action", "GetUserDetail");
		request.putParams("Id",Integer.toString(userId));
	    Logger.d(TAG, "get Publisher Detail:" + userId);
		sendRequest();
	}
	
	public void getPublishList(int maxid){
		request = new BaseRequest();
		request.putParams("Action", "GetPublishList");
		request.putParams("MaxId",Integer.toString(maxid));
	    Logger.d(TAG, "get Publish List");
		sendRequest();
	}
	
	public void bookOrder(int publishId){
		request = new BaseRequest();
		request.putParams("Action", "BookOrder");
		request.putParams("PublishId",Integer.toString(publishId));
	    Logger.d(TAG, "book Order");
		sendRequest();
	}
	
	/**
	 * Both TransId and PublishId are sent; didReceiveResponse parses the reply as PayOrderEntity.
	 */
	public void payOrder(int transId, int publishId){
		request = new BaseRequest();
		request.putParams("Action", "PayOrder");
		request.putParams("TransId",Integer.toString(transId));
		request.putParams("PublishId",Integer.toString(publishId));
	    Logger.d(TAG, "pay Order");
		sendRequest();
	}
	
	public void getPayProof(int transId, int publishId){
	}
	
	@Override
	public void didReceiveResponse(String strCommand,
			BaseResponseEntity response, Object obj) {
		super.didReceiveResponse(strCommand, response, obj);
		Logger.d(TAG, "The command is: " + strCommand);
		// Replies with any other code stop after the parent handler and are not forwarded from
		// here.
		if (response.getCode() == SUCC_CODE) {
			BaseEntity baseEntity = null;
			String data = response.getJsonData();
			if (strCommand.equals("SearchTranslator")) {
				baseEntity = new SearchTransEntity();
				baseEntity.parseEntity(data);
			} else if(strCommand.equals("GetPublishDetail")) {
				baseEntity = new MyPublishDetailEntity();
				baseEntity.parseEntity(data);
			} else if(strCommand.equals("GetRecvOrderTranslators")){
				baseEntity = new RecvdTransList();
				baseEntity.parseEntity(data);
			} else 	if(strCommand.equals("CancelPublish")
					|| strCommand.equals("AddFavorite")
					|| strCommand.equals("CancelFavorite")
					|| strCommand.equals("BookOrder")){
				// These four commands only acknowledge the action, so their data is not parsed.
				baseEntity = new BaseEntity();
			} else if(strCommand.equals("GetUserDetail")
					|| strCommand.equals("GetTranslatorDetail")){
				// User details and translator details share UserRoleEntity, so one parser handles
				// both replies.
				baseEntity = new UserRoleEntity();
				baseEntity.parseEntity(data);
			}else if(strCommand.equals("GetPublishList")){
				baseEntity = new PublishedOrderList();
				baseEntity.parseEntity(data);
			} else if(strCommand.equals("PayOrder")){
				baseEntity = new PayOrderEntity();
				baseEntity.parseEntity(data);
			}
			// SUCC_CODE is stamped after any parsing, so the forwarded entity carries the code
			// checked above.
			baseEntity.setCode(SUCC_CODE);
			sendMsgToHandler(strCommand, baseEntity, response);
		}
	}

}
