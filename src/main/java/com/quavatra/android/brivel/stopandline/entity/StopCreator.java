/*
 * Creator behind Stop.CREATOR: it rebuilds a Stop through its Parcel constructor, and newArray
 * allocates an array of nulls.
 */
package com.quavatra.android.brivel.stopandline.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class StopCreator implements Parcelable.Creator {
	@Override
	public Stop createFromParcel(Parcel in) {
		return createStop(in);
	}

	@Override
	public Stop[] newArray(int size) {
		return newStopArray(size);
	}

	public Stop[] newStopArray(int size) {
		return new Stop[size];
	}

	public Stop createStop(Parcel in) {
		return new Stop(in);
	}
}
