/*
 * Lists PoiLocation items as SmileTableDoubleView rows and hands the filling of each row to
 * PoiViewHolder. The adapter keeps the user's Location for the distance text, and it holds the
 * category checks the holder uses to pick a row title.
 */
package com.quavatra.android.beam.nearby.ui;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.beam.ui.table.SmileTableDoubleView;
import com.quavatra.android.brivel.poi.entity.PoiLocation;

import java.text.DecimalFormat;

public class PoiAdapter extends ArrayAdapter<PoiLocation> {

    /**
     * The pattern rounds to whole meters and appends a literal m, so a distance of 123.4 becomes
     * 123m.
     */
    static DecimalFormat distanceFormat = new DecimalFormat("#m");

    Location userLocation;

    public PoiAdapter(Context context) {
        // Resource and text view id are 0 because getView builds each row itself instead of
        // inflating a layout.
        super(context, 0, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        PoiViewHolder holder;
        // A new row stores its holder as the view tag, so a recycled convertView gets the same
        // holder back without being rebuilt.
        if (convertView == null) {
            SmileTableDoubleView smileView = new SmileTableDoubleView(getContext());
            holder = new PoiViewHolder(this, smileView);
            smileView.setTag(holder);
            view = smileView;
        } else {
            view = convertView;
            holder = (PoiViewHolder) convertView.getTag();
        }
        PoiLocation poi = getItem(position);
        holder.bind(poi);

        return view;
    }

    /* binding */

    public void setUserLocation(Location userLocation) {
        this.userLocation = userLocation;
    }

    /**
     * True for all three fourth-filter categories.
     */
    boolean isSharedVehicle(PoiLocation poi) {
        return isCar2Go(poi) || isCarSharing(poi);
    }

    final boolean isCarSharing(PoiLocation poi) {
        return BookingTypeUtils.FOURTH_FILTER_FIRST_CATEGORY.equals(poi.getCategoryId())
                || BookingTypeUtils.FOURTH_FILTER_SECOND_CATEGORY.equals(poi.getCategoryId());
    }

    private boolean isCar2Go(PoiLocation poi) {
        return BookingTypeUtils.FOURTH_FILTER_THIRD_CATEGORY.equals(poi.getCategoryId());
    }

}
