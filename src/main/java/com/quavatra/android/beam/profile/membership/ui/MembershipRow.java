/*
 * Base for the rows of the membership list; each subclass reports its row type and builds or
 * rebinds its own item view.
 */
package com.quavatra.android.beam.profile.membership.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class MembershipRow {

    public abstract MembershipRowType getType();

    public abstract View createView(LayoutInflater inflater, View convertView, ViewGroup parent);

    public int getViewType() {
        // The enum ordinal is the view type id, so ids run 0 to 3 and reordering MembershipRowType
        // changes them.
        return getType().ordinal();
    }
}
