/*
 * Holds no members; a final class with nothing to construct, extend or call.
 */
package com.quavatra.android.beam;

public final class Constants {

}
