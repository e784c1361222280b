/*
 * Hosts a five-tab bottom bar in which each button's tag is its tab index. A click either switches
 * the TabHost tab and recolours the buttons, or, for the middle translator button, starts a
 * separate screen on top. The user type stored in shared settings picks which middle button and
 * which home screen are used. An optional "mainindex" extra picks the starting tab, both at
 * creation and when a new intent arrives. A broadcast receiver reacts to pushed messages, and back
 * presses open an exit dialog instead of closing.
 */
package com.so.shenou.ui.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.so.shenou.R;
import com.so.shenou.SOApplication;
import com.so.shenou.data.GlobalData;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.user.UserEntity;
import com.so.shenou.service.rongyun.RongYunMgr;
import com.so.shenou.sink.IOnNotifyEnvent;
import com.so.shenou.ui.activity.home.HomeActivity;
import com.so.shenou.ui.activity.home.HomeNewsListActivity;
import com.so.shenou.ui.activity.messages.MessageListActivity;
import com.so.shenou.ui.activity.myinfo.UserInfoActivity;
import com.so.shenou.ui.activity.orders.OrdersActivity;
import com.so.shenou.ui.activity.translator.FindTranslatorActivity;
import com.so.shenou.ui.activity.translator.PublishOrderListActivity;
import com.so.shenou.ui.view.CustomAlertDialog;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;
import com.so.shenou.util.android.ShareManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainHomeActivity extends TabActivity implements IOnNotifyEnvent {
    /**
     * Tab indices. They must match both the order in which init adds buttons to mButtons and the
     * order in which addIntents adds tabs.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_MESSAGE = 1;
    public static final int TAB_TRANSLATOR = 2;
    public static final int TAB_ORDERS = 3;
    public static final int TAB_MYINFO = 4;

    /**
     * Handler message that hides the new-order banner.
     */
    protected static final int CLOSE_NEWORDER_ALERT = 0;

    private static final String TAG = MainHomeActivity.class.getSimpleName();
    private View mParent;
    /**
     * Tab buttons in tab-index order, so position i holds the button for tab i; setSelectedButton
     * relies on this.
     */
    private List<View> mButtons = new ArrayList<View>();
    /**
     * Whichever of the two middle buttons is visible for the current user type; initDateInfo
     * assigns it before init uses it.
     */
    private Button btnTransLator;
    private LinearLayout btnMessage;
    private TextView mTxtMessage;
    private ImageView mImgMessage;
    private UserEntity mUserInfo;

    /**
     * User type read from shared settings. 0 selects the find-translator button and HomeActivity;
     * any other value selects the other button and HomeNewsListActivity.
     */
    private int userType = 0;

    private TabHost tabHost;
    /**
     * homeIntent is chosen in initDateInfo before addIntents uses it, and transIntent is replaced
     * on every translator click.
     */
    private Intent homeIntent, transIntent;

    private HomeBroadcastReceiver receiver;
    private RelativeLayout rlyNewOrderAlert;
    private ImageView mNewsTag;

    private CustomAlertDialog customAlertDialog;
    /**
     * Tab requested by the "mainindex" extra, or -1 while none has been given.
     */
    private int currentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SOApplication) getApplication()).addActivity(this);

        setContentView(R.layout.activity_main_home2);
        // Order matters here. The extra is read before addIntents picks the starting tab, and init
        // runs before addIntents because initDateInfo sets homeIntent and btnTransLator, which
        // both need.
        getDataFromIntent();
        addReceiver();
        init();
        addIntents();
        bindController();
    }

    private void bindController() {

    }

    private void getDataFromIntent() {
        Bundle bundle = getIntent().getExtras();
        // Without the key, currentIndex keeps its earlier value, so a new intent that has no extra
        // reselects the tab requested before.
        if (bundle != null && bundle.containsKey("mainindex")) {
            currentIndex = bundle.getInt("mainindex");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Tags are boxed Integers set in init, so toString followed by parseInt recovers the
            // tab index; for example, the orders button yields 3.
            int tag = Integer.parseInt(v.getTag().toString());
            Logger.d(TAG, "The selected tag: " + tag);

            doBtnSelected(tag);
        }

    };

    private void init() {
        // Must run first because it assigns btnTransLator and homeIntent, which are used below and
        // in addIntents.
        initDateInfo();
        rlyNewOrderAlert = (RelativeLayout) findViewById(R.id.rly_new_order_alert);
        // The new-order banner starts hidden and appears only through the broadcast receiver.
        rlyNewOrderAlert.setVisibility(View.GONE);

        Button btnHome = (Button) findViewById(R.id.home_btn_home);
        btnHome.setOnClickListener(mOnClickListener);
        btnHome.setTag(TAB_HOME);
        mButtons.add(btnHome);

        // The message tab is a LinearLayout with its own icon and text, so setSelectedButton
        // styles it through mImgMessage and mTxtMessage rather than as a Button.
        btnMessage = (LinearLayout) findViewById(R.id.lly_tab_msg);
        btnMessage.setOnClickListener(mOnClickListener);
        btnMessage.setTag(TAB_MESSAGE);
        mNewsTag = (ImageView) findViewById(R.id.new_tag);
        mImgMessage = (ImageView) findViewById(R.id.imageview);
        mTxtMessage = (TextView) findViewById(R.id.txt_message);

        mButtons.add(btnMessage);

        btnTransLator.setOnClickListener(mOnClickListener);
        btnTransLator.setTag(TAB_TRANSLATOR);
        mButtons.add(btnTransLator);

        Button btnOrders = (Button) findViewById(R.id.home_btn_orders);
        btnOrders.setOnClickListener(mOnClickListener);
        btnOrders.setTag(TAB_ORDERS);
        mButtons.add(btnOrders);

        Button btnMyInfo = (Button) findViewById(R.id.home_btn_myinfo);
        btnMyInfo.setOnClickListener(mOnClickListener);
        btnMyInfo.setTag(TAB_MYINFO);
        mButtons.add(btnMyInfo);

        Logger.d(TAG, "Init the Tab buttons: ");
        mParent = (LinearLayout) findViewById(R.id.main_layout);
    }

    private void initRongYun() {
        Logger.d(TAG, "init Rong Yun:");
        // Connects through the shared RongYunMgr instance, passing this activity; this runs on
        // every creation, after the user info is read.
        RongYunMgr.getInstant().doConnect(this);
    }

    private void initDateInfo() {
        mUserInfo = GlobalData.getInstant().getCurrentUserEntity();

        if (mUserInfo == null) {
            Logger.e(TAG, "The userinfo is null: ");
        }

        userType = ShareManager.getUserType(this);

        // Both middle buttons exist in the layout. One is shown and kept as btnTransLator, and the
        // other is hidden.
        if (userType == 0) {
            btnTransLator = (Button) findViewById(R.id.home_btn_find_translator_n);
            btnTransLator.setVisibility(View.VISIBLE);
            Button btnRecvOrder = (Button) findViewById(R.id.home_btn_find_translator_t);
            btnRecvOrder.setVisibility(View.GONE);
            homeIntent = new Intent(this, HomeActivity.class);
        } else {
            btnTransLator = (Button) findViewById(R.id.home_btn_find_translator_t);
            btnTransLator.setVisibility(View.VISIBLE);
            Button btnFindTrans = (Button) findViewById(R.id.home_btn_find_translator_n);
            btnFindTrans.setVisibility(View.GONE);
            homeIntent = new Intent(this, HomeNewsListActivity.class);
        }
        initRongYun();
    }

    private void addIntents() {
        // Tabs are added in TAB_ order, so TabHost indices equal the TAB_ constants and the
        // mButtons positions.
        tabHost = getTabHost();

        tabHost.addTab(getTabSpec(tabHost, homeIntent, "home"));

        Intent messagesIntent = new Intent(this, MessageListActivity.class);
        tabHost.addTab(getTabSpec(tabHost, messagesIntent, "messages"));

        // 中间是click事件
        transIntent = new Intent();
        // The translator tab gets an empty intent. Its button never selects it, because
        // doBtnSelected starts a separate screen and returns first.
        tabHost.addTab(getTabSpec(tabHost, transIntent, "translator"));

        Intent ordersIntent = new Intent(this, OrdersActivity.class);
        tabHost.addTab(getTabSpec(tabHost, ordersIntent, "orders"));

        Intent myInfoIntent = new Intent(this, UserInfoActivity.class);
        tabHost.addTab(getTabSpec(tabHost, myInfoIntent, "myinfo"));
        // Falls back to the home tab when no "mainindex" extra was given.
        setCurrentTab(currentIndex >= 0 ? currentIndex : TAB_HOME);
        Logger.d(TAG, "add Intents end: ");
    }

    private void setCurrentTab(int currentindex) {
        // The translator tab holds no screen: its button's screen is started over the current tab.
        if (currentindex == TAB_TRANSLATOR) {
            doBtnSelected(currentindex);
            // Example: a "mainindex" of 2 opens the translator screen, then the host keeps showing
            // whichever tab was already current, and that index is the one highlighted.
            currentindex = tabHost.getCurrentTab();
        }
        tabHost.setCurrentTab(currentindex);
        // Unlike selectTab, this always applies the tab and the highlight, even when the tab is
        // unchanged.
        setSelectedButton(currentindex);
    }

    private TabHost.TabSpec getTabSpec(TabHost tabHost, Intent intent, String tag) {
        // The tag string serves as both the tab id and its indicator label.
        return tabHost.newTabSpec(tag).setIndicator(tag).setContent(intent);
    }

    private void doBtnSelected(int tagValue) {
        // A translator tap starts FindTranslatorActivity for user type 0 or
        // PublishOrderListActivity otherwise, and leaves the current tab and highlight as they
        // are; every other tag switches tab.
        switch (tagValue) {
            case TAB_TRANSLATOR:
                if (userType == 0) {
                    transIntent = new Intent(this, FindTranslatorActivity.class);
                } else {
                    transIntent = new Intent(this, PublishOrderListActivity.class);
                }
                startActivity(transIntent);
                return;
        }

        selectTab(tagValue);
    }

    private void selectTab(int index) {
        Logger.d(TAG, "selectTab: " + index);
        TabHost tabHost = getTabHost();
        int tab = tabHost.getCurrentTab();
        // Reselecting the tab already shown does nothing, so the highlight is not refreshed
        // either.
        if (tab != index) {
            tabHost.setCurrentTab(index);
            setSelectedButton(index);
        }
    }

    private void setSelectedButton(int index) {
        Logger.d(TAG, "set Selected Button: " + index);
        for (int i = 0; i < mButtons.size(); i++) {
            // Position i is compared directly with index, which works because list position equals
            // tab index.
            mButtons.get(i).setSelected(index == i);
            if (i == TAB_MESSAGE) {
                if (index == i) {
                    mTxtMessage.setTextColor(getResources().getColor(R.color.lightblue));
                    mImgMessage.setImageResource(R.drawable.icon_ft_msg_cur);
                } else {
                    mTxtMessage.setTextColor(getResources().getColor(R.color.txt_hint_color));
                    mImgMessage.setImageResource(R.drawable.icon_ft_msg);
                }
            } else {
                // The middle button keeps white text whether or not it is the selected index.
                if (i == TAB_TRANSLATOR) {
                    Button btnTab = (Button) mButtons.get(i);
                    btnTab.setTextColor(getResources().getColor(R.color.white));
                } else {
                    Button btnTab = (Button) mButtons.get(i);
                    if (index == i) {
                        btnTab.setTextColor(getResources().getColor(R.color.lightblue));
                    } else
                        btnTab.setTextColor(getResources().getColor(R.color.txt_hint_color));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in addReceiver, which runs during onCreate.
        unregisterReceiver(receiver);
        if (mTimer != null) {
            // Stops a pending banner-hide task so that it does not post to the handler after
            // destruction.
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The push library is told about pause and resume alongside the activity's own lifecycle.
        JPushInterface.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        getSourceData();
    }

    private void getSourceData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getDataFromIntent read the new extras rather than the ones the activity
        // was created with.
        setIntent(intent);
        getDataFromIntent();
        setCurrentIndex();
    }

    private void setCurrentIndex() {
        // A negative index means no tab was ever requested, so the current tab stays.
        if (currentIndex >= 0) {
            setCurrentTab(currentIndex);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of a back press is intercepted. Because it is consumed, back
        // never closes the activity directly; closing happens only through the exit dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            showCloseDialog();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void addReceiver() {
        receiver = new HomeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Registered at runtime for this custom action, so broadcasts arrive only between onCreate
        // and onDestroy.
        filter.addAction("android.intent.action.NewOrder_BROADCAST");
        registerReceiver(receiver, filter);
    }

    private void goFindTranslator() {
        Logger.d(TAG, "Go find translator:");
        // Takes the same path as tapping the middle button.
        doBtnSelected(TAB_TRANSLATOR);
    }

    private void showNewOrderAlert(boolean isShown) {
        Logger.d(TAG, "showNewOrderAlert: " + isShown);
        if (isShown) {
            rlyNewOrderAlert.setVisibility(View.VISIBLE);
            // Each show restarts a three-second countdown before the banner hides.
            startNewTimer();
        } else {
            rlyNewOrderAlert.setVisibility(View.GONE);
        }
    }

    private Timer mTimer;
    private TimerTask mTimerTask;

    private void startNewTimer() {
        // Cancelling the old Timer drops any pending hide, so repeated new-order broadcasts keep
        // the banner up for three seconds after the latest one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        createNewTask();
        // Runs once after 3000 ms and does not repeat.
        mTimer.schedule(mTimerTask, 3000);
    }

    private void createNewTask() {
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, so the view change is posted to
                // mHandler instead of being done here.
                mHandler.sendEmptyMessage(CLOSE_NEWORDER_ALERT);
            }
        };
    }

    /**
     * Created with the activity on the main thread, so its messages are handled where views may be
     * changed.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLOSE_NEWORDER_ALERT:
                    showNewOrderAlert(false);
                    break;
                default:
                    break;
            }
        }
    };

    private void goLoginPage() {
        Logger.d(TAG, "go to login page: ");
        GlobalData.getInstant().goLoginPage(this);
    }

    /*退出时弹出的对话框*/
    private void showCloseDialog() {
        String content = getResources().getString(R.string.alert_exit_app);
        customAlertDialog = new CustomAlertDialog(MainHomeActivity.this, content, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the confirm button reacts; other clicks on the dialog do nothing here.
                switch (v.getId()) {
                    case R.id.alert_btn_confirm:
                        exitApp();
                        break;
                    default:
                        break;
                }

            }
        });

    }

    private void exitApp() {
        Logger.d(TAG, "exitApp: The pid is= " + android.os.Process.myPid());
        // Closes the dialog first, then clears the global data and asks the application to
        // terminate.
        customAlertDialog.closeDialog();
        GlobalData.getInstant().clearData(false);
        ((SOApplication) getApplication()).onTerminate();
    }

    private class HomeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The message-type extra selects the reaction: open the translator screen, report a
            // messaging token error and return to login, or, for any other value, show the
            // new-order banner.
            String msgType = intent.getStringExtra("BROADCAST_VIEW_MSGTYPE");
            Logger.d(TAG, msgType);
            if (msgType.equals("HOME_MSGTYPE_GOFINDER")) {
                goFindTranslator();
            } else if (msgType.equals("HOME_MSGTYPE_RYERROR")) {
                NormalUtil.showToast(MainHomeActivity.this, R.string.rongyun_token_error);
                goLoginPage();
                Logger.e(TAG, "RONG Run error!");
            } else {
                showNewOrderAlert(true);
            }

        }

    }

    @Override
    public void onNotfiyEnvent(String command, BaseEntity entity, Object obj) {
        // A null entity or code 0 shows nothing. Any other code is turned into a message through
        // GlobalData and shown as a toast.
        if (entity != null && entity.getCode() != 0) {
            int errorCode = entity.getCode();
            String errorInfo = GlobalData.getInstant().getErrorMsg(errorCode);
            NormalUtil.showToast(this, errorInfo);
        }
    }

}
