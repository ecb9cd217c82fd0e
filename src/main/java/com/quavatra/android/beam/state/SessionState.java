/*
 * Static session holder for a label, a location and a cleared flag.
 */
package com.quavatra.android.beam.state;

import com.quavatra.android.brivel.entity.Location;

public class SessionState {
    private static String label;
    private static Location location;
    private static boolean cleared = false;

    /**
     * The label becomes an empty string rather than null, though it starts out null before any
     * clear or setLabel call; cleared stays true until setCleared(false).
     */
    public static void clear() {
        label = "";
        location = null;
        cleared = true;
    }

    public static String getLabel() {
        return label;
    }

    public static void setLabel(final String label) {
        SessionState.label = label;
    }

    public static Location getLocation() {
        return location;
    }

    public static void setLocation(final Location location) {
        SessionState.location = location;
    }

    public static boolean isCleared() {
        return cleared;
    }

    public static void setCleared(final boolean b) {
        cleared = b;
    }
}
