/*
 * Shows a web page in a JavaScript-enabled WebView and lets the user share it to WeChat moments,
 * Sina Weibo, Facebook or Twitter. onCreate reads the URL, title and abstract from the launching
 * intent, builds the views, then registers the platform handlers on the shared social service. The
 * title-bar share icon toggles a share panel. Each platform button fills a platform-specific
 * content object, sets it on the service, posts it through doshare and hides the panel.
 * onActivityResult hands sign-in results back to the matching SSO handler.
 */
package com.so.shenou.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.facebook.controller.UMFacebookHandler;
import com.umeng.socialize.facebook.media.FaceBookShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TwitterShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;

public class NewsDetailActivity extends AMBaseActivity {

	private static final String TAG = NewsDetailActivity.class.getSimpleName();
	/**
	 * These three values come from intent extras and become null when an extra is missing;
	 * initShareData later substitutes fallback share text.
	 */
	private String urlString = "";
	private String titleString = "";
	private String strAbstract = "";

	private WebView webView;
	private RelativeLayout rlyShare;

	// 标题的成员变量
	private TextView mTitleText;
	private ImageView imgRight;
	private LinearLayout llyTitleLeft;
	
	/** 微信和朋友圈相关设置 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");;
	/**
	 * After initShareData these hold the share text and title used by all four platforms, not only
	 * WeChat.
	 */
	private String wxcontent = "test";
	private String wxtitle = "";

	// facebook,weibo
	private TextView mTvFacebook;
	private TextView mTvWeibo;
	private TextView mTvFriend;
	private TextView mTvTwitter;
	private Button mBtnCancel;

	// 圖片
	private UMImage shareImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before init because init loads urlString and shows titleString; config
		// runs before any share button can be clicked.
		setContentView(R.layout.activity_login_protocol);
		getDataFromIntent();
		init();
		config();
	}

	private void getDataFromIntent() {
		urlString = getIntent().getStringExtra("urlstring");
		titleString = getIntent().getStringExtra(
				"protocoltitle");
		strAbstract = getIntent().getStringExtra(
				"shareabstract");
		// These checks only log; a missing URL or title does not stop the activity.
		if (urlString != null && urlString.length() != 0) {
			if (titleString != null && titleString.length() != 0) {
				Logger.d(TAG, "Title= " + titleString + "; url=" + urlString);
			} else {
				Logger.d(TAG, "The title should be passed!");
			}
		} else {
			Logger.d(TAG, "The url should be passed!");
		}
	}

	private void init() {
		initTitleView();
		webView = (WebView) findViewById(R.id.protocol_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(urlString);
		// 如果不设置WebViewClient，请求会跳转系统浏览器
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in the same view and returning true keeps navigation inside
				// this WebView instead of handing it off.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

		});

		rlyShare = (RelativeLayout) findViewById(R.id.rly_share_view);
		// The share buttons are looked up inside this panel, so their ids must exist within
		// rly_share_view.
		initShareItems(rlyShare);
	}

	private void initTitleView() {
		mTitleText = (TextView) findViewById(R.id.topbar_title);
		mTitleText.setText(titleString);

		imgRight = (ImageView) findViewById(R.id.btn_topbar_right);
		imgRight.setImageResource(R.drawable.icon_share);
		imgRight.setVisibility(View.VISIBLE);
		imgRight.setOnClickListener(mOnClickListener);

		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(mOnClickListener);
	}

	private void initShareItems(View v) {
		mTvFriend = (TextView) v.findViewById(R.id.btn_pengyouquan);
		mTvFriend.setOnClickListener(mOnClickListener);

		mTvWeibo = (TextView) v.findViewById(R.id.btn_weibo);
		mTvWeibo.setOnClickListener(mOnClickListener);

		mTvTwitter = (TextView) v.findViewById(R.id.btn_twitter);
		mTvTwitter.setOnClickListener(mOnClickListener);

		mTvFacebook = (TextView) v.findViewById(R.id.btn_facebook);
		mTvFacebook.setOnClickListener(mOnClickListener);

		mBtnCancel = (Button) v.findViewById(R.id.share_cancel);
		mBtnCancel.setOnClickListener(mOnClickListener);
		initShareData();
	}

	// 为了防止数据错误，进行的初始化
	private void initShareData() {
		Logger.d(TAG, "initShareData: ");
		wxtitle = titleString;
		wxcontent = strAbstract;
		if (wxtitle == null || wxtitle.equals("")) {
			wxtitle = "TEST";
		}
		if (wxcontent == null || wxcontent.equals("")) {
			wxcontent = "test content";
		}

		shareImage = new UMImage(this, R.drawable.icon);

	}

	/**
	 * Registers the Sina SSO handler, a WeChat handler set to moments, the Facebook handler and
	 * Twitter support on the same service the share methods post through.
	 */
	private void config() {

		// sina
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		UMWXHandler wxCircleHandler = new UMWXHandler(NewsDetailActivity.this,
				"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		mController.getConfig().supportAppPlatform(NewsDetailActivity.this,
				SHARE_MEDIA.TWITTER, "com.umeng.share", true);

		UMFacebookHandler mFacebookHandler = new UMFacebookHandler(
				NewsDetailActivity.this);
		mFacebookHandler.addToSocialSDK();

		mController.getConfig().supportAppPlatform(NewsDetailActivity.this,
				SHARE_MEDIA.TWITTER, "com.umeng.share", true);
	}

	/**
	 * One listener serves the title bar and the share panel, dispatching by view id; any other id
	 * is ignored.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_topbar_right:
				goShare();
				break;

			case R.id.btn_pengyouquan:
				doPengyouquanShare();
				break;

			case R.id.btn_weibo:
				doWeiboShare();
				break;

			case R.id.btn_facebook:
				doFacebookShare();
				break;

			case R.id.btn_twitter:
				doTwitterShare();
				break;

			case R.id.share_cancel:
				close();
				break;
			case R.id.lly_title_left:
				goBack();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Toggles the share panel: GONE becomes VISIBLE, and any other state (VISIBLE or INVISIBLE)
	 * becomes GONE.
	 */
	private void goShare() {
		Logger.d(TAG, "go share");
		int visiable = rlyShare.getVisibility();
		if (visiable == View.GONE) {
			rlyShare.setVisibility(View.VISIBLE);
		} else {
			rlyShare.setVisibility(View.GONE);
		}
	}

	public void close() {
		rlyShare.setVisibility(View.GONE);
	}

	private void doPengyouquanShare() {
		CircleShareContent pengyouquanContent = new CircleShareContent();
		pengyouquanContent.setShareImage(shareImage);
		// Text is the abstract, two spaces, then the URL; abstract "Hi" and URL U give "Hi  U".
		pengyouquanContent.setShareContent(wxcontent + "  " + urlString);
		pengyouquanContent.setTitle(wxtitle);
		Logger.d("shareweburl: ", urlString);
		pengyouquanContent.setTargetUrl(urlString);
		mController.setShareMedia(pengyouquanContent);
		doshare(SHARE_MEDIA.WEIXIN_CIRCLE);
		// The panel is hidden right after posting, whatever the outcome; the result arrives later
		// as a toast from doshare.
		close();
	}

	private void doWeiboShare() {
		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setShareImage(shareImage);
		sinaShareContent.setShareContent(wxcontent + "  " + urlString);
		sinaShareContent.setTitle(wxtitle);
		Logger.d("shareweburl: ", urlString);
		sinaShareContent.setTargetUrl(urlString);
		mController.setShareMedia(sinaShareContent);
		doshare(SHARE_MEDIA.SINA);
		close();
	}

	private void doFacebookShare() {
		FaceBookShareContent fbContent = new FaceBookShareContent();
		fbContent.setShareImage(shareImage);
		fbContent.setTitle(wxtitle);
		fbContent.setShareContent(wxcontent + "  " + urlString);
		fbContent.setTargetUrl(urlString);
		mController.setShareMedia(fbContent);
		doshare(SHARE_MEDIA.FACEBOOK);
		close();
	}

	private void doTwitterShare() {
		// Twitter gets no title or target URL, so the link travels only inside the text.
		TwitterShareContent twitterShareContent = new TwitterShareContent();
		twitterShareContent.setShareContent(wxcontent + "  " + urlString);
		twitterShareContent.setShareMedia(shareImage);
		mController.setShareMedia(twitterShareContent);
		doshare(SHARE_MEDIA.TWITTER);
		close();
	}

	/**
	 * Posts the media most recently set on mController to the given platform; the listener reports
	 * the outcome with a toast.
	 */
	private void doshare(SHARE_MEDIA type) {
		mController.postShare(NewsDetailActivity.this, type,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
						Logger.d(TAG, "Share is start...");
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int stCode,
							SocializeEntity entity) {

						// stCode==200时为成功。
						if (stCode == 200) {
							NormalUtil.showToast(NewsDetailActivity.this,
									R.string.share_succ);
						} else {
							// Any status code other than 200 shows the failure toast.
							NormalUtil.showToast(NewsDetailActivity.this,
									R.string.share_fail);
						}
					}
				});
	}

	/** 使用SSO授权必须添加如下代码 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The handler is looked up by request code; a null result means no registered SSO handler
		// owns this result, so only the base class sees it.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
