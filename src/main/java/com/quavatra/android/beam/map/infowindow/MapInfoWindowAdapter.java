package com.quavatra.android.beam.map.infowindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.quavatra.android.beam.R;

/**
 * Info window adapter for map markers; one inflated view is reused for every marker, so each call
 * overwrites the texts of the last.
 */
public class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final View infoWindowView;

    public MapInfoWindowAdapter(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        infoWindowView = inflater.inflate(R.layout.ft_smile_map_info_window, null);
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A null marker gets no custom view.
        if (marker == null) {
            return null;
        }

        // Returns the shared view only when at least one of getTitle() or getSnippet() is non-null;
        // otherwise null.
        if (marker.getTitle() != null || marker.getSnippet() != null) {
            TextView nameText = (TextView) infoWindowView.findViewById(R.id.ft_smile_map_info_window_title_tv);
            TextView addressText = (TextView) infoWindowView.findViewById(R.id.ft_smile_map_info_window_subtitle_tv);
            nameText.setText(marker.getTitle());
            // The subtitle is hidden when getSnippet() is null or empty, so an empty string never
            // leaves a blank line.
            if (marker.getSnippet() != null && marker.getSnippet().length() > 0) {
                addressText.setText(marker.getSnippet());
                addressText.setVisibility(View.VISIBLE);
            } else {
                addressText.setVisibility(View.GONE);
            }
            return infoWindowView;
        }
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }
}
