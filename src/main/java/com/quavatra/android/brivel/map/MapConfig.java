/*
 * Supplies map appearance and behaviour settings to MapFragment and its helpers through one shared
 * instance. getInstance creates a default on first use, and setInstance lets a subclass, built
 * through the protected constructor, replace it. Most values are constants. Icon resources map
 * vehicle types to drawables. Line colours come from a line's attributes or from the vehicle
 * colour table. buildLineIconUrl builds a server request for line icons.
 */
package com.quavatra.android.brivel.map;

import android.content.Context;
import android.graphics.Color;

import com.quavatra.android.resources.ColorIds;
import com.quavatra.android.resources.DimenIds;
import com.quavatra.android.resources.DrawableIds;
import com.quavatra.android.brivel.entity.GeoPoint;
import com.quavatra.android.brivel.map.overlay.TileProviderFactory;
import com.quavatra.android.brivel.route.entity.RouteLine;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.android.brivel.stopandline.colors.VehicleColors;
import com.quavatra.android.brivel.stopandline.entity.Line;
import com.quavatra.brivel.enums.EnumVehicle;

import java.util.HashMap;

public class MapConfig {
	
	/**
	 * GeoPoint takes longitude before latitude, the same order showPointsAnimated uses.
	 */
	private static final GeoPoint defaultCenter = new GeoPoint(16.37227, 48.20844); // vienna
	private static final int routeColor = Color.parseColor("#97003b");
	private static final int defaultStopIconRes = DrawableIds.ftbr_map_stop_end_ico;
	private static final Anchor startAnchor = Anchor.CENTER;
	private static final Anchor endAnchor = Anchor.CENTER;
	private static MapConfig instance;
	/**
	 * Stop icons for the last stop of a trip, keyed by vehicle type. Only walk has an entry, so
	 * every other type falls back to defaultStopIconRes in getStopIconRes.
	 */
	private static final HashMap<EnumVehicle, Integer> vehicleIconResources = new HashMap<EnumVehicle, Integer>();
	
	static {
		vehicleIconResources.put(EnumVehicle.walk, DrawableIds.ftbr_map_walk_end_ico);
	}
	
	protected MapConfig() {
		
	}
	
	public static void setInstance(MapConfig mapConfig) {
		instance = mapConfig;
	}
	
	/**
	 * Lazily creates the default instance on the first call. A later setInstance replaces it, but
	 * values already read from the old instance, such as MapFragment's field initialisers, keep
	 * their earlier results.
	 */
	public static MapConfig getInstance() {
		if (instance == null) {
			instance = new MapConfig();
		}
		return instance;
	}
	
	public GeoPoint getDefaultCenter() {
		return defaultCenter;
	}
	
	public HashMap<EnumVehicle, Integer> getVehicleIconResources() {
		return vehicleIconResources;
	}
	
	/**
	 * Returns 0 for every vehicle type other than walk, car and bike. MapFragment.drawSegment
	 * treats 0 as a signal to load the icon through LineIconHandler instead.
	 */
	public int getVehicleIconRes(EnumVehicle vehicle) {
		switch (vehicle) {
		case walk: return DrawableIds.ftbr_map_walk_ico;
		case car: return DrawableIds.ftbr_map_car_ico;
		case bike: return DrawableIds.ftbr_map_bike_ico;
		default: return 0;
		}
	}
	
	public int getLineIconRes(Line line) {
		return getVehicleIconRes(line.getType());
	}
	
	/**
	 * Returns null unless the type and name are both set. A non-zero id is used as the key;
	 * otherwise the type and name are used. The icon width in pixels is appended as size, so id 42
	 * with a width of 48 gives the base URL followed by /lineIcon?id=42&formap=true&size=48.
	 */
	public String buildLineIconUrl(Context context, RouteLine routeLine) {
		if (routeLine != null && routeLine.getType() != null && routeLine.getName() != null)	{
			if (routeLine.getId() != 0) {
				return String.format("%1$s/lineIcon?id=%2$s&formap=true&size=" + context.getResources().getDimensionPixelSize(DimenIds.ftbr_map_icon_width), WebserviceConfig.getInstance().buildUrl(true), routeLine.getId());
			} else {
				return String.format("%1$s/lineIcon?type=%2$s&name=%3$s&formap=true&size=" + context.getResources().getDimensionPixelSize(DimenIds.ftbr_map_icon_width), WebserviceConfig.getInstance().buildUrl(true), routeLine.getType(), routeLine.getName());
			}
		} else {
			return null;
		}
	}
	
	public Anchor getStartAnchor() {
		return startAnchor;
	}

	public Anchor getEndAnchor() {
		return endAnchor;
	}

	/**
	 * Vehicle types missing from the icon map get the default stop icon.
	 */
	public int getStopIconRes(EnumVehicle vehicle) {
		return getVehicleIconResources().containsKey(vehicle) ? getVehicleIconResources().get(vehicle) : defaultStopIconRes;
	}
	
	/**
	 * Uses the line's colourbackground attribute when it exists, otherwise the vehicle colour for
	 * the line's type. Any failure, such as an unparsable colour string or no table entry for the
	 * type, leaves the result black.
	 */
	public int getLineColor(Context context, Line line) {
		int lineColor = Color.BLACK;
		try {
			if (line.getAttributes() != null && line.getAttributes().containsKey("colourbackground"))
				lineColor = Color.parseColor(line.getAttributes().get("colourbackground").toString());
			else
				lineColor = VehicleColors.getInstance().getColorMap().get(line.getType());
		} catch (Exception e) {
			// Do nothing
		}
		
		return lineColor;
	}
	
	public int getLineStrokeWidth(Context context, EnumVehicle vehicleType) {
		return context.getResources().getDimensionPixelSize(DimenIds.ftbr_map_line_stroke_width);
	}
	
	public float getLineWidthFactor(EnumVehicle vehicleType) {
		return 1.0f; 
	}
	
	public boolean isLineBorderEnabled() {
		return true;
	}
	
	public int getLineBackgroundColor(Context context) {
		return context.getResources().getColor(ColorIds.ftbr_map_line_background_color);
	}
	
	public String getTileUrlTemplate() {
		return "http://tiles.example/2.3/%d/%d/%d.jpeg?source=sample_maplabel";
	}
	
	public TrackingMode getMapMode() {
		return TrackingMode.DEFAULT;
	}

	public int getDefaultZoom() {
		return 18;
	}
	
	public int getMinZoom() {
		return 5;
	}
	
	public int getMaxZoom() {
		return 19;
	}
	
	public TileProviderFactory newTileProvider() {
		return new TileProviderFactory();
	}
	
	public boolean isCompassEnabled(){
		return true;
	}
	
	public boolean isDefaultMapMode() {
		return false;
	}

	public int getZoomStep() {
		return 1;
	}
	
	public int getSimplifyTolerance() {
		return 5;
	}
	
	public int getTileWidth() {
		return 256;
	}
	
	public int getTileHeight() {
		return 256;
	}
	
	public long getTileCacheDuration() {
		// In seconds: 60*60*24*14 = 1,209,600.
		return (long) 60*60*24*14; // two weeks
	}
	
	public boolean isRotateGesturesEnabled(){
		return true;
	}
	
	public boolean isZoomGesturesEnabled(){
		return true;
	}
	
	public boolean isTiltGesturesEnabled(){
		return false;
	}
	
	public boolean isMapToolbarEnabled(){
		return false;
	}
}
