/*
 * Lays out one child view per adapter item in a column, marks the current one as selected, and
 * turns vertical drags and taps into index changes and click callbacks. setViewAdapter registers a
 * DataSetObserver, so any data change rebuilds the children. Both rebuildItems and the touch
 * handling go through setCurrentItem, which ignores bad indexes and notifies change listeners. A
 * drag moves the index relative to where it began, one item per first-child height. Listener lists
 * are copied before each dispatch, so a callback may add listeners without disturbing the loop.
 */
package com.quatetra.cn.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.quatetra.cn.widget.adapter.WheelViewAdapter;

/**
 * 简单的滚轮选择器：纵向排列适配器的条目，标记当前条目，拖动一个条目高度切换一项
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * Distance in pixels a finger must travel before a press counts as a drag rather than a tap.
     */
    private final int touchSlop;

    // 拖动状态
    private float downY;
    /**
     * Index at ACTION_DOWN; drag targets are counted from this value, not from the index as it
     * changes during the move.
     */
    private int dragStartItem;
    /**
     * True from the first move beyond touchSlop until UP or CANCEL; it decides whether a release
     * counts as a click.
     */
    private boolean scrolling;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    // 适配器数据变化时重新读取条目
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Detaching from the old adapter first stops its later changes from rebuilding this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    // 超出适配器范围的index被忽略
    public void setCurrentItem(int index) {
        // A null adapter, a negative, too large or unchanged index is a no-op, so listeners only
        // see real changes.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        markCurrentItem();
        // Iterating a copy lets a listener add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    // 按适配器重建子View，能复用的旧View作为cachedView传入
    private void rebuildItems() {
        // Old children are matched to new positions by index: child i is offered to the adapter as
        // the reusable view for item i.
        List<View> cached = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            cached.add(getChildAt(i));
        }
        removeAllViews();
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        for (int i = 0; i < count; i++) {
            View item = viewAdapter.getItem(i, i < cached.size() ? cached.get(i) : null, this);
            // Items for which the adapter returns null are left out.
            if (item != null) {
                addView(item);
            }
        }
        // For example, if item 7 is current and the adapter shrinks to 5 items, current becomes 4
        // and listeners get (7, 4). An empty adapter leaves currentItem unchanged.
        if (count > 0 && currentItem >= count) {
            setCurrentItem(count - 1);
        }
        markCurrentItem();
    }

    private void markCurrentItem() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == currentItem);
        }
    }

    private int itemIndexAt(float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The top edge is inclusive and the bottom exclusive, so a y on a border belongs to
            // the lower child. A y in padding or below the last child gives -1.
            if (y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            dragStartItem = currentItem;
            scrolling = false;
            // Consuming DOWN is what makes this view receive the MOVE and UP events that follow.
            return true;
        case MotionEvent.ACTION_MOVE:
            // Positive when the finger has moved up since DOWN.
            float distance = downY - event.getY();
            if (!scrolling && Math.abs(distance) > touchSlop) {
                scrolling = true;
                if (getParent() != null) {
                    // Once a drag starts, parents such as scroll containers stop intercepting, so
                    // the wheel keeps the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                    listener.onScrollingStarted(this);
                }
            }
            // All items are taken to be as tall as the first. Before layout this is 0, and no
            // index change happens.
            int itemHeight = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
            if (scrolling && itemHeight > 0) {
                // 手指上移（y变小）切换到后面的条目
                int target = dragStartItem + (int) (distance / itemHeight);
                // For example, start at 3 with item height 40: a finger moving up 105 px gives
                // 2.625, which truncates to 2, so the target is 5. Moving down 50 px gives -1.25,
                // which truncates to -1, so the target is 2. The target is clamped to the adapter
                // range, and each step fires the change listeners.
                setCurrentItem(Math.max(0, Math.min(target, viewAdapter.getItemsCount() - 1)));
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (scrolling) {
                scrolling = false;
                for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                    listener.onScrollingFinished(this);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                int index = itemIndexAt(event.getY());
                if (index >= 0) {
                    // performClick runs any OnClickListener and accessibility click handling
                    // before the item listeners get the tapped child index.
                    performClick();
                    for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
                        listener.onItemClicked(this, index);
                    }
                }
            }
            return true;
        default:
            return true;
        }
    }
}
