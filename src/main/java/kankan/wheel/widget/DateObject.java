/*
 * Wraps a number as the text shown for one item in a wheel picker.
 */
package kankan.wheel.widget;

/**
 * 封装对象，方便在Wheel上选择
 * 
 */
public class DateObject {

	private int hour;
	private int minute;
	private String listItem;
	private int value;

	public DateObject(int value, int type) {
		this.value = value;
		// Both branches produce the same text: the value in decimal.
		if (type == 1) {
			listItem = this.value + "";

		} else {
			listItem = this.value + "";
		}
	}

	// 将传入的小时或分钟转化成List显示的文本
	public DateObject(int hour, int minute, boolean isHour) {
		// A value of -1 means no value is given, which leaves listItem null. Values above the
		// bound wrap: hour 25 becomes 1 and minute 61 becomes 1, but exactly 24 or 60 is kept as
		// it is. This constructor never sets value, so getValue returns 0.
		if (isHour && hour != -1) {
			if (hour > 24) {
				this.hour = hour % 24;
			} else {
				this.hour = hour;
			}
			listItem = this.hour + "";
			// 传入数值为分钟
		} else if (!isHour && minute != -1) {
			if (minute > 60) {
				this.minute = minute % 60;
			} else {
				this.minute = minute;
			}
			listItem = this.minute + "";
		}
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public String getListItem() {
		return listItem;
	}

	public void setListItem(String listItem) {
		this.listItem = listItem;
	}

	public int getValue() {

		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

}
