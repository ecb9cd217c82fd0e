/*
 * Supplies the UI color for each vehicle type from a static table filled once at class load. The
 * table is reached through a lazily created shared instance. setInstance can replace that
 * instance, but the color table is static, so every instance returns the same map.
 */
package com.quavatra.android.brivel.stopandline.colors;

import android.graphics.Color;

import com.quavatra.brivel.enums.EnumVehicle;

import java.util.HashMap;

/**
 * Value object:
 * Contains a map to translate from EnumVehicle to int, the
 * color that should be shown in the UI for this kind of vehicle.
 */
public class VehicleColors {

	/**
	 * Shared instance; null until getInstance or setInstance assigns it.
	 */
	private static VehicleColors instance;
	
	private static final HashMap<EnumVehicle, Integer> colorMap = new HashMap<EnumVehicle, Integer>();
	static {
		colorMap.put(EnumVehicle.ptTram, Color.parseColor("#ff2600"));
		colorMap.put(EnumVehicle.ptMetro, Color.parseColor("#118283"));
		colorMap.put(EnumVehicle.ptTrainS, Color.parseColor("#00797A"));
		colorMap.put(EnumVehicle.ptTrainR, Color.parseColor("#ff0000"));
		colorMap.put(EnumVehicle.ptTrain, Color.parseColor("#0000FF"));
		colorMap.put(EnumVehicle.ptTrainCog, Color.parseColor("#ff0000"));
		colorMap.put(EnumVehicle.ptCableCar, Color.parseColor("#ff0000"));
		colorMap.put(EnumVehicle.ptBusCity, Color.parseColor("#0000FF"));
		colorMap.put(EnumVehicle.ptBusRegion, Color.parseColor("#0000FF"));
		colorMap.put(EnumVehicle.ptBusNight, Color.parseColor("#0000FF"));
		colorMap.put(EnumVehicle.ptTaxi, Color.parseColor("#0000FF"));
		colorMap.put(EnumVehicle.other, Color.parseColor("#333333"));
		colorMap.put(EnumVehicle.walk, Color.parseColor("#00FF00"));
		colorMap.put(EnumVehicle.change, Color.parseColor("#0000FF"));
		colorMap.put(EnumVehicle.ptShip, Color.parseColor("#0000FF"));
		colorMap.put(EnumVehicle.bike, Color.parseColor("#000000"));
		colorMap.put(EnumVehicle.car, Color.parseColor("#000000"));
	}
	
	/**
	 * Returns whatever setInstance stored, or creates an instance on the first call if none was
	 * set.
	 */
	public static VehicleColors getInstance() {
		if (instance == null) {
			instance = new VehicleColors();
		}
		
		return instance;
	}
	
	public static void setInstance(VehicleColors vehicleColors) {
		instance = vehicleColors;
	}

	/**
	 * Returns the live static map, not a copy, so changes made by a caller are seen through every
	 * instance.
	 */
	public HashMap<EnumVehicle, Integer> getColorMap() {
		return colorMap;
	}
	
	/**
	 * Returns the vehicle's toString value; a null vehicle throws NullPointerException.
	 */
	public String getTypeName(EnumVehicle vehicle) {
		return vehicle.toString();
	}
}
