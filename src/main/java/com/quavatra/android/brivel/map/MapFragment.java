/*
 * Extends the maps-extensions SupportMapFragment to draw trips. onActivityCreated creates the
 * compass sensor and calls initMap, which configures the map from MapConfig, installs the tile
 * overlay and camera listener, and registers GlobalLayoutCallback so the map is marked ready after
 * the first layout. The drawing methods add polylines and markers and record them in lists, so
 * refreshOverlays, clearRoutes and clearMarkerCache can remove them later. Helper classes in this
 * package read and write the package-private fields for ready state, pending actions, zoom
 * listeners and zoom range. Subclasses customise behaviour through getMapCenter, onMapReady,
 * bindListeners and getOverlayView.
 */
package com.quavatra.android.brivel.map;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.PolylineOptions;
import com.androidmapsextensions.SupportMapFragment;
import com.androidmapsextensions.TileOverlayOptions;
import com.quavatra.android.brivel.map.overlay.CameraMoveListener;
import com.quavatra.android.brivel.map.overlay.CompassSensor;
import com.quavatra.android.brivel.map.overlay.LineIconHandler;
import com.quavatra.android.brivel.map.overlay.TileProviderFactory;
import com.quavatra.android.brivel.entity.GeoPoint;
import com.quavatra.android.brivel.entity.PolyLine;
import com.quavatra.android.brivel.util.DisplayUtils;
import com.quavatra.android.brivel.util.ColorUtils;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.route.entity.Segment;
import com.quavatra.android.brivel.route.entity.Trip;
import com.quavatra.android.brivel.stopandline.entity.Line;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MapFragment extends SupportMapFragment {
	
	/**
	 * Null until initMap succeeds. Most camera and drawing methods use it without a null check, so
	 * they require initMap to have completed.
	 */
	protected GoogleMap map;
	/**
	 * Created in onActivityCreated. onStart and onStop start and stop it only in FOLLOW_BEARING
	 * mode.
	 */
	protected CompassSensor orientationListener;
	private LineIconHandler vehicleIconLoader;
	
	private boolean mapInteractive = true; 
	
	/**
	 * Read once from the config when the fragment is constructed.
	 */
	protected TrackingMode mapMode = MapConfig.getInstance().getMapMode();
	
	/**
	 * Because this is a set, the same listener added twice is notified once, and the notification
	 * order is not fixed.
	 */
	final HashSet<MapReadyListener> readyListeners = new HashSet<MapReadyListener>();
	/**
	 * Work queued by runWhenMapReady before the first layout; GlobalLayoutCallback runs it once.
	 */
	final List<Action> pendingActions = new ArrayList<Action>();
	private final List<com.androidmapsextensions.Circle> overlays = new ArrayList<com.androidmapsextensions.Circle>();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	
	/**
	 * Only GlobalLayoutCallback sets this, after the first layout. While it is false,
	 * runWhenMapReady queues actions instead of running them.
	 */
	boolean mapReady = false;
	
	/**
	 * Installed on the map in initMap. It clamps the zoom using zoomRange and notifies
	 * zoomListeners.
	 */
	private final com.androidmapsextensions.GoogleMap.OnCameraChangeListener cameraChangeListener = createCameraChangeListener();
	
	final List<CameraMoveListener> zoomListeners = new ArrayList<CameraMoveListener>();
	/**
	 * Provides both the tile overlay built in clearOverlays and the zoom limits that
	 * CameraChangeHandler enforces. Change it through setZoomRange so the overlay is rebuilt.
	 */
	TileProviderFactory zoomRange = MapConfig.getInstance().newTileProvider();
	
	/**
	 * Order matters here. The map must exist before its type, overlays and settings are applied.
	 * The camera listener and bindListeners come after the initial camera move. The layout
	 * listener is added last so readiness is signalled after the view has laid out. getView must
	 * already be non-null when this runs.
	 */
	protected void initMap() throws GooglePlayServicesNotAvailableException {
		MapsInitializer.initialize(this.getActivity());
		
		this.vehicleIconLoader = new LineIconHandler(this.getActivity());
		
		this.map = this.getExtendedMap();
		
		// Unless the config asks for the standard map, the base map is hidden and only the custom
		// tile overlay is drawn.
		if (!MapConfig.getInstance().isDefaultMapMode()) {
			this.map.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NONE);
			this.clearOverlays();
		}
		
		this.map.setMyLocationEnabled(MapConfig.getInstance().isCompassEnabled());
		this.map.setIndoorEnabled(false);
		
		UiSettings settings = this.map.getUiSettings();
		settings.setMyLocationButtonEnabled(true);
		
		// Zoom buttons appear only on devices without multitouch, because pinch zoom is
		// unavailable there.
		if (DisplayUtils.hasMultitouch(this.getActivity())) {
			settings.setZoomControlsEnabled(false);	
		} else {
			settings.setZoomControlsEnabled(true);
		}
		
		settings.setZoomGesturesEnabled(MapConfig.getInstance().isZoomGesturesEnabled());
		settings.setRotateGesturesEnabled(MapConfig.getInstance().isRotateGesturesEnabled());
		settings.setTiltGesturesEnabled(MapConfig.getInstance().isTiltGesturesEnabled());
		settings.setMapToolbarEnabled(MapConfig.getInstance().isMapToolbarEnabled());
		
		// The initial camera uses zoom 12, not MapConfig.getDefaultZoom.
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(toLatLng(getMapCenter()), 12.0f);
		map.moveCamera(update);
		
		this.map.setOnCameraChangeListener(this.cameraChangeListener);
		this.bindListeners();
		
		// The subclass hook runs right after setup, before the first layout sets mapReady and
		// notifies the ready listeners.
		this.onMapReady();
		
		// If the observer is no longer alive, no layout listener is registered, mapReady stays
		// false, and queued actions are never run.
		if (this.getView().getViewTreeObserver().isAlive()) {
			this.getView().getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutCallback(this));
		}
	}
	
	/**
	 * Builds the new overlay first. It then removes every existing tile overlay by repeatedly
	 * taking index 0 until the list is empty, and adds the new overlay at z-index -1 so lines and
	 * markers draw above it. Requires map to be set.
	 */
	private void clearOverlays() {
		TileProviderFactory t = this.zoomRange;
		TileOverlayOptions tileOverlayOptions = t.createOverlay(getActivity());
		tileOverlayOptions.zIndex(-1.0f);
		while(map.getTileOverlays().size() > 0) {
			map.getTileOverlays().get(0).remove();			
		}
		map.addTileOverlay(tileOverlayOptions);
	}

	private com.androidmapsextensions.GoogleMap.OnCameraChangeListener createCameraChangeListener() {
		return new CameraChangeHandler(this);
	}

	/**
	 * Adds the subclass overlay view before the superclass handles the view. The view is cast to
	 * FrameLayout, and an overlay without layout params is placed bottom-centre at its natural
	 * size.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view != null) {
            View overlay = this.getOverlayView();
            if (overlay != null) {
                ViewGroup.LayoutParams layoutParams = overlay.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
                ((FrameLayout) view).addView(overlay, layoutParams);
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The compass sensor is created before initMap. If Play Services are missing, a toast is
		// shown and the activity is finished. Any other setup failure is only logged, which can
		// leave map null.
		super.onActivityCreated(savedInstanceState);
		
		this.orientationListener = new CompassSensor(this.getActivity());
		this.orientationListener.setListener(new BearingUpdater(this));
				
		try {
			this.initMap();
		}  catch (GooglePlayServicesNotAvailableException e) {
			Logger.error("MapFragment", "play services not available", e);
			Toast.makeText(this.getActivity(), "Google Play Services not available. Quitting", Toast.LENGTH_LONG).show();
			this.getActivity().finish();
		} catch (Exception e) {
			Logger.error("MapFragment", "error while initialising map view", e);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// The sensor runs only in FOLLOW_BEARING mode, the only mode in which BearingUpdater moves
		// the camera.
		if (this.mapMode == TrackingMode.FOLLOW_BEARING) {
			this.orientationListener.start();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		if (this.mapMode == TrackingMode.FOLLOW_BEARING) {
			this.orientationListener.stop();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		// A transparent FrameLayout is added over the whole map view as its last child.
		FrameLayout backgroundLayout = new FrameLayout(this.getActivity());
		backgroundLayout.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
		((ViewGroup) view).addView(backgroundLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (this.map != null) {
			// Turns off the my-location layer when the fragment is destroyed, provided the map was
			// created.
			this.map.setMyLocationEnabled(false);	
		}
	}
	
	public void addZoomListener(CameraMoveListener listener) {
		this.zoomListeners.add(listener);
	}
	
	/**
	 * Does nothing, and does not update the flag, before the map exists. Enabling applies fixed
	 * gesture settings, with tilt off and rotate and zoom on, rather than the values from
	 * MapConfig. Disabling turns off all gestures and hides the zoom buttons only on devices where
	 * initMap showed them.
	 */
	public void setMapInteractive(boolean interactive) {
		if (this.map != null) {
			UiSettings settings = this.map.getUiSettings();
			
			this.mapInteractive = interactive;
			
			if (interactive) {
				settings.setScrollGesturesEnabled(true);
				settings.setMyLocationButtonEnabled(true);
				
				if (DisplayUtils.hasMultitouch(this.getActivity())) {
					settings.setZoomControlsEnabled(false);	
				} else {
					settings.setZoomControlsEnabled(true);
				}
				
				settings.setZoomGesturesEnabled(true);
				settings.setRotateGesturesEnabled(true);
				settings.setTiltGesturesEnabled(false);
				settings.setCompassEnabled(true);
			} else {
				settings.setMyLocationButtonEnabled(false);
				settings.setCompassEnabled(false);
				settings.setAllGesturesEnabled(false);
				if (!DisplayUtils.hasMultitouch(getActivity())) {
					settings.setZoomControlsEnabled(false);	
				}
			}
		}
	}
	
	/**
	 * LatLngBounds expects position1 as the south-west corner and position2 as the north-east
	 * corner. showPointsAnimated passes them in that order.
	 */
	public void showBetween(GeoPoint position1, GeoPoint position2, boolean animate) {
		LatLngBounds bounds = new LatLngBounds(toLatLng(position1), toLatLng(position2));
		this.showBounds(bounds, animate);
	}
	
	public void showBounds(LatLngBounds bounds, boolean animate) {
		try {
			if (animate) {
				// 60 is the padding in pixels around the bounds. An IllegalStateException from
				// newLatLngBounds, for example before the map has been laid out, is caught and
				// logged rather than rethrown.
				this.map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 60));
			} else {
				this.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 60));
			}
		} catch (IllegalStateException e) {
			Logger.error("MapFragment", "could not showArea", e);
		}
	}
	
	public void showPoints(ArrayList<GeoPoint> points) {
		this.showPointsAnimated(points, true);				
	}
	
	public void showPointsAnimated(ArrayList<GeoPoint> points, boolean animated) {
		// The max values start at -Integer.MAX_VALUE and the min values at Integer.MAX_VALUE. With
		// no points, nothing is shown.
		double minLon, maxLon = -Integer.MAX_VALUE, minLat, maxLat = -Integer.MAX_VALUE;
		
		minLon = minLat = Integer.MAX_VALUE;
		
		// Null points are skipped. For example, (lon 16.3, lat 48.2) and (lon 16.4, lat 48.1) give
		// a south-west corner of (16.3, 48.1) and a north-east corner of (16.4, 48.2).
		for (GeoPoint position : points) {
			if (position != null) {
				minLon = Math.min(position.getLongitude(), minLon);
				minLat = Math.min(position.getLatitude(), minLat);
				maxLon = Math.max(position.getLongitude(), maxLon);
				maxLat = Math.max(position.getLatitude(), maxLat);
			}
		}
		
		// This is true only when no non-null point was seen, because the minimum then stays at
		// Integer.MAX_VALUE and the maximum at -Integer.MAX_VALUE.
		if (minLat > maxLat) {
			return;
		}
		
		// GeoPoint takes longitude first. The second corner holds the largest longitude and
		// latitude, which is the north-east corner that LatLngBounds expects.
		GeoPoint southwest = new GeoPoint(minLon, minLat);
		GeoPoint northwest = new GeoPoint(maxLon, maxLat);
		showBetween(southwest, northwest, animated);
	}
	
	/**
	 * Fits the camera to all polyline points of all segments, skipping segments that have no
	 * polyline or no point list.
	 */
	public void showTrip(Trip trip, boolean animated) {
		ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
		for (Segment segment: trip.getSegmentsList()) {
			if(segment.getPolyLine() != null && segment.getPolyLine().getPoints() != null) {
				points.addAll(segment.getPolyLine().getPoints());	
			}
		}
		showPointsAnimated(points, animated);
	}
	
	/**
	 * Sets the centre and zoom in one update, either animated or immediate.
	 */
	public void showPointAtZoom(GeoPoint point, int zoom, boolean animated) {
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(toLatLng(point), zoom);
		if (animated) {
			this.map.animateCamera(update);
		} else {
			this.map.moveCamera(update);
		}
	}
	
	/**
	 * Replacing the range also rebuilds the tile overlay from the new factory, so the map must
	 * already exist.
	 */
	public void setZoomRange(TileProviderFactory tiles) {
		this.zoomRange = tiles;
		this.clearOverlays();
	}

	/**
	 * Moves the camera without animation. CameraChangeHandler calls this to clamp the zoom.
	 */
	public void zoomTo(int zoom) {
		this.map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
	}

	/**
	 * Passes MapConfig.getZoomStep as the z-index, which is 1 by default, so the border line drawn
	 * below it gets 0.
	 */
	public Polyline drawPolyline(PolyLine polyLine, int color, float strokeWidth) {
		return this.drawPolylineWithZIndex(polyLine, color, strokeWidth, MapConfig.getInstance().getZoomStep());
	}
	
	/**
	 * Draws the simplified line and, when borders are enabled, a copy 1.8 times as wide, one
	 * z-index lower, in the background colour, so it shows as an outline. For example, a stroke of
	 * 10 gives an 18-wide border. Both lines are recorded for removal, but only the main line is
	 * returned.
	 */
	public Polyline drawPolylineWithZIndex(PolyLine polyLine, int color, float strokeWidth, int zindex) {
		// One simplified point list feeds both lines, so the border follows the line exactly.
		Iterable<LatLng> latLngs = toLatLngs(polyLine);
		
		PolylineOptions options = new PolylineOptions();
		options.color(color)
			   .width(strokeWidth);
		options.addAll(latLngs);
		options.zIndex(zindex);
		
		Polyline line = this.map.addPolyline(options);
		this.polylines.add(line);
		
		if (MapConfig.getInstance().isLineBorderEnabled()) {
			PolylineOptions bgOptions =new PolylineOptions();
			bgOptions.color(MapConfig.getInstance().getLineBackgroundColor(this.getActivity()))
					.width(strokeWidth * 1.8f);
			bgOptions.addAll(latLngs);
			bgOptions.zIndex(zindex - 1);
			
			this.polylines.add(this.map.addPolyline(bgOptions));	
		}
		
		return line;
	}
	
	public Marker addMarker(GeoPoint point, BitmapDescriptor icon) {
		return this.addMarkerWithLabels(point, icon, null, null, Anchor.BOTTOM_CENTER);
	}
	
	/**
	 * The marker is always centred horizontally. BOTTOM_CENTER puts the icon's bottom edge on the
	 * point, and any other anchor centres the icon on the point.
	 */
	public Marker addMarkerWithLabels(GeoPoint point, BitmapDescriptor icon, String title, String snippet, Anchor imageAnchor) {
		float anchorV = 0.5f;
		if(imageAnchor == Anchor.BOTTOM_CENTER) {
			anchorV = 1f;
		}
		
		Marker drawedMarker = this.map.addMarker(this.buildMarkerOptions(point, icon, title, snippet, 0.5f, anchorV));
		this.markers.add(drawedMarker);
		return drawedMarker;
	}
	
	public void drawSegment(Segment segment, int lineColor) {
		// The stroke width comes from the config for the segment's vehicle type. A segment without
		// a vehicle throws here, and drawTrip catches that for each segment separately.
		this.drawSegment(segment, lineColor, MapConfig.getInstance().getLineStrokeWidth(this.getActivity(), segment.getVehicle().getType()));
	}

	public void drawSegment(Segment segment, int lineColor, int strokeWidth) {
		// Draws nothing when the polyline or its first point is missing.
		if (segment.getPolyLine() != null && segment.getPolyLine().getFirstPoint() != null) {
			this.drawPolyline(segment.getPolyLine(), ColorUtils.applyFactor(lineColor, MapConfig.getInstance().getLineWidthFactor(segment.getVehicle().getType())), strokeWidth);
			
			/* Adding icon marker */
			if(segment.getVehicle() != null) {
				int icon = MapConfig.getInstance().getLineIconRes(segment.getVehicle());

				// An icon id of 0 means there is no bundled drawable for the vehicle type. The
				// icon is then fetched through LineIconHandler, and IconLoadCallback adds the
				// marker later, possibly after markers added since.
				if (icon == 0) {								
					this.vehicleIconLoader.loadIcon(segment.getVehicle(), new IconLoadCallback(this, segment));
				} else {
					this.addMarkerWithLabels(segment.getPolyLine().getFirstPoint(), BitmapDescriptorFactory.fromResource(icon), null, null, MapConfig.getInstance().getStartAnchor());
				}
			}
		}
	}
	
	/**
	 * Draws each segment with its line colour, collects each segment's start and end points for
	 * the optional camera fit, and marks the end of the last segment with a stop icon. If one
	 * segment fails, the error is logged and the remaining segments are still drawn.
	 */
	public void drawTrip(Trip trip, boolean fitToMapBounds) {
		List<Segment> segments = trip.getSegmentsList();		
		ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
		
		int icon;

		for (int i = 0; i < segments.size(); i++) {
			Segment segment = segments.get(i);
			try {
				// Every vehicle is a RouteLine, so the cast holds (walking too); a segment that fails
				// to draw is logged below and the next one is drawn.
				int lineColor = MapConfig.getInstance().getLineColor(this.getActivity(), (Line) segment.getVehicle());
				this.drawSegment(segment, lineColor);
				
				if (segment.getLocationFrom() != null) {
					points.add(segment.getLocationFrom().getGeoPoint());
				}
				if (segment.getLocationTo() != null) {
					points.add(segment.getLocationTo().getGeoPoint());
				}
				
				/* Adding a marker on the last stop */
				if (i == segments.size() - 1) {
					if(segment.getVehicle() != null) {
						icon = MapConfig.getInstance().getStopIconRes(segment.getVehicle().getType());
						
						if (icon != 0) {
							BitmapDescriptor bmIcon = BitmapDescriptorFactory.fromResource(icon);
							this.addMarkerWithLabels(segment.getPolyLine().getLastPoint(), bmIcon, null, null, MapConfig.getInstance().getEndAnchor());
						}
					}
				}
			} catch (Exception e){
				Logger.error("MapFragment", "could not draw segment " + segment, e);
			}
		}
		
		if (fitToMapBounds) {
			this.showPoints(points);
		}
	}
	
	/**
	 * Removes circles, markers and polylines from the map but keeps them in their lists, unlike
	 * clearRoutes and clearMarkerCache, which also empty theirs.
	 */
	public void refreshOverlays() {
		for (com.androidmapsextensions.Circle overlay : this.overlays) {
			overlay.remove();
		}
		
		for (Marker marker : this.markers) {
			marker.remove();
		}
		
		for (Polyline polyline : this.polylines) {
			polyline.remove();
		}
	}
	
	public GoogleMap getMap() {
		return this.map;
	}
	
	public boolean isMapReady() {
		return this.mapReady;
	}
	
	// ______________________________ Camera state ____________________________________ //
	
	public Bundle saveCameraState() {
		// Returns an empty bundle when the map does not exist, and restoreCameraState then ignores
		// that bundle.
		Bundle bundle = new Bundle();
		if (this.map != null) {
			CameraPosition position = this.map.getCameraPosition();
			bundle.putParcelable("camera_position", position);
		}
		return bundle;
	}
	
	public void restoreCameraState(Bundle savedState) {
		// Requires a non-null bundle and, when the bundle holds a position, an existing map.
		if (savedState.containsKey("camera_position")) {
			Parcelable position = savedState.getParcelable("camera_position");
			this.map.moveCamera(CameraUpdateFactory.newCameraPosition((CameraPosition) position));
		}
	}
	
	// ______________________________ GeoPoint conversion methods ____________________________________ //
	
	public static LatLng toLatLng(GeoPoint mapPosition) {
		// LatLng takes latitude first, so the GeoPoint's order is swapped here.
		return new LatLng(mapPosition.getLatitude(), mapPosition.getLongitude());
	}
	
	/**
	 * Simplifies polyline by removing consecutive points that are nearer than MapConfig.getSimplifyTolerance().
	 * 
	 * @param polyLine - polyline to convert.
	 * @return List if LatLng points of simplified polyline.
	 */
	public static Iterable<LatLng> toLatLngs(PolyLine polyLine) {
		List<LatLng> latLngs = new ArrayList<LatLng>();
		// A null polyline gives an empty list, and the first point of a non-null polyline is
		// always kept.
		if(polyLine != null)	{
			GeoPoint lastLatLng = null;
			for (GeoPoint point : polyLine.getPoints()) {
				// Each point is compared with the last point kept, so a chain of short steps keeps a
				// point whenever the distance reaches the tolerance.
				if(lastLatLng == null || point.distanceTo(lastLatLng) >= MapConfig.getInstance().getSimplifyTolerance()) {
					lastLatLng = point;
					latLngs.add(toLatLng(point));	
				}					
			}
		}
		return latLngs;
	}

	public void addReadyListener(MapReadyListener l) {
		this.readyListeners.add(l);
	}

	/**
	 * Runs the action now if the map is ready, otherwise after the first layout.
	 */
	public void runWhenMapReady(Action action) {
		// Queued actions later run in the order they were added, and then the queue is cleared.
		if (this.mapReady) {
			action.run();
		} else {
			this.pendingActions.add(action);
		}
	}

	/**
	 * Removes every polyline (trip lines and their borders) from the map and forgets them.
	 */
	public void clearRoutes() {
		for (Polyline polyline : this.polylines) {
			polyline.remove();
		}
		this.polylines.clear();
	}

	/**
	 * Removes every marker this fragment has added from the map and forgets them.
	 */
	public void clearMarkerCache() {
		for (Marker marker : this.markers) {
			marker.remove();
		}
		this.markers.clear();
	}

	// ______________________________ Overridable methods ____________________________________ //
	
	protected GeoPoint getMapCenter() {
		// Override to change where initMap centres the camera at startup.
		return MapConfig.getInstance().getDefaultCenter();
	}
	
	/**
	 * Hook called at the end of initMap's setup, before the first layout sets mapReady.
	 */
	protected void onMapReady() {
		
	}
	
	/**
	 * Called by initMap once the map exists, to register the map's own listeners.
	 */
	protected void bindListeners() {
		
	}
	
	/**
	 * Return a view, and onViewCreated will add it over the map.
	 */
	protected View getOverlayView() {
		return null;
	}
	
	// ______________________________ Private methods ____________________________________ //
	
	private MarkerOptions buildMarkerOptions(GeoPoint position, BitmapDescriptor icon,
			String title, String snippet, float anchorU, float anchorV) {
		// Only non-null values are set, so missing fields keep the MarkerOptions defaults. The
		// anchor is always set.
		MarkerOptions options = new MarkerOptions();
		if (position != null) {
			options.position(toLatLng(position));
		}
		if (icon != null) {
			options.icon(icon);
		}
		if (title != null) {
			options.title(title);	
		}
		if (snippet != null) {
			options.snippet(snippet);	
		}
		options.anchor(anchorU, anchorV);
		
		return options;
	}
}
