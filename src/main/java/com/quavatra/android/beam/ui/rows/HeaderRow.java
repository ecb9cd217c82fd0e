/*
 * A header row showing a title, an optional subtitle, an optional icon on a background, and
 * optional distance text. Each optional part is hidden with GONE when its value is null and shown
 * again otherwise. This matters because recycled views keep the visibility from their last use.
 * createView reuses the holder tagged on convertView or inflates the header layout.
 */
package com.quavatra.android.beam.ui.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;

public class HeaderRow extends Row {
    private String title;
    private Integer titleRes;
    private String subtitle;
    private Integer iconRes;
    private String distanceText;
    private int backgroundRes;
    private int titleDrawableRes;

    public HeaderRow(String title, String subtitle, int iconRes, int backgroundRes, String distance) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
        this.distanceText = distance;
    }

    /**
     * Adds a drawable shown at the right end of the title; the other constructor leaves it at 0,
     * which means no drawable.
     */
    public HeaderRow(String title, String subtitle, int iconRes, int backgroundRes, int titleDrawableRes, String distance) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
        this.titleDrawableRes = titleDrawableRes;
        this.distanceText = distance;
    }

    public View createView(Context c, LayoutInflater inflater, View convertView, ViewGroup parent) {
        View view = null;
        HeaderRowHolder holder = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.ft_smile_poi_detail_header_row, parent, false);
            holder = new HeaderRowHolder(this, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HeaderRowHolder) convertView.getTag();
        }

        // A non-null titleRes takes precedence over the title string.
        if (titleRes != null) {
            holder.titleView.setText(titleRes.intValue());
        } else {
            holder.titleView.setText(title);
        }
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, titleDrawableRes, 0);

        if (subtitle != null) {
            holder.subtitleView.setText(subtitle);
            holder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }

        // iconRes is boxed from an int parameter in both constructors, so the icon is shown here;
        // the background below is applied either way.
        if (iconRes != null) {
            holder.iconView.setImageResource(iconRes);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        holder.iconView.setBackgroundResource(backgroundRes);

        if (distanceText != null) {
            holder.distanceView.setText(distanceText);
            holder.distanceView.setVisibility(View.VISIBLE);
        } else {
            holder.distanceView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public RowType getRowType() {
        return RowType.HEADER;
    }
}
