/*
 * Builds account requests (login, logout, mobile check, SMS sending, phone registration, password
 * reset and third-party login) as Action-keyed parameter sets, and turns successful replies back
 * into entities. Most methods replace the inherited request field with a fresh BaseRequest, add
 * parameters and then call sendRequest() without arguments. The string-based login instead fills a
 * local request and hands it straight to AMUIMgr. When a reply arrives, didReceiveResponse picks
 * an entity type from the command string and parses the JSON data into it where the reply carries
 * data. It then marks the entity with SUCC_CODE and forwards it with sendMsgToHandler.
 */
package com.so.shenou.service.controller;

import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.login.CheckMobileEntity;
import com.so.shenou.data.entity.login.LoginResponeEntity;
import com.so.shenou.data.entity.login.SendSMSEntity;
import com.so.shenou.data.entity.user.UserEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.util.Logger;
import com.so.shenou.util.StringUtil;
import com.so.shenou.util.http.BaseRequest;
import com.so.shenou.util.http.BaseResponseEntity;

public class LoginController extends AMBaseController {

	private static final String TAG = LoginController.class.getSimpleName();

	/**
	 * Sends the name under the Username key and builds a local request, so the inherited request
	 * field is left as it was; the password goes only as the MD5 digest produced by StringUtil.
	 */
	public void login(String userName, String password) {
		BaseRequest request = new BaseRequest();
		request.putParams("Action", "Login");
		request.putParams("Username", userName);
		String pw = StringUtil.md5(password);
		request.putParams("Password", pw);
		request.putParams("DevID",GlobalData.getInstant().getDeviceID());
		Logger.d(TAG, "login to server: name=" + userName);
		AMUIMgr.getInstant().startRequest(request);
	}
	/**
	 * 用户登录
	 * 
	 */
	public void login(UserEntity user) {
		// Each call replaces the previous request with a new BaseRequest, so parameters from an
		// earlier call never carry over.
		request = new BaseRequest();
		request.putParams("Action", "Login");
		// The user's name is sent under the Mobile key here, unlike the Username key of the
		// two-argument login.
		request.putParams("Mobile", user.getUserName());
		String pw = StringUtil.md5(user.getPassword());
		request.putParams("Password", pw);
		request.putParams("DevId",GlobalData.getInstant().getDeviceID());
		request.putParams("RegistrationID",GlobalData.getInstant().getRegistrationID());
		// UserType and the region id are sent as decimal strings, so a region id of 86 becomes
		// "86"; DevType is the fixed value 2, which mobileReg sends too.
		request.putParams("UserType", Integer.toString(user.getUserType()));
		request.putParams("CountryCode", Integer.toString(user.getRegionId()));
		request.putParams("DevType","2");
		Logger.d(TAG, "login to server: name=" + user.getUserName());
		sendRequest();
	}

	public void logOut() {
		request = new BaseRequest();
		request.putParams("Action", "Logout");
		// Only the stored token goes with the logout; no user name or device id is sent.
		request.putParams("Token", GlobalData.getInstant().getToken());
		Logger.d(TAG, "logout to server");
		sendRequest();
	}

	// 号码验证接口，判断注册还是登录
	public void checkMobile(String phoneNumber) {
		request = new BaseRequest();
		request.putParams("Action", "CheckMobile");
		request.putParams("Mobile", phoneNumber);
		Logger.d(TAG, "Check mobile: Mobile=" + phoneNumber);
		sendRequest();
	}

	public void sendSMS(String mobile, String countrycode) {
		request = new BaseRequest();
		request.putParams("Action", "SendSMS");
		request.putParams("CountryCode", countrycode);
		request.putParams("Mobile", mobile);
		Logger.d(TAG, "sendSMS to server: Mobile=" + mobile);
		sendRequest();
	}
	
	/**
	 * Registration sends the same device fields as login (DevId, RegistrationID and DevType 2)
	 * plus the SMS code, and the password is MD5-hashed before it is added.
	 */
	public void mobileReg(String phoneNumber, String countryCode, String pw, String smsCode) {
		request = new BaseRequest();
		request.putParams("Action", "MobileReg");
		request.putParams("Mobile", phoneNumber);
		request.putParams("DevId",GlobalData.getInstant().getDeviceID());
		String pwNew = StringUtil.md5(pw);
		request.putParams("Password", pwNew);
		request.putParams("RegistrationID",GlobalData.getInstant().getRegistrationID());
		request.putParams("CountryCode",countryCode);
		request.putParams("DevType","2");
		request.putParams("SmsCode", smsCode);
		
		Logger.d(TAG, "mobile reg to server: Mobile=" + phoneNumber);
		sendRequest();
	}

	/**
	 * Unlike registration, a reset sends no device fields; only the SMS code goes with the hashed
	 * new password.
	 */
	public void resetPassword(String phoneNumber,String countryCode, String pw, String smsCode) {
		request = new BaseRequest();
		request.putParams("Action", "ResetPassword");
		request.putParams("Mobile", phoneNumber);
		request.putParams("CountryCode",countryCode);
		String pwNew = StringUtil.md5(pw);
		request.putParams("Password", pwNew);
		request.putParams("SmsCode", smsCode);
		Logger.d(TAG, "reset pw to server: Mobile=" + phoneNumber);
		sendRequest();
	}
	
	public void oAuthLogin(String thirdPart, String accessToken, String openID) {
		request = new BaseRequest();
		request.putParams("Action", "OAuthLogin");
		request.putParams("ThirdParty", thirdPart);
		request.putParams("AccessToken", accessToken);
		request.putParams("DevId",GlobalData.getInstant().getDeviceID());
		request.putParams("OpenID",openID);
		Logger.d(TAG, "oAuthLogin to server: thirdPart=" + thirdPart);
		sendRequest();
	}

	@Override
	public void didReceiveResponse(String strCommand,
			BaseResponseEntity response, Object obj) {
		// The parent handler runs first for every reply, whatever its code; only replies whose
		// code equals SUCC_CODE are turned into entities below.
		super.didReceiveResponse(strCommand, response, obj);
		Logger.d(TAG, "The command is: " + strCommand);
		if (response.getCode() == SUCC_CODE) {
			BaseEntity baseEntity = null;
			String data = response.getJsonData();
			// Login and MobileReg share LoginResponeEntity, so both replies are parsed the same
			// way.
			if (strCommand.equals("Login")
					|| strCommand.equals("MobileReg")) {
				baseEntity = new LoginResponeEntity();
				baseEntity.parseEntity(data);
			} else if (strCommand.equals("Logout")
					|| strCommand.equals("ResetPassword") 
					|| strCommand.equals("OAuthLogin")) {
				Logger.i(TAG, "The logout res: " + data);
				// These three replies are forwarded as a bare BaseEntity; their JSON data is only
				// logged, not parsed.
				baseEntity = new BaseEntity();
			} else if (strCommand.equals("CheckMobile")) {
				Logger.i(TAG, "The checkmobile res: " + data);
				baseEntity = new CheckMobileEntity();
				baseEntity.parseEntity(data);
			} else if (strCommand.equals("SendSMS")) {
				Logger.i(TAG, "The sendsms res: " + data);
				baseEntity = new SendSMSEntity();
				baseEntity.parseEntity(data);
			}
			// The code is set after parsing, so the value passed on is the SUCC_CODE already
			// checked above.
			baseEntity.setCode(SUCC_CODE);
			sendMsgToHandler(strCommand, baseEntity, response);
		}
	}

}
