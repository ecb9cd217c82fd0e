/*
 * Holds two values fixed at construction in public final fields.
 */
package com.quavatra.android.brivel.entity;

public class Pair<X, Y> {
  public final X first;
  public final Y second;
  public Pair(X first, Y second) {
    super();
    this.first = first;
    this.second = second;
  }
}
