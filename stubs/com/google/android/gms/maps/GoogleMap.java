// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap: written from the callers
// (this app through the android-maps-extensions stand-in, and the checkout's LazyMarker). Nothing is
// rendered. The map keeps its markers, polylines, tile overlays and camera in memory and calls the
// listeners the app registers: the camera listener after every camera move; on a tap on the map view,
// the marker-click listener for the marker under the finger (when it does not consume the click, the
// camera centres on the marker and its info window opens, built by the InfoWindowAdapter); the
// info-window-click listener on a tap on that window; the my-location button's listener on a tap on that
// button (shown while the my-location layer is on), which unless consumed centres the camera on the
// device's last fix. The projection is Web Mercator with 256 dp tiles, without bearing or tilt.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public static final int MAP_TYPE_NONE = 0;
	public static final int MAP_TYPE_NORMAL = 1;

	static final double TILE_SIZE_DP = 256.0;
	static final float MIN_ZOOM = 2.0f;
	static final float MAX_ZOOM = 21.0f;
	/** Hit area of a marker whose icon size can't be read, in dp. */
	private static final float DEFAULT_ICON_DP = 48.0f;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMyLocationButtonClickListener {
		boolean onMyLocationButtonClick();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final ViewGroup view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final List<TileOverlay> tileOverlays = new ArrayList<TileOverlay>();
	private final UiSettings uiSettings = new UiSettings(this);

	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private boolean indoorEnabled = true;

	private OnCameraChangeListener cameraChangeListener;
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMyLocationButtonClickListener myLocationButtonClickListener;
	private InfoWindowAdapter infoWindowAdapter;

	private Marker infoWindowMarker;
	private View infoWindow;
	/** Tagged as the real one is; shown while the my-location layer and the button setting are on. */
	private final View myLocationButton;

	/** The map drawn (in name only) into the given view, which takes the taps. */
	public GoogleMap(ViewGroup view) {
		// The real class has no public constructor; a map comes from a MapView or MapFragment.
		this.view = view;
		final GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				onTap(e.getX(), e.getY());
				return true;
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
		myLocationButton = new View(view.getContext());
		myLocationButton.setTag("GoogleMapMyLocationButton");
		myLocationButton.setContentDescription("My Location");
		myLocationButton.setBackgroundColor(Color.WHITE);
		myLocationButton.setVisibility(View.GONE);
		myLocationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMyLocationButton();
			}
		});
		int side = Math.round(DEFAULT_ICON_DP * density());
		view.addView(myLocationButton, new FrameLayout.LayoutParams(side, side, Gravity.TOP | Gravity.END));
	}

	// ______________________________ content ______________________________ //

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options, polylines);
		polylines.add(polyline);
		return polyline;
	}

	public TileOverlay addTileOverlay(TileOverlayOptions options) {
		TileOverlay overlay = new TileOverlay(options, tileOverlays);
		tileOverlays.add(overlay);
		return overlay;
	}

	// ______________________________ camera ______________________________ //

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		setCamera(update.apply(camera, this));
	}

	/** Ends where moveCamera would; the listener sees the final position. */
	public void animateCamera(CameraUpdate update) {
		// Applied at once, unlike the real map, which moves the camera over time and returns
		// before it ends.
		setCamera(update.apply(camera, this));
	}

	private void setCamera(CameraPosition position) {
		float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
		float bearing = ((position.bearing % 360f) + 360f) % 360f;
		LatLng target = position.target != null ? position.target : camera.target;
		camera = new CameraPosition(target, zoom, position.tilt, bearing);
		placeInfoWindow();
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
		}
	}

	// ______________________________ settings ______________________________ //

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapType(int type) {
		this.mapType = type;
	}

	public void setMyLocationEnabled(boolean enabled) {
		// No permission check here; the real map throws SecurityException without a location
		// permission.
		this.myLocationEnabled = enabled;
		updateMyLocationButton();
	}

	void updateMyLocationButton() {
		myLocationButton.setVisibility(myLocationEnabled && uiSettings.isMyLocationButtonEnabled() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Returns nothing here; the real method returns whether indoor maps could be set.
	 */
	public void setIndoorEnabled(boolean enabled) {
		this.indoorEnabled = enabled;
	}

	// ______________________________ listeners ______________________________ //

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.cameraChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		this.infoWindowClickListener = listener;
	}

	public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
		this.myLocationButtonClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.infoWindowAdapter = adapter;
	}

	// ______________________________ taps and info window ______________________________ //

	/** A tap on the my-location button: unless the listener consumes it, the camera goes to the device's last fix. */
	void onMyLocationButton() {
		if (myLocationButtonClickListener != null && myLocationButtonClickListener.onMyLocationButtonClick()) {
			return;
		}
		LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
		Location here = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
		if (here != null) {
			animateCamera(CameraUpdateFactory.newLatLng(new LatLng(here.getLatitude(), here.getLongitude())));
		}
	}

	/** A tap at view pixel (x, y): a marker click, or closing the open info window. */
	void onTap(float x, float y) {
		Marker hit = markerAt(x, y);
		if (hit == null) {
			hideInfoWindow();
			return;
		}
		if (markerClickListener != null && markerClickListener.onMarkerClick(hit)) {
			return;
		}
		animateCamera(CameraUpdateFactory.newLatLng(hit.getPosition()));
		showInfoWindow(hit);
	}

	private Marker markerAt(float x, float y) {
		float density = density();
		for (int index = markers.size() - 1; index >= 0; index--) {
			Marker marker = markers.get(index);
			if (!marker.isVisible() || marker.getPosition() == null) {
				continue;
			}
			float[] point = toScreen(marker.getPosition());
			int[] size = iconSize(marker, density);
			float left = point[0] - marker.getAnchorU() * size[0];
			float top = point[1] - marker.getAnchorV() * size[1];
			if (x >= left && x <= left + size[0] && y >= top && y <= top + size[1]) {
				return marker;
			}
		}
		return null;
	}

	private int[] iconSize(Marker marker, float density) {
		int[] size = marker.getIcon() != null ? marker.getIcon().getSize(view.getContext()) : null;
		if (size == null) {
			int side = Math.round(DEFAULT_ICON_DP * density);
			size = new int[] { side, side };
		}
		return size;
	}

	private void showInfoWindow(Marker marker) {
		hideInfoWindow();
		View window = null;
		if (infoWindowAdapter != null) {
			window = infoWindowAdapter.getInfoWindow(marker);
			if (window == null) {
				View contents = infoWindowAdapter.getInfoContents(marker);
				if (contents != null) {
					window = frame(contents);
				}
			}
		}
		if (window == null && marker.getTitle() != null) {
			TextView text = new TextView(view.getContext());
			text.setText(marker.getSnippet() != null ? marker.getTitle() + "\n" + marker.getSnippet() : marker.getTitle());
			window = frame(text);
		}
		if (window == null) {
			return;
		}
		if (window.getParent() instanceof ViewGroup) {
			((ViewGroup) window.getParent()).removeView(window);
		}
		final Marker shown = marker;
		window.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoWindowClickListener != null && markers.contains(shown)) {
					infoWindowClickListener.onInfoWindowClick(shown);
				}
			}
		});
		infoWindowMarker = marker;
		infoWindow = window;
		// Added as a live view; the real map draws the info window as an image, so views inside it
		// get no touches.
		view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		placeInfoWindow();
	}

	private View frame(View contents) {
		if (contents.getParent() instanceof ViewGroup) {
			((ViewGroup) contents.getParent()).removeView(contents);
		}
		FrameLayout frame = new FrameLayout(view.getContext());
		int pad = Math.round(8 * density());
		frame.setPadding(pad, pad, pad, pad);
		frame.setBackgroundColor(Color.WHITE);
		frame.addView(contents);
		return frame;
	}

	private void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow);
		}
		infoWindow = null;
		infoWindowMarker = null;
	}

	/** Puts the open info window above its marker's icon, or closes it when the marker is gone. */
	private void placeInfoWindow() {
		if (infoWindow == null) {
			return;
		}
		if (!markers.contains(infoWindowMarker) || !infoWindowMarker.isVisible()) {
			hideInfoWindow();
			return;
		}
		infoWindow.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		float[] point = toScreen(infoWindowMarker.getPosition());
		int[] size = iconSize(infoWindowMarker, density());
		infoWindow.setTranslationX(point[0] - infoWindow.getMeasuredWidth() / 2f);
		infoWindow.setTranslationY(point[1] - infoWindowMarker.getAnchorV() * size[1] - infoWindow.getMeasuredHeight());
	}

	// ______________________________ projection ______________________________ //

	int viewWidth() {
		return view.getWidth();
	}

	int viewHeight() {
		return view.getHeight();
	}

	float density() {
		Context context = view.getContext();
		return context.getResources().getDisplayMetrics().density;
	}

	/** Pixel position of a point in the map view for the current camera. */
	float[] toScreen(LatLng point) {
		double dx = worldX(point.longitude, camera.zoom) - worldX(camera.target.longitude, camera.zoom);
		double worldSize = TILE_SIZE_DP * Math.pow(2.0, camera.zoom);
		if (dx > worldSize / 2) {
			dx -= worldSize;
		} else if (dx < -worldSize / 2) {
			dx += worldSize;
		}
		double dy = worldY(point.latitude, camera.zoom) - worldY(camera.target.latitude, camera.zoom);
		float density = density();
		return new float[] { (float) (viewWidth() / 2.0 + dx * density), (float) (viewHeight() / 2.0 + dy * density) };
	}

	/** Web Mercator x in dp of the world at this zoom, 0 at 180 degrees west. */
	static double worldX(double longitude, float zoom) {
		return (longitude + 180.0) / 360.0 * TILE_SIZE_DP * Math.pow(2.0, zoom);
	}

	/** Web Mercator y in dp of the world at this zoom, 0 at the top. */
	static double worldY(double latitude, float zoom) {
		double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
		double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
		return y * TILE_SIZE_DP * Math.pow(2.0, zoom);
	}

	static double longitudeAt(double x, float zoom) {
		return x / (TILE_SIZE_DP * Math.pow(2.0, zoom)) * 360.0 - 180.0;
	}

	static double latitudeAt(double y, float zoom) {
		double n = Math.PI * (1 - 2 * y / (TILE_SIZE_DP * Math.pow(2.0, zoom)));
		return Math.toDegrees(Math.atan(Math.sinh(n)));
	}
}
