// Stand-in for RongCloud IMLib's client: connects with a "rong-<UserId>" token and keeps each user's conversations in memory; a sent private message is also stored on the target's side, as the IM server would deliver it.
package io.rong.imlib;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIMClient {
	private static final String TAG = "RongIMClient";
	private static final String TOKEN_PREFIX = "rong-";

	private static RongIMClient instance;
	private static OnReceiveMessageListener receiveListener;

	private final Map<String, List<Message>> messages = new LinkedHashMap<String, List<Message>>();
	private final Map<String, Integer> unread = new HashMap<String, Integer>();
	private final List<OnReceiveMessageListener> observers = new ArrayList<OnReceiveMessageListener>();
	private String currentUserId;
	private Context context;

	public enum ErrorCode {
		NOT_CONNECTED
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	public abstract static class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	public abstract static class ConnectCallback extends ResultCallback<String> {
		public abstract void onTokenIncorrect();
	}

	/**
	 * A new process of the app (a new application context) starts with a fresh client.
	 */
	public static synchronized void init(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new RongIMClient();
			instance.context = context.getApplicationContext();
		}
	}

	public static synchronized RongIMClient getInstance() {
		if (instance == null) {
			instance = new RongIMClient();
		}
		return instance;
	}

	/**
	 * Accepts a token of the form "rong-<UserId>" and reports that user id; any other token is
	 * incorrect.
	 */
	public static void connect(String token, ConnectCallback callback) {
		// Unlike IMLib, where connect checks the token with the RongCloud server over the network
		// and calls back later, this stub checks only the token's form and calls back at once on
		// the calling thread.
		if (token == null || !token.startsWith(TOKEN_PREFIX) || token.length() == TOKEN_PREFIX.length()) {
			Log.d(TAG, "token incorrect: " + token);
			callback.onTokenIncorrect();
			return;
		}
		String userId = token.substring(TOKEN_PREFIX.length());
		synchronized (getInstance()) {
			getInstance().currentUserId = userId;
		}
		callback.onSuccess(userId);
	}

	public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		receiveListener = listener;
	}

	public synchronized void disconnect() {
		currentUserId = null;
	}

	public synchronized String getCurrentUserId() {
		return currentUserId;
	}

	public synchronized void addReceiveObserver(OnReceiveMessageListener observer) {
		observers.add(observer);
	}

	public synchronized void removeReceiveObserver(OnReceiveMessageListener observer) {
		observers.remove(observer);
	}

	/**
	 * Stores a message sent by the current user, and on the target's side in the conversation keyed
	 * by the sender, unread there; false when not connected.
	 */
	public synchronized boolean sendMessage(Message message) {
		// Nothing leaves the device here; IMLib sends the message to the RongCloud server instead
		// of writing it into a local map.
		if (currentUserId == null) {
			return false;
		}
		long now = System.currentTimeMillis();
		message.setSentTime(now);
		message.setReceivedTime(now);
		store(key(message.getConversationType(), message.getTargetId()), message);
		Message delivered = new Message(message.getConversationType(), currentUserId, currentUserId, message.getContent());
		delivered.setSentTime(now);
		delivered.setReceivedTime(now);
		String theirs = message.getTargetId() + "/" + message.getConversationType() + "/" + currentUserId;
		store(theirs, delivered);
		unread.put(theirs, unreadCount(theirs) + 1);
		return true;
	}

	/**
	 * Delivers a message to the connected user, as the IM server would: it is stored, counted as
	 * unread and passed to the receive listener.
	 */
	public void receive(Message message) {
		List<OnReceiveMessageListener> targets;
		synchronized (this) {
			if (currentUserId == null) {
				throw new IllegalStateException("not connected");
			}
			long now = System.currentTimeMillis();
			if (message.getSentTime() == 0) {
				message.setSentTime(now);
			}
			message.setReceivedTime(now);
			String key = key(message.getConversationType(), message.getTargetId());
			store(key, message);
			unread.put(key, unreadCount(key) + 1);
			targets = new ArrayList<OnReceiveMessageListener>(observers);
		}
		if (receiveListener != null) {
			receiveListener.onReceived(message, 0);
		}
		for (OnReceiveMessageListener observer : targets) {
			observer.onReceived(message, 0);
		}
	}

	public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
		List<Message> list = messages.get(key(type, targetId));
		return list == null ? new ArrayList<Message>() : new ArrayList<Message>(list);
	}

	public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
		unread.remove(key(type, targetId));
	}

	public void getConversationList(ResultCallback<List<Conversation>> callback) {
		// This stub builds the list and calls the callback at once on the calling thread, whereas
		// IMLib delivers the result to the callback asynchronously.
		List<Conversation> list = new ArrayList<Conversation>();
		boolean connected;
		synchronized (this) {
			connected = currentUserId != null;
			String prefix = currentUserId + "/";
			for (Map.Entry<String, List<Message>> entry : messages.entrySet()) {
				if (connected && entry.getKey().startsWith(prefix)) {
					List<Message> msgs = entry.getValue();
					Message latest = msgs.get(msgs.size() - 1);
					list.add(new Conversation(latest.getConversationType(), latest.getTargetId(),
							latest, unreadCount(entry.getKey())));
				}
			}
		}
		if (!connected) {
			callback.onError(ErrorCode.NOT_CONNECTED);
			return;
		}
		Collections.sort(list, new Comparator<Conversation>() {
			@Override
			public int compare(Conversation a, Conversation b) {
				return Long.compare(b.getReceivedTime(), a.getReceivedTime());
			}
		});
		callback.onSuccess(list);
	}

	private String key(Conversation.ConversationType type, String targetId) {
		return currentUserId + "/" + type + "/" + targetId;
	}

	private int unreadCount(String key) {
		Integer count = unread.get(key);
		return count == null ? 0 : count;
	}

	private void store(String key, Message message) {
		List<Message> list = messages.get(key);
		if (list == null) {
			list = new ArrayList<Message>();
			messages.put(key, list);
		}
		list.add(message);
	}
}
