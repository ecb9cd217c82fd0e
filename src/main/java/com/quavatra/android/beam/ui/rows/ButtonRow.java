/*
 * A clickable list row showing a title and an icon. The click listener is attached to the whole
 * row, and the background depends on whether the row starts a group. createView reuses a recycled
 * view's ButtonRowHolder, or inflates the button layout and tags it with a new holder.
 */
package com.quavatra.android.beam.ui.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;

public class ButtonRow extends Row {
    private String title;
    private int iconRes;
    private View.OnClickListener clickListener;
    private boolean topOfGroup;

    public ButtonRow(String title, int iconRes, boolean group, View.OnClickListener clickListener) {
        this.title = title;
        this.iconRes = iconRes;
        this.clickListener = clickListener;
        this.topOfGroup = group;
    }

    public View createView(Context c, LayoutInflater inflater, View convertView, ViewGroup parent) {
        View view = null;
        ButtonRowHolder holder = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.ft_smile_default_list_button_row, parent, false);
            holder = new ButtonRowHolder(this, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ButtonRowHolder) convertView.getTag();
        }

        holder.titleView.setText(title);
        holder.iconView.setImageResource(iconRes);
        // Set on every bind, so a recycled view never keeps the previous row's listener.
        holder.root.setOnClickListener(clickListener);

        // Both branches set a background, overwriting whatever a recycled view carried.
        if (topOfGroup) {
            holder.root.setBackgroundResource(R.drawable.ft_smile_table_top_bg);
        } else {
            holder.root.setBackgroundResource(R.drawable.ft_smile_table_single_bg);
        }

        return view;
    }

    @Override
    public RowType getRowType() {
        return RowType.BUTTON;
    }
}
