/*
 * Shows a conversation screen titled from the "title" query parameter of the intent's data URI. It
 * also installs a send-message listener on the RongIM instance. The title bar's back area only
 * finishes the activity.
 */
package com.so.shenou.ui.activity.messages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.ui.activity.messages.listener.SendMessageListener;

import io.rong.imkit.RongIM;

public class ConversationActivity extends FragmentActivity implements
		View.OnClickListener {

	// view
	private TextView mTitleText;
	private LinearLayout llyTitleLeft;
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_conversation);
		init();
	}

	private void init() {

		Intent intent = getIntent();
		// The launching intent must carry a data URI; the title is read from its query parameter.
		title = intent.getData().getQueryParameter("title");

		iniTitleView();
		initListener();
	}

	private void iniTitleView() {
		mTitleText = (TextView) findViewById(R.id.topbar_title);
		mTitleText.setText(title);
		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(this);
	}

	private void initListener() {

		SendMessageListener sendListener = new SendMessageListener();
		// The listener is installed only when a RongIM instance exists; otherwise none is set.
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().setSendMessageListener(sendListener);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lly_title_left:
			finish();
			break;

		default:
			break;
		}
	}
}
