/*
 * Turns trip, ticket, location and device data into short display strings for the UI. Durations
 * and clock times are split into hours and minutes or minutes and seconds. Trip and ticket prices
 * go through one shared euro formatter and get an approximate "ca." prefix unless the price is
 * fixed or zero. Trip prices also depend on a coverage level that TicketUtil parses from the
 * trip's attributes. All methods are static, and the only state they share is the formatter.
 */
package com.quavatra.android.beam.common;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.entity.enums.CoverageLevel;
import com.quavatra.android.brivel.entity.Location;
import com.quavatra.android.brivel.poi.entity.PoiLocation;
import com.quavatra.android.brivel.route.entity.Ticket;
import com.quavatra.android.brivel.route.entity.Trip;

import java.text.DecimalFormat;
import java.util.Locale;

public class TripFormatUtil {

    /**
     * Always two decimals with a euro sign appended, so 3.5 becomes "3.50€"; the decimal separator
     * follows the default locale's symbols.
     */
    private static final DecimalFormat priceFormat = new DecimalFormat("0.00€");

    /**
     * Treats the value as seconds: 125 gives minutes 2 and seconds 5, printed as "2:05".
     */
    public static CharSequence formatClock(Long time) {
        int minutes = time.intValue() / 60;
        int seconds = time.intValue() % 60;
        return String.format(Locale.getDefault(), "%d:%02d", minutes, seconds);
    }

    public static String formatDuration(Long duration) {
        String durationText;
        if (duration != null) {
            // Only values above 60 are split, so 60 stays "60 min" while 125 gives hours 2 and
            // minutes 5, shown as "2 h 5 min"; null yields "?".
            if (duration > 60) {
                Long hours = (long) Math.floor(duration / 60);
                Long minutes = (duration) - (hours * 60);
                durationText = hours + " h " + minutes + " min";
            }
            else {
                durationText = duration + " min";
            }
        }
        else {
            durationText = "?";
        }
        return durationText;
    }

    public static Spanned tripPriceText(Trip trip) {
        String regular = null;
        Double value = null;
        // Without a "bookable" attribute the level stays NONE, which always shows the placeholder
        // price regardless of any tripPrice.
        CoverageLevel coverageLevel = CoverageLevel.NONE;
        boolean isFixedPrice = false;
        if (trip.getAttributes() != null) {
            if (trip.getAttributes().containsKey("priceinfo")) {
                isFixedPrice = trip.getAttributes().get("priceinfo").equals("fixprice");
            }
            if (trip.getAttributes().containsKey("bookable")) {
                coverageLevel = TicketUtil.parseBookableLevel((String) trip.getAttributes().get("bookable"));
            }
        }
        if (trip.getAttributes() != null && trip.getAttributes().containsKey("tripPrice")) {
            value = (Double) trip.getAttributes().get("tripPrice");
            regular = priceFormat.format(value);
        }
        // FULL and PARTLY return only when a tripPrice exists; otherwise they break out and end at
        // "?". PARTLY marks an exact price with "*", so a fixed price of 12.5 shows "12.50€*" and
        // a non-fixed one shows "ca.12.50€". A value of 0 counts as exact.
        switch (coverageLevel) {
            case FULL:
                if (value != null) {
                    if (!isFixedPrice && value > 0) {
                        return Html.fromHtml("ca." + regular);
                    }
                    return Html.fromHtml(regular);
                }
                break;
            case PARTLY:
                if (value != null) {
                    if (!isFixedPrice && value > 0) {
                        return Html.fromHtml("ca." + regular);
                    }
                    return Html.fromHtml(regular + "*");
                }
                break;
            case NONE:
                return Html.fromHtml("--,--€*");
        }
        return Html.fromHtml("?");
    }

    public static String formatPrice(Double price) {
        return priceFormat.format(price);
    }

    public static String ticketPriceText(Ticket ticket) {
        String resultText = null;
        // A direct ticket price wins, and the "estimatedPrice" attribute is tried only when it is
        // null; that estimate is always shown with "ca.".
        if (ticket.getPrice() != null) {
            resultText = priceFormat.format(ticket.getPrice());
            if (!ticket.isFixPrice() && ticket.getPrice() > 0) {
                resultText = "ca." + resultText;
            }
        }
        else if (ticket.getAttributes().containsKey("estimatedPrice")) {
            // fallback auf "estimatedPrice"
            try {
                Double price = (Double) ticket.getAttributes().get("estimatedPrice");
                resultText = "ca." + priceFormat.format(price);
            }
            catch (Exception e) {
                Log.e("TicketUtil", "error while parsing attributes.estimatedPrice");
            }
        }
        return resultText;
    }

    public static String locationDisplayName(Location location) {
        if (location instanceof PoiLocation) {
            PoiLocation poi = (PoiLocation) location;
            // Points of interest in either of the two BookingTypeUtils categories are named by
            // their street when one is set; every other location uses its title with municipality.
            if (poi.getCategoryId() != null
                    && (poi.getCategoryId() == BookingTypeUtils.CATEGORY_ID_A || poi.getCategoryId() == BookingTypeUtils.CATEGORY_ID_B)
                    && poi.getStreet() != null) {
                return poi.getStreet();
            }
        }
        return location.getTitleWithMunincipality();
    }

    public static String deviceInfo(Context context) {
        // Builds a multi-line block that starts with a "---" separator and lists the device maker
        // and model, the Android release, and the app name with its version.
        StringBuilder sb = new StringBuilder();
        sb.append("---");
        sb.append("\nGerät: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL);
        sb.append("\nAndroid-Version: ").append(Build.VERSION.RELEASE);
        sb.append("\n").append(context.getString(R.string.app_name)).append("-Version: ").append("0.2.15");
        String commit = "";
        if (commit.length() > 0) {
            sb.append("/").append(commit);
        }
        return sb.toString();
    }
}
