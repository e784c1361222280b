/*
 * Shows one translator's profile, rating, latest appraisal and, when opened with from-type 1,
 * favorite and payment actions. onCreate reads three int extras and binds the views; onResume
 * registers this screen for four controller events and starts a fetch chosen by from-type, and
 * onPause unregisters them. Results come back through onNotfiyEnvent, which fills the views from a
 * UserRoleEntity and keeps it in userInfo. Clicks other than back are ignored until userInfo is
 * set, because the favorite, pay, order and more-appraisal actions all read it; favorite and pay
 * also use the publish held in GlobalData.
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
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.trans.AppraiseInfoEntity;
import com.so.shenou.data.entity.trans.MyPublishDetailEntity;
import com.so.shenou.data.entity.trans.UserRoleEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.TranslatorController;
import com.so.shenou.ui.activity.myinfo.AppraiseListActivity;
import com.so.shenou.ui.activity.orders.OrderDetailActivity;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.CircleImageView;
import com.so.shenou.util.DateUtil;
import com.so.shenou.util.ImageLoaderManager;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;

/**
 * 译员详情界面
 */
public class TranslatorDetailActivity extends AMBaseActivity {

	private static final String TAG = TranslatorDetailActivity.class.getSimpleName();

	private static final String IS_FAVORITE = "#0084e3";
	private static final String ISNOT_FAVORITE = "#55a7e9";

	
	/**
	 * Obtained once in onCreate and used for every request and listener registration, so it must
	 * be bound before onResume runs.
	 */
	private TranslatorController translatorController;
	/**
	 * Stays null until the first successful detail response; click handling relies on that to
	 * block actions that dereference it.
	 */
	private UserRoleEntity userInfo;
	/**
	 * Each of these three is an intent extra and falls back to 0 when missing; transId is only
	 * used when fromType is not 1.
	 */
	private int transId =0;
	/**
	 * A value of 1 selects the translator-detail request and turns on the pay and favorite panel;
	 * any other value shows the plain user detail.
	 */
	private int fromType = 0;
	/**
	 * Only sent when fromType is 1.
	 */
	private int transItemId = 0;
	
	private TextView mTitleText;
	private LinearLayout llyTitleLeft;
	private TextView mTitleRight;
	
	private CircleImageView userIcon; // 头像
	private TextView txtAge; // 年龄
	private TextView txtUserName; // 用户姓名
	private ImageView imgUserGender; // 用户性别
	private RatingBar ratingBar; // 能力评级
	private LinearLayout llyGender;

	private TextView txtTransLevel;  // 翻译等级
	private TextView txtTransLang;  // 翻译语言
	private TextView txtTransEducation;  // 翻译教育程度
	private TextView txtTransIntroduce;  // 译员简介

	public TextView mItemName;  // 评价人名字
	public TextView mItemTime;  // 评价时间
	public TextView mItemContent;  // 评价内容
	public CircleImageView mItemIcon;  // 评价用户头像
	public RatingBar mItemRate;   // 评价的分数
	
	private LinearLayout llyGoPay;  // 支付view
	private TextView txtAddFavorite; // 收藏文字
	private ImageView imgAddFav; // 收藏图标
	private LinearLayout llyAddFav; // 添加到收藏夹
	private LinearLayout llyPay; // 去支付
	private LinearLayout llyNoPay; //已经支付过了
	
	private RelativeLayout rlyNoComment; //没有评价
	private LinearLayout rlyComments;  //评价详情
	private LinearLayout llyMoreComments; //更多评价
	private Button btnMoreComments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trans_detail);
        // The order matters: the extras must be read before initViews, because initContentView
        // decides panel visibility from fromType.
        bindController();
        getDataFromIntent();
        initViews();
    }

    private void bindController() {
        this.translatorController = (TranslatorController) AMUIMgr.getInstant().getControllerByModule(
        		"AM_MODULE_TYPE_TRANSLATOR");
    }

	private void getDataFromIntent() {
		this.transId = getIntent().getIntExtra("recvorder_trans_list_id",0);
		this.transItemId = getIntent().getIntExtra("recvorder_trans_list_item_id", 0);
		this.fromType = getIntent().getIntExtra("recvorder_trans_list_from", 0);
	}

    private void initViews(){
    	  iniTitleView();
    	  initUserProfile();
    	  initContentView();
    }
    
    private void iniTitleView(){
    	 mTitleText = (TextView) findViewById(R.id.topbar_title);
         mTitleText.setText(getString(R.string.txt_translator_detail_title));
         llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
         llyTitleLeft.setOnClickListener(mOnClickListener);
         
         mTitleRight = (TextView)findViewById(R.id.txt_topbar_right);
         mTitleRight.setText(getString(R.string.txt_trans_pay_order_detail));
         // Hidden until a loaded detail carries an order id greater than 0.
         mTitleRight.setVisibility(View.GONE);
         mTitleRight.setOnClickListener(mOnClickListener);
    }
    
    private void initUserProfile() {
        userIcon = (CircleImageView) findViewById(R.id.img_trans_detail_icon);
        txtAge = (TextView) findViewById(R.id.trans_detail_age);
        txtUserName = (TextView) findViewById(R.id.trans_detail_name);
        imgUserGender = (ImageView)findViewById(R.id.trans_detail_img_gender);
        llyGender = (LinearLayout)findViewById(R.id.lly_uer_gender);
        
        ratingBar = (RatingBar)findViewById(R.id.trans_detail_ratingBar);
    }

    private void initContentView(){
    	txtTransLevel = (TextView) findViewById(R.id.txt_detail_level);
    	txtTransLang = (TextView) findViewById(R.id.txt_detail_language);
    	txtTransEducation = (TextView) findViewById(R.id.txt_detail_education);
    	txtTransIntroduce = (TextView) findViewById(R.id.txt_detail_introduce); 	
    	llyGoPay = (LinearLayout)findViewById(R.id.lly_tran_gopay);
    	llyAddFav = (LinearLayout)findViewById(R.id.lly_trans_add_fav);
    	imgAddFav = (ImageView)llyAddFav.findViewById(R.id.img_add_fav);
    	llyAddFav.setOnClickListener(mOnClickListener);
    	llyPay = (LinearLayout)findViewById(R.id.lly_trans_go_pay);
    	llyPay.setOnClickListener(mOnClickListener);
    	txtAddFavorite = (TextView)findViewById(R.id.txt_add_favorite);
    	llyNoPay = (LinearLayout)findViewById(R.id.lly_tran_nopay);
    	// Sets the first visibility before data arrives; handlePayStatus later swaps the go-pay
    	// and no-pay panels for from-type 1, while other types keep both hidden.
    	if(fromType == 1){
    		llyGoPay.setVisibility(View.VISIBLE);
    	}else{
    		llyGoPay.setVisibility(View.GONE);
    		llyNoPay.setVisibility(View.GONE);    		
    	}
    	// 评价人信息
    	initCommentView();
    }
    
    private void initCommentView(){
    	mItemIcon = (CircleImageView) findViewById(R.id.img_appraise_protrait);
		mItemName = (TextView) findViewById(R.id.txt_appraise_name);
		mItemTime  = (TextView) findViewById(R.id.txt_appraise_time);
		mItemContent = (TextView) findViewById(R.id.txt_appraise_desc);
		mItemRate = (RatingBar) findViewById(R.id.appraise_ratingBar);
		rlyNoComment = (RelativeLayout)findViewById(R.id.rly_detaill_no_appraise);
		llyMoreComments = (LinearLayout)findViewById(R.id.lly_more_comments);
		rlyComments = (LinearLayout)findViewById(R.id.lly_trans_detail_comments);
		btnMoreComments = (Button)findViewById(R.id.btn_trans_detail_more);
		btnMoreComments.setOnClickListener(mOnClickListener);
		// The appraisal block reuses a list-item layout, and its divider is hidden here since only
		// a single appraisal is shown.
		View view = findViewById(R.id.view_app_item_divider);
		view.setVisibility(View.GONE);
    }
    
    /**
     * Runs on every onResume, so the detail is fetched again whenever the screen returns to the
     * front, for example after the pay or order screen.
     */
    private void requestData() {
    	if(fromType == 1)
    		translatorController.getTranslatorDetail(transItemId); 
    	else
            translatorController.getUserDetail(transId);
    	// The loading view is dismissed in onNotfiyEnvent when any registered event arrives.
    	showLoadingView();
    }
    
    private void goOrderDetail(){
    	Logger.d(TAG, "go order detail: "+userInfo.getOrderId());
    	Intent intent = new Intent(TranslatorDetailActivity.this,OrderDetailActivity.class);
    	intent.putExtra("order_detail_id", userInfo.getOrderId());
    	startActivity(intent);
    }

    
    /**
     * Toggles the favorite state: a stored flag of 0 sends an add request and any other value
     * sends a cancel, both keyed by translator user id and the current publish id. The local flag
     * and label change only when the matching success event arrives in handleFavorite.
     */
    private void doAddFav(){
    	Logger.d(TAG, "Add Fav: "+userInfo.getId());
    	MyPublishDetailEntity publish = GlobalData.getInstant().getMyPublish();
    	int isFav = userInfo.getIsFavorite();
    	if(isFav == 0){
           translatorController.AddFavorite(userInfo.getTransUserId(),publish.getPublishId()); 		
    	}else{
    	   translatorController.cancelFavorite(userInfo.getTransUserId(),publish.getPublishId()); 		
    	}
    	
    	showLoadingView();
    }
    
    private void doPayOrder(){
    	Logger.d(TAG, "do Pay Order: ");
    	MyPublishDetailEntity publish = GlobalData.getInstant().getMyPublish();

    	Intent intent = new Intent(TranslatorDetailActivity.this,PayOrderDetailActivity.class);
    	// The payment screen receives the publish id from GlobalData and the translator's user id,
    	// not the order id.
    	intent.putExtra("pay_order_trans_publish_id", publish.getPublishId());
    	intent.putExtra("pay_order_trans_id", userInfo.getTransUserId());
    	startActivity(intent);
    }
    
    private void goMoreAppraise(){
    	  Logger.d(TAG, "go  more appraise Info:");
    	  Intent intent = new Intent(TranslatorDetailActivity.this, AppraiseListActivity.class);
    	  // The appraisal list is keyed by the translator's user id.
    	  intent.putExtra("appraise_id", userInfo.getTransUserId());
    	  startActivity(intent);
    }
    /**
     * 更新用户信息
     */
    private void handleUserInfo(UserRoleEntity info) {
    	// Stored first because handlePayStatus, called below, reads the favorite flag from
    	// userInfo.
    	this.userInfo = info;
    	handleHeadInfo(info);
    	txtTransLevel.setText(GlobalData.getGradeByLevel(info.getGrade()));
    	txtTransLang.setText(GlobalData.getFormatLanguage(info.getLanguage()));
    	txtTransEducation.setText(info.getEducation());
    	handlePayStatus(info.getPayStatus());
    	boolean blFlag;
		// A current user type of 0 shows the personal introduction; any other type shows the
		// company introduction.
		if(GlobalData.getInstant().getCurrentUserType() == 0){
			blFlag = true;
		}else{
			blFlag = false;
		}
		if(blFlag){
    	  txtTransIntroduce.setText(info.getPersonalIntroduce());
		}else{
			txtTransIntroduce.setText(info.getCompanyIntroduce());
		}
    	handleAppraise(info);
    	handleOrderDetail(info.getOrderId());
    }
    
    /**
     * An order id of 0 or less hides the order-detail entry in the title bar, so a refreshed
     * detail can also hide it again.
     */
    private void handleOrderDetail(int orderId){
    	if(orderId > 0){
    		mTitleRight.setVisibility(View.VISIBLE);
    	}else{
    		mTitleRight.setVisibility(View.GONE);
    	}
    }
    
    private void handlePayStatus(int status){
    	Logger.d(TAG, "handlePayStatus: "+status+"; fromType="+fromType);
    	// Only from-type 1 changes anything here; for other types both panels stay hidden as set
    	// in initContentView.
    	if(fromType== 1){
    		// Any status above 0 counts as already paid, so the no-pay panel replaces the pay and
    		// favorite actions; otherwise the favorite label is set from the flag, where 1 shows
    		// the cancel text.
    		if(status >0){
    		  llyNoPay.setVisibility(View.VISIBLE);
    		  llyGoPay.setVisibility(View.GONE);
    		}else{
    		  llyNoPay.setVisibility(View.GONE);
    		  llyGoPay.setVisibility(View.VISIBLE);
    		  if(userInfo.getIsFavorite() == 1){
    			  txtAddFavorite.setText(getResources().getString(R.string.txt_trans_detail_cancel_fav_succ));
    		  }else{
    			  txtAddFavorite.setText(getResources().getString(R.string.txt_trans_detail_add_fav)); 
    		  }
    		}
    	}
    }
    
    /**
     * 评价处理和更新
     * @param info
     */
    private void handleAppraise(UserRoleEntity info){
    	Logger.d(TAG, "Handle the appraise :");
    	AppraiseInfoEntity appraise = info.getAppraiseDetail();
    	boolean blIfAppraise;
    	// No appraisal object, or one with an empty id, shows the no-comment panel and returns
    	// before any appraisal field is read.
    	if(appraise != null && !appraise.getAppraiseId().equals("")){
    	   blIfAppraise = true;
    	   llyMoreComments.setVisibility(View.VISIBLE);   	
    	   rlyNoComment.setVisibility(View.GONE);
    	}else{
    	   blIfAppraise = false;
    	   Logger.d(TAG, "There are no appraise");
    	   rlyNoComment.setVisibility(View.VISIBLE);   	
    	   llyMoreComments.setVisibility(View.GONE);
    	}
    	if(!blIfAppraise) return;
    	String headIcon = appraise.getAppUserIcon();
  	    ImageLoader.getInstance().displayImage(headIcon, mItemIcon, 
  		    ImageLoaderManager.getDefaultImageDisplayImageOptions(R.drawable.defaulthead),
  		    ImageLoaderManager.animateFirstListener);
  	    // The time value is turned into a string before formatting, so DateUtil receives its text
  	    // form and yields a "yyyy-MM-dd HH:mm" string.
  	    String time = "" + appraise.getAppTime();
  	    time = DateUtil.getDateByFormat(time, "yyyy-MM-dd HH:mm");
  	    mItemTime.setText(time);
    	mItemName.setText(appraise.getAppName());
    	mItemContent.setText(appraise.getAppDesc());
    	// The appraisal score is passed to the bar as it is, so its scale must match the bar's
    	// star count.
    	float rate = appraise.getAppRaiting();
    	mItemRate.setRating(rate);
    	Logger.d(TAG, "Handle the appraise : rate="+rate+"; name= "+appraise.getAppName());
    }
    
    /**
     * 更新用户信息-用户头像,姓名,年龄,性别
     * @param info
     */
    private void handleHeadInfo(UserRoleEntity info) {
        txtUserName.setText(info.getRealName());
        // The age field goes through DateUtil.getUserAge before display rather than being shown
        // raw.
        String age = DateUtil.getUserAge(info.getAge());
        txtAge.setText(age);
        setHeadIcon(info);
        setGender(info);
        setAppraise(info.getAppraise());
    }
    
    private void setGender(UserRoleEntity info){
    	Logger.d(TAG, "");
    	boolean blMale = false;
    	// Only a gender of 0 gets the male icon and background; every other value, including
    	// unexpected codes, is shown as female.
    	if(info.getGender() == 0){
    		blMale = true;
    	}else{
    		blMale = false;
    	}
    	if(blMale){
    		imgUserGender.setImageResource(R.drawable.icon_male_white);
    		llyGender.setBackgroundResource(R.drawable.bg_trans_detail_age_gender);
    	}else{
    		imgUserGender.setImageResource(R.drawable.icon_female_white);
    		llyGender.setBackgroundResource(R.drawable.bg_trans_detail_age_gender_female);
    	}
    }
    
    /**
     * 加载网络头像
     * @param info
     */
    private void setHeadIcon(UserRoleEntity info){
    	String headIcon = info.getIconUrl();
    	// An empty URL shows the default head drawable directly; a non-empty one goes through the
    	// image loader, whose options use the same drawable while loading.
    	if(headIcon.equals("")){
    	  userIcon.setImageResource(R.drawable.defaulthead);
    	}else{
    	  ImageLoader.getInstance().displayImage(headIcon, userIcon, 
    		    ImageLoaderManager.getDefaultImageDisplayImageOptions(R.drawable.defaulthead),
    		    ImageLoaderManager.animateFirstListener);
    	}    	
    }

    /**
     * 译员评价
     * @param appraise
     */
    private void setAppraise(int appraise){
    	
    	Logger.d(TAG, "total rating is: "+appraise);
    	
    	// The integer total rating becomes the bar's float rating, so a value of 4 fills four
    	// stars.
    	ratingBar.setRating(appraise);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // These four names must match the ones registered in onResume, so no results are delivered
        // while the screen is paused.
        this.translatorController.removeListener("GetUserDetail");
        this.translatorController.removeListener("AddFavorite");
        this.translatorController.removeListener("CancelFavorite");
        this.translatorController.removeListener("GetTranslatorDetail");
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.translatorController.addListener(this, "GetUserDetail");
        this.translatorController.addListener(this, "AddFavorite");
        this.translatorController.addListener(this, "CancelFavorite");
        this.translatorController.addListener(this, "GetTranslatorDetail");
        // Listeners are added before the request is sent, so the response can reach this screen.
        requestData();
    }

    @Override
    public void onNotfiyEnvent(String action, BaseEntity entity, Object param) {
    	// Dismissed for every event, including failures, since each request shows the loading
    	// view.
    	dismissLoadingView();
        // Only a non-null entity with code 0 counts as success; anything else goes to the base
        // class handler.
        if (entity != null && entity.getCode() == 0) {
            // Both detail requests return a UserRoleEntity and share one update path.
            if (action.equals("GetUserDetail") || action.equals("GetTranslatorDetail")) {
            	handleUserInfo((UserRoleEntity) entity);
            } else if(action.equals("AddFavorite")){
            	Logger.d(TAG, "Add fav succ");
            	NormalUtil.showToast(this, R.string.txt_trans_detail_add_fav_succ);
            	handleFavorite(true);
            }else if(action.equals("CancelFavorite")){
            	NormalUtil.showToast(this, R.string.txt_trans_detail_cancel_fav_succ);
            	handleFavorite(false);
            }
        } else {
            super.onNotfiyEnvent(action, entity, param);
        }
    }
    
    /**
     * Writes the new flag into userInfo so the next favorite click sends the opposite request:
     * true stores 1 and false stores 0.
     */
    private void handleFavorite(boolean blIsFav){
        int mFlag = 0;	
        if(blIsFav){
        	mFlag = 1;
        }else{
        	mFlag = 0;
        }
        userInfo.setIsFavorite(mFlag);
    	
    	 // A favorited translator shows the cancel-style label, matching what handlePayStatus
    	 // picks for a flag of 1.
    	 if(blIsFav){
    		  txtAddFavorite.setText(getResources().getString(R.string.txt_trans_detail_cancel_fav_succ));
    	 }else{
    		  txtAddFavorite.setText(getResources().getString(R.string.txt_trans_detail_add_fav)); 
    	 }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// Until the detail has come, only going back is taken.
        	if (userInfo == null && v.getId() != R.id.lly_title_left) {
        		return;
        	}
        	// Each case maps a view id set up in the init methods to its action; the order-detail
        	// entry can only be reached once an order id above 0 has made it visible.
        	switch (v.getId()) {
            case R.id.lly_title_left:
                goBack();
                break;
            case R.id.txt_topbar_right:
            	goOrderDetail();
            	break;
            case R.id.lly_trans_add_fav:
            	doAddFav();
            	break;
            case R.id.lly_trans_go_pay:
            	doPayOrder();
            	break;
            case R.id.btn_trans_detail_more:
            	goMoreAppraise();
            	break;
            default:
                break;
        	}
        }
    };

}
