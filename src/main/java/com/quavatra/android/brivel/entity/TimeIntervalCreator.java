/*
 * Rebuilds TimeInterval objects from a Parcel through the TimeInterval(Parcel) constructor; the
 * raw-typed interface methods delegate to the typed helpers.
 */
package com.quavatra.android.brivel.entity;

import android.os.Parcel;
import android.os.Parcelable;

	final class TimeIntervalCreator implements Parcelable.Creator {
		public Object createFromParcel(Parcel in) {
			return createTimeInterval(in);
		}

		public Object[] newArray(int size) {
			return newTimeIntervalArray(size);
		}

		public TimeInterval createTimeInterval(Parcel in) {
			return new TimeInterval(in);
		}

		public TimeInterval[] newTimeIntervalArray(int size) {
			return new TimeInterval[size];
		}
	}
