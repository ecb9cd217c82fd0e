/*
 * Base for list rows: subclasses build their own view and name a RowType. The type's ordinal
 * becomes the adapter view type, and its flag sets clickability.
 */
package com.quavatra.android.beam.ui.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Row {

    public abstract View createView(Context c, LayoutInflater inflater, View convertView, ViewGroup parent);

    public int getViewType() {
        return getRowType().ordinal();
    }

    public boolean isClickable() {
        return getRowType().isClickable();
    }

    public abstract RowType getRowType();
}
