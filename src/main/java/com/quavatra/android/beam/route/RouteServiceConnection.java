/*
 * Tracks the fragment's binding to the route service. On connect it stores the binder, marks the
 * service bound and attaches the fragment as listener so route callbacks arrive. On disconnect it
 * clears both fields.
 */
package com.quavatra.android.beam.route;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quavatra.android.beam.service.RouteBinder;

class RouteServiceConnection implements ServiceConnection {

    private final RouteTripSelectionFragment fragment;

    RouteServiceConnection(RouteTripSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        fragment.serviceBound = false;
        fragment.routeService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        fragment.routeService = (RouteBinder) service;
        fragment.serviceBound = true;
        fragment.routeService.attach(fragment);
    }

}
