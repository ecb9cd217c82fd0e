/*
 * Concrete subclass created by RouteFactory.getInstance; it adds nothing to the base class.
 */
package com.quavatra.android.brivel.route.factory;

class DefaultRouteFactory extends RouteFactory {

    DefaultRouteFactory() {
        super();
    }
}
