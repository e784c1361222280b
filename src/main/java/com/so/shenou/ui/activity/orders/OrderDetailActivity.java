/*
 * Shows one order's details, fetched by the id passed in the starting intent, and lets the viewer
 * act on that order. onCreate finds the views and reads the id. Each onResume registers this
 * activity for three controller commands and requests the detail, and onPause unregisters them.
 * Results arrive in onNotfiyEnvent, where a successful "GetOrderDetail" fills the screen and sets
 * orderInfo, which gates every click except back. Cancel and start open a confirmation dialog that
 * reports back through the same click listener, and currentRequestType tells doConfirm which
 * controller call to make.
 */
package com.so.shenou.ui.activity.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.so.shenou.R;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.order.OrderDetailEntity;
import com.so.shenou.data.entity.user.UserMiniEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.OrderController;
import com.so.shenou.ui.activity.translator.PublisherDetailActivity;
import com.so.shenou.ui.activity.translator.TranslatorDetailActivity;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.CircleImageView;
import com.so.shenou.ui.view.CustomAlertDialog;
import com.so.shenou.ui.view.CustomTelephoneDialog;
import com.so.shenou.util.DateUtil;
import com.so.shenou.util.ImageLoaderManager;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;
import com.so.shenou.util.android.ShareManager;

import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class OrderDetailActivity extends AMBaseActivity {
    private static final String TAG = OrderDetailActivity.class.getSimpleName();

    /**
     * Values stored in currentRequestType: doCancelOrder sets 1 and doStartOrder sets 3, and
     * doConfirm switches on them to pick the controller call.
     */
    private static final int REQUEST_TYPE_CANCEL = 1;
    private static final int REQUEST_TYPE_RENEW = 2;
    private static final int REQUEST_TYPE_START = 3;

    private LinearLayout llyTitleLeft;
    private TextView mTitleText;

    private TextView txtOrderStatus;
    private TextView txtPhoneCall;
    private TextView txtOnlineChat;
    private TextView txtDoAppraise;

    private CircleImageView userIcon;
    private TextView txtUserName;
    private RatingBar ratingBar;
    private RelativeLayout rlyDoAppraise;

    private TextView txtOrderTimes;
    private TextView txtOrderLang;
    private TextView txtOrderPrice;
    private TextView txtOrderLocation;
    private TextView txtOrderTranslocation;
    private TextView txtOrderNum;
    private TextView txtOrderPubTime;
    private LinearLayout llyDoAction;
    private LinearLayout llyRenew;
    private LinearLayout llyStartOrder;
    private TextView txtComplain;
    private Button btnCancelOrder;

    private OrderController orderController;

    /**
     * Stays 0 when the intent carries no "order_detail_id" extra.
     */
    private int orderId = 0;
    /**
     * Starts at 0 and is set only when a confirmation dialog opens; doConfirm shows the loading
     * view only when it is non-zero.
     */
    private int currentRequestType = 0;

    /**
     * Null until the first successful "GetOrderDetail" response; the click listener ignores
     * everything but back while it is null.
     */
    private OrderDetailEntity orderInfo;

    /**
     * Holds the most recently opened confirmation dialog, which doConfirm closes.
     */
    private CustomAlertDialog customAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_order_detail);

        // Must run before onResume, which registers listeners on orderController and requests data
        // through it.
        bindController();
        getDataFromIntent();

        initViews();
    }

    private void bindController() {
        // The module string selects the controller; the cast assumes that module is backed by an
        // OrderController.
        orderController =
                (OrderController) AMUIMgr.getInstant().getControllerByModule(
                        "AM_MODULE_TYPE_ORDER");
    }

    private void getDataFromIntent() {
        orderId = getIntent().getIntExtra("order_detail_id", 0);
    }

    /**
     * All view fields must be found here before handleOrderInfo writes into them on the first
     * detail response.
     */
    private void initViews() {
        iniTitleView();
        initOrderStatusView();
        initAppraiseInfo();
        initContentView();
    }

    private void iniTitleView() {
        mTitleText = (TextView) findViewById(R.id.topbar_title);
        mTitleText.setText(getString(R.string.order_detail_title));
        llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
        llyTitleLeft.setOnClickListener(mOnClickListener);
    }

    private void initOrderStatusView() {
        txtOrderStatus = (TextView) findViewById(R.id.order_detail_status);

        txtPhoneCall = (TextView) findViewById(R.id.txt_order_detail_phonecall);
        txtPhoneCall.setOnClickListener(mOnClickListener);

        txtOnlineChat = (TextView) findViewById(R.id.txt_order_detail_onlinechat);
        txtOnlineChat.setOnClickListener(mOnClickListener);

        txtDoAppraise = (TextView) findViewById(R.id.txt_order_detail_doappraise);
        txtDoAppraise.setOnClickListener(mOnClickListener);
    }

    private void initAppraiseInfo() {
        userIcon = (CircleImageView) findViewById(R.id.img_order_detail_appraise_icon);
        txtUserName = (TextView) findViewById(R.id.txt_order_detail_name);
        ratingBar = (RatingBar) findViewById(R.id.order_detail_ratingBar);
        rlyDoAppraise = (RelativeLayout) findViewById(R.id.rly_order_appraise);
        rlyDoAppraise.setOnClickListener(mOnClickListener);
    }

    private void initContentView() {
        txtOrderTimes = (TextView) findViewById(R.id.txt_order_time);
        txtOrderLang = (TextView) findViewById(R.id.txt_order_language);
        txtOrderPrice = (TextView) findViewById(R.id.txt_detail_price);
        txtOrderLocation = (TextView) findViewById(R.id.txt_order_detail_location);
        txtOrderTranslocation = (TextView) findViewById(R.id.txt_order_translocation);
        txtOrderNum = (TextView) findViewById(R.id.txt_order_detail_number);
        txtOrderPubTime = (TextView) findViewById(R.id.txt_order_detail_time);

        txtComplain = (TextView) findViewById(R.id.btn_complain);
        txtComplain.setOnClickListener(mOnClickListener);

        llyDoAction = (LinearLayout) findViewById(R.id.lly_order_action);

        llyRenew = (LinearLayout) findViewById(R.id.lly_order_renew);
        llyRenew.setOnClickListener(mOnClickListener);

        llyStartOrder = (LinearLayout) findViewById(R.id.lly_order_start);
        llyStartOrder.setOnClickListener(mOnClickListener);

        btnCancelOrder = (Button) findViewById(R.id.btn_order_detail_cancel);
        btnCancelOrder.setOnClickListener(mOnClickListener);


        // Type 1 is logged as translator; translators get neither the action row nor the cancel
        // button, and handleDoAction skips them for the same reason.
        int userType = GlobalData.getInstant().getCurrentUserType();

        Logger.d(TAG, "Current user type = " + (userType == 0 ? "user" : "translator"));
        if (userType == 1) {
            llyDoAction.setVisibility(View.GONE);
            btnCancelOrder.setVisibility(View.GONE);
        } else {
            llyDoAction.setVisibility(View.VISIBLE);
            btnCancelOrder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from every onResume, so the detail reloads each time the screen returns to the front,
     * such as after the appraise or renew screens; the loading view is dismissed in
     * onNotfiyEnvent.
     */
    private void requestData() {
        orderController.getOrderDetailInfo(orderId);
        showLoadingView();
    }

    /**
     * One listener serves the title bar, the status and action views, and the confirm button of
     * each CustomAlertDialog, which receives this listener when created.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Until the order detail has come, only going back is taken.
            if (orderInfo == null && v.getId() != R.id.lly_title_left) {
                return;
            }
            switch (v.getId()) {
                case R.id.lly_title_left:
                    goBack();
                    break;

                case R.id.txt_order_detail_doappraise:
                    doAppraise();
                    break;

                case R.id.rly_order_appraise:
                    showTranslatorDetailInfo();
                    break;

                case R.id.txt_order_detail_onlinechat:
                    doOnlineChat();
                    break;

                case R.id.txt_order_detail_phonecall:
                    doPhoneCall();
                    break;

                case R.id.lly_order_start:
                    doStartOrder();
                    break;

                case R.id.lly_order_renew:
                    doRenewOrder();
                    break;

                // Comes from the confirmation dialog opened by doStartOrder or doCancelOrder, not
                // from this layout.
                case R.id.alert_btn_confirm:
                    doConfirm();
                    break;

                case R.id.btn_order_detail_cancel:
                    doCancelOrder();
                    break;

                case R.id.btn_complain:
                    doComplain();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Expects a non-null number; an empty string opens no dialog.
     */
    private void doPhoneCall() {
        String phoneNumber = orderInfo.getPhoneNumber();
        Logger.d(TAG, "doPhoneCall: " + phoneNumber);
        if (!phoneNumber.equals("")) {
            new CustomTelephoneDialog(this, null, phoneNumber);
        }
    }

    /**
     * Adds the order's user to the shared user map under its id string when no entry exists, then
     * opens a private RongIM conversation with that id as target and the real name as title. An
     * existing entry for the same id is left unchanged.
     */
    private void doOnlineChat() {
        Logger.d(TAG, "do online chat: " + orderInfo.getUserId());
        String transId = Integer.toString(orderInfo.getUserId());
        String transName = orderInfo.getRealName();

        Map<String, UserMiniEntity> usersMap = GlobalData.getUserInfos();
        // Locking the map makes the containsKey check and the put one step for any other code that
        // also synchronizes on this map.
        synchronized (usersMap) {
            if (!usersMap.containsKey(transId)) {
                Logger.d(TAG, "Add new user info: " + transName);
                UserMiniEntity user = new UserMiniEntity(orderInfo.getUserId(), transName,
                        orderInfo.getUserIcon());
                usersMap.put(transId, user);
            }
        }

        RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE,
                transId,
                transName);
    }

    private void doAppraise() {
        Logger.d(TAG, "do appraise:");
        // The order travels to AppraiseActivity through GlobalData rather than as an intent extra.
        GlobalData.getInstant().setOrderInfo(orderInfo);

        Intent intent = new Intent(this, AppraiseActivity.class);
        startActivity(intent);
    }

    private void showTranslatorDetailInfo() {
        Logger.d(TAG, "check User Appraise: " + orderInfo.getUserId());

        // Reads the user type from ShareManager, while initContentView and handleDoAction read it
        // from GlobalData.
        int currentUserType = ShareManager.getUserType(this);
        // current is translator, so need to show the publish user info.
        if (currentUserType == 1) {
            Logger.d(TAG, "Need to show user detail info.");
            Intent intent = new Intent(this, PublisherDetailActivity.class);
            intent.putExtra("appraise_list_user_id", orderInfo.getUserId());
            startActivity(intent);
        } else { // current is user, so need to show the translator info.
            Logger.d(TAG, "Need to show translator detail info.");
            Intent intent = new Intent(this, TranslatorDetailActivity.class);
            intent.putExtra("recvorder_trans_list_id", orderInfo.getUserId());
            // The translator screen also receives an item id of 0 and a "from" code of 2 alongside
            // the user id.
            intent.putExtra("recvorder_trans_list_item_id", 0);
            intent.putExtra("recvorder_trans_list_from", 2);
            startActivity(intent);
        }
    }

    /**
     * Only opens the confirmation dialog; the controller's completeOrder call happens in doConfirm
     * once the user confirms.
     */
    private void doStartOrder() {
        Logger.d(TAG, "do start order:");

        currentRequestType = REQUEST_TYPE_START;

        String content =
                getResources().getString(R.string.order_detail_start_order_alert);

        customAlertDialog = new CustomAlertDialog(OrderDetailActivity.this, content, mOnClickListener);
    }

    private void doComplain() {
        Intent intent = new Intent(this, SendComplainActivity.class);
        intent.putExtra("order_detail_id", orderInfo.getOrderID());
        startActivity(intent);
    }

    /**
     * Example: tapping cancel sets type 1 and opens the dialog; confirming closes it, calls
     * cancelOrder with orderId as a string and shows the loading view, and a successful
     * "CancelOrder" response then shows a toast and goes back.
     */
    private void doConfirm() {
        Logger.d(TAG, "Request type = " + currentRequestType);

        customAlertDialog.closeDialog();

        switch (currentRequestType) {
            case REQUEST_TYPE_CANCEL:
                orderController.cancelOrder(Integer.toString(orderId));
                break;

            case REQUEST_TYPE_START:
                // The start action is sent to the controller as completeOrder, with the order id
                // and the order's user id.
                orderController.completeOrder(orderId, orderInfo.getUserId());
                break;
            default:
                break;
        }

        if (currentRequestType != 0) {
            showLoadingView();
        }
    }

    private void doRenewOrder() {
        Logger.d(TAG, "do renew Order: ");
        // Like doAppraise, the order is handed over through GlobalData, and the id extra is set to
        // 0.
        GlobalData.getInstant().setOrderInfo(orderInfo);

        Intent intent = new Intent(this, ReOrderActivity.class);
        intent.putExtra("order_detail_id", 0);
        startActivity(intent);
    }

    private void doCancelOrder() {
        Logger.d(TAG, "do cancel order: " + orderId);

        currentRequestType = REQUEST_TYPE_CANCEL;

        String content =
                getResources().getString(R.string.order_detail_cancel_order_alert);

        customAlertDialog = new CustomAlertDialog(OrderDetailActivity.this, content, mOnClickListener);
    }

    private void handleOrderInfo(OrderDetailEntity orderInfo) {
        // Stored before the views are filled, which is what lets the click listener start handling
        // taps.
        this.orderInfo = orderInfo;
        txtOrderStatus.setText(GlobalData.getOrderStatus(orderInfo.getOrderStatus()));

        handleUserAppraiseInfo(orderInfo);


        txtOrderTimes.setText(GlobalData.getFormatTimes(orderInfo.getOrderTime()));
        txtOrderLang.setText(GlobalData.getFormatLanguage(orderInfo.getOrderLanguage()));
        // The price is shown with a literal "$" prefix whatever the order's language or city.
        txtOrderPrice.setText("$" + orderInfo.getOrderPrice());

        String city = orderInfo.getOrderCity();

        txtOrderTranslocation.setText(city);

        String location = orderInfo.getOrderAddress();

        Logger.d(TAG, "location= " + location + "; city=" + city);

        txtOrderLocation.setText(location);

        handleOrderNum(orderInfo);

        handleDoAction(orderInfo);

        handleBtnCancel(orderInfo);
    }

    /**
     * Enables cancelling only when at least five whole days remain before the order starts. The
     * order time is a ";"-separated string whose first part is parsed as epoch milliseconds; a
     * non-numeric first part makes parseLong throw.
     */
    private void handleBtnCancel(OrderDetailEntity orderInfo) {
        Logger.d(TAG, "handleBtnCancel: " + orderInfo.getRealName());
        String[] times = orderInfo.getOrderTime().split(";");

        long startTime = Long.parseLong(times[0]);

        long currentTime = System.currentTimeMillis();

        // whole days left until the order starts
        long intervals = (startTime - currentTime) / 86400000L;
        if (intervals < 5) {
            Logger.w(TAG, "In 5 days, order can't be canceld.");
            btnCancelOrder.setEnabled(false);
        } else {
            btnCancelOrder.setEnabled(true);
        }

    }

    /**
     * Translators are skipped because initContentView already hid the action row for them.
     */
    private void handleDoAction(OrderDetailEntity orderInfo) {
        int userType = GlobalData.getInstant().getCurrentUserType();
        if (userType == 1) {
            Logger.d(TAG, "Current is translator, no need to set do action status.");
        } else {
            int orderStatus = orderInfo.getOrderStatus();

            setRenewStatus(orderStatus);
            setCompleteStatus(orderStatus);
        }
    }

    /**
     * Only status 3 makes renew clickable and shows the main colour; any other status greys it out
     * and blocks clicks.
     */
    private void setRenewStatus(int orderStatus) {
        if (orderStatus == 3)
        {
            llyRenew.setBackgroundColor(getResources().getColor(R.color.main_color));
            // setOnClickListener already made the view clickable, so this line and
            // setClickable(false) below are what switch taps on and off.
            llyRenew.setClickable(true);
        } else {
            llyRenew.setBackgroundColor(getResources().getColor(R.color.disable_color));
            llyRenew.setClickable(false);
        }
    }

    /**
     * Only status 1 enables the start action; any other status greys it out and blocks clicks.
     */
    private void setCompleteStatus(int orderStatus) {
        if (orderStatus == 1)
        {
            llyStartOrder.setBackgroundColor(getResources().getColor(R.color.main_color));
            llyStartOrder.setClickable(true);
        } else {
            llyStartOrder.setBackgroundColor(getResources().getColor(R.color.disable_color));
            llyStartOrder.setClickable(false);
        }
    }

    private void handleOrderNum(OrderDetailEntity orderInfo) {
        Logger.d(TAG, "Show the order num and create time: " + orderInfo.getOrderNumber());
        txtOrderNum.setText("" + orderInfo.getOrderNumber());

        long time = orderInfo.getOrderCreateTime();
        // The creation time is shown as two-digit year, month, day, then hours and minutes.
        String createTime = DateUtil.getDateByFormat(time, "yy/MM/dd HH:mm");
        txtOrderPubTime.setText(createTime);
    }

    private void handleUserAppraiseInfo(OrderDetailEntity orderInfo) {
        txtUserName.setText(orderInfo.getRealName());

        setHeadIcon(orderInfo.getUserIcon());

        setAppraise(orderInfo.getUserAppraise());
    }

    private void setHeadIcon(String iconUrl) {
        // An empty URL shows the bundled default head; otherwise the image loader fetches the URL
        // with the same default set in its display options. Expects a non-null URL.
        if (iconUrl.equals("")) {
            userIcon.setImageResource(R.drawable.defaulthead);
        } else {
            ImageLoader.getInstance().displayImage(iconUrl,
                    userIcon
                    , ImageLoaderManager
                            .getDefaultImageDisplayImageOptions(R.drawable.defaulthead),
                    ImageLoaderManager.animateFirstListener);
        }
    }

    private void setAppraise(int appraise) {
        Logger.d(TAG, "total rating is: " + appraise);
        // The integer appraise score is shown directly as the number of stars.
        ratingBar.setRating(appraise);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Removes the same three commands that onResume adds, so this activity receives none of
        // them while paused.
        orderController.removeListener("GetOrderDetail");
        orderController.removeListener("CompleteOrder");
        orderController.removeListener("CancelOrder");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are added before requestData so the "GetOrderDetail" response has a receiver.
        orderController.addListener(this, "GetOrderDetail");
        orderController.addListener(this, "CompleteOrder");
        orderController.addListener(this, "CancelOrder");

        requestData();
    }

    @Override
    public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
        // The loading view is dismissed on every event; a null entity or a non-zero code is handed
        // to the base class, and nothing on this screen changes.
        dismissLoadingView();
        if (entity == null || entity.getCode() != 0) {
            super.onNotfiyEnvent(strCommand, entity, obj);
            return;
        }

        if (strCommand.equals("GetOrderDetail")) {
            // orderInfo is first set here; the click listener ignores taps until then.
            handleOrderInfo((OrderDetailEntity) entity);
        } else if (strCommand.equals("CompleteOrder")) {
            Logger.d(TAG, "start touch succ");
            // A successful start or cancel closes this screen, so the stale detail is never shown
            // again.
            NormalUtil.showToast(this, R.string.order_detail_startorder_succ);

            goBack();
        } else if (strCommand.equals("RePublishOrder")) {
            Logger.d(TAG, "re new the order succ");
            NormalUtil.showToast(this, R.string.order_detail_reorder_succ);

            goBack();
        } else if (strCommand.equals("CancelOrder")) {
            Logger.d(TAG, "Cancel the order succ");
            NormalUtil.showToast(this, R.string.order_detail_cancel_succ);

            goBack();
        }
    }
}
