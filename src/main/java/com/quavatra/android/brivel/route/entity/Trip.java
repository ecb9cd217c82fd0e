/*
 * Holds one trip of a route and carries it across a Parcel. writeToParcel puts each nullable field
 * behind a boolean presence flag, and readFromParcel consumes the same flags and values in the
 * same sequence. Adding or moving a field in one method but not the other shifts every later read.
 * The Parcel constructor and CREATOR both go through readFromParcel.
 */
package com.quavatra.android.brivel.route.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.brivel.entity.IParcelable;
import com.quavatra.android.brivel.entity.ParcelHelper;
import com.quavatra.android.brivel.entity.TimeInterval;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One trip of a route: its segments, the tickets offered for it and its attributes (e.g.
 * "tripPrice", "co2", "bookable", "priceinfo", "jsonRoute"). writeToParcel and readFromParcel
 * must keep the same field order.
 */
public class Trip implements IParcelable
{
	/**
	 * Android looks up a public static field named CREATOR to recreate Parcelable objects. This
	 * one delegates to the Parcel constructor.
	 */
	public final static Parcelable.Creator<Trip> CREATOR = new Parcelable.Creator<Trip>()
	{
		@Override
		public Trip createFromParcel(Parcel source)
		{
			return new Trip(source);
		}

		@Override
		public Trip[] newArray(int size)
		{
			return new Trip[size];
		}
	};

	protected Long id;

	protected String description;

	/**
	 * distanceMeter is a primitive that defaults to 0, so it is written without a presence flag.
	 */
	protected long distanceMeter = 0;

	/**
	 * durationMinutes is null when the duration is unknown, and that case is written as a false
	 * flag with no value.
	 */
	protected Long durationMinutes;

	protected String modality;

	protected TimeInterval timePlanned;

	protected ArrayList<Ticket> ticketList;

	/**
	 * attributes starts as an empty map, but setAttributes can set it to null, which is why the
	 * write is guarded by a flag.
	 */
	protected HashMap<String, Object> attributes = new HashMap<String, Object>();

	protected ArrayList<Segment> segmentsList;

	public Trip()
	{
	}

	public Trip(Parcel parcel)
	{
		readFromParcel(parcel);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// A nullable field is written as a presence flag and then its value only when present.
		ParcelHelper.writeBoolean(dest, this.id != null);
		if (this.id != null)
			dest.writeLong(this.id);
		dest.writeString(this.description);
		dest.writeLong(this.distanceMeter);
		ParcelHelper.writeBoolean(dest, this.durationMinutes != null);
		if (this.durationMinutes != null)
			dest.writeLong(this.durationMinutes);
		dest.writeString(this.modality);
		// writeParcelable records null on its own, so timePlanned needs no presence flag. The read
		// side uses TimeInterval's class loader.
		dest.writeParcelable(this.timePlanned, flags);

		ParcelHelper.writeBoolean(dest, this.ticketList != null);
		// The list is written element by element and read back with Ticket.CREATOR.
		if (this.ticketList != null)
			dest.writeTypedList(this.ticketList);

		ParcelHelper.writeBoolean(dest, this.segmentsList != null);
		if (this.segmentsList != null)
			dest.writeTypedList(this.segmentsList);

		// The attributes map is written through Java serialization.
		ParcelHelper.writeBoolean(dest, this.attributes != null);
		// Every value stored in attributes must itself be Serializable for this write to succeed.
		if (this.attributes != null)
			dest.writeSerializable(this.attributes);
	}

	/**
	 * The mirror of writeToParcel, reading fields in the same order.
	 */
	@SuppressWarnings("unchecked")
	public void readFromParcel(Parcel source)
	{
		// When the flag is false no long is read, so the next item read is the description string.
		if (ParcelHelper.readBoolean(source))
			this.id = source.readLong();
		else
			this.id = null;
		this.description = source.readString();
		this.distanceMeter = source.readLong();
		if (ParcelHelper.readBoolean(source))
			this.durationMinutes = source.readLong();
		else
			this.durationMinutes = null;
		this.modality = source.readString();
		this.timePlanned = source.readParcelable(TimeInterval.class.getClassLoader());

		// When the flag is false ticketList is left as it was, which is null for a Trip built by
		// the Parcel constructor.
		if (ParcelHelper.readBoolean(source))
		{
			this.ticketList = new ArrayList<Ticket>();
			source.readTypedList(this.ticketList, Ticket.CREATOR);
		}

		// Segments are read the same way as tickets, through Segment.CREATOR.
		if (ParcelHelper.readBoolean(source))
		{
			this.segmentsList = new ArrayList<Segment>();
			source.readTypedList(this.segmentsList, Segment.CREATOR);
		}

		// When the flag is false, attributes keeps its field initializer, an empty map.
		if (ParcelHelper.readBoolean(source))
			this.attributes = (HashMap<String, Object>) source.readSerializable();
	}

	@Override
	public String toString()
	{
		// attributes is left out of the text.
		return "Trip [id=" + id + ", description=" + description + ", distanceMeter=" + distanceMeter
				+ ", durationMinutes=" + durationMinutes + ", modality=" + modality + ", timePlanned=" + timePlanned
				+ ", ticketList=" + ticketList + ", segmentsList=" + segmentsList + "]";
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setDistanceMeter(long distanceMeter)
	{
		this.distanceMeter = distanceMeter;
	}

	public Long getDurationMinutes()
	{
		return durationMinutes;
	}

	public void setDurationMinutes(Long durationMinutes)
	{
		this.durationMinutes = durationMinutes;
	}

	public void setModality(String modality)
	{
		this.modality = modality;
	}

	public TimeInterval getTimePlanned()
	{
		return timePlanned;
	}

	public void setTimePlanned(TimeInterval timePlanned)
	{
		this.timePlanned = timePlanned;
	}

	public ArrayList<Ticket> getTicketList()
	{
		return ticketList;
	}

	public void setTicketList(ArrayList<Ticket> ticketList)
	{
		this.ticketList = ticketList;
	}

	public HashMap<String, Object> getAttributes()
	{
		return attributes;
	}

	public void setAttributes(HashMap<String, Object> attributes)
	{
		this.attributes = attributes;
	}

	public ArrayList<Segment> getSegmentsList()
	{
		return segmentsList;
	}

	public void setSegmentsList(ArrayList<Segment> segmentsList)
	{
		this.segmentsList = segmentsList;
	}

	public Segment getFirstSegment()
	{
		// segmentsList must be non-null and non-empty, otherwise this throws.
		return this.segmentsList.get(0);
	}

	public Segment getLastSegment()
	{
		// The last index is size - 1, so with three segments this returns index 2. An empty list
		// throws.
		return this.segmentsList.get(this.segmentsList.size() - 1);
	}
}
