/*
 * Describes a ticket offered or bought for a route segment, and carries it in a Parcel or through
 * Java serialization. writeToParcel and readFromParcel must list the fields in the same order.
 * Nullable Longs go through writeValue, price goes behind a presence flag, and the dates go
 * through ParcelHelper. getPriceString turns price into a euro string and marks non-fixed positive
 * prices as approximate.
 */
package com.quavatra.android.brivel.route.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.brivel.entity.IParcelable;
import com.quavatra.android.brivel.entity.ParcelHelper;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.joda.time.DateTime;

public class Ticket implements IParcelable, Serializable
{
	/**
	 * Fixed so serialized tickets stay readable as long as the field layout stays compatible.
	 */
	private static final long serialVersionUID = 8116931256912994335L;

	/**
	 * "0.00" always prints two fraction digits, and the euro sign is a literal suffix. So 3.5
	 * prints "3.50 €", with a decimal separator taken from the default locale.
	 */
	private static final DecimalFormat FIX_PRICE_FORMAT = new DecimalFormat("0.00 €");
	/**
	 * Same as FIX_PRICE_FORMAT with a literal "~" prefix, so 3.5 prints "~3.50 €".
	 */
	private static final DecimalFormat APPROX_PRICE_FORMAT = new DecimalFormat("~0.00 €");

	public final static Parcelable.Creator<Ticket> CREATOR = new Parcelable.Creator<Ticket>()
	{
		@Override
		public Ticket createFromParcel(Parcel source)
		{
			return new Ticket(source);
		}

		@Override
		public Ticket[] newArray(int size)
		{
			return new Ticket[size];
		}
	};

	private Long id;

	private String ticketId;

	private Long dbId;

	private String title;

	private String description;

	private String status;

	private String phoneKey;

	private String phoneNumber;

	private String productReference;

	private String renderedTicket;

	private Double price;

	private String aztecCode;

	/**
	 * Written with Parcel.writeMap, so values are limited to the types Parcel.writeValue supports.
	 */
	private HashMap<String, Object> attributes;

	private boolean isBookable;

	/**
	 * Defaults to true, so a ticket counts as fixed price unless setFixPrice(false) is called.
	 */
	private boolean isFixPrice = true;

	private DateTime validFrom;

	private DateTime validTill;

	private DateTime createdAt;

	private DateTime createdByMobilityProvider;

	public Ticket()
	{

	}

	/**
	 * The double is boxed into the nullable price field.
	 */
	public Ticket(double price)
	{
		this.price = price;
	}

	public Ticket(Parcel source)
	{
		readFromParcel(source);
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public Long getId()
	{
		return id;
	}

	public void setTicketId(String ticketId)
	{
		this.ticketId = ticketId;
	}

	public String getTicketId()
	{
		return ticketId;
	}

	public Long getDbId()
	{
		return dbId;
	}

	public void setDbId(Long dbId)
	{
		this.dbId = dbId;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public Double getPrice()
	{
		return price;
	}

	public void setPrice(Double price)
	{
		this.price = price;
	}

	public String getRenderedTicket()
	{
		return renderedTicket;
	}

	public void setRenderedTicket(String renderedTicket)
	{
		this.renderedTicket = renderedTicket;
	}

	public String getProductReference()
	{
		return productReference;
	}

	public void setProductReference(String productReference)
	{
		this.productReference = productReference;
	}

	public String getPhoneKey()
	{
		return phoneKey;
	}

	public void setPhoneKey(String phoneKey)
	{
		this.phoneKey = phoneKey;
	}

	public String getPhoneNumber()
	{
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}

	public boolean isBookable()
	{
		return isBookable;
	}

	public void setBookable(boolean isBookable)
	{
		this.isBookable = isBookable;
	}

	public boolean isFixPrice()
	{
		return isFixPrice;
	}

	public void setFixPrice(boolean isFixPrice)
	{
		this.isFixPrice = isFixPrice;
	}

	public HashMap<String, Object> getAttributes()
	{
		return attributes;
	}

	public void setAttributes(HashMap<String, Object> attributes)
	{
		this.attributes = attributes;
	}

	public DateTime getValidFrom()
	{
		return validFrom;
	}

	public void setValidFrom(DateTime validFrom)
	{
		this.validFrom = validFrom;
	}

	public DateTime getValidTill()
	{
		return validTill;
	}

	public void setValidTill(DateTime validTill)
	{
		this.validTill = validTill;
	}

	public void setAztecCode(String aztecCode)
	{
		this.aztecCode = aztecCode;
	}

	public String getAztecCode()
	{
		return aztecCode;
	}

	public DateTime getCreatedAt()
	{
		return createdAt;
	}

	public void setCreatedAt(DateTime createdAt)
	{
		this.createdAt = createdAt;
	}

	public DateTime getCreatedByMobilityProvider()
	{
		return createdByMobilityProvider;
	}

	public void setCreatedByMobilityProvider(DateTime createdByMobilityProvider)
	{
		this.createdByMobilityProvider = createdByMobilityProvider;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// writeValue tags the type and handles null itself, so these Longs need no separate
		// presence flag.
		dest.writeValue(this.id);
		dest.writeValue(this.dbId);
		dest.writeString(this.ticketId);

		dest.writeString(this.title);

		dest.writeString(this.description);
		dest.writeString(this.renderedTicket);
		dest.writeString(this.productReference);
		dest.writeString(this.phoneKey);
		dest.writeString(this.phoneNumber);

		dest.writeString(this.status);

		// A presence flag is needed because writeDouble cannot carry a null Double.
		ParcelHelper.writeBoolean(dest, this.price != null);
		if (this.price != null)
			dest.writeDouble(this.price);

		ParcelHelper.writeDateTime(dest, this.validFrom);
		ParcelHelper.writeDateTime(dest, this.validTill);

		ParcelHelper.writeDateTime(dest, this.createdAt);
		ParcelHelper.writeDateTime(dest, this.createdByMobilityProvider);

		ParcelHelper.writeBoolean(dest, this.isBookable);
		ParcelHelper.writeBoolean(dest, this.isFixPrice);
		dest.writeString(this.aztecCode);

		// The attribute values must be types that Parcel.writeValue accepts.
		dest.writeMap(this.attributes);
	}

	@SuppressWarnings("unchecked")
	public void readFromParcel(Parcel source)
	{
		// readValue returns what writeValue stored, including null, so the cast to Long is valid
		// for either case.
		this.id = (Long) source.readValue(Long.class.getClassLoader());
		this.dbId = (Long) source.readValue(Long.class.getClassLoader());
		this.ticketId = source.readString();

		this.title = source.readString();

		this.description = source.readString();
		this.renderedTicket = source.readString();
		this.productReference = source.readString();
		this.phoneKey = source.readString();
		this.phoneNumber = source.readString();

		this.status = source.readString();

		// With no price in the parcel, price keeps its current value, which is null on a fresh
		// instance.
		boolean hasPrice = ParcelHelper.readBoolean(source);
		if (hasPrice)
			this.price = source.readDouble();

		this.validFrom = ParcelHelper.readDateTime(source);
		this.validTill = ParcelHelper.readDateTime(source);

		this.createdAt = ParcelHelper.readDateTime(source);
		this.createdByMobilityProvider = ParcelHelper.readDateTime(source);

		// The two flags are read in the order written: bookable first, then fixed price.
		this.isBookable = ParcelHelper.readBoolean(source);
		this.isFixPrice = ParcelHelper.readBoolean(source);
		this.aztecCode = source.readString();

		this.attributes = source.readHashMap(HashMap.class.getClassLoader());
	}

	@Override
	public String toString()
	{
		return "Ticket [id=" + id + ", dbId=" + dbId + ", ticketId=" + ticketId + ", title=" + title + ", description="
				+ description + ", status=" + status + ", phoneKey=" + phoneKey + ", phoneNumber=" + phoneNumber
				+ ", productReference=" + productReference + ", price=" + price + ", attributes=" + attributes
				+ ", isBookable=" + isBookable + ", isFixPrice=" + isFixPrice + ", validFrom=" + validFrom
				+ ", validTill=" + validTill + ", createdAt=" + createdAt + ", createdByMobilityProvider="
				+ createdByMobilityProvider + "]";
	}
	/**
	 * Returns null when there is no price. The "~" form is chosen only when the price is not fixed
	 * and greater than zero. Example: price 0.0 with isFixPrice false prints "0.00 €", while 12.0
	 * prints "~12.00 €".
	 */
	public String getPriceString()
	{
		if(price == null)
			return null;
		if(!isFixPrice && price > 0)
			return APPROX_PRICE_FORMAT.format(price);
		else
			return FIX_PRICE_FORMAT.format(price);
	}
}
