// Stand-in for android-maps-extensions' Circle, under the name the app uses (a_2, as the package a/ takes "a"): written
// from this app's callers (MapFragment removes its circles; it never adds one). a = remove.
package com.androidmapsextensions;

public interface Circle {
	void a();
}
