/*
 * One Robolectric test drives WheelView with a five-item adapter of 200x40 TextViews. It logs
 * every change, click and scroll callback in the order it fires, then checks the log and the final
 * current item. The wheel is measured and laid out at 200x200 before any input. Input comes from
 * setCurrentItem calls and from synthetic touch events, all at x = 100.
 */
package com.quatetra.cn.widget;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.quatetra.cn.widget.adapter.WheelViewAdapter;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
    @Test
    public void changesClicksAndDrags() {
        final List<String> log = new ArrayList<String>();
        final WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setViewAdapter(new WheelViewAdapter() {
            public int getItemsCount() { return 5; }
            // Every item is 40 px tall, so the 200 px wheel holds five rows and each 40 px of drag
            // moves one item.
            public View getItem(int i, View cached, ViewGroup parent) {
                TextView tv = new TextView(parent.getContext());
                tv.setText("item" + i);
                tv.setLayoutParams(new LinearLayout.LayoutParams(200, 40));
                return tv;
            }
            public View getEmptyItem(View cached, ViewGroup parent) { return null; }
            public void registerDataSetObserver(DataSetObserver o) {}
            public void unregisterDataSetObserver(DataSetObserver o) {}
        });
        wheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView w, int o, int n) { log.add("changed " + o + ">" + n); }
        });
        wheel.addClickingListener(new OnWheelClickedListener() {
            public void onItemClicked(WheelView w, int i) { log.add("clicked " + i); }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView w) { log.add("started"); }
            public void onScrollingFinished(WheelView w) { log.add("finished"); }
        });
        int spec = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        wheel.measure(spec, spec);
        wheel.layout(0, 0, 200, 200);

        wheel.setCurrentItem(2);
        // There is no item 7 among five, and the expected log holds no change for this call, so an
        // out-of-range index must leave the current item at 2.
        wheel.setCurrentItem(7);
        touch(wheel, MotionEvent.ACTION_DOWN, 60);
        // A touch down and up with no movement counts as a click. With item 2 centred in rows 80
        // to 120, y = 60 falls in the row above, so the click reports item 1.
        touch(wheel, MotionEvent.ACTION_UP, 60);
        touch(wheel, MotionEvent.ACTION_DOWN, 100);
        touch(wheel, MotionEvent.ACTION_MOVE, 60);
        touch(wheel, MotionEvent.ACTION_MOVE, 20);
        // The drag moves from y 100 to y 20, which is 80 px or two rows up. That gives the changes
        // 2>3 and 3>4, placed between the scrolling started and finished callbacks.
        touch(wheel, MotionEvent.ACTION_UP, 20);

        assertEquals("[changed 0>2, clicked 1, started, changed 2>3, changed 3>4, finished]",
                log.toString());
        assertEquals(4, wheel.getCurrentItem());
    }

    private static void touch(View v, int action, float y) {
        // The arguments are downTime 0, eventTime 0, the action, x = 100, the given y and
        // metaState 0.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 100, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
