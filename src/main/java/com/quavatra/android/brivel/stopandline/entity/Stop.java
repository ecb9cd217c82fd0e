/*
 * Stop point: a Location whose type is the lowercased stop POI name, plus an index written after
 * the parent's fields in a Parcel. Both parcel methods call the parent first, so the index must
 * stay last on both sides.
 */
package com.quavatra.android.brivel.stopandline.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.brivel.entity.Location;
import com.quavatra.brivel.enums.EnumPoiType;

public class Stop extends Location {

	public static final Parcelable.Creator<Stop> CREATOR = new StopCreator();
	private int index;

	public Stop() {
		this.type = EnumPoiType.stop.toString().toLowerCase();
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Stop(Parcel dest) {
		this.readFromParcel(dest);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.index);
	}

	@Override
	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		this.index = in.readInt();
	}
}
