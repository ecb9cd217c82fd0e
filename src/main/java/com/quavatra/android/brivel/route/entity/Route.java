package com.quavatra.android.brivel.route.entity;

import android.content.Context;

import com.quavatra.android.brivel.entity.Location;
import com.quavatra.android.brivel.source.UrlProvider;
import com.quavatra.android.brivel.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The route request being built (origin, destination, time, departure or arrival and the
 * request and transport options) and, once answered, the trips found for it.
 * <p>
 * The request URL has the form
 * {@code route?from=<location>&to=<location>[&time=<time>]&depArr=<dep|arr>&<option>=<value>...}
 * with the locations written as {@code type:name:longitude:latitude:title:municipality:municipalityId}
 * (the form ShareUrl reads) and the time as {@code yyyy-MM-dd'T'HH:mm:ss.SSSZ}. Without a request
 * time the time is left out and the trip starts now. The options follow in the order they were
 * first set, request options before transport options.
 */
public class Route implements UrlProvider
{
	/**
	 * Z prints the zone offset without a colon, for example +0100.
	 */
	private static final DateTimeFormatter DATE_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

	protected Location locationFrom;

	protected Location locationTo;

	protected DateTime requestTime;

	/**
	 * Defaults to departure unless set to "arr".
	 */
	protected String deparr = "dep";

	protected String sessionID;

	/**
	 * Keeps first-insertion order for the URL. Setting a key again replaces its value but keeps
	 * its place.
	 */
	protected Map<String, String> requestOptions = new LinkedHashMap<String, String>();

	protected Map<String, String> transportOptions = new LinkedHashMap<String, String>();

	protected ArrayList<Trip> tripList = new ArrayList<Trip>();

	protected Trip firstTrip;

	protected Trip lastTrip;

	public Route()
	{
	}

	@Override
	public String getJsonRequestUrl(Context context)
	{
		StringBuilder sb = new StringBuilder("route?");
		// locationFrom and locationTo must both be set, because toUrlLocation dereferences them.
		sb.append("from=").append(StringUtils.urlEncode(toUrlLocation(this.locationFrom)));
		sb.append("&to=").append(StringUtils.urlEncode(toUrlLocation(this.locationTo)));
		if (this.requestTime != null)
			sb.append("&time=").append(StringUtils.urlEncode(DATE_FORMAT.print(this.requestTime)));
		sb.append("&depArr=").append(StringUtils.urlEncode(this.deparr));
		appendOptions(sb, this.requestOptions);
		appendOptions(sb, this.transportOptions);
		return sb.toString();
	}

	private static void appendOptions(StringBuilder sb, Map<String, String> options)
	{
		for (Map.Entry<String, String> option : options.entrySet())
		{
			// Keys are appended as they are, without encoding. A null value gives "key=" with
			// nothing after it.
			sb.append('&').append(option.getKey()).append('=');
			if (option.getValue() != null)
				sb.append(StringUtils.urlEncode(option.getValue()));
		}
	}

	/**
	 * type:name:longitude:latitude:title:municipality:municipalityId, with empty parts for missing
	 * values.
	 */
	private static String toUrlLocation(Location location)
	{
		StringBuilder sb = new StringBuilder();
		// A location of type "stop" named "Hbf" at 13.4/52.5, with no title, municipality "Town"
		// and id 5, gives "stop:Hbf:13.4:52.5::Town:5".
		sb.append(valueOf(location.getType())).append(':');
		sb.append(valueOf(location.getName())).append(':');
		if (location.getGeoPoint() != null)
		{
			sb.append(location.getGeoPoint().getLongitude()).append(':');
			sb.append(location.getGeoPoint().getLatitude()).append(':');
		}
		else
		{
			// Two empty fields keep the count at seven when there is no point.
			sb.append("::");
		}
		sb.append(valueOf(location.getTitle())).append(':');
		sb.append(valueOf(location.getMunicipality())).append(':');
		// The last field has no trailing colon.
		sb.append(location.getMunicipalityId() != null ? location.getMunicipalityId().toString() : "");
		return sb.toString();
	}

	private static String valueOf(String value)
	{
		return value != null ? value : "";
	}

	public Location getLocationFrom()
	{
		return locationFrom;
	}

	public void setLocationFrom(Location locationFrom)
	{
		this.locationFrom = locationFrom;
	}

	public Location getLocationTo()
	{
		return locationTo;
	}

	public void setLocationTo(Location locationTo)
	{
		this.locationTo = locationTo;
	}

	/**
	 * The time of the request, or null for now.
	 */
	public DateTime getRequestTime()
	{
		return requestTime;
	}

	public void setRequestTime(DateTime requestTime)
	{
		this.requestTime = requestTime;
	}

	/**
	 * "dep" when the request time is the departure, "arr" when it is the arrival.
	 */
	public String getDeparr()
	{
		return deparr;
	}

	public void setDeparr(String deparr)
	{
		this.deparr = deparr;
	}

	public String getSessionID()
	{
		return sessionID;
	}

	public void setSessionID(String sessionID)
	{
		this.sessionID = sessionID;
	}

	public void setRequestOption(String key, String value)
	{
		this.requestOptions.put(key, value);
	}

	public void setTransportOption(String key, String value)
	{
		this.transportOptions.put(key, value);
	}

	public void resetTransportOption()
	{
		// Only transport options are cleared; request options stay.
		this.transportOptions.clear();
	}

	public ArrayList<Trip> getTripList()
	{
		return tripList;
	}

	public void setTripList(ArrayList<Trip> tripList)
	{
		this.tripList = tripList;
	}

	public void setFirstTrip(Trip firstTrip)
	{
		this.firstTrip = firstTrip;
	}

	public void setLastTrip(Trip lastTrip)
	{
		this.lastTrip = lastTrip;
	}
}
