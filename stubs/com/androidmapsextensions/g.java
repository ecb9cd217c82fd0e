// Stand-in for android-maps-extensions' GoogleMap.InfoWindowAdapter, under the obfuscated name the app uses: written from
// this app's callers (MapInfoWindowAdapter). a = getInfoContents, b = getInfoWindow.
package com.androidmapsextensions;

import android.view.View;

public interface g {
	View a(m marker);

	View b(m marker);
}
