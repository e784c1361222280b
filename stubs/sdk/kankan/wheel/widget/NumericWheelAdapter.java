// Stand-in for the android-wheel widget: the numbers from minValue up, each as a TextView.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NumericWheelAdapter {
	private final Context context;
	private final int minValue;
	private int textSize = 20;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this.context = context;
		// maxValue is ignored in this stub, unlike android-wheel, where it bounds the count of
		// items.
		this.minValue = minValue;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText(Integer.toString(minValue + index));
		configureTextView(view);
		return view;
	}

	protected void configureTextView(TextView view) {
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
	}
}
