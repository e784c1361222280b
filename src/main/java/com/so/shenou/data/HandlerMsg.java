package com.so.shenou.data;

import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.util.http.BaseResponseEntity;

//the handler msg info
public class HandlerMsg {

	private BaseEntity baseEntity;	//If fail, the error message
	
	private String strCommand;		//Store the command here

	private BaseResponseEntity response;

	public BaseResponseEntity getResponse() {
		return response;
	}

	public String getStrCommand() {
		return strCommand;
	}

	public BaseEntity getBaseEntity() {
		return baseEntity;
	}

	/**
	 * Arguments are stored as given. The entity may be the error result when the request failed.
	 */
	public HandlerMsg(String command, BaseEntity entity,
			BaseResponseEntity response) {
		this.baseEntity = entity;
		this.response = response;
		this.strCommand = command;
	}
}
