/*
 * Shows a bottom popup holding a date picker and a time picker, and on confirm combines their
 * values into one moment. The result goes to the listener both as text formatted yy/MM/dd HH:mm
 * and as epoch milliseconds. Cancel dismisses without calling the listener.
 */
package com.so.shenou.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.so.shenou.R;
import com.so.shenou.sink.OnDateTimeChangeListener;
import com.so.shenou.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SelectDateTimeView {
	private static final String TAG=SelectDateTimeView.class.getSimpleName();
	
	private PopupWindow mPopupWindow;
	private TextView mCancel;
	private TextView mComplete;
	private DatePicker datePicker;
	private TimePicker timerPicker;
	private OnDateTimeChangeListener changeListener;
	

	public SelectDateTimeView(Context content,OnDateTimeChangeListener changeListener) {
		this.changeListener=changeListener;
		// A few lines later this is replaced by a popup built around the inflated view with
		// wrap-content height, and only that second instance is configured and shown.
		mPopupWindow = new PopupWindow(content);
		View view = LayoutInflater.from(content).inflate(R.layout.layout_dialog_select_time, null);
		mCancel = (TextView) view.findViewById(R.id.tv_cancel);
		mComplete = (TextView) view.findViewById(R.id.tv_ok);
		datePicker = (DatePicker) view.findViewById(R.id.dp_test);
		timerPicker = (TimePicker) view.findViewById(R.id.tp_test);

		// 设置弹出窗体的View
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置弹出窗体动画效果
		mPopupWindow.setAnimationStyle(R.style.SelectViewAnimation);
		ColorDrawable dw = new ColorDrawable(0x7f000000);
		mPopupWindow.setBackgroundDrawable(dw);

		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);

		// Confirm reports the value but does not dismiss; the popup stays open until cancel, an
		// outside touch or close().
		mComplete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleDateInfo();
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}

	private void handleDateInfo(){
    	// Starts from the current instant and overrides every field from year down; seconds and
    	// milliseconds are zeroed, so two confirms with the same picks give the same timestamp.
    	Calendar calendar = Calendar.getInstance();
    	calendar.set(Calendar.YEAR, datePicker.getSelectedYear());
    	// Subtracting one converts the picker's month to Calendar's zero-based MONTH, e.g. 1
    	// becomes 0, January.
    	calendar.set(Calendar.MONTH, datePicker.getSelectedMonth() - 1);
    	calendar.set(Calendar.DAY_OF_MONTH, datePicker.getSelectedDay());
    	calendar.set(Calendar.HOUR_OF_DAY, timerPicker.getHourOfDay());
    	calendar.set(Calendar.MINUTE, timerPicker.getMinute());
    	calendar.set(Calendar.SECOND, 0);
    	calendar.set(Calendar.MILLISECOND, 0);
    	long timeInMill=calendar.getTimeInMillis();
    	Date currentTime=calendar.getTime();
    	// Two-digit year and 24-hour clock, formatted in the default locale and time zone.
    	SimpleDateFormat formatter=new SimpleDateFormat("yy/MM/dd HH:mm");
    	String dateString = formatter.format(currentTime);
    	Logger.d(TAG, "The day: "+dateString);
    	changeListener.onChange(dateString,timeInMill);
	}
	
	public void show(View parent){
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM , 0, 0);
	}
	
	public void close(){
		mPopupWindow.dismiss();
	}
	

}
