/*
 * Screens that EventDispatcher.showScreen passes on to its listener.
 */
package com.quavatra.android.beam.common;

public enum Screen {
  NEARBY,
  ROUTE,
  TICKETS,
  PROFILE,
  SETTINGS,
  SUPPORT,
  FEEDBACK,
  ABOUT,
  MOBILITY
}
