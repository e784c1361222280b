/*
 * Holds one push message's fields and fills some of them from a raw JSON string through
 * analyzeMsg, while the title and content come only from setters. Parsing overwrites only fields
 * whose keys are present and non-null, so the empty-string defaults survive otherwise.
 */
package com.so.shenou.data.entity;

import com.so.shenou.util.Logger;

import org.json.JSONObject;

public class PushMsgEntity extends BaseEntity {

	private static final long serialVersionUID = 8176435321718112816L;
	private static final String TAG = PushMsgEntity.class.getSimpleName();
	
	private String msgID = "";
	private String msgContent = "";
	private String msgType = "";
	private boolean isReady = false;
	private String msgTitle = "";
	
	/**
	 * The field initializer sets isReady to false, but this constructor always sets it true, so
	 * every new instance reports ready until setReady changes it.
	 */
	public PushMsgEntity(){
		isReady = true;
	}
	
	public String getMsgTitle(){
		return msgTitle;
	}
	
	public void setMsgTitle(String title){
		this.msgTitle = title;
	}
	
	public boolean isReady(){
		return isReady;
	}
	
	public void setReady(boolean isReady){
		this.isReady = isReady;
	}
	
	public String getMsgID(){
		return msgID;
	}
	
	public void setMsgID(String id){
		this.msgID = id;
	}
	
	public String getMsgContent(){
		return msgContent;
	}
	
	public void setMsgContent(String content){
		this.msgContent = content;
	}
	
	public String getMsgType(){
		return msgType;
	}
	
	public void setMsgType(String type){
		this.msgType = type;
	}
	
	/**
	 * analyze the message 
	 * @param msg the raw JSON message
	 */
	public void analyzeMsg(String msg){
		// Null or empty input leaves every field unchanged. Malformed JSON is logged, not thrown,
		// and any field not yet assigned keeps its prior value.
		if (msg!= null && !msg.equals("")){
			try{
				JSONObject json = new JSONObject(msg);
				
				if (!json.isNull("detail")){
					msgID = json.getString("detail");
				}
				
				if (!json.isNull("type")){
					msgType = json.getString("type");
				}
			}catch(Exception e){
				Logger.e(TAG, "Analyze the msg exception: " + msg);
			}
		}
	}
}
