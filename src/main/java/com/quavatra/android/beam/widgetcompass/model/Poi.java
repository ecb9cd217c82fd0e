/*
 * Holds one point of interest: an id, a provider name, a position built from latitude and
 * longitude, and a distance in meters that CompassRenderer overwrites each frame. compareTo orders
 * by distance descending, so Collections.sort puts the farthest POI first.
 */
package com.quavatra.android.beam.widgetcompass.model;

import android.location.Location;

public class Poi implements Comparable
{
	private int poiId;
	private String provider;
	private Location location;
	/**
	 * Whole meters; set by the constructor, then recalculated by CompassRenderer before each draw.
	 */
	private int distance;


	public Poi(int poiId, String provider, double latitude, double longitude, int distance)
	{
		setPoiId(poiId);
		setProvider(provider);
		setCoordinates(latitude, longitude);
		setDistance(distance);
	}

	public void setPoiId(int poiId)
	{
		this.poiId = poiId;
	}

	public int getPoiId()
	{
		return this.poiId;
	}

	public void setProvider(String provider)
	{
		this.provider = provider;
	}

	public String getProvider()
	{
		return this.provider;
	}

	public void setCoordinates(double latitude, double longitude)
	{
		this.location = new Location("");
		this.location.setLatitude(latitude);
		this.location.setLongitude(longitude);
	}

	public Location getLocation()
	{
		return this.location;
	}

	public void setDistance(int distance)
	{
		this.distance = distance;
	}

	public int getDistance()
	{
		return this.distance;
	}

	/**
	 * A nearer POI compares as greater; for example, 100 m against 300 m returns 1. Passing
	 * anything other than a Poi throws ClassCastException.
	 */
	@Override
	public int compareTo(Object another)
	{
		if(this.distance < ((Poi) another).distance) {
			return 1;
		}
		else if(this.distance > ((Poi) another).distance) {
			return -1;
		}
		else {
			return 0;
		}
	}
}
