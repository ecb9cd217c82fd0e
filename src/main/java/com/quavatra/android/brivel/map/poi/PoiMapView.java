/*
 * Map fragment that shows points of interest as clustered markers and routes marker taps to a
 * PoiSelectionListener. initMap turns on clustering with ClusterIconRenderer icons. setPois stores
 * the list and adds markers now or, through PoiReloader, once the map is ready. markers2 maps each
 * created marker back to its POI, which lets the click handlers find the POI and clearMarkers
 * remove every marker.
 */
package com.quavatra.android.brivel.map.poi;

import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.quavatra.android.brivel.entity.Location;
import com.quavatra.android.brivel.map.Anchor;
import com.quavatra.android.brivel.map.MapFragment;
import com.quavatra.android.brivel.map.overlay.ClusterIconRenderer;
import com.quavatra.android.brivel.poi.entity.PoiLocation;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.quavatra.android.resources.DrawableIds;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.HashMap;
import java.util.List;

public class PoiMapView extends MapFragment implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener {

	private PoiSelectionListener selectionListener;
	protected List<? extends PoiLocation> pois;
	protected ClusteringSettings clusterOptions;
	private boolean enabled = true;
	private boolean showLabels;
	private MarkerIconProvider iconProvider;

	protected final HashMap<Marker, PoiLocation> markers2 = new HashMap<Marker, PoiLocation>();

	public PoiMapView() {
		super();
	}

	@Override
	protected void initMap() throws GooglePlayServicesNotAvailableException {
		super.initMap();
		
		clusterOptions = new ClusteringSettings()
				.enabled(isEnabled())
				.clusterOptionsProvider(new ClusterIconRenderer(getResources()));

		map.setClustering(clusterOptions);
	}

	@Override
	protected void bindListeners() {
		map.setOnMarkerClickListener((GoogleMap.OnMarkerClickListener)this);
		map.setOnInfoWindowClickListener((GoogleMap.OnInfoWindowClickListener)this);
	}

	public void setSelectionListener(PoiSelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
		map.setInfoWindowAdapter(adapter);
	}

	/**
	 * The list is kept by reference and clearMarkers later empties it, so the caller's list must
	 * be mutable.
	 */
	public void setPois(List<? extends PoiLocation> pois) {
		this.pois = pois;

		if (isMapReady()) {
			// Adds without removing earlier markers; calling setPois twice without clearMarkers
			// leaves both sets on the map.
			addMarkers();
		} else {
			runWhenMapReady(new PoiReloader(this));
		}
	}

	public void setShowLabels(boolean showLabels) {
		this.showLabels = showLabels;
	}

	public void setIconProvider(final MarkerIconProvider iconProvider) {
		this.iconProvider = iconProvider;
	}

	protected void addMarkers() {
		if (pois != null) {
			for (PoiLocation poi : pois) {
				Marker marker = createMarker(poi);

				// The marker is the key, so a POI listed twice gets two markers and two entries.
				markers2.put(marker, poi);
			}
		}
	}

	protected Marker createMarker(Location poi) {
		BitmapDescriptor icon;
		if (iconProvider != null) {
			icon = BitmapDescriptorFactory.fromResource(iconProvider.getIcon(poi));
		} else {
			icon = BitmapDescriptorFactory.fromResource(DrawableIds.ftbr_map_poi_pin);
		}

		String snippet = null;

		// Only a PoiLocation supplies a district snippet; showLabels is read here, so changing it
		// later does not affect existing markers.
		if (poi instanceof PoiLocation) {
			snippet = ((PoiLocation) poi).getDistrict();
		}

		return addMarkerWithLabels(poi.getGeoPoint(), icon,
				showLabels ? poi.getTitle() : null,
				showLabels ? snippet : null,
				Anchor.BOTTOM_CENTER);
	}

	public void clearMarkers() {
		for (Marker marker : markers2.keySet()) {
			marker.remove();
		}

		if (pois != null) {
			// Empties the very list given to setPois.
			pois.clear();
		}

		markers2.clear();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (markers2.containsKey(marker)) {
			PoiLocation poi = markers2.get(marker);

			// With no listener, or when acceptPoi refuses, control reaches false and the map
			// applies its default marker behavior.
			if (selectionListener != null && selectionListener.acceptPoi(poi)) {
				return true;
			}
		} else if (selectionListener != null && selectionListener.acceptMarker(marker)) {
			// acceptMarker is asked only for markers absent from markers2.
			return true;

		}

		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Info window taps on markers outside markers2 are ignored.
		if (markers2.containsKey(marker)) {
			PoiLocation poi = markers2.get(marker);

			if (selectionListener != null) {
				selectionListener.onPoiSelected(poi);
			}
		}
	}

	public boolean isEnabled() {
		return enabled;
	}
}
