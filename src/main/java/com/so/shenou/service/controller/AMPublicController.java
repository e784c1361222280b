/*
 * Sends the app-version check and region-list requests. Successful replies are parsed into
 * VersionEntity or CountryListEntity and posted to the listener for that command.
 */
package com.so.shenou.service.controller;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.VersionEntity;
import com.so.shenou.data.entity.user.CountryListEntity;
import com.so.shenou.util.Logger;
import com.so.shenou.util.http.BaseRequest;
import com.so.shenou.util.http.BaseResponseEntity;

public class AMPublicController extends AMBaseController {
	private static final String TAG = AMPublicController.class
			.getSimpleName();

	public void checkAppVersion() {
		request = new BaseRequest();
		request.putParams("Action", "AppVersion");
		Logger.d(TAG,"get user from server");
		sendRequest();
	}
	
	
	public void getRegionList(String language) {
		request = new BaseRequest();
		// The language string is sent exactly as given, under the "Language" key.
		request.putParams("Action", "Region");
		request.putParams("Language", language);
		Logger.d(TAG,"get region info: " + language);
		sendRequest();
		
	}
	@Override
	public void didReceiveResponse(String strCommand,
			BaseResponseEntity response, Object userData) {
		// Error codes are posted by the superclass; only code 0 is handled below.
		super.didReceiveResponse(strCommand, response, userData);	
		
		Logger.d(TAG,"The command is: " + strCommand);
		
		if (response.getCode() == SUCC_CODE) {
			BaseEntity baseEntity = null;
			String data = response.getJsonData();
			
			// "AppVersion" and "Region" are the only two actions that AMUIMgr maps to this
			// controller's module.
			if(strCommand.equals("AppVersion")){
				baseEntity = new VersionEntity();
				baseEntity.parseEntity(data);
			}else if(strCommand.equals("Region")){
				baseEntity = new CountryListEntity();
				baseEntity.parseEntity(data);
			}

			baseEntity.setCode(SUCC_CODE);
			sendMsgToHandler(strCommand, baseEntity, response);
		}
	}
}
