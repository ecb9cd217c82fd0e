/*
 * Builds the relative request path for departure monitors at the given stops. Stop names are
 * URL-encoded and joined with commas in list order as the diva parameter, followed by aD=1. For
 * example, stops named A and B give monitor?&diva=A,B&aD=1. A null or empty list gives just
 * monitor?.
 */
package com.quavatra.android.beam.widget.request;

import android.content.Context;

import com.quavatra.android.brivel.poi.entity.PoiLocation;
import com.quavatra.android.brivel.source.UrlProvider;
import com.quavatra.android.brivel.util.StringUtils;

import java.util.List;

public class MonitorRequestUrl implements UrlProvider {

    private List<PoiLocation> locations;

    public MonitorRequestUrl(List<PoiLocation> locations) {
        this.locations = locations;
    }

    @Override
    public String getJsonRequestUrl(Context context) {
        StringBuilder url = new StringBuilder();
        url.append("monitor?");

        if (locations != null && !locations.isEmpty()) {
            url.append("&diva=");

            for (int index = 0; index < locations.size(); index++) {
                PoiLocation location = locations.get(index);

                url.append(StringUtils.urlEncode(location.getName()));

                // The comma goes only between names, never after the last one.
                if (index < locations.size() - 1)
                    url.append(",");
            }

            url.append("&aD=1");
        }

        return url.toString();
    }
}
