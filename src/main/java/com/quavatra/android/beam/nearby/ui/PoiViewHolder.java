/*
 * Fills one SmileTableDoubleView row from a PoiLocation, using the owning PoiAdapter for context,
 * user location and category checks. bind sets the title, the distance text, the category icon
 * with its pin color, and a footer: the line list for stops, the district text otherwise. Every
 * call sets each of these, so a recycled row keeps nothing from its previous item.
 */
package com.quavatra.android.beam.nearby.ui;

import android.view.View;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.beam.common.TripFormatUtil;
import com.quavatra.android.beam.entity.json.JsonDriveNowDescription;
import com.quavatra.android.beam.ui.table.SmileTableDoubleView;
import com.quavatra.android.beam.ui.table.SmileTableRelatedLinesView;
import com.quavatra.android.brivel.poi.entity.PoiLocation;
import com.quavatra.android.brivel.stopandline.entity.Line;

import java.util.List;

class PoiViewHolder {

    final PoiAdapter adapter;
    private SmileTableDoubleView view;

    public PoiViewHolder(PoiAdapter adapter, SmileTableDoubleView view) {
        this.adapter = adapter;
        this.view = view;
    }

    public void bind(PoiLocation poi) {
        // Shared vehicles get titles from string resources. The first and second fourth-filter
        // categories use a fixed string; the third builds its title from the model parsed out of
        // the POI's country field.
        if (adapter.isSharedVehicle(poi)) {
            if (adapter.isCarSharing(poi)) {
                view.setTitle(adapter.getContext().getString(R.string.ft_smile_nearby_c2g));
            } else {
                JsonDriveNowDescription description = JsonDriveNowDescription
                        .fromDescription(poi.getCountry());
                view.setTitle(adapter.getContext()
                        .getString(R.string.ft_smile_nearby_dn, description.getModel()));
            }
        } else {
            view.setTitle(TripFormatUtil.locationDisplayName(poi));
        }

        // Distance text needs both the adapter's user location and the POI's geo point; otherwise
        // it is cleared.
        if (adapter.userLocation != null && poi.getGeoPoint() != null) {
            view.setTitleAdditional(PoiAdapter.distanceFormat.format(poi.getGeoPoint().toLocation()
                    .distanceTo(adapter.userLocation)));

        } else {
            view.setTitleAdditional(null);
        }

        view.setTitleIconResId(BookingTypeUtils.getListIconById(poi.getCategoryId()),
                BookingTypeUtils.getMapPinColor(poi.getCategoryId()));

        if (PoiLocation.STOP.equals(poi.getType())) {
            view.setFooterView(createLinesView(poi.getRelatedLineList()));
        } else {
            if (poi.getDistrict() != null) {
                // Stays 0 for every category except the second fourth-filter one, which gets the
                // mobile icon.
                int iconResId = 0;
                if (BookingTypeUtils.FOURTH_FILTER_SECOND_CATEGORY.equals(poi.getCategoryId())) {
                    iconResId = R.drawable.ft_beam_icon_mobile;
                }
                view.setFooterText(poi.getDistrict(), iconResId);
            } else {
                view.setFooterView(null);
            }
        }

    }

    /**
     * Returns null when lines is null, so a stop without related lines gets a null footer view.
     */
    private View createLinesView(List<Line> lines) {
        SmileTableRelatedLinesView linesView = null;
        if (lines != null) {
            linesView = new SmileTableRelatedLinesView(adapter.getContext());
            linesView.setLineList(lines);
        }
        return linesView;
    }

}
