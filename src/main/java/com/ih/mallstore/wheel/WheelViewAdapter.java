package com.ih.mallstore.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based adapter in which each item is a View. convertView lets getItem and getEmptyItem reuse
 * an earlier view instead of creating a new one. Registered observers are the ones to notify when
 * the data set changes.
 */
public interface WheelViewAdapter {

    /**
     * Gets the number of items in the data set.
     *
     * @return the items count
     */
    int getItemsCount();

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via
     * {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param index the index of an item whose view we want.
     * @param convertView the old view to reuse if possible.
     * @param parent the parent that this view will eventually be attached to
     * @return the item view.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a View that displays an empty wheel view
     *
     * @param convertView the old view to reuse if possible.
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item view.
     */
    View getEmptyItem(View convertView, ViewGroup parent);
}
