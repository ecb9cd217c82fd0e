package com.quavatra.android.brivel.route.factory;

/**
 * Factory for route commands; a lazily created shared instance.
 */
public abstract class RouteFactory {

    private static RouteFactory instance = null;

    /**
     * This constructor is package-private, so only classes in this package can subclass the
     * factory.
     */
    RouteFactory() {
    }

    /**
     * get the Factory instance
     *
     * @return the shared factory instance
     */
    public static RouteFactory getInstance() {
        if (instance == null) {
            instance = new DefaultRouteFactory();
        }
        return instance;
    }

    public String getVersion() {
        return "1.1";
    }

}
