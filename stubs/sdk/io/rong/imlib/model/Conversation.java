// Stand-in for RongCloud IMLib: a conversation as listed, with its latest message and unread count.
package io.rong.imlib.model;

public class Conversation {
	public enum ConversationType {
		/**
		 * Only PRIVATE exists in this stub; IMLib's enum also has group, discussion, chat room and
		 * other types.
		 */
		PRIVATE
	}

	private final ConversationType conversationType;
	private final String targetId;
	private final Message latestMessage;
	private final int unreadMessageCount;

	public Conversation(ConversationType conversationType, String targetId, Message latestMessage,
			int unreadMessageCount) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.latestMessage = latestMessage;
		this.unreadMessageCount = unreadMessageCount;
	}

	public String getTargetId() {
		return targetId;
	}

	public MessageContent getLatestMessage() {
		return latestMessage.getContent();
	}

	public String getSenderUserId() {
		return latestMessage.getSenderUserId();
	}

	public String getSenderUserName() {
		UserInfo info = latestMessage.getContent().getUserInfo();
		return info == null ? "" : info.getName();
	}

	public long getReceivedTime() {
		return latestMessage.getReceivedTime();
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}
}
