/*
 * Receives the compass heading in degrees whenever the sensor notifies.
 */
package com.quavatra.android.brivel.map.overlay;

public interface HeadingListener {

	void onHeadingChanged(double heading);

}
