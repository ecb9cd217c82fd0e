/*
 * Derives a smoothed compass heading in degrees from the accelerometer and the magnetometer. After
 * start registers this listener for both sensors, each event stores the latest gravity or field
 * vector. Once both exist, the rotation matrix yields an azimuth that is blended into
 * smoothedHeading, and heading mirrors it. A registered HeadingListener hears the heading at most
 * once per two seconds, and only on a sensor event. stop unregisters this listener from every
 * sensor.
 */
package com.quavatra.android.brivel.map.overlay;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class CompassSensor implements SensorEventListener {

	private HeadingListener listener;
	private double heading = 0;
	private float[] gravity;
	private float[] magneticField;
	private final SensorManager sensorManager;
	private final Sensor accelerometer;
	private final Sensor magnetometer;
	private double smoothedHeading = 0.0f;
	private final double smoothing = 0.1;
	private final double maxJump = 120;
	private long lastNotifyTime;
	private final long notifyIntervalMs = 2000;

	public CompassSensor(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	}

	public double getHeading() {
		return heading;
	}

	public void start() {
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void setListener(final HeadingListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// No action needed
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			gravity = event.values;
		}

		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			magneticField = event.values;
		}

		if (gravity != null && magneticField != null) {
			float[] rot = new float[9];
			float[] i = new float[9];

			// When getRotationMatrix reports failure, smoothedHeading keeps its old value and that
			// value is still published below.
			boolean r = SensorManager.getRotationMatrix(rot, i, gravity, magneticField);
			if (r) {
				// calculate the orientation from the rotation matrix
				float[] orientation = new float[3];
				SensorManager.getOrientation(rot, orientation);
				double azimuth = Math.toDegrees(orientation[0]);

				// Azimuth is in -180..180; under a raw gap of 180 no wrap is needed: gaps over
				// maxJump (120) snap to the reading, smaller ones move 10% of the way, e.g.
				// heading 10 and azimuth 30 give 12.
				if (Math.abs(azimuth - smoothedHeading) < 180.f) {
					if (Math.abs(azimuth - smoothedHeading) > this.maxJump) {
						smoothedHeading = azimuth;
					} else {
						smoothedHeading = smoothedHeading + smoothing * (azimuth - smoothedHeading);
					}
				} else {
					// Otherwise the short way crosses the seam and its length is 360 minus the raw
					// gap, e.g. heading 170 and azimuth -170 give a raw gap of 340 and a short gap
					// of 20.
					if (360.f - Math.abs(azimuth - smoothedHeading) > this.maxJump) {
						smoothedHeading = azimuth;
					} else {
						// Steps across the seam and folds the result into 0..360: heading 170,
						// azimuth -170 gives (170 + 0.1 * 20 + 360) % 360 = 172.
						if (smoothedHeading > azimuth)
							smoothedHeading = (smoothedHeading + smoothing
									* ((360.f + azimuth - smoothedHeading) % 360.f) + 360.f) % 360.f;
						else
							smoothedHeading = (smoothedHeading - smoothing
									* ((360.f - azimuth + smoothedHeading) % 360.f) + 360.f) % 360.f;
					}
				}
			}
		}

		// heading is refreshed on every event, even when no new azimuth was computed.
		this.heading = this.smoothedHeading;

		// Update listener
		if (System.currentTimeMillis() - this.lastNotifyTime > this.notifyIntervalMs) {
			// lastNotifyTime starts at 0, so the first event notifies; later ones notify only
			// after more than 2000 ms.
			this.lastNotifyTime = System.currentTimeMillis();

			if (listener != null) {
				listener.onHeadingChanged(this.heading);
			}
		}

	}

}
