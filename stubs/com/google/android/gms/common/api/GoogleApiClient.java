// Stand-in for Google Play services' GoogleApiClient: written from this app's callers (BaseFragment,
// LocationHandler, LocationUpdater). connect() works as the real client does: it returns at once and
// the callbacks run later on the main thread, onConnected when the services are available and
// onConnectionFailed otherwise. disconnect() drops the LocationListener requests made through it.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context context;
		private final List<Api> apis = new ArrayList<Api>();
		private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			connectionCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		/**
		 * Builds with no API added; Play services' build() rejects a builder on which addApi was
		 * never called.
		 */
		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final Context context;
	private final List<Api> apis;
	private final List<ConnectionCallbacks> connectionCallbacks;
	private final List<OnConnectionFailedListener> failedListeners;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private boolean connected;
	private boolean connecting;

	private final Runnable connectTask = new Runnable() {
		@Override
		public void run() {
			connecting = false;
			int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
			if (status == ConnectionResult.SUCCESS) {
				connected = true;
				for (ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks>(connectionCallbacks)) {
					callbacks.onConnected(null);
				}
			} else {
				ConnectionResult result = new ConnectionResult(status);
				for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(failedListeners)) {
					listener.onConnectionFailed(result);
				}
			}
		}
	};

	GoogleApiClient(Builder builder) {
		this.context = builder.context.getApplicationContext() != null
				? builder.context.getApplicationContext() : builder.context;
		this.apis = new ArrayList<Api>(builder.apis);
		this.connectionCallbacks = new ArrayList<ConnectionCallbacks>(builder.connectionCallbacks);
		this.failedListeners = new ArrayList<OnConnectionFailedListener>(builder.failedListeners);
	}

	public void connect() {
		if (connected || connecting) {
			return;
		}
		connecting = true;
		mainHandler.post(connectTask);
	}

	public void disconnect() {
		mainHandler.removeCallbacks(connectTask);
		connecting = false;
		if (connected) {
			connected = false;
			if (apis.contains(LocationServices.API)) {
				LocationServices.FusedLocationApi.removeAllListeners(this);
			}
		}
	}

	public boolean isConnected() {
		return connected;
	}

	/** The application context the client was built with; the API stand-ins work through it. */
	public Context getContext() {
		return context;
	}
}
