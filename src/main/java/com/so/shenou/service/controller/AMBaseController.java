/*
 * Base class for the module controllers. A subclass builds a BaseRequest in the protected request
 * field and calls sendRequest. The reply comes back through AMUIMgr to didReceiveResponse: this
 * base version turns error codes into a BaseEntity and posts it, and subclasses parse successful
 * replies. sendMsgToHandler wraps the result in a HandlerMsg and posts it to a main-looper
 * Handler. That Handler looks up the listener registered for the command name and calls it.
 */
package com.so.shenou.service.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.so.shenou.data.HandlerMsg;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.sink.IControllerDelegate;
import com.so.shenou.sink.IOnNotifyEnvent;
import com.so.shenou.util.Logger;
import com.so.shenou.util.http.BaseRequest;
import com.so.shenou.util.http.BaseResponseEntity;

import java.util.HashMap;

public class AMBaseController implements IControllerDelegate {
	private static final String TAG = AMBaseController.class.getSimpleName();
	/**
	 * This map is static, so all controllers share it and each command name can have only one
	 * listener at a time.
	 */
	private static HashMap<String, IOnNotifyEnvent> uiSinks = new HashMap<String, IOnNotifyEnvent>();	
	/**
	 * Each request method replaces this field, and sendRequest sends whatever request was built
	 * last.
	 */
	protected BaseRequest request;
	protected static final int SUCC_CODE = 0;

	/**
	 * 在主线程中通知监听者
	 */
	protected Handler uiHandler = new Handler(Looper.getMainLooper()) {
		
		@Override
		public void handleMessage(Message msg) {
			String strCommand = ((HandlerMsg)msg.obj).getStrCommand();
			BaseEntity baseEntity = ((HandlerMsg)msg.obj).getBaseEntity();
			BaseResponseEntity response = ((HandlerMsg)msg.obj).getResponse();
			
			// Routing uses the command string in msg.obj, not msg.what. A command with no listener
			// is logged and its result is dropped.
			IOnNotifyEnvent notify = getListener(strCommand);
			if(notify != null){
				notify.onNotfiyEnvent(strCommand, baseEntity, response);
			}else{
				Logger.e(TAG, "Can't get the listener: " + strCommand);
			}
		}
	};

	
	protected void sendRequest(){
		AMUIMgr.getInstant().startRequest(request);
	}
	
	@Override
	public void addListener(IOnNotifyEnvent sink, String strCommand) {
		if (uiSinks.containsKey(strCommand)) {
			Logger.d(TAG, "The sink is existed: " + strCommand);
			return;
		} else {
			uiSinks.put(strCommand, sink);
			Logger.d(TAG, "The sink is added: " + strCommand);
		}
	}

	@Override
	public void removeListener(String strCommand) {
		if (uiSinks.containsKey(strCommand)) {
			uiSinks.remove(strCommand);
			Logger.d(TAG, "The sink is removed: " + strCommand);
		} else {
			Logger.d(TAG, "The sink is not existed: " + strCommand);
		}
	}

	public IOnNotifyEnvent getListener(String strCommand) {
		IOnNotifyEnvent uiSink = null;
		Logger.i(TAG, "getListener uiSinks:" + uiSinks);		
		if (uiSinks.containsKey(strCommand)) {
			Logger.d(TAG, "The sink is got: " + strCommand);
			Logger.i(TAG, "getListener strCommand:" + strCommand + " uisink:" + uiSinks.get(strCommand));
			uiSink = uiSinks.get(strCommand);
		} else {
			Logger.d(TAG, "The sink is not existed, return null: " + strCommand);
			return null;
		}

		return uiSink;
	}

	@Override
	public void didReceiveCommand(String action, Object userData) {

	}

	@Override
	public void didReceiveResponse(String strCommand, BaseResponseEntity response, Object userData) {
		// Positive codes post the server's error message and -1 posts the task error message. Code
		// 0 and any other negative code post nothing here: for code 0, the subclasses parse and
		// post the success entity after calling super.
		int code = response.getCode();
		if(code > 0){
			BaseEntity baseEntity = new BaseEntity();
			baseEntity.setCode(response.getCode());
			baseEntity.setErrorMessage(response.getErrorMsg());
			sendMsgToHandler(strCommand, baseEntity, response);
		}else if(code == -1){
			BaseEntity baseEntity = new BaseEntity();
			baseEntity.setCode(response.getCode());
			baseEntity.setErrorMessage(response.getTaskErrorMessage());
			sendMsgToHandler(strCommand, baseEntity, response);
		
			Logger.d(TAG, "Data error!.");
		}else{
			Logger.e(TAG, "Shoule be handle by suncontroller!");
		}
	}
	
	protected void sendMsgToHandler(String strCommand, BaseEntity baseEntity, BaseResponseEntity response){
		Message msg = new Message();
		// getActionValue returns -1 for an unknown command; the handler does not read what for
		// routing.
		msg.what = AMUIMgr.getInstant().getActionValue(strCommand);
		HandlerMsg handlerMsg = new HandlerMsg(strCommand, baseEntity, response);
		msg.obj = handlerMsg;
		uiHandler.sendMessage(msg);	
	}
	
	
	

}
