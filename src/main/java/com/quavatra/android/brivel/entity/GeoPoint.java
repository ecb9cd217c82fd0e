/*
 * Holds one geographic point as latitude, longitude, altitude, accuracy and a coordinate-type
 * label. It moves across process boundaries in two ways: as a Parcel through writeToParcel and
 * GeoPointCreator, or as a Bundle through toBundle and fromBundle. Each format must use the same
 * field order or key names on the writing and the reading side. It also converts to and from
 * android.location.Location, computes a great-circle distance and builds a text key from
 * longitude, latitude and type.
 */
package com.quavatra.android.brivel.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.brivel.exception.InvalidBundleException;
import com.quavatra.android.brivel.log.Logger;

/**
 * Class to store a location with its lat and lon coordinates
 * 
 */

public class GeoPoint implements IParcelable {

	private double latitude = 0;
	private double longitude = 0;
	private double altitude = 0;
	/**
	 * Float.MAX_VALUE marks an unknown accuracy. Only the Location constructor, a parcel read or a
	 * bundle read replace it, and a bundle without the accuracy key yields 0 instead.
	 */
	private float accuracy = Float.MAX_VALUE;
	private String coordType = "WGS84";

	public GeoPoint() {
	}

	/**
	 * lon/lat in WSG84.
	 */
	public GeoPoint(double longitude, double latitude) {
		// The arguments come longitude first, the reverse of the field order; PolyLine passes its
		// [longitude, latitude] pairs in this order.
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public GeoPoint(android.location.Location location) {
		this.latitude = location.getLatitude();
		this.longitude = location.getLongitude();
		this.altitude = location.getAltitude();
		// The accuracy taken from the Location replaces the MAX_VALUE default, while coordType
		// keeps WGS84.
		this.accuracy = location.getAccuracy();
	}

	/**
	 * Constructs GeoPoint from a bundle.
	 */
	public GeoPoint(Bundle bundle) {
		// Throws InvalidBundleException when x or y is missing, so a point is never built from a
		// bundle without coordinates.
		fromBundle(bundle);
	}

	public int describeContents() {
		// No file descriptors are written, so no special contents are reported.
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// The order latitude, longitude, altitude, coordType, accuracy must match readFromParcel
		// exactly, since a Parcel carries no field names.
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeDouble(altitude);
		dest.writeString(coordType);
		dest.writeFloat(accuracy);
	}

	public void readFromParcel(Parcel in) {
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
		this.altitude = in.readDouble();
		this.coordType = in.readString();
		this.accuracy = in.readFloat();
	}

	public static final Parcelable.Creator<GeoPoint> CREATOR = new GeoPointCreator();

	public Bundle toBundle() {
		Bundle payload = new Bundle();
		// Latitude is stored under y and longitude under x; fromBundle reads the same keys.
		payload.putDouble("y", latitude);
		payload.putDouble("x", longitude);
		payload.putDouble("alt", altitude);
		payload.putString("type", coordType);
		payload.putFloat("accuracy", accuracy);
		return payload;
	}

	public void fromBundle(Bundle bundle) {
		// Only x and y are required. An absent alt or accuracy reads as 0, and an absent type
		// reads as null, which getCoordType then reports as WGS84.
		if (!bundle.containsKey("x") || !bundle.containsKey("y")) {
			Logger.logError("Entity.GeoPoint",
					"setBundle: invalid bundle");
			throw new InvalidBundleException("geoPoint");
		}
		this.latitude = bundle.getDouble("y");
		this.longitude = bundle.getDouble("x");
		this.altitude = bundle.getDouble("alt");
		this.coordType = bundle.getString("type");
		this.accuracy = bundle.getFloat("accuracy");

	}
	

	public String toString() {
		return "GeoPoint [x=" + this.longitude + ", y=" + this.latitude + ", coordType=" + this.coordType + "]";
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getCoordType() {
		// lowercase when set, default otherwise
		return ((this.coordType)!= null)?this.coordType.toLowerCase():"WGS84";
	}

	public void setCoordType(String coordType) {
		this.coordType = coordType;
	}

	public double getLat() {
		return this.latitude;
	}

	public double getLng() {
		return this.longitude;
	}

	public int distanceTo(GeoPoint other) {
		double lat1 = (double) ((Math.PI / 180) * latitude);
		double lng1 = (double) ((Math.PI / 180) * longitude);
		double lat2 = (double) ((Math.PI / 180) * other.getLatitude());
		double lng2 = (double) ((Math.PI / 180) * other.getLongitude());

		// Spherical law of cosines with cos(lng1 - lng2) expanded into its cos and sin products.
		// For example, lat 0, lng 0 to lat 0, lng 90 gives a sum of 0, acos gives pi/2, and times
		// the radius constant that is about 10018758.
		double distance = Math.acos(Math.sin(lat1) * Math.sin(lat2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.cos(lng1)
				* Math.cos(lng2) + Math.cos(lat1) * Math.cos(lat2)
				* Math.sin(lng1) * Math.sin(lng2))
				* (6378140.00);

		// The distance is truncated toward zero. Two identical points give acos(1) = 0. If
		// rounding pushes the sum just past 1, Math.acos returns NaN, which the int cast turns
		// into 0.
		return (int) distance;
	}

	public android.location.Location toLocation() {
		// Only latitude, longitude and altitude are copied, and the time is set to now, so
		// accuracy and coordType are not carried over.
		android.location.Location toReturn = new android.location.Location("GeoPoint");
		toReturn.setLatitude(this.latitude);
		toReturn.setLongitude(this.longitude);
		toReturn.setAltitude(this.altitude);
		toReturn.setTime(System.currentTimeMillis());
		return toReturn;
	}

	public String toKeyString() {
		StringBuilder builder = new StringBuilder();
		// For example, longitude 13.4, latitude 52.5 and coordType wgs84 give 13.4:52.5:WGS84.
		builder.append(this.getLongitude()).append(":").append(this.getLatitude()).append( ":").append( this.getCoordType().toUpperCase());
		return builder.toString();
		
	}
	
	

}
