// Stand-in for RongCloud IMKit's chat fragment: shows the conversation named by the activity's rong:// data, each line named through RongIM's user info, and sends text through RongIM.
package io.rong.imkit.fragment;

import android.support.v4.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * This stub draws only a plain list of "sender: text" lines above a text box and a Send button.
 * IMKit's fragment draws its own chat layout with message bubbles and input extensions.
 */
public class ConversationFragment extends Fragment implements RongIMClient.OnReceiveMessageListener,
		View.OnClickListener, Runnable {
	private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
	private String targetId;
	private ArrayAdapter<String> adapter;
	private EditText input;
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Uri data = getActivity().getIntent().getData();
		if (data != null) {
			targetId = data.getQueryParameter("targetId");
			List<String> segments = data.getPathSegments();
			for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
				if (segments.size() > 1 && type.name().equalsIgnoreCase(segments.get(1))) {
					conversationType = type;
				}
			}
		}
		Context context = inflater.getContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		ListView list = new ListView(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(context);
		input = new EditText(context);
		bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(context);
		send.setText("Send");
		send.setOnClickListener(this);
		bar.addView(send);
		root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		RongIMClient.getInstance().addReceiveObserver(this);
		RongIM.addUserInfoObserver(this);
		refresh();
	}

	@Override
	public void onPause() {
		RongIMClient.getInstance().removeReceiveObserver(this);
		RongIM.removeUserInfoObserver(this);
		super.onPause();
	}

	/**
	 * A user's info reached the cache: redraw the lines on the main thread.
	 */
	@Override
	public void run() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
	}

	@Override
	public boolean onReceived(Message message, int left) {
		if (message.getConversationType() == conversationType && message.getTargetId().equals(targetId)) {
			refresh();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		String text = input.getText().toString().trim();
		if (text.length() == 0 || RongIM.getInstance() == null) {
			return;
		}
		if (RongIM.getInstance().sendMessage(conversationType, targetId, new TextMessage(text)) != null) {
			input.setText("");
		}
		refresh();
	}

	private void refresh() {
		RongIMClient client = RongIMClient.getInstance();
		client.clearMessagesUnreadStatus(conversationType, targetId);
		adapter.clear();
		// Any content other than text, such as an image or voice message, shows here as an empty
		// line after the sender's name, unlike IMKit, which displays those messages.
		for (Message message : client.getMessages(conversationType, targetId)) {
			MessageContent content = message.getContent();
			adapter.add(senderName(message) + ": "
					+ (content instanceof TextMessage ? ((TextMessage) content).getContent() : ""));
		}
	}

	private String senderName(Message message) {
		UserInfo info = RongIM.getInstance() == null ? null : RongIM.getInstance().getUserInfo(message.getSenderUserId());
		return info == null || info.getName() == null ? message.getSenderUserId() : info.getName();
	}
}
