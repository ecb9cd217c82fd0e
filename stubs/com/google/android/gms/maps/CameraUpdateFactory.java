// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdateFactory: written from this
// app's callers (newLatLngZoom, newLatLngBounds, zoomTo, newCameraPosition, and newLatLng for the map's
// own marker taps). Bounds are fitted with the Web Mercator projection of 256 dp tiles; like the real
// one, a bounds update throws IllegalStateException while the map view has no size yet.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLng(final LatLng latLng) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, GoogleMap map) {
				return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
			}
		};
	}

	public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, GoogleMap map) {
				return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
			}
		};
	}

	public static CameraUpdate zoomTo(final float zoom) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, GoogleMap map) {
				return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
			}
		};
	}

	/** A position without a target keeps the current target. */
	public static CameraUpdate newCameraPosition(final CameraPosition position) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, GoogleMap map) {
				LatLng target = position.target != null ? position.target : current.target;
				return new CameraPosition(target, position.zoom, position.tilt, position.bearing);
			}
		};
	}

	/** The largest zoom at which the bounds fit the map view less the padding (in pixels) on each side. */
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, GoogleMap map) {
				int width = map.viewWidth();
				int height = map.viewHeight();
				if (width <= 0 || height <= 0) {
					throw new IllegalStateException(
							"Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. Most likely, layout has not yet occured for the map view.");
				}
				float density = map.density();
				double availableWidth = Math.max(1, width - 2 * padding) / density;
				double availableHeight = Math.max(1, height - 2 * padding) / density;

				double west = GoogleMap.worldX(bounds.southwest.longitude, 0);
				double east = GoogleMap.worldX(bounds.northeast.longitude, 0);
				if (east < west) {
					east += GoogleMap.TILE_SIZE_DP;
				}
				double north = GoogleMap.worldY(bounds.northeast.latitude, 0);
				double south = GoogleMap.worldY(bounds.southwest.latitude, 0);
				double spanX = east - west;
				double spanY = Math.abs(south - north);

				double zoom = GoogleMap.MAX_ZOOM;
				if (spanX > 0) {
					zoom = Math.min(zoom, log2(availableWidth / spanX));
				}
				if (spanY > 0) {
					zoom = Math.min(zoom, log2(availableHeight / spanY));
				}
				LatLng center = new LatLng(GoogleMap.latitudeAt((north + south) / 2.0, 0),
						GoogleMap.longitudeAt((west + east) / 2.0, 0));
				return new CameraPosition(center, (float) zoom, 0f, 0f);
			}
		};
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2.0);
	}
}
