/*
 * Declares a single mapping from one integer index to another.
 */
package com.quavatra.android.beam.ui;

public interface IndexMapper {
    int map(int i);
}
