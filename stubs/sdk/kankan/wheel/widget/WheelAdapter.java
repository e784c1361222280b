// Stand-in for the android-wheel widget: the texts a wheel shows.
package kankan.wheel.widget;

/**
 * This lacks android-wheel's getMaximumLength(), which sizes the wheel's width.
 */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);
}
