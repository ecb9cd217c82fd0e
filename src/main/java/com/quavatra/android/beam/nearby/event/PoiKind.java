/*
 * Two kinds of user location; UserLocation falls back to OTHER.
 */
package com.quavatra.android.beam.nearby.event;

public enum PoiKind {
    MAP,
    OTHER
}
