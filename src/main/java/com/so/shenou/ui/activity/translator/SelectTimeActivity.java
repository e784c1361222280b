/*
 * Lets the user pick a start and an end date-time through a SelectDateTimeView popup, then returns
 * both as display strings and as epoch milliseconds. One shared listener receives every pick, and
 * currentTimeType tells it whether to fill start or end. Times earlier than now are rejected with
 * a toast. Confirm is enabled once both times are set. On confirm, start must be before end and
 * the span must be at most 8 whole hours; otherwise a toast is shown and the screen stays open.
 */
package com.so.shenou.ui.activity.translator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.sink.OnDateTimeChangeListener;
import com.so.shenou.ui.base.AMBaseActivity;
import com.so.shenou.ui.view.SelectDateTimeView;
import com.so.shenou.util.Logger;
import com.so.shenou.util.android.NormalUtil;

public class SelectTimeActivity extends AMBaseActivity implements View.OnClickListener {
    private static final String TAG = SelectTimeActivity.class.getSimpleName();
    
    private LinearLayout llyTitleLeft;
    private TextView mTitleText;
    
    private RelativeLayout rlyTimeStart;
    private TextView txtStart;
    private RelativeLayout rlyTimeEnd;
    private TextView txtEnd;
    
    private Button mBtnConfirm;
    
    private SelectDateTimeView mAMSelectView;
    private View root;
    
    /**
     * The value 0 means not chosen yet; updateBtnCommitState relies on this.
     */
    private long startTime = 0;
    private long endTime = 0;
    
    private static final int TIME_TYPE_START = 1;
    private static final int TIME_TYPE_END = 2;
    /**
     * This is 0 until a popup is opened. showTimerPopup sets it to START or END before the
     * listener can fire.
     */
    private int currentTimeType = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_set_time);
        init();
    }
    
    private void init(){
        iniTitleView();
        root = findViewById(R.id.lly_root);
        rlyTimeStart = (RelativeLayout) findViewById(R.id.select_time_start);
        rlyTimeStart.setOnClickListener(this);
        rlyTimeEnd = (RelativeLayout) findViewById(R.id.select_time_end);
        rlyTimeEnd.setOnClickListener(this);
        txtStart = (TextView) findViewById(R.id.txt_time_start);
        txtEnd = (TextView) findViewById(R.id.txt_time_end);
        mBtnConfirm = (Button)findViewById(R.id.btn_commit);
        mBtnConfirm.setEnabled(false);
        mBtnConfirm.setOnClickListener(this);
    }
    
    private void iniTitleView(){
        mTitleText = (TextView) findViewById(R.id.topbar_title);
        mTitleText.setText(getString(R.string.txt_find_select_time_title));
        llyTitleLeft = (LinearLayout) findViewById(R.id.lly_title_left);
        llyTitleLeft.setOnClickListener(this);
    }
    
    private boolean updateBtnCommitState(){
        return startTime != 0 && endTime != 0; 
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                doSelectTime();
                break;
            case R.id.select_time_end:
                showTimerPopup(TIME_TYPE_END);
                break;
            case R.id.select_time_start:
                showTimerPopup(TIME_TYPE_START);
                break;
            case R.id.lly_title_left:
                goBack();
                break;
            default:
                break;
        }
    }
    
    private void showTimerPopup(int type){
        currentTimeType = type;
        // A new popup is built for each tap. They all share changeListener, so currentTimeType
        // must already be set.
        mAMSelectView = new SelectDateTimeView(this, changeListener);
        mAMSelectView.show(root);
    }
    
    private void doSelectTime(){
        closeTimeSelecter();
        // Equal times count as an error, just like an end time before the start.
        if(startTime >= endTime){
            NormalUtil.showToast(this, R.string.txt_find_select_time_error1);
        }else{
            long time = endTime - startTime;
            // Integer division truncates the hours. For example, 8 h 59 min gives 8 and passes,
            // while 9 h 0 min gives 9 and is rejected.
            long hours = time / (60 * 60 * 1000);
            if(hours > 8){
                NormalUtil.showToast(this, R.string.txt_find_select_time_error2);
            }else{
                // The display strings are taken from the labels, which hold the date text last
                // accepted by changeListener.
                String startTimeStr = txtStart.getText().toString();
                String endTimeStr = txtEnd.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("selected_time_start_str", startTimeStr);
                intent.putExtra("selected_time_end_str", endTimeStr);
                intent.putExtra("selected_time_start_int", startTime);
                intent.putExtra("selected_time_end_int", endTime);
                Logger.d(TAG, "doSelectTime: " + startTimeStr + "; " + endTimeStr + "; " + startTime + "; " + endTime);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
    
    private void closeTimeSelecter(){
        if(mAMSelectView != null){
            mAMSelectView.close();
            mAMSelectView = null;
        }
    }
    
    private OnDateTimeChangeListener changeListener = new OnDateTimeChangeListener() {
        @Override
        public void onChange(String date, long timeMillion) {
            Logger.d(TAG, "The select date is: " + date + "; million: " + timeMillion);
            // Any type other than START is treated as the end time.
            if(currentTimeType == TIME_TYPE_START){
                // A rejected past time leaves the earlier value and label unchanged. The popup is
                // still closed below.
                if(timeMillion < System.currentTimeMillis()){
                    NormalUtil.showToast(SelectTimeActivity.this, R.string.txt_find_select_time_error3);
                }else{
                    txtStart.setText(date);
                    startTime = timeMillion;
                }
            }else{
                if(timeMillion < System.currentTimeMillis()){
                    NormalUtil.showToast(SelectTimeActivity.this, R.string.txt_find_select_time_error4);
                }else{
                    txtEnd.setText(date);
                    endTime = timeMillion;
                }
            }
            closeTimeSelecter();
            // The state is recomputed after each pick, whether it was accepted or rejected.
            mBtnConfirm.setEnabled(updateBtnCommitState());
        }
    };
}
