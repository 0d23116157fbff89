/*
 * Stand-in for kankan.wheel.widget.OnWheelScrollListener of the android-wheel library, which no
 * registry serves: told when a WheelView starts turning and when it has settled on an item.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
