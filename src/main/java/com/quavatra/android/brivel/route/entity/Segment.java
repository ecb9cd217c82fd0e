/*
 * Holds one leg of a route and carries it between Android components as a Parcel. writeToParcel
 * and readFromParcel walk the fields in the same fixed order. A boolean flag goes before id and
 * before each nullable list or map, so the reader knows whether a value follows. The polyline is
 * decoded lazily from its encoded string. Traffic infos and news are stored as name lists and
 * resolved once against TrafficInfoCache and NewsCache; the resolved lists are kept after that.
 */
package com.quavatra.android.brivel.route.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.brivel.entity.IParcelable;
import com.quavatra.android.brivel.entity.ParcelHelper;
import com.quavatra.android.brivel.entity.PolyLine;
import com.quavatra.android.brivel.entity.TimeInterval;
import com.quavatra.android.brivel.news.entity.News;
import com.quavatra.android.brivel.news.cache.NewsCache;
import com.quavatra.android.brivel.trafficinfo.entity.TrafficInfo;
import com.quavatra.android.brivel.trafficinfo.cache.TrafficInfoCache;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Segment implements IParcelable
{
	/**
	 * Not referenced in the code shown; compare it against the type string set by setType.
	 */
	public final static String SEGMENT_TYPE_STAYIN = "stayin";
	/**
	 * Passing this value to setType also marks the segment as text-only.
	 */
	public final static String SEG_TYPE_CHANGE = "change";

	/**
	 * createFromParcel delegates to the Parcel constructor, so the read order is the one in
	 * readFromParcel.
	 */
	public final static Parcelable.Creator<Segment> CREATOR = new Parcelable.Creator<Segment>()
	{
		@Override
		public Segment createFromParcel(Parcel source)
		{
			return new Segment(source);
		}

		@Override
		public Segment[] newArray(int size)
		{
			return new Segment[size];
		}
	};

	/**
	 * height profile
	 */
	protected String altitudeProfile;

	/**
	 * Nullable, so it is parceled behind a presence flag, since writeLong cannot carry null.
	 */
	protected Long id;

	protected String type;

	protected long distanceMeter = 0;

	protected long durationMinutes = 0;

	protected RouteLine vehicle;

	protected boolean realtimeSupported;

	/**
	 * encoded polyline
	 */
	protected String encodedPolyLine;

	/**
	 * the decoded form of encodedPolyLine
	 */
	protected PolyLine polyLine;

	protected String mobilityProvider;

	/**
	 * the description of the path
	 */
	protected String pathDescription;

	/**
	 * Starts as an empty RouteLocation; readFromParcel replaces it with whatever readParcelable
	 * returns, which may be null.
	 */
	protected RouteLocation locationFrom = new RouteLocation();

	protected RouteLocation locationTo = new RouteLocation();

	protected String platformFrom;

	protected String platformTo;

	protected TimeInterval timePlanned;

	protected TimeInterval timeReal;

	protected String text;

	protected String textIcon;

	protected ArrayList<Ticket> ticketList;

	/**
	 * Set to true by setText and by setType with SEG_TYPE_CHANGE. Apart from readFromParcel,
	 * nothing in this class sets it back to false.
	 */
	public boolean isJustTextSegment = false;

	protected ArrayList<Turn> turnList;

	protected List<RouteLocation> stopSequence;

	/**
	 * Starts non-null so setAttribute works on a new instance. After setAttributes(null),
	 * setAttribute throws NullPointerException.
	 */
	protected HashMap<String, String> attributes = new HashMap<String, String>();

	protected ArrayList<String> trafficInfoNameList;

	/**
	 * Null until getTrafficInfos or hasTrafficInfos builds it, then reused as is.
	 */
	protected ArrayList<TrafficInfo> trafficInfoCache;

	protected ArrayList<String> newsNameList;

	/**
	 * Null until getNews or hasNews builds it, then reused as is.
	 */
	protected ArrayList<News> newsCache;

	public Segment()
	{
	}

	/**
	 * Field initializers run before readFromParcel, so anything the parcel does not overwrite
	 * keeps its default.
	 */
	public Segment(Parcel parcel)
	{
		readFromParcel(parcel);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * realtimeSupported, altitudeProfile and the traffic/news name lists are not written here, so
	 * a copy read back holds their default values. Any change to the order here must be matched in
	 * readFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		ParcelHelper.writeBoolean(dest, this.id != null);
		if (this.id != null)
			dest.writeLong(this.id);
		dest.writeString(this.type);
		dest.writeLong(this.distanceMeter);
		dest.writeLong(this.durationMinutes);
		dest.writeParcelable(this.vehicle, flags);
		dest.writeString(mobilityProvider);
		dest.writeString(pathDescription);
		dest.writeParcelable(locationFrom, flags);
		dest.writeParcelable(locationTo, flags);
		dest.writeParcelable(timePlanned, flags);
		dest.writeParcelable(timeReal, flags);
		dest.writeString(text);
		dest.writeString(textIcon);

		// The reader creates a list only when this flag is true. A null list therefore comes back
		// null, and an empty list comes back empty.
		ParcelHelper.writeBoolean(dest, this.ticketList != null);

		if (this.ticketList != null)
			dest.writeTypedList(this.ticketList);

		dest.writeString(platformFrom);
		dest.writeString(platformTo);

		ParcelHelper.writeBoolean(dest, this.isJustTextSegment);
		dest.writeString(encodedPolyLine);
		dest.writeParcelable(polyLine, flags);
		ParcelHelper.writeBoolean(dest, this.stopSequence != null);

		if (this.stopSequence != null)
			dest.writeTypedList(this.stopSequence);

		ParcelHelper.writeBoolean(dest, this.turnList != null);

		if (this.turnList != null)
			dest.writeTypedList(this.turnList);

		// The map goes in as a Serializable, so its keys and values must be serializable.
		ParcelHelper.writeBoolean(dest, this.attributes != null);

		if (attributes != null)
			dest.writeSerializable(attributes);
	}

	@SuppressWarnings("unchecked")
	public void readFromParcel(Parcel source)
	{
		// Must consume values in exactly the order writeToParcel produced them; one step out of
		// place shifts every later read.
		boolean notNull = ParcelHelper.readBoolean(source);
		if (notNull)
			this.id = source.readLong();
		else
			this.id = null;

		this.type = source.readString();
		this.distanceMeter = source.readLong();
		this.durationMinutes = source.readLong();
		this.vehicle = source.readParcelable(RouteLine.class.getClassLoader());
		this.mobilityProvider = source.readString();
		this.pathDescription = source.readString();
		this.locationFrom = source.readParcelable(RouteLocation.class.getClassLoader());
		this.locationTo = source.readParcelable(RouteLocation.class.getClassLoader());
		this.timePlanned = source.readParcelable(TimeInterval.class.getClassLoader());
		this.timeReal = source.readParcelable(TimeInterval.class.getClassLoader());
		this.text = source.readString();
		this.textIcon = source.readString();

		// When the flag is false, ticketList keeps its current value, which is null on a freshly
		// built instance.
		boolean hasTicketList = ParcelHelper.readBoolean(source);
		if (hasTicketList)
		{
			this.ticketList = new ArrayList<Ticket>();
			source.readTypedList(this.ticketList, Ticket.CREATOR);
		}

		this.platformFrom = source.readString();
		this.platformTo = source.readString();

		this.isJustTextSegment = ParcelHelper.readBoolean(source);

		this.encodedPolyLine = source.readString();
		this.polyLine = source.readParcelable(PolyLine.class.getClassLoader());

		boolean hasStopSequence = ParcelHelper.readBoolean(source);
		if (hasStopSequence)
		{
			this.stopSequence = new ArrayList<RouteLocation>();
			source.readTypedList(this.stopSequence, RouteLocation.CREATOR);
		}

		boolean hasTurnList = ParcelHelper.readBoolean(source);
		if (hasTurnList)
		{
			this.turnList = new ArrayList<Turn>();
			source.readTypedList(this.turnList, Turn.CREATOR);
		}

		// When absent, a fresh instance keeps the initializer's empty map. So null attributes
		// written out come back as an empty map.
		boolean hasAttributes = ParcelHelper.readBoolean(source);
		if (hasAttributes)
			this.attributes = (HashMap<String, String>) source.readSerializable();
	}

	@Override
	public String toString()
	{
		return "Segment [id=" + id + ", type=" + type + ", distanceMeter=" + distanceMeter + ", durationMinutes="
				+ durationMinutes + ", vehicle=" + vehicle + ", mobilityProvider=" + mobilityProvider + ", polyLine="
				+ polyLine + ", pathDescription=" + pathDescription + ", locationFrom=" + locationFrom
				+ ", locationTo=" + locationTo + ", ticketList=" + ticketList + ", timePlanned=" + timePlanned
				+ ", timeReal=" + timeReal + "]";
	}

	public String getType()
	{
		return type;
	}

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public void setType(String type)
	{
		// A null type throws NullPointerException here. Any type other than SEG_TYPE_CHANGE leaves
		// isJustTextSegment unchanged instead of clearing it.
		if (type.equals(Segment.SEG_TYPE_CHANGE))
			this.isJustTextSegment = true;
		this.type = type;
	}

	public long getDistanceMeter()
	{
		return this.distanceMeter;
	}

	/**
	 * Pattern "#.#" keeps at most one fraction digit and drops a trailing zero. Separators follow
	 * the default locale.
	 */
	protected final static DecimalFormat df = new DecimalFormat("#.#");

	/**
	 * a string representation of the distance in km or m
	 */
	public CharSequence getDistance(Context context)
	{
		// The km form is used only above 1000 m. 1000 gives "1000m", 1500 gives "1.5km", 2000
		// gives "2km", and 1234 gives "1.2km".
		return this.distanceMeter > 1000 ? String.format("%1$skm", df.format(this.distanceMeter / (double) 1000)) : String
				.format("%1$sm", this.distanceMeter);
	}

	public void setDistanceMeter(long distanceMeter)
	{
		this.distanceMeter = distanceMeter;
	}

	public long getDurationMinutes()
	{
		return this.durationMinutes;
	}

	public void setDurationMinutes(long durationMinutes)
	{
		this.durationMinutes = durationMinutes;
	}

	public RouteLine getVehicle()
	{
		return vehicle;
	}

	public void setVehicle(RouteLine vehicle)
	{
		this.vehicle = vehicle;
	}

	public String getMobilityProvider()
	{
		return this.mobilityProvider;
	}

	public void setMobilityProvider(String mobilityProvider)
	{
		this.mobilityProvider = mobilityProvider;
	}

	public String getPathDescription()
	{
		return this.pathDescription;
	}

	public void setPathDescription(String pathDescription)
	{
		this.pathDescription = pathDescription;
	}

	/**
	 * Key looked up by getTaxiTelNo in the vehicle's attribute map.
	 */
	public static final String ASTAX_ATTR_PHONE = "phone";
	public static final String ASTAX_ATTR_MORE = "info";

	/**
	 * Reads from the vehicle's attributes, not from this segment's own map. Returns null when the
	 * vehicle, its map or the key is missing.
	 */
	public String getTaxiTelNo()
	{
		if (this.getVehicle() != null && this.getVehicle().getAttributes() != null
				&& this.getVehicle().getAttributes().containsKey(ASTAX_ATTR_PHONE))
		{
			return (String) this.getVehicle().getAttributes().get(ASTAX_ATTR_PHONE);
		}
		else
		{
			return null;
		}
	}

	public RouteLocation getLocationFrom()
	{
		return locationFrom;
	}

	public void setLocationFrom(RouteLocation locationFrom)
	{
		this.locationFrom = locationFrom;
	}

	public RouteLocation getLocationTo()
	{
		return locationTo;
	}

	public void setLocationTo(RouteLocation locationTo)
	{
		this.locationTo = locationTo;
	}

	public TimeInterval getTimePlanned()
	{
		return timePlanned;
	}

	public void setTimePlanned(TimeInterval timePlanned)
	{
		this.timePlanned = timePlanned;
	}

	public TimeInterval getTimeReal()
	{
		return timeReal;
	}

	public void setTimeReal(TimeInterval timeReal)
	{
		this.timeReal = timeReal;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		// Any non-text content already set stays, but the segment is now flagged as text-only.
		this.text = text;
		this.isJustTextSegment = true;
	}

	public String getPlatformFrom()
	{
		return platformFrom;
	}

	public void setPlatformFrom(String platformFrom)
	{
		this.platformFrom = platformFrom;
	}

	public String getPlatformTo()
	{
		return platformTo;
	}

	public void setPlatformTo(String platformTo)
	{
		this.platformTo = platformTo;
	}

	public ArrayList<Ticket> getTicketList()
	{
		return ticketList;
	}

	public void setTicketList(ArrayList<Ticket> ticketList)
	{
		this.ticketList = ticketList;
	}

	public ArrayList<Turn> getTurnList()
	{
		return turnList;
	}

	public void setTurnList(ArrayList<Turn> turnList)
	{
		this.turnList = turnList;
	}

	/**
	 * Creates the list on first use, so turns can be added without calling setTurnList first.
	 */
	public void addTurn(Turn turn)
	{
		if (this.turnList == null)
			this.turnList = new ArrayList<Turn>();

		this.turnList.add(turn);
	}

	public boolean isRealtimeSupported()
	{
		return realtimeSupported;
	}

	public void setRealtimeSupported(boolean realtimeSupported)
	{
		this.realtimeSupported = realtimeSupported;
	}

	public String getAltitudeProfile()
	{
		return altitudeProfile;
	}

	public void setAltitudeProfile(String altitudeProfile)
	{
		this.altitudeProfile = altitudeProfile;
	}

	public String getTextIcon()
	{
		return textIcon;
	}

	public void setTextIcon(String textIcon)
	{
		this.textIcon = textIcon;
	}

	public HashMap<String, String> getAttributes()
	{
		return attributes;
	}

	public void setAttributes(HashMap<String, String> attributes)
	{
		this.attributes = attributes;
	}

	/**
	 * Adds an attribute.
	 * 
	 * @param key
	 * @param wert
	 */
	public void setAttribute(String key, String wert)
	{
		// A second call with the same key replaces the earlier value.
		this.attributes.put(key, wert);
	}

	public List<RouteLocation> getStopSequence()
	{
		return stopSequence;
	}

	public void setStopSequence(List<RouteLocation> stopSequence)
	{
		this.stopSequence = stopSequence;
	}

	public void setEncodedPolyLine(String encodedPolyLine)
	{
		this.encodedPolyLine = encodedPolyLine;
	}

	public void setPolyLine(PolyLine polyLine)
	{
		this.polyLine = polyLine;
	}

	/**
	 * Decodes once and caches the result in polyLine. A later setEncodedPolyLine does not replace
	 * an already decoded line. setPolyLine(null) makes the next call decode again.
	 */
	public PolyLine getPolyLine()
	{
		if (this.polyLine == null && this.encodedPolyLine != null)
			this.polyLine = new PolyLine(this.encodedPolyLine);
		return polyLine;
	}

	public String getEncodedPolyLine()
	{
		return encodedPolyLine;
	}

	/**
	 * Names added after the resolved list has been built are not picked up, because
	 * createTrafficInfoCache returns the stored list.
	 */
	public void addTrafficInfoName(String name)
	{
		if (this.trafficInfoNameList == null)
			this.trafficInfoNameList = new ArrayList<String>();
		this.trafficInfoNameList.add(name);
	}

	public ArrayList<TrafficInfo> getTrafficInfos()
	{
		return this.createTrafficInfoCache();
	}

	/**
	 * Only the first call builds the list; later calls return it unchanged. If TrafficInfoCache
	 * was not loaded at that first call, the stored list is empty and stays empty.
	 */
	private ArrayList<TrafficInfo> createTrafficInfoCache()
	{
		if (this.trafficInfoCache != null)
			return this.trafficInfoCache;

		this.trafficInfoCache = new ArrayList<TrafficInfo>();
		if (this.trafficInfoNameList != null && TrafficInfoCache.isLoaded())
		{
			TrafficInfo trafficInfo;

			for (String s : this.trafficInfoNameList)
			{
				// Names that find no entry are skipped. A name listed twice yields the same entry
				// twice.
				trafficInfo = TrafficInfoCache.find(s);

				if (trafficInfo != null)
					this.trafficInfoCache.add(trafficInfo);
			}
		}

		return this.trafficInfoCache;
	}

	public boolean hasTrafficInfos()
	{
		// Checks isLoaded before building, so an unloaded global cache never freezes an empty list
		// into this segment. While the cache is unloaded it returns false, even if a list was
		// built earlier.
		return TrafficInfoCache.isLoaded() ? (this.createTrafficInfoCache().size() == 0 ? false : true) : false;
	}

	public ArrayList<String> getTrafficInfoNameList()
	{
		return trafficInfoNameList;
	}

	public void addNewsName(String name)
	{
		if (this.newsNameList == null)
			this.newsNameList = new ArrayList<String>();
		// Same rule as for traffic names: names added after getNews or hasNews has run are
		// ignored.
		this.newsNameList.add(name);
	}

	public ArrayList<News> getNews()
	{
		return this.createNewsCache();
	}

	/**
	 * Built once on first use. If NewsCache was not cached at that moment, the empty result is
	 * kept.
	 */
	private ArrayList<News> createNewsCache()
	{
		if (this.newsCache != null)
			return this.newsCache;

		this.newsCache = new ArrayList<News>();
		if (this.newsNameList != null && NewsCache.isCached())
		{
			News news;

			for (String s : this.newsNameList)
			{
				news = NewsCache.getNews(s);
				// Unknown names are skipped, so the result can be shorter than newsNameList.
				if (news != null)
					this.newsCache.add(news);
			}
		}

		return this.newsCache;
	}

	public boolean hasNews()
	{
		// Returns false without building the list while NewsCache is not cached, which keeps a
		// later call able to resolve the names.
		return NewsCache.isCached() ? (this.createNewsCache().size() == 0 ? false : true) : false;
	}

	public ArrayList<String> getNewsNameList()
	{
		return newsNameList;
	}

}
