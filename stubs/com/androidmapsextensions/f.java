// Stand-in for android-maps-extensions' GoogleMap, under the obfuscated name the app uses: written from
// this app's callers (MapFragment, PoiMapView, BaseMapFragment, MobilityRouteMapFragment,
// NearbyMapFragment). It wraps the maps stand-in, hands the app extension markers, overlays and lines,
// and turns the maps listeners into the extension ones. Where the app calls a method by both names,
// both are here (a(int) and setMapType, a(l) and setOnMyLocationButtonClickListener).
// Clustering: with settings that are enabled, markers whose positions fall into the same 180 dp grid
// cell at the current zoom are hidden behind one cluster marker at their mean position, with the icon
// that the settings' ClusterOptionsProvider gives for them. Clusters are worked out again on the main
// thread after markers are added or removed and after the zoom changes.
package com.androidmapsextensions;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class f {

	private static final double CLUSTER_SIZE_DP = 180.0;

	final GoogleMap real;
	private final List<m> markers = new ArrayList<m>();
	private final List<m> clusters = new ArrayList<m>();
	private final Map<Marker, m> byReal = new HashMap<Marker, m>();
	private final List<w> tileOverlays = new ArrayList<w>();

	private h cameraChangeListener;
	private d clustering;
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

	f(GoogleMap real) {
		this.real = real;
		real.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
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

	/** getCameraPosition */
	public CameraPosition a() {
		return real.getCameraPosition();
	}

	/** getTileOverlays: the live list, which shrinks as overlays are removed. */
	public List<w> b() {
		return tileOverlays;
	}

	/** getMarkers: the markers added to this map, without the cluster markers. */
	public List<m> getMarkers() {
		return new ArrayList<m>(markers);
	}

	/** getUiSettings */
	public UiSettings c() {
		return real.getUiSettings();
	}

	/** setMapType */
	public void a(int type) {
		real.setMapType(type);
	}

	public void setMapType(int type) {
		real.setMapType(type);
	}

	/** setMyLocationEnabled */
	public void b(boolean enabled) {
		real.setMyLocationEnabled(enabled);
	}

	/** setIndoorEnabled */
	public void a(boolean enabled) {
		real.setIndoorEnabled(enabled);
	}

	/** animateCamera */
	public void a(CameraUpdate update) {
		real.animateCamera(update);
	}

	/** moveCamera */
	public void b(CameraUpdate update) {
		real.moveCamera(update);
	}

	// ______________________________ content ______________________________ //

	/** addTileOverlay */
	public w a(x options) {
		w overlay = new w(real.addTileOverlay(options.real), tileOverlays);
		tileOverlays.add(overlay);
		return overlay;
	}

	/** addPolyline */
	public q a(r options) {
		return new q(real.addPolyline(options.real));
	}

	/** addMarker */
	public m a(p options) {
		m marker = new m(this, options.real, null);
		markers.add(marker);
		scheduleRecluster();
		return marker;
	}

	/** setClustering */
	public void a(d settings) {
		this.clustering = settings;
		scheduleRecluster();
		if (settings == null || !settings.enabled) {
			recluster();
		}
	}

	void markerCreated(Marker marker, m owner) {
		byReal.put(marker, owner);
	}

	void remove(m marker) {
		Marker realMarker = marker.real();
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

	/** setOnCameraChangeListener */
	public void a(h listener) {
		this.cameraChangeListener = listener;
	}

	/** setOnMarkerClickListener */
	public void a(final j listener) {
		if (listener == null) {
			real.setOnMarkerClickListener(null);
			return;
		}
		real.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				m extension = byReal.get(marker);
				return extension != null && listener.b(extension);
			}
		});
	}

	/** setOnInfoWindowClickListener */
	public void a(final i listener) {
		if (listener == null) {
			real.setOnInfoWindowClickListener(null);
			return;
		}
		real.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				m extension = byReal.get(marker);
				if (extension != null) {
					listener.a(extension);
				}
			}
		});
	}

	/** setInfoWindowAdapter */
	public void a(final g adapter) {
		if (adapter == null) {
			real.setInfoWindowAdapter(null);
			return;
		}
		real.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			@Override
			public View getInfoWindow(Marker marker) {
				m extension = byReal.get(marker);
				return extension != null ? adapter.b(extension) : null;
			}

			@Override
			public View getInfoContents(Marker marker) {
				m extension = byReal.get(marker);
				return extension != null ? adapter.a(extension) : null;
			}
		});
	}

	/** setOnMyLocationButtonClickListener */
	public void a(l listener) {
		real.setOnMyLocationButtonClickListener(listener);
	}

	public void setOnMyLocationButtonClickListener(l listener) {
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
		for (m cluster : new ArrayList<m>(clusters)) {
			remove(cluster);
		}
		clusters.clear();
		float zoom = real.getCameraPosition().zoom;
		clusteredZoom = zoom;

		Map<String, List<m>> cells = new LinkedHashMap<String, List<m>>();
		for (m marker : markers) {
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
			List<m> cell = cells.get(key);
			if (cell == null) {
				cell = new ArrayList<m>();
				cells.put(key, cell);
			}
			cell.add(marker);
		}

		for (List<m> cell : cells.values()) {
			if (cell.size() == 1) {
				cell.get(0).lazy.setVisible(true);
				continue;
			}
			double latitude = 0;
			double longitude = 0;
			for (m marker : cell) {
				marker.lazy.setVisible(false);
				latitude += marker.lazy.getPosition().latitude;
				longitude += marker.lazy.getPosition().longitude;
			}
			MarkerOptions options = new MarkerOptions()
					.position(new LatLng(latitude / cell.size(), longitude / cell.size()))
					.anchor(0.5f, 0.5f);
			if (clustering.provider != null) {
				b_2 clusterOptions = clustering.provider.a(Collections.unmodifiableList(cell));
				if (clusterOptions != null) {
					options.icon(clusterOptions.icon);
				}
			}
			clusters.add(new m(this, options, cell));
		}
	}
}
