/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.quavatra.android.beam.nearby.ui;

class Placeholder {
}
