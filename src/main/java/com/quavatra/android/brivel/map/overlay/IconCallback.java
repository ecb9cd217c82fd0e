/*
 * Receives an icon descriptor once it is available, whether cached or loaded.
 */
package com.quavatra.android.brivel.map.overlay;

import com.google.android.gms.maps.model.BitmapDescriptor;

public interface IconCallback {

	void onIconReady(BitmapDescriptor icon);

}
