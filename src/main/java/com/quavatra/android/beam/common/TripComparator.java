/*
 * Orders trips for a chosen SortMode: by CO2 value, by duration, or by bookable coverage level and
 * then price, always breaking ties by planned start time. For CO2 and duration, trips missing the
 * value sort after those that have it, while a missing price counts as 0. The mode is fixed at
 * construction, and compare simply delegates to compareTrips.
 */
package com.quavatra.android.beam.common;

import com.quavatra.android.beam.entity.enums.CoverageLevel;
import com.quavatra.android.brivel.route.entity.Trip;

import java.util.Comparator;

public class TripComparator implements Comparator<Trip> {
    /**
     * Always replaced by the constructor argument; a null mode makes the switch in compareTrips
     * throw NullPointerException.
     */
    private SortMode sortMode = SortMode.PRICE;

    @Override
    public int compare(Trip lhs, Trip rhs) {
        return compareTrips(lhs, rhs);
    }

    public TripComparator(SortMode mode) {
        sortMode = mode;
    }

    private static boolean hasCo2(Trip trip) {
        return trip.getAttributes() != null && trip.getAttributes().containsKey("co2");
    }

    public int compareTrips(Trip trip1, Trip trip2) {
        switch (sortMode) {
            case CO2:
                // Values under "co2" must be non-null Doubles; any other Number type fails the
                // cast with ClassCastException.
                if (trip1.getAttributes() != null && trip1.getAttributes().containsKey("co2") &&
                        trip2.getAttributes() != null && trip2.getAttributes().containsKey("co2")) {
                    // Values are compared after rounding to two decimals. For example, 1.234 and
                    // 1.23 both round to 1.23, so the trips fall through to time order.
                    int result = compareInHundredths((Double) trip1.getAttributes().get("co2"), (Double) trip2.getAttributes().get("co2"));
                    if (result != 0) {
                        return result;
                    }
                } else if (hasCo2(trip1) != hasCo2(trip2)) {
                    // A trip with co2 is placed before one without; two trips without co2 fall
                    // through to time order.
                    return hasCo2(trip1) ? -1 : 1;
                }
                break;
            case TIME:
                // A trip with a duration is placed before one without; missing durations on both
                // sides skip straight to the time comparison.
                if (trip1.getDurationMinutes() != null && trip2.getDurationMinutes() != null) {
                    if (trip1.getDurationMinutes() > trip2.getDurationMinutes()) {
                        return 1;
                    }
                    if (trip1.getDurationMinutes() < trip2.getDurationMinutes()) {
                        return -1;
                    }
                } else if ((trip1.getDurationMinutes() == null) != (trip2.getDurationMinutes() == null)) {
                    return trip1.getDurationMinutes() != null ? -1 : 1;
                }
                break;
            case PRICE:
                // The level from TicketUtil must be non-null, since ordinal() is called on it. A
                // higher ordinal sorts first: ordinals 2 and 1 return -1, so trip1 comes first.
                CoverageLevel lvl1 = TicketUtil.getTripBookableLevel(trip1);
                CoverageLevel lvl2 = TicketUtil.getTripBookableLevel(trip2);
                if (lvl1.ordinal() < lvl2.ordinal()) {
                    return 1;
                } else if (lvl1.ordinal() > lvl2.ordinal()) {
                    return -1;
                } else {
                    // A missing price counts as 0, and prices are compared after rounding to
                    // hundredths.
                    int result = compareInHundredths(trip1.getAttributes() != null && trip1.getAttributes().containsKey("tripPrice")
                            ? (Double) trip1.getAttributes().get("tripPrice") : 0,
                            trip2.getAttributes() != null && trip2.getAttributes().containsKey("tripPrice")
                                    ? (Double) trip2.getAttributes().get("tripPrice") : 0);
                    if (result != 0) {
                        return result;
                    }
                }
                break;
        }

        // Reached on every tie, and also when neither trip has a CO2 value or a duration.
        return compareByTime(trip1, trip2);
    }

    private static int compareInHundredths(double value1, double value2) {
        // Multiplying by 100 and rounding gives whole hundredths; for example, 12.504 and 12.5
        // both become 1250 and tie.
        return Long.compare(Math.round(value1 * 100), Math.round(value2 * 100));
    }

    private int compareByTime(Trip trip1, Trip trip2) {
        // A trip with no planned time or start compares equal here to any other trip, so a stable
        // sort keeps such trips in their input order.
        if (trip1.getTimePlanned() != null && trip2.getTimePlanned() != null &&
                trip1.getTimePlanned().getStart() != null && trip2.getTimePlanned().getStart() != null) {
            if (trip1.getTimePlanned().getStart().isAfter(trip2.getTimePlanned().getStart())) {
                return 1;
            } else if (trip1.getTimePlanned().getStart().isBefore(trip2.getTimePlanned().getStart())) {
                return -1;
            }
        }
        return 0;
    }
}
