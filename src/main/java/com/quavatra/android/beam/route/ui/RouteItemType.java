/*
 * Row kinds that RouteListItem.getView switches on to choose a binder.
 */
package com.quavatra.android.beam.route.ui;

public enum RouteItemType {
    TICKET,
    HEADER,
    SUBTITLE,
    AGB
}
