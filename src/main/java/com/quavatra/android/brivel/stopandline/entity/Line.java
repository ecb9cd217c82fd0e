/*
 * Transit line entity that can be copied into an Android Parcel or a Bundle and rebuilt from
 * either. writeToParcel and readFromParcel must keep the same field order, with attributes wrapped
 * in a nested Bundle. getBundle and fromBundle use the BUNDLE_ keys, and fromBundle rejects
 * bundles that lack id, name or type. The display name for the vehicle type comes from the shared
 * VehicleColors instance.
 */
package com.quavatra.android.brivel.stopandline.entity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.brivel.exception.InvalidBundleException;
import com.quavatra.android.brivel.entity.IParcelable;
import com.quavatra.android.brivel.entity.ParcelHelper;
import com.quavatra.android.brivel.stopandline.colors.VehicleColors;
import com.quavatra.brivel.enums.EnumVehicle;

import java.util.HashMap;

public class Line implements IParcelable {

	/**
	 * Bundle AttributeName
	 */
	public static final String BUNDLE_ID = "id";
	public static final String BUNDLE_NAME = "name";
	public static final String BUNDLE_TITLE = "title";
	public static final String BUNDLE_DESCRIPTION = "description";
	public static final String BUNDLE_TYPE = "type";
	public static final String BUNDLE_PROVIDER = "provider";
	public static final String BUNDLE_DIRECTION = "direction";
	public static final String BUNDLE_REALTIMEENABLED = "realtime_enabled";
	public static final String BUNDLE_ATTRIBUTES = "attributes";
	public static final String BUNDLE_LINEICONID = "lineiconid";

	public static final String ATTRIBUTE_BGCOLOR = "colourbackground";

	/**
	 * Creator Android uses to rebuild Line objects from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<Line> CREATOR = new LineCreator();

	/**
	 * Optional extra key/value data; stays null unless set or restored, and is only written out
	 * when non-null.
	 */
	private HashMap<String, Object> attributes;
	/**
	 * Defaults to 0 so getId's unboxing works on a Line built with the no-arg constructor.
	 */
	protected Long id = (long) 0;
	protected String name;
	protected String title;
	protected String description;
	protected EnumVehicle type = EnumVehicle.other;
	protected String provider;
	protected String direction;
	/**
	 * Boxed, so a new Line has it unset (null) until a setter, Bundle or Parcel assigns it.
	 */
	protected Boolean realtimeEnabled;

	public Line() {
	}

	public Line(long id, String name, String title, String description, EnumVehicle type) {
		this();
		this.id = id;
		this.name = name;
		this.title = title;
		this.description = description;
		this.type = type;
	}

	public Line(Bundle bundle) {
		this();
		this.fromBundle(bundle);
	}

	/**
	 * Skips this(), but field initializers still run first; readFromParcel then overwrites every
	 * field, except attributes when the nested Bundle lacks them.
	 */
	public Line(Parcel in) {
		this.readFromParcel(in);
	}

	public String getTypeString(Context context) {
		return Line.getTypeString(context, this.type);
	}
	
	/**
	 * Delegates to whichever VehicleColors instance is installed at call time, so setInstance
	 * changes the result.
	 */
	public static String getTypeString(Context context, EnumVehicle type) {
		return VehicleColors.getInstance().getTypeName(type);
	}
	
	@Override
	public int describeContents() {
		// No special contents such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// writeValue stores a type tag with the boxed Long, which readValue in readFromParcel
		// relies on.
		dest.writeValue(this.id);
		dest.writeString(this.name);
		dest.writeString(this.title);
		dest.writeString(this.description);
		dest.writeSerializable(this.type);
		dest.writeString(this.provider);
		dest.writeString(this.direction);
		ParcelHelper.writeBoolean(dest, this.realtimeEnabled);

		// Attributes always go in a nested Bundle, even an empty one, so the reader can always
		// call readBundle and then check the key.
		Bundle b = new Bundle();

		if (this.attributes != null) {
			b.putSerializable(BUNDLE_ATTRIBUTES, this.attributes);
		}

		dest.writeBundle(b);
	}

	public void readFromParcel(Parcel in) {
		// Reads must mirror the write order in writeToParcel exactly; reordering either side
		// shifts every later field.
		this.id = ((Long) in.readValue(Long.class.getClassLoader()));
		this.name = in.readString();
		this.title = in.readString();
		this.description = in.readString();
		this.type = (EnumVehicle) in.readSerializable();
		this.provider = in.readString();
		this.direction = in.readString();
		this.realtimeEnabled = ParcelHelper.readBoolean(in);

		// Attributes are replaced only when the key is present, so a reused Line keeps its
		// previous map otherwise.
		Bundle b = in.readBundle();

		if (b.containsKey(BUNDLE_ATTRIBUTES)) {
			this.attributes = (HashMap<String, Object>) b.getSerializable(BUNDLE_ATTRIBUTES);
		}
	}

	/**
	 * An unset realtimeEnabled is stored as false.
	 */
	public Bundle getBundle() {
		Bundle b = new Bundle();
		b.putLong(BUNDLE_ID, this.id);
		b.putString(BUNDLE_NAME, this.name);
		b.putString(BUNDLE_TITLE, this.title);
		b.putString(BUNDLE_DESCRIPTION, this.description);
		b.putSerializable(BUNDLE_TYPE, this.type);
		b.putString(BUNDLE_PROVIDER, this.provider);
		b.putBoolean(BUNDLE_REALTIMEENABLED, Boolean.TRUE.equals(this.realtimeEnabled));
		b.putString(BUNDLE_DIRECTION, this.direction);
		if (this.attributes != null) {
			b.putSerializable(BUNDLE_ATTRIBUTES, this.attributes);
		}

		return b;
	}

	protected void fromBundle(Bundle b) {
		// All three keys are required; for example, a bundle with id and name but no type is
		// rejected before any field changes.
		if (!(b.containsKey(BUNDLE_ID) && b.containsKey(BUNDLE_NAME) && b.containsKey(BUNDLE_TYPE))) {
			throw new InvalidBundleException("Line");
		}

		this.id = b.getLong(BUNDLE_ID);
		this.name = b.getString(BUNDLE_NAME);
		// Missing optional keys yield null strings and a false realtime flag rather than keeping
		// the current field values.
		this.title = b.getString(BUNDLE_TITLE);
		this.description = b.getString(BUNDLE_DESCRIPTION);
		this.type = (EnumVehicle) b.getSerializable(BUNDLE_TYPE);
		this.provider = b.getString(BUNDLE_PROVIDER);
		this.realtimeEnabled = b.getBoolean(BUNDLE_REALTIMEENABLED);
		this.direction = b.getString(BUNDLE_DIRECTION);

		if (b.containsKey(BUNDLE_ATTRIBUTES)) {
			this.attributes = (HashMap<String, Object>) b.getSerializable(BUNDLE_ATTRIBUTES);
		}
	}

	@Override
	public String toString() {
		return "Line [id=" + this.id + ", name=" + this.name + ", title=" + this.title + ", description=" + this.description + ", type=" + this.type + ", provider=" + this.provider + ", direction=" + this.direction
				+ ", realtimeEnabled=" + this.realtimeEnabled + ", attributes=" + this.attributes + "]";
	}

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return this.name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		return this.title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return this.description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public EnumVehicle getType() {
		return this.type;
	}
	public void setType(EnumVehicle type) {
		this.type = type;
	}
	public String getProvider() {
		return this.provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	public String getDirection() {
		return this.direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	public boolean isRealtimeEnabled() {
		// Returns false while realtimeEnabled is still unset.
		return Boolean.TRUE.equals(this.realtimeEnabled);
	}
	public void setRealtimeEnabled(Boolean realtimeEnabled) {
		this.realtimeEnabled = realtimeEnabled;
	}
	public HashMap<String, Object> getAttributes() {
		return this.attributes;
	}
	public void setAttributes(HashMap<String, Object> attributes) {
		this.attributes = attributes;
	}
	
	/**
	 * True only for ptTrain, ptTrainR and ptBusRegion; for example, ptTrainS or ptBusCity return
	 * false.
	 */
	public boolean isTrainOrRegionTrainOrBusRegion() {
		return this.type == EnumVehicle.ptTrain || this.type == EnumVehicle.ptTrainR || this.type == EnumVehicle.ptBusRegion;
	}
}
