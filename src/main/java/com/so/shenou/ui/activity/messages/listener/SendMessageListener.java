/*
 * Hooks into RongIM's send callbacks: onSend logs the sent time and returns the same message, and
 * onSent logs any error code and returns false.
 */
package com.so.shenou.ui.activity.messages.listener;

import com.so.shenou.util.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

/**
 * Outgoing chat messages of ConversationActivity: each is sent unchanged and its result logged.
 */
public class SendMessageListener implements RongIM.OnSendMessageListener {
	private static final String TAG = SendMessageListener.class.getSimpleName();

	@Override
	public Message onSend(Message message) {
		Logger.d(TAG, "onSend: " + message.getSentTime());
		return message;
	}

	@Override
	public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
		// A null code means the send went through, so only failures are logged.
		if (sentMessageErrorCode != null) {
			Logger.e(TAG, "onSent error: " + sentMessageErrorCode);
		}
		return false;
	}
}
