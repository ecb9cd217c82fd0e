/*
 * Given a camera position, implementations return whether a refresh should happen.
 */
package com.quavatra.android.brivel.map.overlay;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraMoveListener {
	boolean shouldRefresh(CameraPosition cameraPosition);
}
