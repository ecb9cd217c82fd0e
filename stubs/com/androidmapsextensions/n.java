// Stand-in for android-maps-extensions' Marker.AnimationCallback, under the obfuscated name used by the checkout's
// com/androidmapsextensions/a/z.java (a field type there). This app never animates markers, so the
// stand-in has no callback methods.
package com.androidmapsextensions;

public interface n {
}
