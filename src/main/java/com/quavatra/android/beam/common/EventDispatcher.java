/*
 * Forwards navigation and message requests to one static NavigationListener. Each call does
 * nothing while no listener is set, and setListener replaces any previous listener until
 * clearListener removes it.
 */
package com.quavatra.android.beam.common;

import com.quavatra.android.beam.screen.BaseFragment;

public final class EventDispatcher {

  /**
   * Shared by all callers; only the most recently registered listener receives events.
   */
  private static NavigationListener listener;

  public static void showScreen( Screen screen ) {
    if( listener != null ) {
      listener.onScreen( screen );
    }
  }

  /**
   * Same as selectItemAnimated with animated set to false.
   */
  public static void selectItem( BaseFragment fragment ) {
      if( listener != null ) {
          listener.onItemSelected( fragment, false );
      }
  }

  public static void selectItemAnimated( BaseFragment fragment, boolean animated ) {
    if( listener != null ) {
      listener.onItemSelected( fragment, animated );
    }
  }

  public static void removeItem( BaseFragment fragment ) {
    if( listener != null ) {
      listener.onItemRemoved( fragment );
    }
  }

  public static void showMessage( String text, int duration ) {
    if( listener != null ) {
      listener.onMessage( text, duration );
    }
  }

  public static void setListener( NavigationListener listener ) {
    EventDispatcher.listener = listener;
  }

  public static void clearListener() {
    listener = null;
  }
}
