/*
 * Lists transport providers with their booking and return abilities, and resolves a provider from
 * a customer card's first mobility service, free-text names, ticket attributes or titles, or
 * numeric ids from BookingTypeUtils. Every resolver returns null when nothing matches, and the two
 * ticket resolvers log an error in that case. Ticket resolution goes through fromName, so
 * fromName's matching order decides ticket results as well.
 */
package com.quavatra.android.beam.entity.enums;

import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.route.entity.Ticket;
import com.quavatra.brivel.json.response.ticket.JsonResponseTicket;
import com.quavatra.brivel.json.smile.CustomerCard;
import com.quavatra.brivel.json.smile.CustomerCardMobilityService;

import java.util.Locale;

public enum MobilityProvider {
    /**
     * Arguments are the display name, an optional API name, and then whether booking and returning
     * are allowed; constants given without an API name keep it null.
     */
    C2G("Car2Go", "CAR2GO", true, false), DN("DriveNow", "DRIVENOW", true, false), CB("Citybike", true, true),
    LL("Linz Linien", "LL", true, true), OEBB("\u00d6BB", false, true), WL("Wiener Linien", "WL", true, true),
    TX31300("Taxi 31300", "TX31300", false, false),
    GRAZBIKE("Graz Bike", "GRAZBIKE", false, true),
    TWINCITYLINER("Twin City Liner", false, true);

    private String providerName;
    private String apiName;
    private boolean allowsBooking;
    private boolean allowsReturn;

    MobilityProvider(String providerName, boolean allowsBooking, boolean allowsReturn) {
        this(providerName, null, allowsBooking, allowsReturn);
    }

    MobilityProvider(String providerName, String apiName, boolean allowsBooking, boolean allowsReturn) {
        this.providerName = providerName;
        this.apiName = apiName;
        this.allowsBooking = allowsBooking;
        this.allowsReturn = allowsReturn;
    }

    /**
     * Only the first mobility service on the card is checked, matched case-insensitively against
     * fixed names. An empty or missing list, or an unknown name, yields null. Taxi, Graz Bike and
     * Twin City Liner are never returned here.
     */
    public static MobilityProvider fromCustomerCard(CustomerCard card) {
        if (card.getCustomerCardMobilityServices() != null && card.getCustomerCardMobilityServices().size() > 0) {
            String cardname = ((CustomerCardMobilityService) card.getCustomerCardMobilityServices().get(0)).getMobilityserviceId();

            if (cardname.equalsIgnoreCase("\u00d6BB"))
                return OEBB;
            else if (cardname.equalsIgnoreCase("car2go"))
                return C2G;
            else if (cardname.equalsIgnoreCase("drivenow"))
                return DN;
            else if (cardname.equalsIgnoreCase("Citybike"))
                return CB;
            else if (cardname.equalsIgnoreCase("Wiener Linien"))
                return WL;
            else if (cardname.equalsIgnoreCase("Linz Linien"))
                return LL;
        }
        return null;
    }

    public static MobilityProvider fromName(String name) {
        // The name is lowercased once with the default locale and then tested in a fixed order
        // where the first match wins. For example, "Wiener Linien" becomes "wiener linien", fails
        // the car2go and drivenow tests, and matches WL because it contains both words. The name
        // must not be null.
        name = name.toLowerCase(Locale.getDefault());

        // Tests mix contains and equals: "carsharing" must match exactly, while "c2g" may appear
        // anywhere in the name.
        if (name.contains("car2go") || name.contains("c2g") || name.equals("carsharing")) {
            return C2G;
        } else if (name.contains("drivenow") || name.equals("dn")) {
            return DN;
        } else if (name.equalsIgnoreCase("WL") || (name.contains("wiener") && name.contains("linien")))
            return WL;
        else if (name.contains("tx31300") || name.contains("31300") || name.contains("taxi")) {
            return TX31300;
        } else if (name.equalsIgnoreCase("oebb") || name.equalsIgnoreCase("\u00f6bb") || name.contains("sparschiene")) {
            return OEBB;
        } else if (name.contains("grazbike")) {
            return GRAZBIKE;
        } else if (name.equalsIgnoreCase("LL") || (name.contains("linz") && name.contains("linien")) || name.equals("maxi-karte")) {
            return LL;
        }
        // Citybike and Twin City Liner have no branch, so their names yield null.
        return null;
    }

    /**
     * Maps a ticket from the server response to its provider.
     */
    public static MobilityProvider fromResponseTicket(JsonResponseTicket ticket) {
        MobilityProvider provider = null;
        // The order is the mobilityProvider attribute, then the creating provider, then the title.
        // A lower source is tried only when the higher one is absent, not when it fails to match.
        if (ticket.getAttributes() != null && ticket.getAttributes().containsKey("mobilityProvider"))
            provider = MobilityProvider.fromName((String) ticket.getAttributes().get("mobilityProvider"));
        else if (ticket.getCreatedByMobilityProvider() != null)
            provider = MobilityProvider.fromName(ticket.getCreatedByMobilityProvider());
        else if (ticket.getTitle() != null)
            provider = MobilityProvider.fromName(ticket.getTitle());

        if (provider == null) {
            Logger.logError("EnumMobilityProvider", "could not map provider to ticket (ticket.title="+ticket.getTitle()+")");
        }

        return provider;
    }

    public static MobilityProvider fromTicket(Ticket ticket) {
        MobilityProvider provider = null;
        // Uses the same order as fromResponseTicket, without the creating-provider step.
        if (ticket.getAttributes() != null && ticket.getAttributes().containsKey("mobilityProvider"))
            provider = MobilityProvider.fromName((String) ticket.getAttributes().get("mobilityProvider"));
        else if (ticket.getTitle() != null)
            provider = MobilityProvider.fromName(ticket.getTitle());

        if (provider == null) {
            Logger.logError("EnumMobilityProvider", "could not map provider to ticket (ticket.title="+ticket.getTitle()+")");
        }

        return provider;
    }

    public static MobilityProvider fromId(Long mobilityProviderId) {
        // Each id constant is compared with equals, so a null id falls through to null. Both taxi
        // ids map to TX31300, and OEBB and LL have no id.
        if (BookingTypeUtils.TWIN_CITY_LINER_ID.equals(mobilityProviderId)) {
            return TWINCITYLINER;
        } else if (BookingTypeUtils.CAR2GO_ID.equals(mobilityProviderId)) {
            return C2G;
        } else if (BookingTypeUtils.DRIVENOW_ID.equals(mobilityProviderId)) {
            return DN;
        } else if (BookingTypeUtils.CITYBIKE_ID.equals(mobilityProviderId)) {
            return CB;
        } else if (BookingTypeUtils.WIENER_LINIEN_ID.equals(mobilityProviderId)) {
            return WL;
        } else if (BookingTypeUtils.TAXI_PRIMARY_ID.equals(mobilityProviderId)
                || BookingTypeUtils.TAXI_SECONDARY_ID.equals(mobilityProviderId)) {
            return TX31300;
        } else if (BookingTypeUtils.GRAZBIKE_ID.equals(mobilityProviderId)) {
            return GRAZBIKE;
        }

        return null;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getApiName() {
        return apiName;
    }

    public boolean isAllowsReturn() {
        return allowsReturn;
    }

    public boolean isAllowsBooking() {
        return allowsBooking;
    }
}
