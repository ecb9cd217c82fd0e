/*
 * Shows location records as rows with a title and a type-dependent icon, reusing inflated rows
 * through a PoiRowHolder kept in the view's tag. The icon comes from comparing the type against a
 * literal for the current location and the ADDRESS, POI and STOP constants.
 */
package com.quavatra.android.beam.route.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.entity.LocationRecord;
import com.quavatra.android.brivel.entity.Location;

/**
 * Adapter showing locations with an icon matching their location type.
 */
public class LocationAdapter extends ArrayAdapter<LocationRecord> {

    private LayoutInflater inflater;

    private Context context;

    public LocationAdapter(Context context) {
        // The resource and text view ids of 0 go unused because getView inflates its own row
        // layout.
        super(context, 0, 0);
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PoiRowHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.route_wizard_poi_row,
                    parent, false);
            holder = new PoiRowHolder(this);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.ft_bikenavi_poi_row_icon_iv);
            holder.title = (TextView) convertView
                    .findViewById(R.id.route_wizard_poi_row_title_tv);
            convertView.setTag(holder);
        } else {
            holder = (PoiRowHolder) convertView.getTag();
        }

        LocationRecord model = getItem(position);

        holder.title.setText(model.getDisplayName());
        // The null check comes first because each branch below calls equals on the type.
        if (model.getType() != null) {
            // Visibility is reset on every bind because a recycled row may have had its icon
            // hidden by an earlier record.
            holder.icon.setVisibility(View.VISIBLE);
            if (model.getType().equals("currentlocation")) {
                holder.icon.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.ft_smile_icon_ios_location));
            } else if (model.getType().equals(Location.ADDRESS)) {
                holder.icon.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.ft_smile_icon_street));
            } else if (model.getType().equals(Location.POI)) {
                holder.icon.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.ft_smile_icon_poi));
            } else if (model.getType().equals(Location.STOP)) {
                holder.icon.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.ft_smile_icon_poi_stop));
            } else {
                // Unknown types, like a missing type below, use INVISIBLE rather than GONE, so the
                // icon's space stays in the row.
                holder.icon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.icon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
