/*
 * Rebuilds PolyLine objects from a Parcel through the PolyLine(Parcel) constructor; the raw-typed
 * interface methods delegate to the typed helpers.
 */
package com.quavatra.android.brivel.entity;

import android.os.Parcel;
import android.os.Parcelable;

	final class PolyLineCreator implements Parcelable.Creator {
		public Object createFromParcel(Parcel in) {
			return createPolyLine(in);
		}

		public Object[] newArray(int size) {
			return newPolyLineArray(size);
		}

		public PolyLine createPolyLine(Parcel in) {
			return new PolyLine(in);
		}

		public PolyLine[] newPolyLineArray(int size) {
			return new PolyLine[size];
		}
	}
