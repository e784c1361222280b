/*
 * Sends profile, phone and bank binding, feedback, withdrawal, user-type and appraisal requests,
 * and maps successful replies to user entities. Each method replaces the inherited request field
 * with a new BaseRequest, adds Action and its parameters, then calls sendRequest().
 * didReceiveResponse parses GetUser, ModifyUserItem, GetCashHistory and GetAppraiseList replies
 * into their entities. It answers the acknowledgement-only commands with a bare BaseEntity, stamps
 * SUCC_CODE and forwards through sendMsgToHandler.
 */
package com.so.shenou.service.controller;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.user.AppraiseList;
import com.so.shenou.data.entity.user.CashRecordList;
import com.so.shenou.data.entity.user.ModifyUserItemEntity;
import com.so.shenou.data.entity.user.UserEntity;
import com.so.shenou.util.Logger;
import com.so.shenou.util.http.BaseRequest;
import com.so.shenou.util.http.BaseResponseEntity;

public class UserController extends AMBaseController {

	private static final String TAG = UserController.class.getSimpleName();

	public void getUser() {
		request = new BaseRequest();
		request.putParams("Action", "GetUser");
		Logger.d(TAG, "get user from server");
		sendRequest();
	}

	public void modifyUser(String province, String city, String district,
			String address, String postCode, String telPhone, String qq,
			String nickName) {
		request = new BaseRequest();
		request.putParams("Action", "ModifyUser");
		request.putParams("Province", province);
		request.putParams("City", city);
		// District is the only optional field: when it is null it is left out of the request,
		// while every other field is added as given.
		if (district != null) {
			request.putParams("District", district);
		}
		request.putParams("Address", address);
		request.putParams("PostCode", postCode);
		request.putParams("TelPhone", telPhone);
		request.putParams("QQ", qq);
		request.putParams("NickName", nickName);
		Logger.d(TAG, "modify user to server: Province=" + province);
		sendRequest();
	}
	
	//绑定手机
	public void setMobileBind(String code, String phoneNumber, String oldSmsCode, String smsCode) {
		// Both oldSmsCode and smsCode are sent along with the new number and country code.
		request = new BaseRequest();
		request.putParams("Action", "MobileBind");
		request.putParams("Mobile", phoneNumber);
		request.putParams("CountryCode", code);
		request.putParams("OldSmsCode", oldSmsCode);
		request.putParams("SmsCode", smsCode);
		sendRequest();
	}

	//绑定银行卡
	public void setBankCardInfo(String phoneNumber, String countryCode, String bankName,String cardNumber, String realName) {
		request = new BaseRequest();
		request.putParams("Action", "BankCardBind");
		request.putParams("Mobile",phoneNumber);
		request.putParams("CountryCode",countryCode);
		request.putParams("BankName", bankName);
		request.putParams("CardNumber",cardNumber);
		request.putParams("RealName",realName);
		sendRequest();
	}
	
	//意见反馈
	public void setFeedBack(String content){
		request = new BaseRequest();
		request.putParams("Action","SendFeedback");
		request.putParams("Content",content);
		sendRequest();
	}
	
	//通用修改方法
	public void modifyUserInfo(String[] keys, String[] values){
		request = new BaseRequest();
		request.putParams("Action","ModifyUserItem");
		// Keys and values are paired by index, so values must be at least as long as keys; for
		// example, keys {"NickName"} and values {"x"} add NickName=x. An empty keys array sends
		// only the Action.
		for(int i = 0 ; i < keys.length ; i++){
			request.putParams(keys[i],values[i]);
		}
		sendRequest();
	}
	
	//提现
	public void getCash(String ammount, String backAccount){
		
		request = new BaseRequest();
		request.putParams("Action","GetCash");
		// The amount and account are passed through as strings, with no checks here.
		request.putParams("Amount",ammount);
		request.putParams("Account",backAccount);
		sendRequest();
	}
	
	//提现的历史记录
	public void getCashHistory(String index){
		request = new BaseRequest();
		request.putParams("Action","GetCashHistory");
		// Cash history is keyed by MaxId, while getAppraiseList uses Index together with the user
		// id.
		request.putParams("MaxId",index);
		sendRequest();
	}
	
	public void changeUserType(int userType){
		request = new BaseRequest();
		request.putParams("Action","ChangeUserType");
		// The user type is sent as a decimal string; the reply is treated as a plain
		// acknowledgement.
		request.putParams("UserType",Integer.toString(userType));
		sendRequest();
	}
	
	public void getAppraiseList(String index,int id){
		request = new BaseRequest();
		request.putParams("Action","GetAppraiseList");
		request.putParams("Index",index);
		request.putParams("Id",Integer.toString(id));
		sendRequest();
	}
	

	@Override
	public void didReceiveResponse(String strCommand, BaseResponseEntity response, Object obj) {
		super.didReceiveResponse(strCommand, response, obj);
		Logger.d(TAG, "The command is: " + strCommand);
		if(response.getCode() == SUCC_CODE) {
			BaseEntity baseEntity = null;
			String data = response.getJsonData();
			// GetUser replies are parsed into a UserEntity, the same type that
			// LoginController.login accepts.
			if(strCommand.equals("GetUser")) {
				baseEntity = new UserEntity();
				baseEntity.parseEntity(data);
			} else if (strCommand.equals("ChangeUserType")
					|| strCommand.equals("ModifyUser")
					|| strCommand.equals("SendFeedback")
					||strCommand.equals("BankCardBind")
					|| strCommand.equals("GetCash")
					||strCommand.equals("MobileBind")){
				// Six acknowledgement-only commands share this branch, so their data is not
				// parsed.
				baseEntity = new BaseEntity();
				Logger.d(TAG, "Modify the userinfo succ "); 
			} else if(strCommand.equals("ModifyUserItem")){
				baseEntity = new ModifyUserItemEntity();
				baseEntity.parseEntity(data);
			} else if(strCommand.equals("GetCashHistory")){
				baseEntity = new CashRecordList();
				baseEntity.parseEntity(data);
			} else if(strCommand.equals("GetAppraiseList")){
				baseEntity = new AppraiseList();
				baseEntity.parseEntity(data);
			}
			// SUCC_CODE is set after any parsing, so the forwarded entity carries the code checked
			// above.
			baseEntity.setCode(SUCC_CODE);
			sendMsgToHandler(strCommand, baseEntity, response);
		}
	}

}
