/*
 * Contract for pager pages that the root fragment reloads after the POI filter is confirmed.
 */
package com.quavatra.android.beam.nearby;

public interface Refreshable {

  void refresh();
}
