/*
 * Callbacks that EventDispatcher forwards to: screen changes, fragment selection or removal, and
 * messages with a duration.
 */
package com.quavatra.android.beam.common;

import com.quavatra.android.beam.screen.BaseFragment;

public interface NavigationListener {

  void onScreen( Screen screen );
  void onItemSelected( BaseFragment item, boolean animated );
  void onItemRemoved( BaseFragment item );
  void onMessage( String message, int duration );
}
