package com.quatetra.cn.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel item adapter interface
 *
 */
public interface WheelViewAdapter {
    /**
     * Get the count of wheel items
     *
     * @return the number of wheel items
     */
    public int getItemsCount();

    /**
     * Get a wheel item view
     *
     * @param index the item index
     * @param cachedView the cached view to reuse
     * @param parent the parent view
     * @return the wheel item view
     */
    public View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Get an empty view to present blank list items
     *
     * @param cachedView the cached view to reuse
     * @param parent the parent wheel view
     * @return wheel empty view
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter
     * @param observer the object to notify about changes
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered
     * @param observer the object to unregister
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
