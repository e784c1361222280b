/*
 * Sends the three message-module requests (latest messages, a paged list, one detail) with their
 * parameters as strings. It parses successful replies into LastMessagesEntity, MessageList or
 * MessageDetailEntity before posting them to the listener for that command.
 */
package com.so.shenou.service.controller;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.message.LastMessagesEntity;
import com.so.shenou.data.entity.message.MessageDetailEntity;
import com.so.shenou.data.entity.message.MessageList;
import com.so.shenou.util.Logger;
import com.so.shenou.util.http.BaseRequest;
import com.so.shenou.util.http.BaseResponseEntity;

public class AMMessageController extends AMBaseController {

	private static final String TAG = AMMessageController.class.getSimpleName();
	
	public void getLastMessages() {
		request = new BaseRequest();

		request.putParams("Action", "GetLastMessages");	

		Logger.d(TAG,"get Last Messages from server");

		sendRequest();
	}
	
	/**
	 * Both numbers are sent as decimal strings; for example, type 2 and maxID 0 become "Type"="2"
	 * and "MaxId"="0".
	 */
	public void getMessageList(int type, int maxID) {
		request = new BaseRequest();

		request.putParams("Action", "GetMessageList");
		request.putParams("Type", Integer.toString(type));
		request.putParams("MaxId", Integer.toString(maxID));

		Logger.d(TAG,"get system message from server: Type=" + type);

		sendRequest();
	}
	
	public void getMessageDetail(int msgId) {
		request = new BaseRequest();

		request.putParams("Action", "GetMessageDetail");
		request.putParams("Id", Integer.toString(msgId));
		
		Logger.d(TAG,"getMessageDetail from server: msgId=" + msgId);
		sendRequest();
	}
	
	@Override
	public void didReceiveResponse(String strCommand,
			BaseResponseEntity response, Object userData) {
		// The superclass has already posted any error entity. For code 0 it only logs, so the
		// branch below is the single post for a successful reply.
		super.didReceiveResponse(strCommand, response, userData);	
		Logger.d(TAG,"The command is: " + strCommand);
		
		if (response.getCode() == SUCC_CODE) {
			BaseEntity baseEntity = null;
			String data = response.getJsonData();
			
			// AMUIMgr maps exactly these three actions to this controller's module, so the choice
			// below covers every reply routed here.
			if(strCommand.equals("GetMessageList")){
				baseEntity = new MessageList();
				baseEntity.parseEntity(data);
				Logger.i(TAG,"The msg list: " + data);	
			}else if(strCommand.equals("GetMessageDetail")){
				baseEntity = new MessageDetailEntity();
				baseEntity.parseEntity(data);
				Logger.i(TAG,"The private msg list: " + data);	
			}else if(strCommand.equals("GetLastMessages")){
				baseEntity = new LastMessagesEntity();
				baseEntity.parseEntity(data);
				Logger.i(TAG,"The  last msg is: " + data);	
			}
			
			baseEntity.setCode(SUCC_CODE);
			sendMsgToHandler(strCommand, baseEntity, response);
			
		}
	}
}
