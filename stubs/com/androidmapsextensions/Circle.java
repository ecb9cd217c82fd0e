// Stand-in for android-maps-extensions' Circle, written from this app's callers (MapFragment removes its
// circles; it never adds one). The name is inferred: the app's only use is remove() on a list it never fills.
package com.androidmapsextensions;

public interface Circle {
	void remove();
}
