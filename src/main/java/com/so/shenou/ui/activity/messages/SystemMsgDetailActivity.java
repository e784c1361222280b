/*
 * Shows a single message. It reads the message type and id from the launching intent and sets the
 * top bar title from the type. On every resume it registers for the "GetMessageDetail" reply and
 * asks the message controller for that id. The reply arrives through onNotfiyEnvent, which hides
 * the loading view and then either hands a failure to the base activity or fills the title and
 * body text.
 */
package com.so.shenou.ui.activity.messages;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.constant.Constants;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.data.entity.message.MessageDetailEntity;
import com.so.shenou.service.AMUIMgr;
import com.so.shenou.service.controller.AMMessageController;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.util.Logger;

public class SystemMsgDetailActivity extends AMBaseActivity {
    private static final String TAG = SystemMsgDetailActivity.class
            .getSimpleName();

    private TextView msgTitle;
    private TextView msgDesc;
    private TextView mTitleText;
    private LinearLayout llyTitleLeft;

    /**
     * Defaults to 0 when the intent carries no "msg_id", and is sent as-is to the controller on
     * each resume.
     */
    private int msgId = 0;
    private AMMessageController msgController;
    private int msgType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // Must run before init, because the top bar title is looked up by msgType.
        getDataFromIntent();
        // The controller is fetched once here so that onResume and onPause register, request and
        // unregister on the same instance.
        bindController();
        init();
    }

    private void getDataFromIntent() {
        msgType = this.getIntent().getIntExtra("msg_type", -1);
        msgId = this.getIntent().getIntExtra("msg_id", 0);
    }

    private void init() {
        iniTitleView();
        msgTitle = (TextView) findViewById(R.id.txt_msg_detail_title);
        msgDesc = (TextView) findViewById(R.id.txt_msg_detail_desc);
    }

    private void iniTitleView() {
        mTitleText = (TextView) findViewById(R.id.topbar_title);
        // msgType is used directly as an index into Constants.mstType, so it must be a valid index
        // for that array.
        mTitleText.setText(Constants.mstType[msgType]);

        llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
        llyTitleLeft.setOnClickListener(mOnClickListener);
    }

    private void bindController() {
        msgController = (AMMessageController) AMUIMgr.getInstant()
                .getControllerByModule("AM_MODULE_TYPE_MESSAGE");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only while resumed, so a reply arriving after onPause is not
        // delivered to this screen; the request is sent again on each resume.
        msgController.addListener(this, "GetMessageDetail");
        requestDate();
    }

    private void requestDate() {
        showLoadingView();
        msgController.getMessageDetail(msgId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        msgController.removeListener("GetMessageDetail");
    }

    @Override
    public void onNotfiyEnvent(String strCommand, BaseEntity entity, Object obj) {
        // The loading view is dismissed for every reply, success or failure, before the result is
        // checked.
        dismissLoadingView();
        // A null entity or a non-zero code counts as failure and goes to the base activity's
        // handler. Only code 0 with the "GetMessageDetail" command fills the views.
        if (entity == null || entity.getCode() != 0) {
            super.onNotfiyEnvent(strCommand, entity, obj);
            return;
        } else if (strCommand.equals("GetMessageDetail")) {
            handleMsgDetail((MessageDetailEntity) entity);

        }

    }

    private void handleMsgDetail(MessageDetailEntity date) {
        Logger.d(TAG, "handle Msg Detail:");
        msgTitle.setText(date.getMsgTitle());
        msgDesc.setText(date.getContent());
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
            case R.id.lly_title_left:
                goBack();
                break;
            default:
                break;
            }
        }

    };

}
