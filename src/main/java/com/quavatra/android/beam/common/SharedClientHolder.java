/*
 * One Otto event bus, created at class load and returned to all callers.
 */
package com.quavatra.android.beam.common;

public final class SharedClientHolder {

  private static final com.squareup.otto.Bus client = new com.squareup.otto.Bus();

  public static com.squareup.otto.Bus getClient() {
    return client;
  }

}
