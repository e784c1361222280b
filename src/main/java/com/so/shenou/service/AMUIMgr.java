/*
 * Routes every network call and its reply. The first getInstant call creates the single instance,
 * whose constructor fills three static maps: action name to module key, action name to integer
 * message id, and module key to controller instance. startRequest passes a request to HttpManager
 * together with one shared callback. That callback reads the "Action" parameter back from the
 * request attached to the response, finds the action's module, then that module's controller, and
 * hands the response to it. Controllers call getActionValue to tag the messages they post to their
 * UI handler.
 */
package com.so.shenou.service;

import com.so.shenou.constant.HANDLER_MSG;
import com.so.shenou.service.controller.AMBaseController;
import com.so.shenou.service.controller.AMMessageController;
import com.so.shenou.service.controller.AMPublicController;
import com.so.shenou.service.controller.HomeController;
import com.so.shenou.service.controller.LoginController;
import com.so.shenou.service.controller.OrderController;
import com.so.shenou.service.controller.TranslatorController;
import com.so.shenou.service.controller.UserController;
import com.so.shenou.sink.IOnReceiveResponse;
import com.so.shenou.util.Logger;
import com.so.shenou.util.http.BaseRequest;
import com.so.shenou.util.http.BaseResponseEntity;
import com.so.shenou.util.http.HttpManager;

import java.util.HashMap;

public class AMUIMgr {
	/**
	 * Created on the first getInstant call and never replaced afterwards.
	 */
	private static AMUIMgr instant = null;
	private static final String TAG = AMUIMgr.class.getSimpleName();
	private IOnReceiveResponse iResponse;
	
	/**
	 * Values are stored as Object and cast to AMBaseController on every read; keys are the module
	 * strings used as values in moduleList.
	 */
	private static HashMap<String, Object> controllerList = new HashMap<String, Object>();
	/**
	 * Every "Action" string a controller sends needs an entry here, because the response callback
	 * finds the controller only through this map.
	 */
	private static HashMap<String, String> moduleList = new HashMap<String, String>();
	/**
	 * Gives the int placed in Message.what for each action; actions missing here get -1 from
	 * getActionValue.
	 */
	private static HashMap<String, Integer> actionIntValue = new HashMap<String, Integer>();
	
	/**
	 * The method is synchronized so that two threads making the first call together still create
	 * only one instance, and the static maps are filled only once.
	 */
	public synchronized static AMUIMgr getInstant(){
		if(instant == null){
			instant = new AMUIMgr();
		}
		return instant;
	}
	
	/**
	 * The keys must match, character for character, the "Action" values the controllers put into
	 * their requests, or replies cannot be routed.
	 */
	private AMUIMgr(){
		// action -> module
		moduleList.put("Login", "AM_MODULE_TYPE_LOGIN");
		moduleList.put("Logout", "AM_MODULE_TYPE_LOGIN");
		moduleList.put("CheckMobile", "AM_MODULE_TYPE_LOGIN");
		moduleList.put("SendSMS", "AM_MODULE_TYPE_LOGIN");
		moduleList.put("MobileReg", "AM_MODULE_TYPE_LOGIN");
		moduleList.put("OAuthLogin", "AM_MODULE_TYPE_LOGIN");
		moduleList.put("ResetPassword", "AM_MODULE_TYPE_LOGIN");
		
		moduleList.put("GetUser", "AM_MODULE_TYPE_USERINFO");
		moduleList.put("ModifyUser", "AM_MODULE_TYPE_USERINFO");
		moduleList.put("ModifyUserItem", "AM_MODULE_TYPE_USERINFO");
		moduleList.put("MobileBind", "AM_MODULE_TYPE_USERINFO");
		moduleList.put("BankCardBind", "AM_MODULE_TYPE_USERINFO");
		moduleList.put("SendFeedback", "AM_MODULE_TYPE_USERINFO");
		moduleList.put("SendUserIcon", "AM_MODULE_TYPE_USERINFO");
		moduleList.put("GetCash", "AM_MODULE_TYPE_USERINFO");
		moduleList.put("GetCashHistory", "AM_MODULE_TYPE_USERINFO");
		moduleList.put("ChangeUserType", "AM_MODULE_TYPE_USERINFO");
		moduleList.put("GetAppraiseList", "AM_MODULE_TYPE_USERINFO");
		
		
		// home 
		moduleList.put("GetDestList", "AM_MODULE_TYPE_HOME");
		moduleList.put("GetArticleList", "AM_MODULE_TYPE_HOME");
		moduleList.put("SearchHotDestinations", "AM_MODULE_TYPE_HOME");
		
		// order 
		moduleList.put("GetOrderList", "AM_MODULE_TYPE_ORDER");
		moduleList.put("GetOrderDetail", "AM_MODULE_TYPE_ORDER");
		moduleList.put("CompleteOrder", "AM_MODULE_TYPE_ORDER");
		moduleList.put("RePublishOrder", "AM_MODULE_TYPE_ORDER");
		moduleList.put("CancelOrder", "AM_MODULE_TYPE_ORDER");
		moduleList.put("SendAppraise", "AM_MODULE_TYPE_ORDER");
		moduleList.put("SendComplain", "AM_MODULE_TYPE_ORDER");
		
		// message 
		moduleList.put("GetLastMessages", "AM_MODULE_TYPE_MESSAGE");
		moduleList.put("GetMessageList", "AM_MODULE_TYPE_MESSAGE");
		moduleList.put("GetMessageDetail", "AM_MODULE_TYPE_MESSAGE");
		
		// translator 
		moduleList.put("SearchTranslator", "AM_MODULE_TYPE_TRANSLATOR");
		moduleList.put("GetPublishDetail", "AM_MODULE_TYPE_TRANSLATOR");
		moduleList.put("CancelPublish", "AM_MODULE_TYPE_TRANSLATOR");
		moduleList.put("GetRecvOrderTranslators", "AM_MODULE_TYPE_TRANSLATOR");
		moduleList.put("GetUserDetail", "AM_MODULE_TYPE_TRANSLATOR");
		moduleList.put("GetTranslatorDetail", "AM_MODULE_TYPE_TRANSLATOR");
		moduleList.put("AddFavorite", "AM_MODULE_TYPE_TRANSLATOR");
		moduleList.put("CancelFavorite", "AM_MODULE_TYPE_TRANSLATOR");
		moduleList.put("GetPublishList", "AM_MODULE_TYPE_TRANSLATOR");
		moduleList.put("BookOrder", "AM_MODULE_TYPE_TRANSLATOR");
		moduleList.put("PayOrder", "AM_MODULE_TYPE_TRANSLATOR");
		
		moduleList.put("AppVersion", "AM_MODULE_TYPE_PUBLIC");
		moduleList.put("Region", "AM_MODULE_TYPE_PUBLIC");
		
		// action -> message id
		actionIntValue.put("Login", HANDLER_MSG.Login);
		actionIntValue.put("Logout", HANDLER_MSG.Logout);
		actionIntValue.put("CheckMobile", HANDLER_MSG.CheckMobile);
		actionIntValue.put("SendSMS", HANDLER_MSG.SendSMS);
		actionIntValue.put("MobileReg", HANDLER_MSG.MobileReg);
		actionIntValue.put("OAuthLogin", HANDLER_MSG.OAuthLogin);
		actionIntValue.put("ResetPassword", HANDLER_MSG.ResetPassword);
		
		actionIntValue.put("GetUser", HANDLER_MSG.GetUser);
		actionIntValue.put("ModifyUser", HANDLER_MSG.ModifyUser);
		actionIntValue.put("ModifyUserItem", HANDLER_MSG.ModifyUserItem);
		actionIntValue.put("MobileBind", HANDLER_MSG.MobileBind);
		actionIntValue.put("BankCardBind", HANDLER_MSG.MobileCardBind);
		actionIntValue.put("SendFeedback", HANDLER_MSG.FeedBack);
		actionIntValue.put("SendUserIcon", HANDLER_MSG.SendUserIcon);
		actionIntValue.put("GetCash", HANDLER_MSG.GetCash);
		actionIntValue.put("GetCashHistory", HANDLER_MSG.GetCashHistory);
		actionIntValue.put("ChangeUserType", HANDLER_MSG.ChangeUType);		// 翻译者与用户身份切换
		actionIntValue.put("GetAppraiseList", HANDLER_MSG.GetAppraiseList);
		
		actionIntValue.put("GetDestList", HANDLER_MSG.GetDestinations);
		actionIntValue.put("GetArticleList", HANDLER_MSG.GetArticls);
		actionIntValue.put("SearchHotDestinations", HANDLER_MSG.SearchHotDest);
		
		actionIntValue.put("GetLastMessages", HANDLER_MSG.GetLastMessages);
		actionIntValue.put("GetMessageList", HANDLER_MSG.GetMessageList);
		actionIntValue.put("GetMessageDetail", HANDLER_MSG.GetMessageDetail);
		
		actionIntValue.put("GetOrderList", HANDLER_MSG.GetOrderList);
		actionIntValue.put("GetOrderDetail", HANDLER_MSG.OrderDetail);
		actionIntValue.put("RePublishOrder", HANDLER_MSG.ReOrder);
		actionIntValue.put("CancelOrder", HANDLER_MSG.CancelOrder);
		actionIntValue.put("CompleteOrder", HANDLER_MSG.StartTouch);
		actionIntValue.put("SendAppraise", HANDLER_MSG.DoAppraise);
		actionIntValue.put("SendComplain", HANDLER_MSG.SendComplain);
		
		
		actionIntValue.put("SearchTranslator", HANDLER_MSG.SearchTranslator);
		actionIntValue.put("GetPublishDetail", HANDLER_MSG.GetPublishDetail);
		actionIntValue.put("CancelPublish", HANDLER_MSG.CancelPublish);
		actionIntValue.put("GetRecvOrderTranslators", HANDLER_MSG.GetRecvOrderTranslators);
		actionIntValue.put("GetUserDetail", HANDLER_MSG.GetUserDetail);
		actionIntValue.put("GetTranslatorDetail", HANDLER_MSG.GetTranslatorDetail);
		actionIntValue.put("AddFavorite", HANDLER_MSG.AddFavorite);
		actionIntValue.put("CancelFavorite", HANDLER_MSG.CancelFavorite);
		actionIntValue.put("GetPublishList", HANDLER_MSG.GetPublishList);
		actionIntValue.put("BookOrder", HANDLER_MSG.BookOrder);
		actionIntValue.put("PayOrder", HANDLER_MSG.PayOrder);
		
		actionIntValue.put("AppVersion", HANDLER_MSG.AppVersion);
		actionIntValue.put("Region", HANDLER_MSG.Region);
		
		// The callback reads controllerList only when a reply arrives, so it can be built before
		// the controllers are registered below.
		iResponse = new IOnReceiveResponse() {
			
			@Override
			public void didReceiveResponse(BaseResponseEntity response) {
				
				BaseRequest baseRequest = response.getBaseRequest();
				// The reply carries its originating request, so the action that was sent also
				// serves as the routing key for the reply.
				String action = baseRequest.getParams().get("Action");
				
				// check the action
				if(action!=null && !action.equals("")){
					String moduleName = moduleList.get(action);
					AMBaseController controller = (AMBaseController) controllerList.get(moduleName);
					controller.didReceiveResponse(action, response, null);
				}else{
					Logger.e(TAG, "Wrong response from server: " + action);
				}
			}
		};
		
		// init controllerList
		controllerList.put("AM_MODULE_TYPE_LOGIN", new LoginController());
		controllerList.put("AM_MODULE_TYPE_USERINFO", new UserController());
		controllerList.put("AM_MODULE_TYPE_PUBLIC", new AMPublicController());
		controllerList.put("AM_MODULE_TYPE_MESSAGE", new AMMessageController());
		controllerList.put("AM_MODULE_TYPE_HOME", new HomeController());
		controllerList.put("AM_MODULE_TYPE_ORDER", new OrderController());
		controllerList.put("AM_MODULE_TYPE_TRANSLATOR", new TranslatorController());
	}
	
	
	/**
	 * Returns null for a module key that was never registered.
	 */
	public AMBaseController getControllerByModule(String moduleName){
		AMBaseController controller = null;
		if(controllerList.containsKey(moduleName)){
			controller = (AMBaseController) controllerList.get(moduleName);
		}
		
		return controller;
	}
	
	/**
	 * Unknown commands yield -1 instead of null, so callers can unbox the result into an int
	 * Message.what without a null check.
	 */
	public Integer getActionValue(String strCommand){
		if(actionIntValue.containsKey(strCommand)){
			return actionIntValue.get(strCommand);
		}else{
			return -1;
		}
	}
	
	
	/**
	 * Every request shares the same iResponse callback, so routing depends only on the request's
	 * "Action" parameter.
	 */
	public void startRequest(BaseRequest request){
		HttpManager.startRequest(request, iResponse);
	}

}
