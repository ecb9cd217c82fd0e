/*
 * Sort order of departure rows: LINE keeps feed order, TIME sorts by departure time.
 */
package com.quavatra.android.beam.nearby.detail;

enum SortMode {
  LINE,
  TIME
}
