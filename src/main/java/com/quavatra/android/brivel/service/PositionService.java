package com.quavatra.android.brivel.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;

import com.quavatra.android.brivel.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Bound service that keeps the best location seen so far and pushes each improvement to registered
 * PositionCallback listeners.
 */
public class PositionService extends Service {
	private final IBinder binder = new PositionBinder(this); 
	
	protected LocationManager locationManager;
	protected Location lastLocation;
	protected GpsStatus gpsStatus = null;
	protected List<String> enabledProviders = new ArrayList<String>();
	protected HashMap<String, Integer> providerStatuses = new HashMap<String, Integer>();
	private HashSet<PositionCallback> listeners = new HashSet<PositionCallback>();
	protected boolean tracking = false;
	private GpsStatus.NmeaListener nmeaListener = new PositionNmeaListener(this);
	private GpsStatus.Listener gpsListener = new PositionGpsListener(this);
	private LocationListener locationListener = new ProviderLocationListener(this);
	    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("LocalService", "Received start id " + startId + ": " + intent);
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null.
        return START_STICKY; 
    }
    
	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before any listener fires, since every update path uses locationManager.
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}
	
	/**
	 * Unregisters the location listener and stops tracking.
	 */
	protected synchronized void stopUpdates() {
		locationManager.removeUpdates(locationListener);
		tracking = false;
	}
	
	/**
	 * Starts to listen for location updates on the specified provider
	 * @param providerName The provider to listen to
	 */
	protected void startProvider(String providerName) {
		Logger.debug("PositionService", "starting provider " + providerName);
		// Updates at most every 10000 ms and only after moving at least 1 metre.
		locationManager.requestLocationUpdates(providerName, 10000, 1,
			locationListener);
	}
	
	@Override
	public void onDestroy() {
		stopUpdates();
		Logger.debug("PositionService", "destroying PositionService");
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;		
	}
	
	/**
	 * Stores the given location if it is better than the last one
	 * and notifies all registered PositionCallback listeners.
	 */
	protected void updateLocation(Location location) {
		// A null location is ignored; listeners are notified only when the new fix replaces
		// lastLocation.
		if (location != null && isBetterLocation(location, lastLocation)) {
			lastLocation = location;
			Iterator<PositionCallback> iter = listeners.iterator();

			// Listeners receive lastLocation in HashSet order, which is not the order they were
			// added.
			while (iter.hasNext())
				iter.next().onPositionChanged(this, lastLocation);
		}
	}
	
	/**
	 * Returns true when there is no previous fix. A fix more than two minutes newer always wins
	 * and one more than two minutes older always loses. Otherwise it wins if more accurate, or
	 * newer and not less accurate, or newer, from the same provider and at most 200 m less
	 * accurate.
	 */
	protected boolean isBetterLocation(Location location, Location currentBestLocation){
		boolean isBetter = true;
		if (currentBestLocation != null) {
		    // Check whether the new location fix is newer or older
		    long timeDelta = location.getTime() - currentBestLocation.getTime();
		    boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
		    boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
		    boolean isNewer = timeDelta > 0;

		    if (isSignificantlyNewer)
		        isBetter = true;
		    else if (isSignificantlyOlder)
		        isBetter = false;
		    else {
		       // Check whether the new location fix is more or less accurate
		       int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
		       boolean isLessAccurate = accuracyDelta > 0;
		       boolean isMoreAccurate = accuracyDelta < 0;
		       boolean isSignificantlyLessAccurate = accuracyDelta > 200;
		
		       // Check if the old and new location are from the same provider
		       boolean isFromSameProvider = stringsEqual(location.getProvider(), currentBestLocation.getProvider());
		
		       // Determine location quality using a combination of timeliness and accuracy
		       if (isMoreAccurate)
		           isBetter = true;
		       else if (isNewer && !isLessAccurate)
		           isBetter = true;
		       else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider)
		           isBetter = true;
		       else
		    	   isBetter = false;
		    }
		}
		return isBetter;
	}
	/**
	 * 120000 ms.
	 */
	private static final int TWO_MINUTES = 1000 * 60 * 2;
	/** Checks whether two providers are the same */
	private boolean stringsEqual(String provider1, String provider2) {
	    // Null-safe comparison: two null providers count as the same.
	    if (provider1 == null)
	      return provider2 == null;
	    return provider1.equals(provider2);
	}
}
