package com.quavatra.android.brivel.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import com.quavatra.android.brivel.log.Logger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Raw AsyncTask: execute must receive a Location as its first parameter. Results are kept in
 * fields and handed to the listener on the UI thread. The listener is called even when geocoding
 * fails or finds nothing, in which case it gets null values.
 */
public class GeocodeTask extends AsyncTask {

    private String addressLine;
    private String locality;
    private String countryName;
    private AddressListener listener;
    private Context context;

    /**
     * Use a task to run the code to retrieve the address. Since the {@link
     * Geocoder} does synchronous network access, you should run the task in a
     * separate thread so you won't block the main thread.
     *
     * @param context The context
     * @param listener the AddressListener implementation that will be called when done...
     */

    public GeocodeTask(Context context, AddressListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return reverseGeocode((Location) params[0]);
    }


    /**
     * Reverse geocodes the first location and stores the result in this task.
     * @param mLocation the locations; only the first one is used for the reverse geocoding.
     */
    protected Void reverseGeocode(Location... mLocation) {
        // Reverse-geocode the Location
        Location location = mLocation[0];
        List<Address> addresses = null;


        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            // Call the synchronous getFromLocation() method by passing in the lat/long values.
            // Return at most one address
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

        } catch (IOException ioException) {
            // Catch network or other I/O problems.
            Logger.logError("GetAdressTask","IO Exception while retrieving in getFromLocation()");
            // Any error returns early and leaves all three fields null.
            return null;
        } catch (Exception e) {
            // Catch other errors
            return null;
        }

        // If the reverse geocode returned values, take the first one
        if (addresses != null && addresses.size() > 0) {
            // At most one address is requested, and only the first is used.
            Address address = addresses.get(0);


            // Take the first line of address (if available), city, and country name.
            if(address.getMaxAddressLineIndex() >= 0) {
                // getMaxAddressLineIndex is -1 when the address has no lines, so addressLine
                // becomes "" rather than null.
                addressLine = address.getAddressLine(0);
            } else {
                addressLine = "";
            }
            
            // Locality and country name can still be null.
            locality = address.getLocality();
            countryName = address.getCountryName();
        }
        return null;
    }

    /**
     * A method that's called once doInBackground() completes. Passes the address
     * to the listener. This method runs on the UI thread.
     */
    @Override
    protected void onPostExecute(Object o) {
        // The Void result is always null. The values come from the fields written in the
        // background.
        deliverResult((Void)o);
    }

    /**
     * A method that's called once reverseGeocode has finished processing. This method runs on the UI thread.
     */
    protected void deliverResult(Void result) {
        if (listener != null) {
            listener.onAddressResolved(addressLine, locality, countryName);
        }
    }
}
