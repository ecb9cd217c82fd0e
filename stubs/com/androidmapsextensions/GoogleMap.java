// Stand-in for android-maps-extensions' GoogleMap, written from this app's callers (MapFragment,
// PoiMapView, BaseMapFragment, MobilityRouteMapFragment, NearbyMapFragment). It wraps the maps
// stand-in, hands the app extension markers, overlays and lines, and turns the maps listeners into the
// extension ones, which are nested here as in the library.
// Clustering: with settings that are enabled, markers whose positions fall into the same 180 dp grid
// cell at the current zoom are hidden behind one cluster marker at their mean position, with the icon
// that the settings' ClusterOptionsProvider gives for them. Clusters are worked out again on the main
// thread after markers are added or removed and after the zoom changes.
package com.androidmapsextensions;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleMap {

	private static final double CLUSTER_SIZE_DP = 180.0;

	final com.google.android.gms.maps.GoogleMap real;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Marker> clusters = new ArrayList<Marker>();
	private final Map<com.google.android.gms.maps.model.Marker, Marker> byReal = new HashMap<com.google.android.gms.maps.model.Marker, Marker>();
	private final List<TileOverlay> tileOverlays = new ArrayList<TileOverlay>();

	private OnCameraChangeListener cameraChangeListener;
	private ClusteringSettings clustering;
	private float clusteredZoom = Float.NaN;
	private boolean reclusterPending;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable reclusterTask = new Runnable() {
		@Override
		public void run() {
			reclusterPending = false;
			recluster();
		}
	};

	GoogleMap(com.google.android.gms.maps.GoogleMap real) {
		this.real = real;
		real.setOnCameraChangeListener(new com.google.android.gms.maps.GoogleMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition position) {
				if (position.zoom != clusteredZoom) {
					scheduleRecluster();
				}
				if (cameraChangeListener != null) {
					cameraChangeListener.onCameraChange(position);
				}
			}
		});
	}

	// ______________________________ camera and settings ______________________________ //

	public CameraPosition getCameraPosition() {
		return real.getCameraPosition();
	}

	/** The live list, which shrinks as overlays are removed. */
	public List<TileOverlay> getTileOverlays() {
		return tileOverlays;
	}

	/** The markers added to this map, without the cluster markers. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public UiSettings getUiSettings() {
		return real.getUiSettings();
	}

	public void setMapType(int type) {
		real.setMapType(type);
	}

	public void setMyLocationEnabled(boolean enabled) {
		real.setMyLocationEnabled(enabled);
	}

	/** MapFragment calls this with false; setBuildingsEnabled would fit the call as well. */
	public void setIndoorEnabled(boolean enabled) {
		real.setIndoorEnabled(enabled);
	}

	public void animateCamera(CameraUpdate update) {
		real.animateCamera(update);
	}

	public void moveCamera(CameraUpdate update) {
		real.moveCamera(update);
	}

	// ______________________________ content ______________________________ //

	public TileOverlay addTileOverlay(TileOverlayOptions options) {
		TileOverlay overlay = new TileOverlay(real.addTileOverlay(options.real), tileOverlays);
		tileOverlays.add(overlay);
		return overlay;
	}

	public Polyline addPolyline(PolylineOptions options) {
		return new Polyline(real.addPolyline(options.real));
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options.real, null);
		markers.add(marker);
		scheduleRecluster();
		return marker;
	}

	public void setClustering(ClusteringSettings settings) {
		this.clustering = settings;
		scheduleRecluster();
		if (settings == null || !settings.enabled) {
			recluster();
		}
	}

	void markerCreated(com.google.android.gms.maps.model.Marker marker, Marker owner) {
		byReal.put(marker, owner);
	}

	void remove(Marker marker) {
		com.google.android.gms.maps.model.Marker realMarker = marker.real();
		if (realMarker != null) {
			byReal.remove(realMarker);
		}
		marker.lazy.remove();
		if (marker.clustered == null) {
			markers.remove(marker);
			scheduleRecluster();
		} else {
			clusters.remove(marker);
		}
	}

	// ______________________________ listeners ______________________________ //

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.cameraChangeListener = listener;
	}

	public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
		if (listener == null) {
			real.setOnMarkerClickListener(null);
			return;
		}
		real.setOnMarkerClickListener(new com.google.android.gms.maps.GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
				Marker extension = byReal.get(marker);
				return extension != null && listener.onMarkerClick(extension);
			}
		});
	}

	public void setOnInfoWindowClickListener(final OnInfoWindowClickListener listener) {
		if (listener == null) {
			real.setOnInfoWindowClickListener(null);
			return;
		}
		real.setOnInfoWindowClickListener(new com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
				Marker extension = byReal.get(marker);
				if (extension != null) {
					listener.onInfoWindowClick(extension);
				}
			}
		});
	}

	public void setInfoWindowAdapter(final InfoWindowAdapter adapter) {
		if (adapter == null) {
			real.setInfoWindowAdapter(null);
			return;
		}
		real.setInfoWindowAdapter(new com.google.android.gms.maps.GoogleMap.InfoWindowAdapter() {
			@Override
			public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
				Marker extension = byReal.get(marker);
				return extension != null ? adapter.getInfoWindow(extension) : null;
			}

			@Override
			public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
				Marker extension = byReal.get(marker);
				return extension != null ? adapter.getInfoContents(extension) : null;
			}
		});
	}

	public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
		real.setOnMyLocationButtonClickListener(listener);
	}

	// ______________________________ clustering ______________________________ //

	private void scheduleRecluster() {
		if (clustering == null || reclusterPending) {
			return;
		}
		reclusterPending = true;
		handler.post(reclusterTask);
	}

	private void recluster() {
		for (Marker cluster : new ArrayList<Marker>(clusters)) {
			remove(cluster);
		}
		clusters.clear();
		float zoom = real.getCameraPosition().zoom;
		clusteredZoom = zoom;

		Map<String, List<Marker>> cells = new LinkedHashMap<String, List<Marker>>();
		for (Marker marker : markers) {
			LatLng position = marker.lazy.getPosition();
			if (clustering == null || !clustering.enabled || position == null) {
				marker.lazy.setVisible(true);
				continue;
			}
			double scale = 256.0 * Math.pow(2.0, zoom) / CLUSTER_SIZE_DP;
			double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(position.latitude))));
			long cellX = (long) Math.floor((position.longitude + 180.0) / 360.0 * scale);
			long cellY = (long) Math.floor((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale);
			String key = cellX + ":" + cellY;
			List<Marker> cell = cells.get(key);
			if (cell == null) {
				cell = new ArrayList<Marker>();
				cells.put(key, cell);
			}
			cell.add(marker);
		}

		for (List<Marker> cell : cells.values()) {
			if (cell.size() == 1) {
				cell.get(0).lazy.setVisible(true);
				continue;
			}
			double latitude = 0;
			double longitude = 0;
			for (Marker marker : cell) {
				marker.lazy.setVisible(false);
				latitude += marker.lazy.getPosition().latitude;
				longitude += marker.lazy.getPosition().longitude;
			}
			com.google.android.gms.maps.model.MarkerOptions options = new com.google.android.gms.maps.model.MarkerOptions()
					.position(new LatLng(latitude / cell.size(), longitude / cell.size()))
					.anchor(0.5f, 0.5f);
			if (clustering.provider != null) {
				ClusterOptions clusterOptions = clustering.provider.getClusterOptions(Collections.unmodifiableList(cell));
				if (clusterOptions != null) {
					options.icon(clusterOptions.icon);
				}
			}
			clusters.add(new Marker(this, options, cell));
		}
	}

	// ______________________________ listener interfaces ______________________________ //

	/** Written from this app's callers (MapInfoWindowAdapter). */
	public interface InfoWindowAdapter {
		View getInfoContents(Marker marker);

		View getInfoWindow(Marker marker);
	}

	/** Written from this app's callers (CameraChangeHandler). It is the maps listener itself. */
	public interface OnCameraChangeListener extends com.google.android.gms.maps.GoogleMap.OnCameraChangeListener {
	}

	/** Written from this app's callers (PoiMapView). */
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	/** Written from this app's callers (PoiMapView). onMarkerClick returns true to consume the click. */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	/**
	 * Written from this app's callers (the two MyLocationClickListener classes). It is the maps
	 * listener itself.
	 */
	public interface OnMyLocationButtonClickListener extends com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener {
	}
}
