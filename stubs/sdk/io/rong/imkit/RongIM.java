// Stand-in for RongCloud IMKit's RongIM: kit setup, user info provider and cache (a refresh redraws the open chat), the send listener, and startConversation opening the app's rong://<package>/conversation/<type>?targetId=..&title=.. screen.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
	private static RongIM instance;
	private static UserInfoProvider userInfoProvider;
	private static boolean cacheUserInfo;
	private static final Map<String, UserInfo> userCache = new HashMap<String, UserInfo>();
	private static final List<Runnable> userInfoObservers = new CopyOnWriteArrayList<Runnable>();

	private final RongIMClientWrapper client = new RongIMClientWrapper();
	private OnSendMessageListener sendMessageListener;
	private UserInfo currentUserInfo;
	private boolean messageAttachedUserInfo;

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface OnSendMessageListener {
		Message onSend(Message message);

		boolean onSent(Message message, SentMessageErrorCode errorCode);
	}

	public enum SentMessageErrorCode {
		NOT_CONNECTED
	}

	private RongIM() {
	}

	public static synchronized void init(Context context) {
		RongContext.init(context);
		RongIMClient.init(context);
		if (instance == null) {
			instance = new RongIM();
		}
	}

	/**
	 * Null until init has run.
	 */
	public static synchronized RongIM getInstance() {
		return instance;
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, callback);
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
		cacheUserInfo = isCacheUserInfo;
	}

	/**
	 * The body is empty in this stub, so the call has no effect; in RongCloud IMKit it sets the
	 * chat input's main provider.
	 */
	public static void setPrimaryInputProvider(InputProvider.MainInputProvider provider) {
	}

	/**
	 * The body is empty in this stub, so the extensions passed in never appear; in RongCloud IMKit
	 * they become the chat input's extension plugins for that conversation type.
	 */
	public static void resetInputExtensionProvider(Conversation.ConversationType type,
			InputProvider.ExtendProvider[] providers) {
	}

	public RongIMClientWrapper getRongIMClient() {
		return client;
	}

	public void disconnect() {
		RongIMClient.getInstance().disconnect();
	}

	public void setCurrentUserInfo(UserInfo info) {
		currentUserInfo = info;
		refreshUserInfoCache(info);
	}

	public void setMessageAttachedUserInfo(boolean attached) {
		messageAttachedUserInfo = attached;
	}

	public void refreshUserInfoCache(UserInfo info) {
		if (info != null) {
			synchronized (userCache) {
				userCache.put(info.getUserId(), info);
			}
			for (Runnable observer : userInfoObservers) {
				observer.run();
			}
		}
	}

	/**
	 * Runs on each cache refresh, from the refreshing thread.
	 */
	public static void addUserInfoObserver(Runnable observer) {
		userInfoObservers.add(observer);
	}

	public static void removeUserInfoObserver(Runnable observer) {
		userInfoObservers.remove(observer);
	}

	/**
	 * From the cache, else from the app's provider (cached when the provider was set to be).
	 */
	public UserInfo getUserInfo(String userId) {
		UserInfo info;
		synchronized (userCache) {
			info = userCache.get(userId);
		}
		if (info == null && userInfoProvider != null) {
			info = userInfoProvider.getUserInfo(userId);
			if (info != null && cacheUserInfo) {
				refreshUserInfoCache(info);
			}
		}
		return info;
	}

	public void setSendMessageListener(OnSendMessageListener listener) {
		sendMessageListener = listener;
	}

	/**
	 * Sends through the app's send listener, which may change or drop the message; returns the
	 * stored message, or null when nothing was sent.
	 */
	public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
		RongIMClient imClient = RongIMClient.getInstance();
		if (messageAttachedUserInfo && currentUserInfo != null) {
			content.setUserInfo(currentUserInfo);
		}
		Message message = new Message(type, targetId, imClient.getCurrentUserId(), content);
		if (sendMessageListener != null) {
			message = sendMessageListener.onSend(message);
			if (message == null) {
				return null;
			}
		}
		boolean sent = imClient.sendMessage(message);
		if (sendMessageListener != null) {
			sendMessageListener.onSent(message, sent ? null : SentMessageErrorCode.NOT_CONNECTED);
		}
		return sent ? message : null;
	}

	public void startConversation(Context context, Conversation.ConversationType type, String targetId,
			String title) {
		Uri.Builder builder = new Uri.Builder().scheme("rong").authority(context.getPackageName())
				.appendPath("conversation").appendPath(type.name().toLowerCase(Locale.US))
				.appendQueryParameter("targetId", targetId);
		if (title != null) {
			builder.appendQueryParameter("title", title);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
		intent.setPackage(context.getPackageName());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
