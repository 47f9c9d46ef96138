// Stand-in for android-wheel's WheelView (kankan.wheel.widget): a vertical picker. It shows
// visibleItems rows of its adapter around the current item (marked), moves by a row per row height
// dragged or to the row tapped, wraps round when cyclic, and tells its changing listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {
    private static final int CURRENT_ROW_COLOR = 0x3300A0FF;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private Interpolator interpolator;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private float downY;
    private int downItem;
    private boolean dragged;

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** the wheel over the given background (the profile's blood type wheel) */
    public WheelView(Context context, Drawable background) {
        this(context);
        setBackground(background);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        if (adapter != null && currentItem >= adapter.getItemsCount()) currentItem = 0;
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        rebuild();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    /** Kept for the scrolling the real wheel animates; the stand-in moves at once. */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * The animated flag is ignored and the item changes at once; the library's wheel scrolls to
     * the item when animated is true.
     */
    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index);
    }

    /** Out-of-range indexes wrap round on a cyclic wheel and are clamped on others. */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) return;
        if (cyclic) index = ((index % count) + count) % count;
        else index = Math.max(0, Math.min(count - 1, index));
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        rebuild();
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) l.onChanged(this, old, currentItem);
    }

    private void rebuild() {
        removeAllViews();
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) return;
        int half = visibleItems / 2;
        for (int row = -half; row < visibleItems - half; row++) {
            int index = currentItem + row;
            if (cyclic) index = ((index % count) + count) % count;
            View item = index >= 0 && index < count ? viewAdapter.getItem(index, null, this) : null;
            if (item == null) {
                item = new View(getContext());
                item.setMinimumHeight(rowHeight());
            }
            if (row == 0) item.setBackgroundColor(CURRENT_ROW_COLOR);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int rowHeight() {
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        int h = first != null ? first.getHeight() : 0;
        return h > 0 ? h : (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging jumps whole rows with no fling or settling; the library's wheel scrolls
                // smoothly, flings and then snaps to a row.
                int rows = (int) ((downY - event.getY()) / rowHeight());
                if (rows != 0) dragged = true;
                setCurrentItem(downItem + rows);
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // a tap picks the row under the finger
                    for (int i = 0; i < getChildCount(); i++) {
                        View row = getChildAt(i);
                        if (event.getY() >= row.getTop() && event.getY() < row.getBottom()) {
                            // A tap selects the row here; the library's wheel does not move on a
                            // tap but tells its clicking listeners, which this stub lacks.
                            setCurrentItem(currentItem + i - visibleItems / 2);
                            break;
                        }
                    }
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
