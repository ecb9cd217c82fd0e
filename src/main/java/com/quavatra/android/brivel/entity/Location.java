/*
 * Represents a named place, such as a stop, address, poi or cluster given as a lowercase type
 * string, with an optional GeoPoint, municipality, related lines and a free-form attribute map. It
 * is passed either as a Parcel, where writeToParcel and readFromParcel must keep the same field
 * order and presence bytes, or as a Bundle through getBundle and fromBundle. The two formats carry
 * different fields: the parcel keeps status and relatedLineList but not from or relatedLines,
 * while the bundle keeps from and relatedLines but not status or relatedLineList. Equality and
 * hashing use only municipality and title.
 */
package com.quavatra.android.brivel.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.brivel.exception.InvalidBundleException;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.stopandline.entity.Line;
import com.quavatra.brivel.enums.EnumPoiType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data object class to keep a location in memory.
 * 
 * 
 */
public class Location implements IParcelable {

	/**
	 * This is the fully qualified class name, used as the log tag in fromBundle and included in
	 * toString.
	 */
	protected final String TAG = Location.class.getName();

	protected Long id;
	protected String name;
	protected String title;
	protected String municipality;
	protected Long municipalityId;

	/**
	 * These are lowercased enum names. PoiMapper compares incoming type strings against POI and
	 * assigns ADDRESS and CLUSTER directly.
	 */
	public static final String STOP = EnumPoiType.stop.toString().toLowerCase();
	public static final String ADDRESS = EnumPoiType.address.toString().toLowerCase();
	public static final String POI = EnumPoiType.poi.toString().toLowerCase();
	public static final String CLUSTER = EnumPoiType.cluster.toString().toLowerCase();
	public static final String LOCATION = "loc";
	public static final String CAR_PARK = "car";
	public static final String BIKE_PARK = "bike";
	//user's current location
	public static final String MYCURRENTLOCATION = "currentlocation"; 
	//user input location 
	public static final String CHOSENLOCATION = "chosenlocation";
	protected String type;
	protected String from;
	protected String status;
	protected GeoPoint geoPoint;

	/**
	 * The text form of related lines travels only in the bundle. The Line objects in
	 * relatedLineList travel only in the parcel.
	 */
	protected String relatedLines;

	protected List<Line> relatedLineList;

	/**
	 * Both formats store this map with writeSerializable or putSerializable, so each value has to
	 * be serializable for either format to work.
	 */
	protected HashMap<String, Object> attributes;

	public Location() {
	}

	public Location(Bundle bundle) {
		// Throws InvalidBundleException when id or municipality is missing.
		fromBundle(bundle);
	}

	public Location(String name, String title, String municipality, String type) {
		super();
		this.name = name;
		this.title = title;
		this.municipality = municipality;
		this.type = type;
	}
	
	/**
	 * Fills every field through readFromParcel, which reads in the same order that writeToParcel
	 * wrote.
	 */
	public Location(Parcel in) {
		readFromParcel(in);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {

		// writeValue tags each value with its type, so a null id or municipalityId is written and
		// read back as null.
		dest.writeValue(this.id);
		dest.writeString(this.name);
		dest.writeString(this.title);
		dest.writeString(this.municipality);
		dest.writeString(this.type);
		// writeParcelable stores the GeoPoint's class name before its fields, so readParcelable
		// can find GeoPoint.CREATOR; a null point round-trips as null.
		dest.writeParcelable(this.geoPoint, flags);
		dest.writeString(this.status);
		dest.writeValue(this.municipalityId);
		// Each optional collection is preceded by a presence byte from ParcelHelper.
		// readFromParcel checks the same byte before reading, so the two methods must stay in
		// step.
		ParcelHelper.writeBoolean(dest, this.attributes != null );
		//TODO exception if attributes isn't serializable...
		if (this.attributes != null)
		dest.writeSerializable(this.attributes);
		ParcelHelper.writeBoolean(dest, this.relatedLineList != null);
		if (this.relatedLineList != null)
			dest.writeTypedList(this.relatedLineList);
	}

	public void readFromParcel(Parcel in) {
		// Reads must mirror writeToParcel one for one. When a presence byte is 0, the matching
		// field keeps its prior value, which is null on a fresh instance.
		this.id = (Long) in.readValue(Long.class.getClassLoader());
		this.name = in.readString();
		this.title = in.readString();
	    this.municipality = in.readString();
		this.type = in.readString();
		this.geoPoint = in.readParcelable(GeoPoint.class.getClassLoader());
		this.status = in.readString();
		this.municipalityId = (Long) in.readValue(Long.class.getClassLoader());
		if (ParcelHelper.readBoolean(in))
			this.attributes = (HashMap<String, Object>)in.readSerializable();
		if (ParcelHelper.readBoolean(in)) {
			this.relatedLineList = new ArrayList<Line>();
			// Line.CREATOR rebuilds each entry into the freshly created list.
			in.readTypedList(this.relatedLineList, Line.CREATOR);
		}
		
	 }

	public static final Parcelable.Creator<Location> CREATOR = new LocationCreator();

	public Bundle getBundle() {
		Bundle payload = new Bundle();
		// A null id is kept as a present key; a null municipalityId is left out.
		payload.putSerializable("id", this.id);
		payload.putString("type", this.type);
		payload.putString("name", this.name);
		payload.putString("title", this.title);
		payload.putString("from", this.from);
	    payload.putString("municipality", this.municipality);
		if (this.municipalityId != null)
			payload.putLong("municipalityID", this.municipalityId);
		if (this.geoPoint != null) {
			// The point is nested as its own bundle under the geoPoint key. fromBundle rebuilds it
			// through GeoPoint(Bundle), which requires x and y.
			payload.putBundle("geoPoint", this.geoPoint.toBundle());
		}
		payload.putString("relatedLines", this.relatedLines);
		if(this.attributes != null)
		payload.putSerializable("attributes", this.attributes);
		return payload;
	}

	protected void fromBundle(Bundle bundle) {
		
		// Only id and municipality are required. getBundle always stores both keys, even when the
		// values are null, so its own output passes this check.
		if (!bundle.containsKey("id")
				|| !bundle.containsKey("municipality")) {
			Logger.logError(TAG, "setBundle: invalid bundle");
			throw new InvalidBundleException("location");
		}

		// Bundle.getLong falls back to 0 when the stored value is null, so a null id written by
		// getBundle comes back as 0, not null.
		this.id = bundle.getLong("id");
		this.type = bundle.getString("type");
		this.municipality = bundle.getString("municipality");
		this.name = bundle.getString("name");
		this.title = bundle.getString("title");
		this.from = bundle.getString("from");
		// An absent municipalityID key also reads as 0, so a null municipalityId becomes 0 after a
		// bundle round trip.
		this.municipalityId = bundle.getLong("municipalityID");
		if (bundle.containsKey("geoPoint")) {
			this.geoPoint = new GeoPoint(bundle.getBundle("geoPoint"));
		}
		this.relatedLines = bundle.getString("relatedLines");
		if (bundle.containsKey("attributes")) {
			this.attributes = (HashMap<String, Object>)bundle.getSerializable("attributes");
		}
	}

	public String getShortTitle() {
		 return title;
	}

	@Override
	public int hashCode() {
		// Uses the same two fields that equals compares, so equal locations share a hash code;
		// both methods must change together.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((municipality == null) ? 0 : municipality.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Accepts only Location and its subclasses. Equality
		// then depends only on municipality and title, so both are compared even when the name
		// differs.
		if (!(obj instanceof Location))
			return false;
		if (getClass() != obj.getClass()) {
			// differing classes are still compared by municipality and title
		}
		Location other = (Location) obj;
		if (municipality == null) {
			if (other.municipality != null)
				return false;
		} else if (!municipality.equals(other.municipality))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "Location [TAG=" + TAG + ", id=" + id + ", name=" + name + ", title=" + title + ", municipality=" + municipality
				+ ", municipalityId=" + municipalityId + ", type=" + type + ", geoPoint=" + geoPoint + ", status=" + status
				+ ", relatedLines=" + this.relatedLines + ", attributes=" + this.attributes +  "]";
	}
	
	

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}
	
	/**
	 * For example, title Station and municipality Centre give "Station, Centre". A null or empty
	 * municipality returns the title alone, and a null title with a municipality gives "null,
	 * Centre".
	 */
	public String getTitleWithMunincipality(){
		if (this.municipality==null || this.municipality.length()==0){
			return this.title;
		} else {
			return this.title+", "+this.municipality;
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMunicipality() {
		return municipality;
	}

	public void setMunicipality(String municipality) {
		this.municipality = municipality;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public GeoPoint getGeoPoint() {
		return geoPoint;
	}

	public void setGeoPoint(GeoPoint geoPoint) {
		this.geoPoint = geoPoint;
	}

	public Long getMunicipalityId() {
		return municipalityId;
	}

	public void setMunicipalityId(Long municipalityId) {
		this.municipalityId = municipalityId;
	}
	
	public String getFrom(){
		return this.from;
	}
	
	public void setFrom(String from){
		this.from = from;
	}

	public String getRelatedLines() {
		return relatedLines;
	}

	public void setRelatedLines(String relatedLines) {
		this.relatedLines = relatedLines;
	}

	public HashMap<String, Object> getAttributes() {
		return attributes;
	}

	public void setAttributes(HashMap<String, Object> attributes) {
		this.attributes = attributes;
	}

	public List<Line> getRelatedLineList() {
		return relatedLineList;
	}

	public void setRelatedLineList(List<Line> relatedLineList) {
		this.relatedLineList = relatedLineList;
	}


}
