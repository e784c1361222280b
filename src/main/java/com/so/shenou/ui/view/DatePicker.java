/*
 * A date picker made of three cyclic wheels for year, month and day, added left to right in that
 * order. The wheels are built in the constructor from today's date. The year wheel lists ten years
 * starting with the current one. The month wheel lists all twelve months starting at the current
 * month. The day wheel lists the days of the selected month starting at a given day. The wheel
 * listeners keep selectedYear, selectedMonth and selectedDay up to date. The day wheel is rebuilt
 * whenever the month changes, and when the year changes while the month is February. The public
 * setters change only these fields and do not move any wheel.
 */
package com.so.shenou.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import kankan.wheel.widget.DateObject;
import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.StringWheelAdapter;
import kankan.wheel.widget.WheelView;

public class DatePicker extends LinearLayout {
	//maxium number of year
	private static final int  MAX_YEAR = 10;
	private static final int  MAX_MONTH = 12;
	private ArrayList<DateObject> yearList;
	private ArrayList<DateObject> dateList;
	private ArrayList<DateObject> monthList;
	
	/**
	 * Captured once at construction, so "today" in doMonthchange is the day the view was created.
	 */
	private Calendar calendar = Calendar.getInstance();
	
	/**
	 * LayoutParams sizes are in pixels, so each wheel is 120 px wide whatever the screen density.
	 */
	private final int VIEW_WIDTH = 120;
	private WheelView newYears;
	private WheelView newMonth;
	private WheelView newDays;
	
	/**
	 * Month is kept 1-based (1 to 12), unlike Calendar.MONTH.
	 */
	private int selectedYear = 0;
	private int selectedMonth = 0;
	private int selectedDay = 0;
	
	// listener which will response the event of changing number
	private OnWheelChangedListener onYearChangedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView mins, int oldValue, int newValue) {
			// The value comes from the list entry at the wheel's current position, not from
			// newValue, because the lists are rotated and a position is not a date value.
			selectedYear = yearList.get(newYears.getCurrentItem()).getValue();
			Log.d("", "The new year = "+selectedYear+"/"+selectedMonth+"/"+selectedDay);
			// Only February's length depends on the year; the picked day stays where it exists.
			if (selectedMonth == 2) {
				updateDayWheel(selectedMonth, selectedDay);
			}
		}
	};
	private OnWheelChangedListener onMonthChangedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView mins, int oldValue, int newValue) {
			selectedMonth = monthList.get(newMonth.getCurrentItem()).getValue();
			Log.d("", "The new year = "+selectedYear+"/"+selectedMonth+"/"+selectedDay);
			// Changing the month rebuilds the day wheel; changing the year rebuilds it for February.
			doMonthchange();
		}
	};
	private OnWheelChangedListener onDaysChangedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView mins, int oldValue, int newValue) {
			selectedDay = dateList.get(newDays.getCurrentItem()).getValue();
			Log.d("", "The new year = "+selectedYear+"/"+selectedMonth+"/"+selectedDay);
		}
	};
	
	public int getSelectedYear() {
		return selectedYear;
	}
	/**
	 * Only the field changes: the wheels keep their position and the day list is not rebuilt, so a
	 * later wheel event can overwrite this value.
	 */
	public void setSelectedYear(int selectedYear) {
		this.selectedYear = selectedYear;
	}
	public int getSelectedMonth() {
		return selectedMonth;
	}
	public void setSelectedMonth(int selectedMonth) {
		this.selectedMonth = selectedMonth;
	}
	public int getSelectedDay() {
		return selectedDay;
	}
	public void setSelectedDay(int selectedDay) {
		this.selectedDay = selectedDay;
	}
	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DatePicker(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context) {
		int year = calendar.get(calendar.YEAR);
		// Calendar.MONTH is 0-based, so one is added to match selectedMonth.
		int month = calendar.get(calendar.MONTH)+1;
		int day = calendar.get(calendar.DAY_OF_MONTH);
		
		Log.d("init","The year: "+year+"; month="+month+"; day="+day);
		// The order matters: updateDayWheel reads selectedYear and selectedMonth, which the year
		// and month inits set first, and the addView calls in this order give the left-to-right
		// layout.
		initYearWheelView(context, year);
		initMonthWheelView(context, month);
		initDaysWheelView(context, day);
	}
	
	private void initYearWheelView(Context context,int currentYear){
		yearList = new ArrayList<DateObject>();
	    // If the current year is Y, the wheel holds Y through Y+9; because it is cyclic, scrolling
	    // past Y+9 wraps back to Y.
	    for(int i=0;i<MAX_YEAR; i++){
	    	DateObject dateObject = new DateObject(currentYear + i,0);
	    	yearList.add(dateObject);
	    }
	    selectedYear = currentYear;
	    newYears=new WheelView(context);
	    newYears.setLayoutParams(new LayoutParams(VIEW_WIDTH, LayoutParams.WRAP_CONTENT));
	    newYears.setAdapter(new StringWheelAdapter(yearList,yearList.size()));
	    newYears.setVisibleItems(3);
	    newYears.setCyclic(true);
	    newYears.addChangingListener(onYearChangedListener);
	    addView(newYears);
	}
	
	private void initMonthWheelView(Context context,int month){
		monthList = new ArrayList<DateObject>();
		selectedMonth = month;
	    for(int i=0;i<MAX_MONTH; i++){
	    	// The list is rotated to start at the current month: for month 11 the steps are 11,
	    	// then 12%12=0 shown as 12, then 13%12=1, giving 11, 12, 1, …, 10.
	    	int showMonth = (month + i)%12;
	    	if(showMonth == 0)
	    		showMonth = 12;
	    	DateObject dateObject = new DateObject(showMonth,1);
	    	monthList.add(dateObject);
	    }
		newMonth = new WheelView(context);
		newMonth.setLayoutParams(new LayoutParams(VIEW_WIDTH, LayoutParams.WRAP_CONTENT));
		newMonth.setAdapter(new StringWheelAdapter(monthList, monthList.size()));
		newMonth.setVisibleItems(3);
		newMonth.setCyclic(true);
		newMonth.addChangingListener(onMonthChangedListener);
		addView(newMonth);
	}
	
	private void initDaysWheelView(Context context,int day){
		dateList = new ArrayList<DateObject>();
		newDays = new WheelView(context);
		newDays.setLayoutParams(new LayoutParams(VIEW_WIDTH, LayoutParams.WRAP_CONTENT));
		newDays.setVisibleItems(3);
		newDays.setCyclic(true);
		newDays.addChangingListener(onDaysChangedListener);
		// The month argument is this.selectedMonth, already set by initMonthWheelView, and the
		// list starts at today's day.
		updateDayWheel(this.selectedMonth,day);
		addView(newDays);
	}
	private void updateDayWheel(int selectedMonth, int currentDay)
	{
		Calendar cal = Calendar.getInstance();
	    // Day 1 is used so the calendar cannot roll into the next month (a 31st set in a 30-day
	    // month would), and getActualMaximum then gives that month's length, for example 29 for
	    // February in a leap year.
	    cal.set(this.selectedYear,selectedMonth-1,1);
		int maxDay = cal.getActualMaximum(Calendar.DATE);
		Log.d("", "selectedMonth = "+selectedMonth+"; maxDay= "+maxDay);
		dateList.clear();
	    for(int i=0;i<maxDay; i++){
	    	// The days are rotated to start at currentDay. With currentDay 30 and maxDay 31 the
	    	// list is 30, 31 (from 31%31=0), 1, …, 29. With currentDay 31 and maxDay 30, 31%30=1,
	    	// so the list starts at 1.
	    	int showDay = (currentDay + i)%maxDay;
	    	if(showDay == 0)
	    		showDay = maxDay;
	    	DateObject dateObject = new DateObject(showDay,0);
	    	dateList.add(dateObject);
	    }
	    newDays.setAdapter(new StringWheelAdapter(dateList, dateList.size()));
	    // The selection is set to the first entry of the new list without reading the wheel, so
	    // after a rebuild selectedDay is the starting day worked out above.
	    this.selectedDay = dateList.get(0).getValue();
	}
	private void doMonthchange()
	{
		// The day list always starts at the day of month from construction time, not at the day
		// the user picked.
		updateDayWheel(this.selectedMonth, calendar.get(calendar.DAY_OF_MONTH) );
	}
	/**
	 * date adapter
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// current item
		int currentItem;
		// current value
		int currentValue;

		public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(16);
		}
		/**
		 * currentItem holds the index from the most recent getItem call; when it equals
		 * currentValue the text is colored, and every item gets the sans-serif typeface.
		 */
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (this.currentItem == this.currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}
		
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
}
