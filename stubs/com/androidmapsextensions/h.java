// Stand-in for android-maps-extensions' GoogleMap.OnCameraChangeListener, under the obfuscated name the app uses:
// written from this app's callers (CameraChangeHandler). It is the maps listener itself.
package com.androidmapsextensions;

import com.google.android.gms.maps.GoogleMap;

public interface h extends GoogleMap.OnCameraChangeListener {
}
