/*
 * Reads a URL and a title from the starting intent and shows the title in the top bar. It then
 * loads the URL into a WebView with JavaScript enabled. The back area calls goBack.
 */
package com.so.shenou.ui.base;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.util.Logger;

/**
 * Web page with a title: extras "weburl" and "webtitle".
 */
public class WebActivity extends AMBaseActivity {
	private static final String TAG = WebActivity.class.getSimpleName();

	private TextView mTitleText;
	private LinearLayout llyTitleLeft;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the protocol page layout, which supplies the top bar and the protocol_view WebView.
		setContentView(R.layout.activity_login_protocol);

		String url = getIntent().getStringExtra("weburl");
		Logger.d(TAG, "url= " + url);

		mTitleText = (TextView) findViewById(R.id.topbar_title);
		mTitleText.setText(getIntent().getStringExtra("webtitle"));
		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		webView = (WebView) findViewById(R.id.protocol_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links the user follows inside this WebView instead of
		// handing them to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
