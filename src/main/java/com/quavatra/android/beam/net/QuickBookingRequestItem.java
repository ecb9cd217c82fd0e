/*
 * Describes a quick booking: provider, title, municipality, location, ticket and an optional start
 * time. It can be passed between Android components as a Parcelable and can be turned into the
 * "quickbooking" request URL. The Parcel constructor and the static CREATOR rebuild it through
 * readFromParcel, which must read fields in the order writeToParcel writes them. The URL gets the
 * stored customer credentials when it is built, plus ticket parameters that depend on the provider
 * type.
 */
package com.quavatra.android.beam.net;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.brivel.entity.GeoPoint;
import com.quavatra.android.brivel.entity.IParcelable;
import com.quavatra.android.brivel.route.entity.Ticket;
import com.quavatra.android.brivel.source.UrlProvider;
import com.quavatra.android.brivel.util.StringUtils;
import com.quavatra.brivel.json.smile.Customer;

public class QuickBookingRequestItem implements IParcelable, UrlProvider {
    /**
     * Optional ticket start, set after construction; it is only sent when a ticket is present.
     */
    private String validFrom;
    /**
     * Delegates to QuickBookingRequestItemCreator, which builds each item through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<QuickBookingRequestItem> CREATOR = new QuickBookingRequestItemCreator();

    private MobilityProvider providerType;
    private String title;
    private String municipality;
    private GeoPoint location;
    private Ticket ticket;

    public QuickBookingRequestItem(MobilityProvider providerType, String rackTitle, String municipality, GeoPoint location,
                                   Ticket ticket)
    {
        this.providerType = providerType;
        this.title = rackTitle;
        this.municipality = municipality;
        // A null municipality defaults to "Wien" here. The Parcel path skips this default and
        // keeps whatever value was written.
        if (this.municipality == null) {
            this.municipality = "Wien";
        }
        this.location = location;
        this.ticket = ticket;
    }

    public QuickBookingRequestItem(Parcel parcelIn) {
        readFromParcel(parcelIn);
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    @Override
    public String getJsonRequestUrl(Context context) {
        StringBuilder sb = new StringBuilder("quickbooking?");
        // This is the only parameter without a leading "&". Without a provider type, the next
        // parameter follows "?" with "&".
        if (providerType != null) {
            sb.append("mP=");
            sb.append(providerType.getApiName());
        }
        if (title != null) {
            sb.append("&title=");
            sb.append(StringUtils.urlEncode(title));
        }
        if (municipality != null) {
            sb.append("&municipality=");
            sb.append(StringUtils.urlEncode(municipality));
        }
        if (location != null) {
            // Latitude comes before longitude, the reverse of the coord order in LocationRequest2.
            sb.append("&coords=").append(location.getLatitude()).append(":").append(location.getLongitude());
        }
        // Credentials are read from stored preferences on every call rather than kept in fields,
        // so the URL carries whichever customer is stored at build time.
        Customer customer = CustomerPrefs.getCustomer(context);
        if (customer != null) {
            sb.append("&customerId=");
            sb.append(StringUtils.urlEncode(customer.getId()));
            sb.append("&customerPwd=");
            sb.append(StringUtils.urlEncode(customer.getPwd()));
        }
        if (ticket != null) {
            // Adds provider-specific ticket fields. Other providers add none of them but still get
            // validFrom and the product reference below.
            if (providerType != null) switch (providerType) {
                case WL:
                    if (ticket.getTitle() != null) {
                        sb.append("&ticketTitle=");
                        sb.append(StringUtils.urlEncode(ticket.getTitle()));
                    }
                    if (ticket.getDescription() != null) {
                        sb.append("&ticketDesc=");
                        sb.append(StringUtils.urlEncode(ticket.getDescription()));
                    }
                    if (ticket.getPrice() != null) {
                        sb.append("&ticketPrice=");
                        sb.append(ticket.getPrice());
                    }
                    break;
                case GRAZBIKE:
                    if (ticket.getPrice() != null) {
                        sb.append("&ticketPrice=");
                        // The price is truncated toward zero to a whole number, e.g. 2.9 is sent
                        // as 2.
                        sb.append((int) ticket.getPrice().doubleValue());
                    }
                    if (ticket.getAttributes() != null) {
                        if (ticket.getAttributes().containsKey("is_ebike")) {
                            sb.append("&isEbike=");
                            // The stored value is cast to Boolean, so it must be a non-null
                            // Boolean; true sends "1" and false sends "0".
                            sb.append(StringUtils.urlEncode(
                                (Boolean) ticket.getAttributes().get("is_ebike") ? "1" : "0"
                            ));
                        }
                        if (ticket.getAttributes().containsKey("duration_hours")) {
                            sb.append("&ticketDuration=");
                            // String.valueOf turns any value into text, e.g. 24 is sent as "24".
                            sb.append(StringUtils.urlEncode(String.valueOf(ticket.getAttributes().get("duration_hours"))));
                        }
                    }
                    break;
                default:
                    break;
            }
            // Sent only together with a ticket, even though it is set separately.
            if (validFrom != null) {
                sb.append("&ticketValidFrom=");
                sb.append(StringUtils.urlEncode(validFrom));
            }
            if (ticket.getProductReference() != null) {
                sb.append("&ticketRef=");
                sb.append(StringUtils.urlEncode(ticket.getProductReference()));
            }
        }
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getMunicipality() {
        return municipality;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout, and readFromParcel must match it field by
        // field.
        dest.writeSerializable(this.providerType);
        dest.writeString(this.title);
        dest.writeString(this.municipality);
        dest.writeValue(this.location);
        dest.writeValue(this.ticket);
        dest.writeString(this.validFrom);
    }

    public void readFromParcel(Parcel in) {
        providerType = (MobilityProvider)in.readSerializable();
        title = in.readString();
        municipality = in.readString();
        // The GeoPoint and Ticket class loaders are passed so that readValue can find these
        // classes when unmarshalling.
        location = (GeoPoint)in.readValue(GeoPoint.class.getClassLoader());
        ticket = (Ticket)in.readValue(Ticket.class.getClassLoader());
        validFrom = in.readString();
    }
}
