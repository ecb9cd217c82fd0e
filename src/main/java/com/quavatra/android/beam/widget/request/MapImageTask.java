/*
 * Builds a static map image request centered on the current location, adds markers for the stops
 * and nearby POIs held in WidgetState, downloads the image on a background thread and puts it into
 * the widget layout. The caller passes width, height and zoom to execute. doInBackground reads the
 * shared state under the WidgetState lock and publishes progress just before the network call, so
 * a loading broadcast for data type 2 is sent. onPostExecute shows either the bitmap or the
 * empty-map view and then broadcasts the finished state. A missing location or any download
 * failure gives a null bitmap and the empty view.
 */
package com.quavatra.android.beam.widget.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RemoteViews;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.widget.model.WidgetState;
import com.quavatra.android.beam.widgetcompass.model.Poi;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.poi.entity.PoiLocation;

import java.net.URL;
import java.util.List;

public class MapImageTask extends AsyncTask<Integer, Void, Bitmap> {

    /**
     * Marker icon addresses, one per provider group plus one for stops, added to marker parameters
     * as they stand.
     */
    private static String cbIconUrl = "http://goo.gl/HJw2Gk";
    private static String carIconUrl = "http://goo.gl/XD8ios";
    private static String taxiIconUrl = "http://goo.gl/rfV7bA";
    private static String parkIconUrl = "http://goo.gl/g0eS9n";
    private static String poiIconUrl = "http://goo.gl/udz6tF";
    /**
     * Each placeholder word is filled by plain text replacement in loadMapImage.
     */
    private final String mapUrlTemplate = "https://maps.googleapis.com/maps/api/staticmap?center=LATITUDE,LONGITUDE&size=WIDTHxHEIGHT&maptype=roadmap&zoom=ZOOM_LEVEL";

    static {
        if (!"".isEmpty()) {
            cbIconUrl = "http://goo.gl/5Gp3km";
            carIconUrl = "http://goo.gl/TYud5i";
            taxiIconUrl = "http://goo.gl/d3Rmw7";
            parkIconUrl = "http://goo.gl/6D61tN";
            poiIconUrl = "http://goo.gl/u71ngu";
        }
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        return loadMapImage(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        updateWidgetMap(result);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        setWidgetLoading(values);
    }

    // params: width, height, zoom level
    protected Bitmap loadMapImage(Integer... params) {
        String mapUrl = mapUrlTemplate;

        // With params 400, 300 and 15, the size part becomes 400x300 and the zoom becomes 15;
        // params must hold at least three values or indexing fails.
        mapUrl = mapUrl.replace("WIDTH", String.valueOf(params[0]));
        mapUrl = mapUrl.replace("HEIGHT", String.valueOf(params[1]));
        mapUrl = mapUrl.replace("ZOOM_LEVEL", String.valueOf(params[2]));

        // The location and both lists are read inside one lock on the WidgetState instance, so
        // code that also synchronizes on it cannot change them halfway through building the URL.
        synchronized (WidgetState.getInstance()) {
            Location location = WidgetState.getInstance().getLocation();

            // Without a location there is no center; the null result makes onPostExecute show the
            // empty map view, and no loading broadcast is sent.
            if (location == null)
                return null;

            mapUrl = mapUrl.replace("LATITUDE", String.valueOf(location.getLatitude()));
            mapUrl = mapUrl.replace("LONGITUDE", String.valueOf(location.getLongitude()));

            // The first marker uses the default icon and marks the current location itself.
            mapUrl += "&markers=" + String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude());

            List<PoiLocation> pois = WidgetState.getInstance().getPois();
            List<Poi> nearbyPois = WidgetState.getInstance().getMonitorList();

            if (pois != null) {
                for (PoiLocation poi : pois) {
                    // Stops without a geo point are skipped.
                    if (poi.getGeoPoint() != null) {
                        mapUrl += "&markers=icon:" + poiIconUrl + "|" + String.valueOf(poi.getGeoPoint().getLatitude()) + "," + String.valueOf(poi.getGeoPoint().getLongitude());
                    }
                }
            }

            for (int i = 0; i < nearbyPois.size(); i++) {
                Poi poi = nearbyPois.get(i);
                Location poiLocation = poi.getLocation();
                // Provider names are compared ignoring case; a POI matching none of the checks
                // gets no marker, and two provider names share the car icon.
                if (poi.getProvider().equalsIgnoreCase("cb")) {
                    mapUrl += "&markers=icon:" + cbIconUrl + "|" + String.valueOf(poiLocation.getLatitude()) + "," + String.valueOf(poiLocation.getLongitude());
                }

                if (poi.getProvider().equalsIgnoreCase("car2go") || poi.getProvider().equalsIgnoreCase("drivenow")) {
                    mapUrl += "&markers=icon:" + carIconUrl + "|" + String.valueOf(poiLocation.getLatitude()) + "," + String.valueOf(poiLocation.getLongitude());
                }

                if (poi.getProvider().equalsIgnoreCase("taxiplaces")) {
                    mapUrl += "&markers=icon:" + taxiIconUrl + "|" + String.valueOf(poiLocation.getLatitude()) + "," + String.valueOf(poiLocation.getLongitude());
                }

                if (poi.getProvider().equalsIgnoreCase("parkhouse_wipark")) {
                    mapUrl += "&markers=icon:" + parkIconUrl + "|" + String.valueOf(poiLocation.getLatitude()) + "," + String.valueOf(poiLocation.getLongitude());
                }
            }
        }

        Bitmap bitmap = null;
        try {
            // Runs onProgressUpdate on the UI thread, which sends the loading broadcast only after
            // a URL has been fully built.
            publishProgress();

            Logger.debug("APIGoogleMapImage", "loading static maps image: " + mapUrl);

            URL url = new URL(mapUrl);
            // Any exception, such as a malformed URL or a network failure, ends in a null bitmap
            // through the catch below.
            bitmap = BitmapFactory.decodeStream(url.openStream());
        } catch (Exception ex) {
            Logger.error("APIGoogleMapImage", "error loading googel static map", ex);
            bitmap = null;
        }

        return bitmap;
    }

    protected void setWidgetLoading(Void... values) {
        // data type 2: map
        WidgetState.getInstance().broadcastDownload(false, 2);
    }

    protected void updateWidgetMap(Bitmap bitmap) {
        // A fresh RemoteViews for the widget layout carries only the map changes into
        // updateWidgets.
        RemoteViews remoteView = new RemoteViews(WidgetState.getInstance().getContext().getPackageName(), R.layout.ft_beam_widget_layout);

        if (bitmap != null) {
            remoteView.setImageViewBitmap(R.id.map_view, bitmap);
            remoteView.setViewVisibility(R.id.emptyViewMap, View.GONE);
            remoteView.setViewVisibility(R.id.map_zoom_controls, View.VISIBLE);
        } else {
            // Clearing the image and hiding the zoom controls keeps an old map from staying on
            // screen after a failed load.
            remoteView.setImageViewBitmap(R.id.map_view, null);
            remoteView.setViewVisibility(R.id.emptyViewMap, View.VISIBLE);
            remoteView.setViewVisibility(R.id.map_zoom_controls, View.GONE);
        }

        WidgetState.getInstance().updateWidgets(remoteView, false);
        // The finished broadcast for data type 2 is sent in both cases, after the widget update.
        WidgetState.getInstance().broadcastDownload(true, 2);
    }
}
