/*
 * Parses a shared route link into a departure time, a dep/arr flag, and origin and destination
 * Locations, taken from the from, to, time and depArr query parameters. Each location value has to
 * match LOCATION_PATTERN, a colon-separated form of type, name, longitude, latitude, title,
 * municipality and municipality id. Values that do not match become null. Malformed coordinates,
 * ids or times are logged and then thrown as IllegalArgumentException, which aborts the whole
 * parse. The result is read-only through its getters.
 */
package com.quavatra.android.beam.entity;

import android.net.Uri;

import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.entity.GeoPoint;
import com.quavatra.android.brivel.entity.Location;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ShareUrl {

    /**
     * Example: "stop:abc_1:16.37:48.21:Main Square:Town:42" gives type stop, name abc_1, longitude
     * 16.37, latitude 48.21, title "Main Square", municipality "Town" and id 42. The type is
     * matched without regard to case, and each coordinate needs digits on both sides of a decimal
     * point.
     */
    private static final Pattern LOCATION_PATTERN = Pattern.compile("^(stop|address|location|poi|chosenlocation):([a-z0-9_\\-]+)?:?(\\d+\\.\\d+)?:?(\\d+\\.\\d+)?:?([^:]*):?([^:]*):?(\\d+)?$", Pattern.CASE_INSENSITIVE);
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    private DateTime time;
    private String depArr;
    private Location from;
    private Location to;

    /* statics */

    public static ShareUrl parse(String url) {
        ShareUrl shareUrl = new ShareUrl();
        Uri uri = Uri.parse(url);

        // A missing, empty or non-matching from/to value gives a null Location, while a bad time,
        // coordinate or id throws out of parse.
        shareUrl.from = parseLocation(uri.getQueryParameter("from"));
        shareUrl.to = parseLocation(uri.getQueryParameter("to"));
        shareUrl.time = parseTime(uri.getQueryParameter("time"));
        shareUrl.depArr = parseDepArr(uri.getQueryParameter("depArr"));

        return shareUrl;
    }

    /**
     * Only the exact lowercase values "dep" and "arr" are kept; any other value becomes null, just
     * like a missing one.
     */
    private static String parseDepArr(String depArrString) {
        if (depArrString == null) {
            return null;
        } else if (depArrString.equals("dep") || depArrString.equals("arr")) {
            return depArrString;
        }
        return null;
    }

    private static DateTime parseTime(String timeString) {
        DateTime dateTime = null;
        if (timeString != null && timeString.length() > 0) {
            // A '+' in the zone offset can reach this method as a space once the query value is
            // decoded, so spaces are turned back into '+' before parsing.
            timeString = timeString.replace(' ', '+');
            try {
                dateTime = DATE_FORMAT.parseDateTime(timeString);
            } catch (IllegalArgumentException e) {
                Logger.error("ShareUrl", "illegal share url date format", e);
                // Rethrown after logging, so an unparseable time fails the whole parse instead of
                // leaving time null.
                throw new IllegalArgumentException("illegal share url date format", e);
            }
        }
        return dateTime;
    }

    private static Location parseLocation(String locationString) {
        if (locationString != null && locationString.length() > 0) {
            Matcher matcher = LOCATION_PATTERN.matcher(locationString);
            if (matcher.matches()) {
                Location location = new Location();

                // The type group matches without regard to case, so it is lowercased to give a
                // consistent value, for example "STOP" becomes "stop".
                location.setType(matcher.group(1).toLowerCase());
                // Group 2 is optional, so name is null when the part after the type is empty, as
                // in "address:".
                location.setName(matcher.group(2));

                // Group 3 is read as the longitude and group 4 as the latitude, the same order
                // LocationRecord uses for geoX and geoY.
                if (matcher.group(3) != null) {
                    /* explicit location coords */
                    GeoPoint geoPoint = new GeoPoint();
                    try {
                        geoPoint.setLongitude(Double.parseDouble(matcher.group(3)));
                        // Group 4 can be null when only one coordinate is present.
                        // parseDouble(null) throws NullPointerException, which this catch also
                        // handles.
                        geoPoint.setLatitude(Double.parseDouble(matcher.group(4)));
                    } catch (NumberFormatException | NullPointerException e) {
                        Logger.error("ShareUrl", "Invalid geocoords in location string", e);
                        throw new IllegalArgumentException("Invalid geocoords in location string " + locationString, e);
                    }
                    location.setGeoPoint(geoPoint);
                }
                // Groups 5 and 6 always take part in a match, so title and municipality are empty
                // strings, not null, when their parts are absent.
                location.setTitle(matcher.group(5));
                location.setMunicipality(matcher.group(6));
                // The id is optional. Digits too large for a long throw NumberFormatException,
                // which is reported as IllegalArgumentException.
                if (matcher.group(7) != null && matcher.group(7).length() > 0) {
                    try {
                        location.setMunicipalityId(Long.parseLong(matcher.group(7)));
                    } catch (NumberFormatException e) {
                        Logger.error("ShareUrl", "Invalid Municipality ID in location string", e);
                        throw new IllegalArgumentException("Invalid Municipality ID in location string " + locationString, e);
                    }
                }

                return location;
            }
        }
        return null;
    }

    /* accessors */

    public DateTime getTime() {
        return time;
    }

    public String getDepArr() {
        return depArr;
    }

    public Location getFrom() {
        return from;
    }

    public Location getTo() {
        return to;
    }

    @Override
    public String toString() {
        return "ShareUrl{" +
                "time=" + time +
                ", depArr='" + depArr + '\'' +
                ", from=" + from +
                ", to=" + to +
                '}';
    }
}
