/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.quavatra.android.beam.route.ui;

class Placeholder {
}
