/*
 * Holds a start and an end DateTime, either of which may be null. They travel through a Parcel as
 * two millisecond longs via ParcelHelper, so a null bound and a bound at the epoch both come back
 * as null. Two distinct intervals are equal only when both have non-null start and end at the same
 * instants. An interval with a null bound is unequal even to a copy of itself, though an instance
 * still equals itself.
 */
package com.quavatra.android.brivel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

public class TimeInterval implements IParcelable {

	protected DateTime start;
	protected DateTime end;

	public TimeInterval(DateTime start, DateTime end) {
		super();
		this.start = start;
		this.end = end;
	}

	public TimeInterval() {
		super();

	}

	public TimeInterval(Parcel in) {
		super();
		readFromParcel(in);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// Start is written before end, and readFromParcel reads them in the same order.
		ParcelHelper.writeDateTime(dest, this.start);
		ParcelHelper.writeDateTime(dest, this.end);
	   
	}

	public void readFromParcel(Parcel in) {
		this.start = ParcelHelper.readDateTime(in);
		this.end = ParcelHelper.readDateTime(in);
	 
		
	 }

	public static final Parcelable.Creator<TimeInterval> CREATOR = new TimeIntervalCreator();
	
	

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;

		TimeInterval other = (TimeInterval) obj;

		if (other != null
				&& other.getStart() != null
				&& other.getEnd() != null
				&& this.getStart() != null
				&& this.getEnd() != null) {
			boolean equals;

			// compareTo compares instants, so the same moment in different time zones counts as
			// equal.
			equals = start.compareTo(other.getStart()) == 0 && this.end.compareTo(other.getEnd()) == 0;

			return equals;

		} 
			return false;
		
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds each 64-bit millis value into an int the way Long.hashCode does, using the same
		// instants that equals compares.
		result = prime * result + ((end == null) ? 0 : (int) (end.getMillis() ^ (end.getMillis() >>> 32)));
		result = prime * result + ((start == null) ? 0 : (int) (start.getMillis() ^ (start.getMillis() >>> 32)));
		return result;
	}

	public String toString() {
		return "TimeInterval [" + start + " to " + end + "]";
	}

	public DateTime getStart() {
		return start;
	}

	public void setStart(DateTime start) {
		this.start = start;
	}

	public DateTime getEnd() {
		return end;
	}

	public void setEnd(DateTime end) {
		this.end = end;
	}

}
