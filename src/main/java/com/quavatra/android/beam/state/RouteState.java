/*
 * Process-wide static state for planning one route: the shared Route request, the chosen start and
 * end records, a pending flag, the selected vehicles and the resulting ticket. fillRequest copies
 * the locations and the stored customer's card and e-car data into the Route before it is sent.
 * saveRouteAsync hands the finished route to RouteSaver on a new thread. The battery level lives
 * in shared preferences rather than in memory.
 */
package com.quavatra.android.beam.state;

import android.content.Context;

import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.entity.LocationRecord;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.brivel.route.entity.Route;
import com.quavatra.android.brivel.route.entity.Ticket;
import com.quavatra.brivel.enums.EnumVehicle;
import com.quavatra.brivel.json.smile.Customer;
import com.quavatra.brivel.json.smile.CustomerCard;
import com.quavatra.brivel.json.smile.CustomerVehicle;

import java.util.HashSet;

public final class RouteState {
    private static String sessionLabel = "";
    private static String requestTag = "";
    private static LocationRecord startLocation;
    private static LocationRecord endLocation;
    private static boolean pending;
    private static Route route;
    private static HashSet<EnumVehicle> vehicles;
    private static Ticket ticket;

    public static Route getRoute() {
        // Lazily creates an empty Route, so callers never get null; after reset, the next call
        // builds a new one.
        if (route == null) {
            route = new Route();
        }
        return route;
    }

    /**
     * pending and vehicles are not touched, so they survive a reset.
     */
    public static void reset() {
        route = null;
        sessionLabel = null;
        requestTag = null;
        startLocation = null;
        endLocation = null;
        ticket = null;
    }

    public static void setStartLocation(final LocationRecord startLocation) {
        RouteState.startLocation = startLocation;
    }

    public static void setEndLocation(final LocationRecord endLocation) {
        RouteState.endLocation = endLocation;
    }

    public static void swapLocations() {
        LocationRecord t = getStartLocation();
        setStartLocation(getEndLocation());
        setEndLocation(t);
    }


    public static void setRoute(final Route route) {
        // A null argument is ignored; use reset to drop the route.
        if (route != null) {
            RouteState.route = route;
        }
    }

    public static LocationRecord getStartLocation() {
        return startLocation;
    }

    public static LocationRecord getEndLocation() {
        return endLocation;
    }

    public static boolean isPending() {
        return pending;
    }


    public static void setPending(final boolean pending) {
        RouteState.pending = pending;
    }

    /**
     * startLocation and endLocation must both be set, because toLocation is called on each. Any
     * previous ticket is dropped and transport options are reset before customer data is added.
     */
    public static void fillRequest(final Context context) {
        ticket = null;
        getRoute().setSessionID("0");
        getRoute().setLocationFrom(startLocation.toLocation());
        getRoute().setLocationTo(endLocation.toLocation());
        getRoute().setRequestOption("aPP", "1");
        getRoute().resetTransportOption();
        // Customer options are added only when a customer is stored.
        if (CustomerPrefs.hasCustomer() && CustomerPrefs.getCustomer(context) != null) {

            Customer customer = CustomerPrefs.getCustomer(context);
            getRoute().setRequestOption("id", CustomerPrefs.getCustomer(context).getId());
            getRoute().setRequestOption("customerPwd", CustomerPrefs.getCustomer(context).getPwd());
            for (CustomerCard card : customer.getCustomerCard()) {

                // Each card whose provider is recognised adds an mP transport option; other cards
                // add nothing.
                if (MobilityProvider.fromCustomerCard(card) == MobilityProvider.C2G) {
                    getRoute().setTransportOption("mP", "CAR2GO");
                } else if (MobilityProvider.fromCustomerCard(card) == MobilityProvider.DN) {
                    getRoute().setTransportOption("mP", "DriveNow");
                } else if (MobilityProvider.fromCustomerCard(card) == MobilityProvider.CB) {
                    getRoute().setTransportOption("mP", "CB");
                }

            }

            for (CustomerVehicle vehicle : customer.getCustomerVehicle()) {
                // The first E-Car (case-insensitive match) with a non-null eCar profile supplies
                // chargingState, taken from getBatteryLevel, and eCarType, and then the loop
                // stops; E-Cars without a profile are skipped.
                if (vehicle.getVehicletype().equalsIgnoreCase("E-Car")) {
                    String eCarType = vehicle.getEcarProfile();
                    int batteryLevel = RouteState.getBatteryLevel(context);
                    if (eCarType != null) {
                        getRoute().setTransportOption("chargingState", String.valueOf(batteryLevel));
                        getRoute().setTransportOption("eCarType", eCarType);
                        break;
                    }

                }
            }

        }
    }

    public static void setVehicles(final HashSet<EnumVehicle> vehicles) {
        RouteState.vehicles = vehicles;
    }

    public static HashSet<EnumVehicle> getVehicles() {
        // Lazily creates an empty set so callers can add to it directly.
        if (vehicles == null) {
            vehicles = new HashSet<EnumVehicle>();
        }
        return vehicles;
    }

    public static void saveRouteAsync(final Context context) {
        // Nothing is saved without a stored customer; each call starts its own thread.
        final Customer customer = CustomerPrefs.getCustomer(context);
        if (customer != null) {
            final String customerId = customer.getId();
            new Thread(new RouteSaver(customerId)).start();
        }
    }

    public static int getBatteryLevel(final Context context) {
        // Mode 0 is private mode; returns 100 when no level has been saved.
        return context.getSharedPreferences("routesettings", 0).getInt("battery", 100);
    }

    public static void setBatteryLevel(final Context context, final int batteryLevel) {
        // commit() writes synchronously, so a following getBatteryLevel sees the new value.
        context.getSharedPreferences("routesettings", 0).edit().putInt("battery", batteryLevel).commit();
    }

    public static Ticket getTicket() {
        return ticket;
    }

    public static void setTicket(Ticket ticket) {
        RouteState.ticket = ticket;
    }
}
