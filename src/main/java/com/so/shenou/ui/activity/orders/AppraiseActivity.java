/*
 * Lets the user rate and comment on an order. It reads the current order from GlobalData and shows
 * that order's avatar, grade, name and price. It collects a star rating and up to 300 characters
 * of text, then sends both through the order controller. onCreate loads the order and binds the
 * controller before building views, because the profile fields read the order. The controller
 * listener for "SendAppraise" is added in onResume and removed in onPause. onNotfiyEnvent hides
 * the loading view, then closes the screen with a toast on success and passes other outcomes to
 * the base class.
 */
package com.so.shenou.ui.activity.orders;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.order.OrderDetailEntity;
import com.so.shenou.data.entity.user.UserEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.OrderController;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.CircleImageView;
import com.so.shenou.ui.view.EditTextLengthIndicate;
import com.so.shenou.util.ImageLoaderManager;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;

public class AppraiseActivity extends AMBaseActivity {
    private static final String TAG = AppraiseActivity.class.getSimpleName();
    private TextView mTitleBar;
    private LinearLayout llyTitleLeft;
    private CircleImageView userIcon;
    private TextView txtLevel;
    private TextView txtUserName;
    private TextView txtPrice;
    private RatingBar ratingBar;
    /**
     * Holds the latest bar value so sendAppraise does not have to query the bar.
     */
    private float ratingValue = 0;
    private String comments = "";
    private EditTextLengthIndicate mEtLengthIndicate;
    private Button btnSendAppraise;
    private OrderController orderController;
    private OrderDetailEntity orderInfo;
    private UserEntity mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_appraise);
        // Must come before initViews, because initUserProfile reads orderInfo.
        getDataFromIntent();
        bindController();
        initViews();
    }

    private void getDataFromIntent() {
        orderInfo = GlobalData.getInstant().getOrderInfo();
    }

    private void bindController() {
        // The controller is fetched by module key, and onResume and onPause both use it.
        orderController = (OrderController) AMUIMgr
                .getInstant().getControllerByModule(
                        "AM_MODULE_TYPE_ORDER");
    }

    private void initViews() {
        initTitleViews();
        initUserProfile();
        initContentView();
    }

    private void initTitleViews() {
        mTitleBar = (TextView) findViewById(R.id.topbar_title);
        mTitleBar.setText(R.string.order_appraise_title);
        llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
        llyTitleLeft.setOnClickListener(mOnClickListener);
    }

    private void initUserProfile() {
        userIcon = (CircleImageView) findViewById(R.id.img_person_order_protrait);
        setHeadIcon(orderInfo.getUserIcon());
        // The numeric grade is converted to a label by GlobalData.
        String level = GlobalData.getGradeByLevel(orderInfo.getUserGrade());
        txtLevel = (TextView) findViewById(R.id.order_txt_level);
        txtLevel.setText(level);
        txtUserName = (TextView) findViewById(R.id.order_txt_name);
        txtUserName.setText(orderInfo.getRealName());
        txtPrice = (TextView) findViewById(R.id.order_txt_price);
        txtPrice.setText("$" + orderInfo.getOrderPrice());
    }

    private void setHeadIcon(String iconUrl) {
        // An empty URL sets the default head drawable directly instead of starting a load.
        if (iconUrl.equals("")) {
            userIcon.setImageResource(R.drawable.defaulthead);
        } else {
            ImageLoader.getInstance().displayImage(iconUrl, userIcon,
                    ImageLoaderManager.getDefaultImageDisplayImageOptions(R.drawable.defaulthead),
                    ImageLoaderManager.animateFirstListener);
        }
    }

    private void initContentView() {
        ratingBar = (RatingBar) findViewById(R.id.order_trans_ratingBar);
        // Starts from the layout's initial rating, so pressing submit without touching the bar
        // sends that value.
        ratingValue = ratingBar.getRating();// 默认获取
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                    boolean fromUser) {
                // Updates on every change, whether or not the user made it.
                ratingValue = rating;
            }
        });
        mEtLengthIndicate = (EditTextLengthIndicate) findViewById(R.id.order_userinfo_edit_appraise);
        // Caps the comment at 300 characters.
        mEtLengthIndicate.setmMaxLength(300);
        mEtLengthIndicate.setHint(R.string.order_appraise_hint);

        btnSendAppraise = (Button) findViewById(R.id.btn_order_submit);
        btnSendAppraise.setOnClickListener(mOnClickListener);
    }

    private void sendAppraise() {
        // The comment is read only at send time.
        comments = mEtLengthIndicate.getText();
        Logger.d(TAG, "send Appraise: rating=" + ratingValue + "; comment= "
                + comments);
        // Sends the order id, the order's user id, the rating and the comment; the reply comes
        // back later through onNotfiyEnvent.
        orderController.doAppraise(orderInfo.getOrderID(),
                orderInfo.getUserId(), ratingValue, comments);
        // The loading view stays up until onNotfiyEnvent dismisses it.
        showLoadingView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the same key added in onResume, so no results are delivered while the screen is
        // paused.
        orderController.removeListener("SendAppraise");
    }

    @Override
    protected void onResume() {
        super.onResume();
        orderController.addListener(this, "SendAppraise");
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A single listener serves both the back area and the submit button, chosen by view
            // id.
            switch (v.getId()) {
                case R.id.lly_title_left:
                    goBack();
                    break;
                case R.id.btn_order_submit:
                    sendAppraise();
                    break;
                default:
                    break;
            }
        }
    };

    // 监听返回的事件
    @Override
    public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
        // Dismissed first, so the loading view goes away on every outcome.
        dismissLoadingView();
        // Success requires a non-null entity with code 0. A successful reply for any other command
        // is ignored here.
        if (entity != null && entity.getCode() == 0) {
            if (strCommand.equals("SendAppraise")) {
                NormalUtil.showToast(this, R.string.order_detail_send_appraise_succ);
                goBack();
            }
        } else {
            // A null entity or a non-zero code, for any command, is left to the base class
            // handling.
            super.onNotfiyEnvent(strCommand, entity, obj);
        }
    }
}
