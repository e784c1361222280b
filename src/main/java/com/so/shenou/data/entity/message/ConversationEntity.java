/*
 * Plain holder for one conversation row: every field has a setter and starts at "" or 0. Unlike
 * the order and user entities it does not override parseEntity, so its fields are filled only
 * through the setters.
 */
package com.so.shenou.data.entity.message;

import com.so.shenou.data.entity.BaseEntity;

/**
 * One row of the message list: a message category (type 1..3) or a private chat (type 0).
 */
public class ConversationEntity extends BaseEntity {
	private static final long serialVersionUID = 6372419805118364917L;

	private String id = "";
	private String title = "";
	private String description = "";
	private String msgIcon = "";
	/**
	 * With the default of 0 a new entity counts as a private chat until setType is called.
	 */
	private int type = 0;
	private long recvTime = 0;
	private int unreadCount = 0;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMsgIcon() {
		return msgIcon;
	}

	public void setMsgIcon(String msgIcon) {
		this.msgIcon = msgIcon;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getRecvTime() {
		return recvTime;
	}

	public void setRecvTime(long recvTime) {
		this.recvTime = recvTime;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
}
