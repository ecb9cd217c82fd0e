/*
 * Empty package-private class with no fields, methods or behavior.
 */
package com.quavatra.android.brivel.route.factory;

class RouteFactoryStub {
}
