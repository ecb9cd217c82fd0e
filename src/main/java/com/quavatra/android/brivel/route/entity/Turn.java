/*
 * Models one navigation instruction in a segment's turn list: a maneuver, a street title and type,
 * and a distance in meters. It is parceled as maneuver, title, street type and distance, in that
 * order. geoPoint is not written, so a copy read back has a null geoPoint.
 */
package com.quavatra.android.brivel.route.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.brivel.entity.GeoPoint;
import com.quavatra.android.brivel.entity.IParcelable;
import com.quavatra.brivel.enums.EnumTurnManeuvre;
import com.quavatra.brivel.enums.EnumTurnStreetType;

import java.text.DecimalFormat;

public class Turn implements IParcelable
{
	private final static String TAG = "Turn";

	protected EnumTurnStreetType streetType;

	/**
	 * Meters; getDistance(Context) formats it for display.
	 */
	protected long distance = 0;

	protected String title;

	protected GeoPoint geoPoint;

	protected EnumTurnManeuvre manoevre;

	public Turn(Parcel parcel)
	{
		readFromParcel(parcel);
	}

	/**
	 * geoPoint is left null; it is set only through setGeoPoint.
	 */
	public Turn(String title, long distance, EnumTurnManeuvre manoevre, EnumTurnStreetType streetType)
	{
		this.title = title;
		this.distance = distance;
		this.streetType = streetType;
		this.manoevre = manoevre;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The enums go in as Serializable, and readFromParcel casts them back in the same order.
		dest.writeSerializable(this.manoevre);
		dest.writeString(this.title);
		dest.writeSerializable(this.streetType);
		dest.writeLong(this.distance);
	}

	public void readFromParcel(Parcel source)
	{
		this.manoevre = (EnumTurnManeuvre) source.readSerializable();
		this.title = source.readString();
		this.streetType = (EnumTurnStreetType) source.readSerializable();
		this.distance = source.readLong();
	}

	protected final static DecimalFormat DF = new DecimalFormat("#.#");

	public CharSequence getDistance(Context context)
	{
		// Same rule as Segment: km only above 1000. 1000 gives "1000m", and 2500 gives "2.5km"
		// with the default-locale separator.
		return this.distance > 1000 ? String.format("%1$skm", DF.format(this.distance / 1000.0)) : String.format("%1$sm",
				this.distance);
	}

	@Override
	public String toString()
	{
		return "Turn [title=" + title + ", distance=" + distance + ", manoevre=" + manoevre + "]";
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public long getDistance()
	{
		return distance;
	}

	public void setDistance(long distance)
	{
		this.distance = distance;
	}

	public EnumTurnManeuvre getManoevre()
	{
		return manoevre;
	}

	public void setManoevre(EnumTurnManeuvre manoevre)
	{
		this.manoevre = manoevre;
	}

	public GeoPoint getGeoPoint()
	{
		return geoPoint;
	}

	public void setGeoPoint(GeoPoint geoPoint)
	{
		this.geoPoint = geoPoint;
	}

	public EnumTurnStreetType getStreetType()
	{
		return streetType;
	}

	public void setStreetType(EnumTurnStreetType streetType)
	{
		this.streetType = streetType;
	}

	/**
	 * Used by Segment.readFromParcel to rebuild the turn list through the Parcel constructor.
	 */
	public final static Parcelable.Creator<Turn> CREATOR = new Parcelable.Creator<Turn>()
	{
		@Override
		public Turn createFromParcel(Parcel source)
		{
			return new Turn(source);
		}

		@Override
		public Turn[] newArray(int size)
		{
			return new Turn[size];
		}
	};

}
