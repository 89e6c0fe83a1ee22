package com.quatetra.cn.widget;

/**
 * Wheel item click listener interface.
 * <p>The onItemClicked() method is called whenever a wheel item is clicked
 */
public interface OnWheelClickedListener {
    /**
     * 
     * item被点击时候触发
     * wheel the wheel view
     * itemIndex the item index
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
