/*
 * Stand-in for kankan.wheel.widget.WheelView of the android-wheel library, which no registry
 * serves: a vertical wheel showing its adapter's items around the current one (framed in the
 * middle). Dragging turns it item by item and a release settles it on the nearest item; a tap
 * above or below the middle turns it to the tapped item. Changing listeners hear every change
 * of the current item, scrolling listeners the start and the end of every turn.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {
	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean isCyclic;
	/** Pixels the items are dragged down (positive) or up from their rest position. */
	private int scrollingOffset;
	private boolean isScrollingPerformed;
	private float lastTouchY;
	private int itemHeight;
	/** Parent the item views are inflated for; it is never attached. */
	private final LinearLayout itemsParent;
	private final Paint framePaint = new Paint();
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsParent = new LinearLayout(context);
		itemsParent.setOrientation(LinearLayout.VERTICAL);
		framePaint.setColor(0x70888888);
		framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		itemHeight = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * An index outside the items wraps round on a cyclic wheel and is ignored on another. With
	 * animated the change counts as a turn: the scrolling listeners hear its start and its end.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = wrap(index, count);
		}
		if (animated) {
			notifyScrollingStarted();
		}
		scrollingOffset = 0;
		changeCurrentItem(index);
		if (animated) {
			notifyScrollingFinished();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private static int wrap(int index, int count) {
		return ((index % count) + count) % count;
	}

	private void changeCurrentItem(int index) {
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	private void notifyScrollingStarted() {
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingStarted(this);
		}
	}

	private void notifyScrollingFinished() {
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingFinished(this);
		}
	}

	/** The item view measured at its natural size, or null. */
	private View measuredItem(int index) {
		View view = viewAdapter.getItem(index, null, itemsParent);
		if (view != null) {
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			view.measure(unspecified, unspecified);
		}
		return view;
	}

	private int getItemHeight() {
		if (itemHeight == 0 && getItemsCount() > 0) {
			View view = measuredItem(Math.min(currentItem, getItemsCount() - 1));
			itemHeight = view == null ? 0 : view.getMeasuredHeight();
		}
		if (itemHeight == 0) {
			return Math.max(1, getHeight() / Math.max(1, visibleItems));
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			View view = measuredItem(i);
			if (view != null) {
				width = Math.max(width, view.getMeasuredWidth());
			}
		}
		width += getPaddingLeft() + getPaddingRight();
		int height = getItemsCount() == 0 ? 0 : getItemHeight() * visibleItems;
		height += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int h = getItemHeight();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int centerTop = (getHeight() - h) / 2;
		int half = getHeight() / h / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = wrap(index, count);
			} else if (index < 0 || index >= count) {
				continue;
			}
			View view = viewAdapter.getItem(index, null, itemsParent);
			if (view == null) {
				continue;
			}
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, h);
			canvas.save();
			canvas.translate(getPaddingLeft(), centerTop + i * h + scrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, centerTop, getWidth(), centerTop, framePaint);
		canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isScrollingPerformed) {
				isScrollingPerformed = true;
				notifyScrollingStarted();
			}
			doScroll((int) (event.getY() - lastTouchY));
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isScrollingPerformed) {
				isScrollingPerformed = false;
				int h = getItemHeight();
				int steps = Math.abs(scrollingOffset) > h / 2 ? (scrollingOffset > 0 ? -1 : 1) : 0;
				scrollingOffset = 0;
				moveBy(steps);
				notifyScrollingFinished();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				int steps = Math.round((event.getY() - getHeight() / 2f) / getItemHeight());
				if (steps != 0) {
					notifyScrollingStarted();
					moveBy(steps);
					notifyScrollingFinished();
				}
			}
			break;
		}
		return true;
	}

	/** Makes the item steps away the current one, stopping at the ends of a wheel that is not cyclic. */
	private void moveBy(int steps) {
		int count = getItemsCount();
		int index = currentItem + steps;
		index = isCyclic ? wrap(index, count) : Math.max(0, Math.min(count - 1, index));
		changeCurrentItem(index);
	}

	private void doScroll(int delta) {
		int h = getItemHeight();
		int count = getItemsCount();
		scrollingOffset += delta;
		int steps = scrollingOffset / h;
		int index = currentItem - steps;
		if (isCyclic) {
			index = wrap(index, count);
		} else if (index < 0) {
			steps = currentItem;
			index = 0;
		} else if (index >= count) {
			steps = currentItem - count + 1;
			index = count - 1;
		}
		int offset = scrollingOffset - steps * h;
		if (!isCyclic && ((index == 0 && offset > 0) || (index == count - 1 && offset < 0))) {
			offset = 0;
		}
		changeCurrentItem(index);
		scrollingOffset = offset;
		invalidate();
	}
}
