/*
 * Parcelable creator behind Line.CREATOR. createFromParcel delegates to the Line Parcel
 * constructor, and newArray allocates an array of nulls of the requested size.
 */
package com.quavatra.android.brivel.stopandline.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class LineCreator implements Parcelable.Creator {
	@Override
	public Line createFromParcel(Parcel in) {
		return createLine(in);
	}

	@Override
	public Line[] newArray(int size) {
		return newLineArray(size);
	}

	public Line createLine(Parcel in) {
		return new Line(in);
	}

	public Line[] newLineArray(int size) {
		return new Line[size];
	}
}
