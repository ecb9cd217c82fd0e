// Stand-in for Google Play services' com.google.android.gms.maps.model.CameraPosition: written from this
// app's callers. Parcelable, because MapFragment keeps it in a Bundle. A position built without a
// target leaves the map's current target as it is when applied.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class CameraPosition implements Parcelable {

	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	/**
	 * This stub accepts a null target, unlike Play services, whose constructor rejects a null
	 * target with an exception.
	 */
	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}

	public static final class Builder {
		private LatLng target;
		private float zoom;
		private float bearing;

		public Builder() {
		}

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public Builder bearing(float bearing) {
			this.bearing = bearing;
			return this;
		}

		public CameraPosition build() {
			// Tilt is always 0 here; the Play services Builder also has tilt(float), which this
			// stub lacks.
			return new CameraPosition(target, zoom, 0, bearing);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(target != null ? 1 : 0);
		if (target != null) {
			dest.writeDouble(target.latitude);
			dest.writeDouble(target.longitude);
		}
		dest.writeFloat(zoom);
		dest.writeFloat(tilt);
		dest.writeFloat(bearing);
	}

	public static final Parcelable.Creator<CameraPosition> CREATOR = new Parcelable.Creator<CameraPosition>() {
		@Override
		public CameraPosition createFromParcel(Parcel in) {
			LatLng target = null;
			if (in.readInt() != 0) {
				double lat = in.readDouble();
				double lng = in.readDouble();
				target = new LatLng(lat, lng);
			}
			float zoom = in.readFloat();
			float tilt = in.readFloat();
			float bearing = in.readFloat();
			// The tilt read from the parcel is dropped for 0, unlike Play services, which keeps
			// the tilt.
			return new CameraPosition(target, zoom, 0, bearing);
		}

		@Override
		public CameraPosition[] newArray(int size) {
			return new CameraPosition[size];
		}
	};

	@Override
	public String toString() {
		return "CameraPosition{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + "}";
	}
}
