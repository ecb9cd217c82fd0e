/*
 * Describes one fixed sidebar entry by its title string resource, icon drawable resource and
 * target Screen. It binds that entry into a recycled or newly inflated text row.
 */
package com.quavatra.android.beam.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.Screen;

public class SidebarEntry {

    private int titleRes;
    private int iconRes;
    private Screen type;
    final SidebarAdapter owner;

    public SidebarEntry(SidebarAdapter owner, int titleRes, int iconRes, Screen type) {
        this.owner = owner;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.type = type;
    }

    /**
     * Reuses convertView with its SidebarEntryHolder tag when one is given, otherwise inflates
     * with the owner adapter's inflater. The icon is placed at the text's left, with no other
     * compound drawables.
     */
    public View bindView(Context context, View convertView, ViewGroup parent) {
        View view = null;
        SidebarEntryHolder holder = null;
        if (convertView != null) {
            view = convertView;
            holder = (SidebarEntryHolder) view.getTag();
        } else {
            view = owner.inflater.inflate(R.layout.ft_smile_sidebar_entry_textview, parent, false);
            holder = new SidebarEntryHolder(this, view);
            view.setTag(holder);
        }

        holder.titleView.setText(context.getString(titleRes));
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        return view;
    }

    public Screen getType() {
        return this.type;
    }

}
