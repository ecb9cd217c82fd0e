package com.quavatra.android.brivel.util;

import com.quavatra.android.brivel.entity.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * A static utility class that decodes a given polyline according to the google
 * algorithm. The latitude and longitude components are encoded separately and
 * later are combined to get a pair.
  */
public final class PolylineDecoder {

    /**
     * Decodes the polyLine.
     * @param encoded polyline
     * @return Decoded polyLine coordinates as GeoPoints
     */
    public static List<GeoPoint> decode(String encoded) {
        if (encoded != null) {
            // Collapses each doubled backslash into one. A backslash is itself a valid chunk
            // character, so a doubled one would decode as two chunks.
            encoded = encoded.replaceAll("\\\\\\\\", "\\\\");
        }
        // Cursor for the String.
        int index = 0;
        int len = encoded != null ? encoded.length() : 0;

        // Latitude it needs to be cumulative
        int lat = 0;
        // Longitude it needs to be cumulative
        int lng = 0;

        // The result
        List<GeoPoint> poly = new ArrayList<GeoPoint>();

        // Each point is two varints, latitude then longitude. Each value is a delta added to the
        // previous point. A truncated string throws StringIndexOutOfBoundsException.
        while (index < len) {

            int shift = 0;
            int result = 1;
            int b;

            // Latitude
            do {
                // Subtracting 64 and starting result at 1 gives the same value as the usual "c -
                // 63", 5-bit masking form. The extra 0x1f in each continuation chunk and the
                // initial 1 cancel out.
                b = ((int) encoded.charAt(index++) - 63 - 1);
                result += (b << shift);
                shift += 5;
            } while (b >= 0x1f);
            // This is zig-zag decoding: an odd value maps to a negative delta. Values are in 1e-5
            // degrees, so 3850000 becomes 38.5.
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            shift = 0;
            result = 1;
            // Longitude
            do {
                b = ((int) encoded.charAt(index++) - 63 - 1);
                result += (b << shift);
                shift += 5;
            } while (b >= 0x1f);
            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            // GeoPoint takes longitude first
            poly.add(new GeoPoint(lng * 1e-05, lat * 1e-05));
        }
        return poly;
    }

}
