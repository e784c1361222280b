/*
 * Builds two cyclic wheels from the current time. The hour list is rotated so its first entry is
 * the current hour, and the minute list so its first entry is the current minute. The selected
 * values start at the current hour and minute. The change listeners update them from the
 * DateObject under each wheel's current item, and callers read them through getHourOfDay and
 * getMinute.
 */
package com.so.shenou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;

import kankan.wheel.widget.DateObject;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.StringWheelAdapter;
import kankan.wheel.widget.WheelView;

/**
 * Two cyclic wheels for hour and minute, each listing values starting from now.
 */
public class TimePicker extends LinearLayout {
	private static final int MAX_HOUR = 24;
	private static final int MAX_MINUTE = 60;
	private ArrayList<DateObject> hourList;
	private ArrayList<DateObject> minuteList;

	/**
	 * Read once in init, so both lists start at the time the view was built.
	 */
	private Calendar calendar = Calendar.getInstance();

	/**
	 * Width of each wheel, in pixels as passed to LayoutParams.
	 */
	private final int VIEW_WIDTH = 120;

	private int selectedHour = 0;
	private int selectedMinute = 0;

	private OnWheelChangedListener onHourChangedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Reads the list item rather than using the position, because the list is rotated: at
			// 14:00, item 0 is hour 14 and item 10 is hour 0.
			selectedHour = hourList.get(wheel.getCurrentItem()).getHour();
		}
	};
	private OnWheelChangedListener onMinuteChangedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			selectedMinute = minuteList.get(wheel.getCurrentItem()).getMinute();
		}
	};

	public int getHourOfDay() {
		return selectedHour;
	}

	public int getMinute() {
		return selectedMinute;
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		hourList = new ArrayList<DateObject>();
		for (int i = 0; i < MAX_HOUR; i++) {
			// The modulo wraps past midnight; for example, hour 22 gives 22, 23, 0, 1 and so on.
			hourList.add(new DateObject((hour + i) % MAX_HOUR, -1, true));
		}
		// Set directly because the listener only fires when the wheel changes.
		selectedHour = hour;
		initWheelView(context, hourList, onHourChangedListener);

		minuteList = new ArrayList<DateObject>();
		for (int i = 0; i < MAX_MINUTE; i++) {
			minuteList.add(new DateObject(-1, (minute + i) % MAX_MINUTE, false));
		}
		selectedMinute = minute;
		initWheelView(context, minuteList, onMinuteChangedListener);
	}

	private void initWheelView(Context context, ArrayList<DateObject> list, OnWheelChangedListener listener) {
		WheelView wheel = new WheelView(context);
		wheel.setLayoutParams(new LayoutParams(VIEW_WIDTH, LayoutParams.WRAP_CONTENT));
		wheel.setAdapter(new StringWheelAdapter(list, list.size()));
		// Shows three rows and wraps at both ends, so the list can be scrolled either way.
		wheel.setVisibleItems(3);
		wheel.setCyclic(true);
		wheel.addChangingListener(listener);
		addView(wheel);
	}
}
