/*
 * Sends home-screen requests for destinations, articles and hot-destination search, each tagged
 * with its "Action" name for routing. Successful replies are parsed into DestinationList or
 * ArticlesList and posted to the listener registered for that command.
 */
package com.so.shenou.service.controller;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.home.ArticlesList;
import com.so.shenou.data.entity.home.DestinationList;
import com.so.shenou.util.Logger;
import com.so.shenou.util.http.BaseRequest;
import com.so.shenou.util.http.BaseResponseEntity;

public class HomeController extends AMBaseController {

	private static final String TAG = HomeController.class.getSimpleName();

	/**
	 * language is accepted but not put into the request; only maxid is sent, as a decimal string.
	 */
	public void getDestinationList(String language, int maxid) {
		request = new BaseRequest();

		request.putParams("Action", "GetDestList");
		request.putParams("MaxId", Integer.toString(maxid));

		Logger.d(TAG,
				"get destination from server");

		sendRequest();
	}

	/**
	 * pageIndex is sent under the "MaxId" key, and language is used only in the log line.
	 */
	public void getArticlesList(String language, String cityId,
			String pageIndex, int type) {
		request = new BaseRequest();

		request.putParams("Action", "GetArticleList");
		request.putParams("CityId", cityId);
		request.putParams("MaxId", pageIndex);
		request.putParams("ArticleType", Integer.toString(type));

		Logger.d(TAG, "get articles info: " + language);

		sendRequest();

	}
	
	public void searchHotDestination(String content) {
		request = new BaseRequest();

		request.putParams("Action", "SearchHotDestinations");
		request.putParams("Content", content);
		
		Logger.d(TAG, "search Hot Destination: " + content);

		sendRequest();
	}
	
	@Override
	public void didReceiveResponse(String strCommand, BaseResponseEntity response, Object userData) {
		// Error entities are already posted by the superclass, so the block below runs only for
		// success.
		super.didReceiveResponse(strCommand, response, userData);	
		
		Logger.d(TAG,"The command is: " + strCommand);
		
		if (response.getCode() == SUCC_CODE) {
			BaseEntity baseEntity = null;
			String data = response.getJsonData();

			// A destination list and a hot-destination search both parse into DestinationList, so
			// listeners for either command receive the same entity type.
			if(strCommand.equals("GetDestList") || strCommand.equals("SearchHotDestinations")){
				baseEntity = new DestinationList();
				baseEntity.parseEntity(data);
			}else if(strCommand.equals("GetArticleList")){
				baseEntity = new ArticlesList();
				baseEntity.parseEntity(data);
			}
			// Parsed entities are marked with code 0, so a listener can check getCode the same way
			// for success and error entities.
			baseEntity.setCode(SUCC_CODE);
			sendMsgToHandler(strCommand, baseEntity, response);

		} 
	}
}
