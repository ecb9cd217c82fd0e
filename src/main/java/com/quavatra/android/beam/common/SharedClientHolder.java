package com.quavatra.android.beam.common;

public final class SharedClientHolder {

  private static final com.a.b.b client = new com.a.b.b();

  public static com.a.b.b getClient() {
    return client;
  }

}
