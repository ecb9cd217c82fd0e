package com.quavatra.android.beam.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * List-backed adapter for screens that build their own row views: subclasses override getView
 * (and the view type methods where rows differ). Every change notifies the list.
 */
public abstract class BaseListAdapter<T> extends ArrayAdapter<T> {

    public BaseListAdapter(final Context context) {
        // Resource 0 means no row layout, so subclasses must build their rows in getView.
        this(context, 0);
    }

    public BaseListAdapter(final Context context, final int resource) {
        super(context, resource);
    }

    public BaseListAdapter(final Context context, final int resource, final int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public Context getAdapterContext() {
        return getContext();
    }

    public void addItem(final T item) {
        add(item);
    }

    public void addItems(final List<T> items) {
        addAll(items);
    }

    public void clearItems() {
        clear();
    }

    /**
     * Removes one equal entry per listed item; an item not present is skipped.
     */
    public void removeAll(final List<T> items) {
        for (T item : items) {
            remove(item);
        }
    }
}
