/*
 * Holds a path as an ordered list of GeoPoints. The list is built from an encoded polyline string
 * through PolylineDecoder, taken from an existing list, or made from [longitude, latitude] pairs.
 * It travels in a Parcel as a presence byte followed by a typed list. The list may be null, and
 * getFirstPoint and getLastPoint return null when it is null or empty.
 */
package com.quavatra.android.brivel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.brivel.util.PolylineDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to store a Path (PolyLine, decoded) between 2 points with its intermediate
 * lat and lon coordinates
 * 
 */

public class PolyLine implements IParcelable {

	private List<GeoPoint> points;

	public PolyLine() {
	}


	public PolyLine(Parcel in) {
		readFromParcel(in);
	}

	public PolyLine(String encodedPolyLineString) {
		this.points = PolylineDecoder.decode(encodedPolyLineString);
	}

	public PolyLine(List<GeoPoint> points) {
		// Keeps the caller's list object itself, so later changes to that list show up here.
		this.points = points;
	}
	
	/**
	 * Constructs PolyLine from coordinate pairs, longitude first.
	 */
	public PolyLine(Double intermediates[][]) {
		points = new ArrayList<GeoPoint> ();
		for (Double[] intermediate: intermediates) {
			// Index 0 is longitude and index 1 latitude, matching GeoPoint's argument order; each
			// pair needs at least two non-null entries.
			points.add(new GeoPoint(intermediate[0].doubleValue(), intermediate[1].doubleValue()));
		}
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// The presence byte lets readFromParcel tell a null list from an empty one.
		ParcelHelper.writeBoolean(dest, (this.points != null));
		if (this.points != null)
		dest.writeTypedList(this.points);
	}

	public void readFromParcel(Parcel in) {
		if (ParcelHelper.readBoolean(in)) {
	           this.points = new ArrayList<GeoPoint> ();
	           in.readTypedList(this.points, GeoPoint.CREATOR);
	        }
	}

	public static final Parcelable.Creator<PolyLine> CREATOR = new PolyLineCreator();

	public List<GeoPoint> getPoints() {
		return points;
	}
    public GeoPoint getFirstPoint() {
		if(this.points != null && this.points.size() > 0) {
		return this.points.get(0);
	}
		return null;
	}
	public GeoPoint getLastPoint() {
		if(this.points != null && this.points.size() > 0) {
			return this.points.get(this.points.size()-1);
		}
			return null;
	}
    
}
