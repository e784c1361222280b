package com.so.shenou.service;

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

/**
 * Singleton that routes HTTP responses back to the controller of each module. An action name maps
 * to a module name, and the module name maps to a controller.
 */
public class AMUIMgr {
	private static AMUIMgr instant = null;
	private static final String TAG = AMUIMgr.class.getSimpleName();
	private IOnReceiveResponse iResponse;
	
	/**
	 * The maps are static but are filled by the constructor, so they stay empty until getInstant()
	 * has run once.
	 */
	private static HashMap<String, Object> controllerList = new HashMap<String, Object>();
	private static HashMap<String, String> moduleList = new HashMap<String, String>();
	private static HashMap<String, Integer> actionIntValue = new HashMap<String, Integer>();
	
	/**
	 * Synchronized so that two threads calling this at the same time cannot both see null and each
	 * build and fill the maps.
	 */
	public synchronized static AMUIMgr getInstant(){
		if(instant == null){
			instant = new AMUIMgr();
		}
		return instant;
	}
	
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
		actionIntValue.put("Login", 11101);
		actionIntValue.put("Logout", 11102);
		actionIntValue.put("CheckMobile", 11103);
		actionIntValue.put("SendSMS", 11104);
		actionIntValue.put("MobileReg", 11105);
		actionIntValue.put("OAuthLogin", 11106);
		actionIntValue.put("ResetPassword", 11107);
		
		actionIntValue.put("GetUser", 12101);
		actionIntValue.put("ModifyUser", 12102);
		actionIntValue.put("ModifyUserItem", 12103);
		actionIntValue.put("MobileBind", 12107);
		actionIntValue.put("BankCardBind", 12104);
		actionIntValue.put("SendFeedback", 12105);
		actionIntValue.put("SendUserIcon", 12106);
		actionIntValue.put("GetCash", 12108);
		actionIntValue.put("GetCashHistory", 12109);
		actionIntValue.put("ChangeUserType", 12110);		// 翻译者与用户身份切换
		actionIntValue.put("GetAppraiseList", 12111);
		
		actionIntValue.put("GetDestList", 12551);
		actionIntValue.put("GetArticleList", 12552);
		actionIntValue.put("SearchHotDestinations", 12553);
		
		actionIntValue.put("GetLastMessages", 12601);
		actionIntValue.put("GetMessageList", 12602);
		actionIntValue.put("GetMessageDetail", 12603);
		
		actionIntValue.put("GetOrderList", 12851);
		actionIntValue.put("GetOrderDetail", 12852);
		actionIntValue.put("RePublishOrder", 12855);
		actionIntValue.put("CancelOrder", 12856);
		actionIntValue.put("CompleteOrder", 12853);
		actionIntValue.put("SendAppraise", 12854);
		actionIntValue.put("SendComplain", 12857);
		
		
		actionIntValue.put("SearchTranslator", 12951);
		actionIntValue.put("GetPublishDetail", 12952);
		actionIntValue.put("CancelPublish", 12953);
		actionIntValue.put("GetRecvOrderTranslators", 12954);
		actionIntValue.put("GetUserDetail", 12960);
		actionIntValue.put("GetTranslatorDetail", 12955);
		actionIntValue.put("AddFavorite", 12956);
		actionIntValue.put("CancelFavorite", 12961);
		actionIntValue.put("GetPublishList", 12957);
		actionIntValue.put("BookOrder", 12958);
		actionIntValue.put("PayOrder", 12959);
		
		actionIntValue.put("AppVersion", 15501);
		actionIntValue.put("Region", 15503);
		
		// One callback handles every request. The action name is read back from the request's own
		// "Action" param, so each request must carry that param.
		iResponse = new IOnReceiveResponse() {
			
			@Override
			public void didReceiveResponse(BaseResponseEntity response) {
				
				BaseRequest baseRequest = response.getBaseRequest();
				String action = (String) baseRequest.getParams().get("Action");
				
				// check the action
				if(action!=null && !action.equals("")){
					// An action that is missing from moduleList gives a null module, then a null
					// controller, and the call below throws instead of logging.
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
	 * Returns null for an unknown module name, so callers must check the result.
	 */
	public AMBaseController getControllerByModule(String moduleName){
		AMBaseController controller = null;
		if(controllerList.containsKey(moduleName)){
			controller = (AMBaseController) controllerList.get(moduleName);
		}
		
		return controller;
	}
	
	/**
	 * Returns -1 for an unknown command. The value is only used as Message.what and does not
	 * affect routing.
	 */
	public Integer getActionValue(String strCommand){
		if(actionIntValue.containsKey(strCommand)){
			return actionIntValue.get(strCommand);
		}else{
			return -1;
		}
	}
	
	
	/**
	 * Responses for this request arrive in iResponse, and from there they reach the controller
	 * chosen by the request's "Action" param.
	 */
	public void startRequest(BaseRequest request){
		HttpManager.startRequest(request, iResponse);
	}

}
