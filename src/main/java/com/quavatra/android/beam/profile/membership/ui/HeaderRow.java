/*
 * A list row showing a section title. createView inflates the header layout only when no recycled
 * view is given, keeps a HeaderHolder in the view's tag and afterwards rebinds just the text.
 */
package com.quavatra.android.beam.profile.membership.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;

public class HeaderRow extends MembershipRow {

    private String title;
    private Integer titleResId;

    public HeaderRow(String title) {
        this.title = title;
    }

    @Override
    public MembershipRowType getType() {
        return MembershipRowType.HEADER;
    }

    @Override
    public View createView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ft_smile_mobility_partner_header_row, parent, false);
            // The inflated root itself must be a TextView, since HeaderHolder casts it.
            holder = new HeaderHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder)convertView.getTag();
        }

        // A set string resource id takes precedence over the plain title string.
        if (titleResId != null) {
            holder.titleView.setText(titleResId);
        } else {
            holder.titleView.setText(title);
        }
        return convertView;
    }
}
