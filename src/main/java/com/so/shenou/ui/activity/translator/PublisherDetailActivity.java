/*
 * Shows a publisher's profile: name, age, gender, overall rating and icon, then company name and
 * introduction, then a single appraise with a button that opens the full appraise list. onCreate
 * binds the translator controller, reads the user id from the intent and looks up the views. Each
 * onResume registers this activity for "GetUserDetail" and asks the controller for that user's
 * detail, and onPause removes the listener again. The reply arrives in onNotfiyEnvent, which hides
 * the loading view and, for a non-null entity with code 0, passes it to handleUserInfo to fill the
 * views and keep the entity for the "more" button.
 */
package com.so.shenou.ui.activity.translator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.so.shenou.R;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.trans.AppraiseInfoEntity;
import com.so.shenou.data.entity.trans.UserRoleEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.TranslatorController;
import com.so.shenou.ui.activity.myinfo.AppraiseListActivity;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.CircleImageView;
import com.so.shenou.util.DateUtil;
import com.so.shenou.util.ImageLoaderManager;
import com.so.shenou.util.Logger;

public class PublisherDetailActivity extends AMBaseActivity {

	private static final String TAG = PublisherDetailActivity.class.getSimpleName();
	
	private LinearLayout llyTitleLeft;
	private TextView mTitleText;
	
	/**
	 * Defaults to 0 when the intent has no "appraise_list_user_id" extra, and that 0 is then sent
	 * to the controller as is.
	 */
	private int userId = 0;		//publisher's user id
	
	//User Info
	private CircleImageView userIcon;
	private TextView txtUserName;
	private TextView txtAge;
	private RatingBar ratingBar;
	/**
	 * Set only by handleUserInfo, so it stays null until the first successful reply has arrived.
	 */
	private UserRoleEntity userInfo;
	private ImageView imgUserGender;
	private LinearLayout llyGender;
	//Content body
	private TextView txtCompanyName;
	private TextView txtCmpIntroduce;
	
	//Comment View
	public CircleImageView mItemIcon;
	public TextView mItemName;
	public TextView mItemTime;
	public TextView mItemContent;
	public RatingBar mItemRate;
	private Button btnMoreComments;
	private RelativeLayout rlyNoComment;
	private LinearLayout llyMoreComments;
	private LinearLayout rlyComments;
	
	/**
	 * Placeholder layout that handleUserInfo hides once real data is shown.
	 */
	private LinearLayout llyDefault;
	
	private TranslatorController translatorController;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trans_publish_detail);
		
		// These calls run before onResume, which needs translatorController and userId, and before
		// any reply, whose handlers write into the views found here.
		bindController();
		getDataFromIntent();
		initViews();
		
	}

	private void bindController() {
		// Fetches the shared controller registered under the translator module key; the cast
		// requires that key to map to a TranslatorController.
		translatorController = (TranslatorController) AMUIMgr.getInstant().getControllerByModule(
				"AM_MODULE_TYPE_TRANSLATOR");
	}

	private void getDataFromIntent() {
		Intent intent = getIntent();
		userId = intent.getIntExtra("appraise_list_user_id", 0);
	}
	
	private void initViews() {
		iniTitleView();
		initUserProfile();
		initContentView();
		initCommentView();
		initDefault();
	}
	
	private void iniTitleView() {
		mTitleText = (TextView) findViewById(R.id.topbar_title);
		mTitleText.setText(getString(R.string.txt_trans_user_detail_title));
		
		llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
		llyTitleLeft.setOnClickListener(mOnClickListener);
	}
	
	private void initUserProfile() {
		userIcon = (CircleImageView) findViewById(R.id.img_trans_detail_icon);
		txtAge = (TextView) findViewById(R.id.trans_detail_age);
		txtUserName = (TextView) findViewById(R.id.trans_detail_name);
		imgUserGender = (ImageView) findViewById(R.id.trans_detail_img_gender);
		llyGender = (LinearLayout) findViewById(R.id.lly_uer_gender);
		ratingBar = (RatingBar) findViewById(R.id.trans_detail_ratingBar);
	}
	
	private void initContentView() {
		txtCompanyName = (TextView) findViewById(R.id.txt_detail_company);
		txtCmpIntroduce = (TextView) findViewById(R.id.txt_detail_introduce);
	}
	
	private void initDefault() {
		llyDefault = (LinearLayout) findViewById(R.id.lly_default);
	}
	
	private void initCommentView() {
		mItemIcon = (CircleImageView) findViewById(R.id.img_appraise_protrait);
		mItemName = (TextView) findViewById(R.id.txt_appraise_name);
		mItemTime = (TextView) findViewById(R.id.txt_appraise_time);
		mItemContent = (TextView) findViewById(R.id.txt_appraise_desc);
		mItemRate = (RatingBar) findViewById(R.id.appraise_ratingBar);
		
		rlyNoComment = (RelativeLayout) findViewById(R.id.rly_detaill_no_appraise);
		llyMoreComments = (LinearLayout) findViewById(R.id.lly_more_comments);
		rlyComments = (LinearLayout) findViewById(R.id.lly_trans_detail_comments);
		btnMoreComments = (Button) findViewById(R.id.btn_trans_detail_more);
		btnMoreComments.setOnClickListener(mOnClickListener);
	}
	
	/**
	 * The call is asynchronous: its result comes back through onNotfiyEnvent, which dismisses the
	 * loading view shown here.
	 */
	private void requestData(int userId) {
		translatorController.getUserDetail(userId);
		showLoadingView();
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lly_title_left:
				goBack();
				break;
			case R.id.btn_trans_detail_more:
				goMoreAppraise();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * go to more appraise info list
	 */
	private void goMoreAppraise(){
		Logger.d(TAG, "go  more appraise Info:");
		Intent intent=new Intent(this, AppraiseListActivity.class);
		// Sends the transUserId of the loaded detail, not the userId this screen was opened with.
		intent.putExtra("appraise_id", userInfo.getTransUserId());
		startActivity(intent);
	}
	
	/**
	 * Keeps the entity for goMoreAppraise, hides the placeholder, then fills the header, the
	 * company texts and the appraise panel in turn.
	 */
	private void handleUserInfo(UserRoleEntity userInfo) {
		this.userInfo = userInfo;
		llyDefault.setVisibility(View.GONE);
		
		handleHeadInfo(userInfo);
		txtCompanyName.setText(userInfo.getCompanyName());
		txtCmpIntroduce.setText(userInfo.getCompanyIntroduce());
		handleAppraise(userInfo);
	}
	
	private void handleAppraise(UserRoleEntity userInfo){
		Logger.d(TAG, "Handle the appraise :");
		AppraiseInfoEntity appraiseDetail = userInfo.getAppraiseDetail();
		// An appraise counts as present only when the detail object exists and its id is not the
		// empty string; otherwise the "no appraise" layout replaces the comment panel.
		if (null != appraiseDetail && !appraiseDetail.getAppraiseId().equals("")) {
			//Show the comment in the comment panel
			llyMoreComments.setVisibility(View.VISIBLE);
			rlyNoComment.setVisibility(View.GONE);
			
			String iconUrl = appraiseDetail.getAppUserIcon();
			ImageLoader.getInstance().displayImage(
					iconUrl, 
					mItemIcon, 
					ImageLoaderManager.getDefaultImageDisplayImageOptions(
							R.drawable.defaulthead), 
					ImageLoaderManager.animateFirstListener);
			
			// DateUtil formats the appraise time with the pattern "yyyy-MM-dd HH:mm", giving
			// minute precision and no seconds.
			String time = DateUtil.getDateByFormat(appraiseDetail.getAppTime(), "yyyy-MM-dd HH:mm");
			mItemTime.setText(time);
			mItemContent.setText(appraiseDetail.getAppDesc());
			float rate = appraiseDetail.getAppRaiting();
			mItemRate.setRating(rate);
			mItemName.setText(appraiseDetail.getAppName());
		} else {
			Logger.d(TAG, "There are no appraise");
			rlyNoComment.setVisibility(View.VISIBLE);
			llyMoreComments.setVisibility(View.GONE);
		}
	}
	
	private void handleHeadInfo(UserRoleEntity userInfo) {
		txtUserName.setText(userInfo.getRealName());
		// DateUtil turns the stored age value into the text shown in the age badge.
		String userAge = DateUtil.getUserAge(userInfo.getAge());
		txtAge.setText(userAge);
		
		setHeadIcon(userInfo);
		setGender(userInfo);
		setAppraise(userInfo.getAppraise());
	}
	
	private void setGender(UserRoleEntity userInfo) {
		int gender = userInfo.getGender();
		// Only gender 0 gets the male icon and background; any other value, including an
		// unexpected code, shows the female pair.
		if (gender == 0) {
			imgUserGender.setImageResource(R.drawable.icon_male_white);
			llyGender.setBackgroundResource(R.drawable.bg_trans_detail_age_gender);
		} else {
			imgUserGender.setImageResource(R.drawable.icon_female_white);
			llyGender.setBackgroundResource(R.drawable.bg_trans_detail_age_gender_female);
		}
	}
	
	private void setHeadIcon(UserRoleEntity userInfo) {
		String icon = userInfo.getIconUrl();
		// An empty URL shows the default head directly; any other URL goes to the image loader
		// with the default head as its placeholder.
		if (icon.equals("")) {
			userIcon.setImageResource(R.drawable.defaulthead);
		} else {
			ImageLoader.getInstance().displayImage(
					icon, 
					userIcon, 
					ImageLoaderManager.getDefaultImageDisplayImageOptions(
							R.drawable.defaulthead), 
					ImageLoaderManager.animateFirstListener);
		}
	}
	
	private void setAppraise(int appraise) {
		Logger.d(TAG, "total rating is: " + appraise);
		// The int rating widens to float, so a value of 4 becomes 4.0f and this path never yields
		// half stars.
		ratingBar.setRating(appraise);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// The listener is registered only between onResume and onPause.
		translatorController.removeListener("GetUserDetail");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		translatorController.addListener(this, "GetUserDetail");
		// The detail is requested again on every resume, so returning from the appraise list
		// reloads the page.
		requestData(userId);
	}
	 
	@Override
	public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object extra) {
		// The loading view is dismissed for every reply, errors included.
		dismissLoadingView();

		// A null entity or a non-zero code goes to the base handler and leaves the views as they
		// were.
		if (null == entity || entity.getCode() != 0) {
			super.onNotfiyEnvent(strCommand, entity, extra);
			return;
		}
		
		if (strCommand.equals("GetUserDetail")) {
			handleUserInfo((UserRoleEntity) entity);
		}
	}
	
}
