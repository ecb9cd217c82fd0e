/*
 * Sort criteria for VehicleIdComparator, whose only and default key is ID.
 */
package com.quavatra.android.beam.common;

public enum SortKey {
  ID
}
