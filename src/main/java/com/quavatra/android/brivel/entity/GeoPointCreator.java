/*
 * Rebuilds GeoPoint objects from a Parcel by creating a default point and letting readFromParcel
 * fill it; the raw-typed interface methods delegate to the typed helpers.
 */
package com.quavatra.android.brivel.entity;

import android.os.Parcel;
import android.os.Parcelable;

	final class GeoPointCreator implements Parcelable.Creator {
		public Object createFromParcel(Parcel in) {
			return createGeoPoint(in);
		}

		public Object[] newArray(int size) {
			return newGeoPointArray(size);
		}

		public GeoPoint createGeoPoint(Parcel in) {
			GeoPoint toReturn = new GeoPoint();
			toReturn.readFromParcel(in);
			return toReturn;
		}

		public GeoPoint[] newGeoPointArray(int size) {
			return new GeoPoint[size];
		}
	}
