/*
 * Stand-in for kankan.wheel.widget.adapters.WheelViewAdapter of the android-wheel library, which
 * no registry serves: what a WheelView reads its items from.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();

	/** The view of the item at index, or null when there is no such item. */
	View getItem(int index, View convertView, ViewGroup parent);
}
