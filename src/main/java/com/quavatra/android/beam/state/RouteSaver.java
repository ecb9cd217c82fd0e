/*
 * Background task started by RouteState.saveRouteAsync that records the current route in the
 * customer's history. It reuses stored from and to location records matched by name and customer,
 * saves any that are missing, then saves a RouteHistory linking both. It reads RouteState's shared
 * route when it runs, not when it is created.
 */
package com.quavatra.android.beam.state;

import com.quavatra.android.beam.entity.LocationRecord;
import com.quavatra.android.beam.entity.RouteHistory;
import com.quavatra.android.brivel.log.Logger;

final class RouteSaver implements Runnable {
    final String customerId;

    RouteSaver(String customerId) {
        this.customerId = customerId;
    }

    @Override
    public void run() {
        try {
            // Both endpoints and their names must be set; otherwise nothing is written.
            if (RouteState.getRoute().getLocationFrom() != null && RouteState.getRoute().getLocationFrom().getName() != null && RouteState.getRoute().getLocationTo() != null && RouteState.getRoute().getLocationTo().getName() != null) {
                LocationRecord from = LocationRecord.findByNameAndCustomer(RouteState.getRoute().getLocationFrom().getName(), customerId);
                LocationRecord to = LocationRecord.findByNameAndCustomer(RouteState.getRoute().getLocationTo().getName(), customerId);
                if (from == null) {
                    from = LocationRecord.fromLocation(RouteState.getRoute().getLocationFrom());
                    from.setCustomerId(customerId);
                    from.save();
                }
                if (to == null) {
                    to = LocationRecord.fromLocation(RouteState.getRoute().getLocationTo());
                    to.setCustomerId(customerId);
                    to.save();
                }
                RouteHistory history = new RouteHistory(from, to, customerId);
                history.save();
            }
        } catch (NullPointerException e) {
            Logger.debug("RouteData", "error while saving route to db");
        }
    }
}
