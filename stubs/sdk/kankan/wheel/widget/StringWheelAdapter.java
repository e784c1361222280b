// Stand-in for the android-wheel widget: shows the texts of the first length DateObjects of a list.
package kankan.wheel.widget;

import java.util.ArrayList;

public class StringWheelAdapter implements WheelAdapter {
	private final ArrayList<DateObject> list;
	private final int length;

	public StringWheelAdapter(ArrayList<DateObject> list, int length) {
		this.list = list;
		this.length = length;
	}

	@Override
	public int getItemsCount() {
		return Math.min(length, list.size());
	}

	@Override
	public String getItem(int index) {
		return list.get(index).getListItem();
	}
}
