/*
 * Keeps the logged-in customer and per-user app settings in the "userprefs" preferences file. The
 * customer is stored as JSON through EncryptedPreferences and held in a static field, while the
 * plain settings use SharedPreferences with commit, so each write is synchronous. login starts a
 * server request whose callback saves the customer here. clearSession removes the customer,
 * several view settings and the sync timestamp. findValidCustomerCard reads the cached customer to
 * pick a card for a mobility provider.
 */
package com.quavatra.android.beam.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.beam.net.LoginRequest;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.brivel.enums.EnumVehicle;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.smile.Customer;
import com.quavatra.brivel.json.smile.CustomerCard;

import java.util.HashSet;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CustomerPrefs {

    /**
     * In-memory copy of the stored customer. Null means it has not been loaded yet or was
     * invalidated, and loadCustomer refills it from storage.
     */
    private static Customer cachedCustomer;
    /**
     * Set only by saveCustomer in this process and reset by clearSession, so it is false after a
     * restart even if a customer is stored.
     */
    private static boolean customerSaved;

    /**
     * Silently ignores a null context or customer. Writes the customer as Gson JSON and drops the
     * cache, so the next getCustomer deserializes the just-saved copy instead of returning the old
     * object.
     */
    public static void saveCustomer(Context context, Customer customer) {
        if(context == null || customer == null) {
            return;
        }
        EncryptedPreferences prefs = new EncryptedPreferences(
                context,
                "userprefs",
                "(HfI#p_W@q9m&ZYV5Ftca(MWd)%uK8AZc%RFz54LLC(GLC)^jwe&ML1sCAWeinKrERbx08Z_tQ2tO0UWt^whJaZE%H7e*z%16^IXPGDbbPPf%w6NVKoY8G#qrmYJfyZ9Dxz2)Hni88-!X*#VG3G5ernbAj5-!hN4B0Q7%*^kJJ@N$EM&6e$XAzeNi#jxkq(x",
                true);
        prefs.setValue("customer_json", WebserviceConfig.getInstance().getGson().toJson(customer));
        cachedCustomer = null;
        customerSaved = true;
    }

    /**
     * Clears the memory state first, then the stored customer, then the listed view settings;
     * show_create_profile_wizard and the Agb keys are kept. Storing a null sync timestamp removes
     * that key, so getLastSyncTimestamp falls back to its year-1900 value.
     */
    public static void clearSession(Context context) {
        cachedCustomer = null;
        customerSaved = false;
        EncryptedPreferences prefs = new EncryptedPreferences(
                context,
                "userprefs",
                "(HfI#p_W@q9m&ZYV5Ftca(MWd)%uK8AZc%RFz54LLC(GLC)^jwe&ML1sCAWeinKrERbx08Z_tQ2tO0UWt^whJaZE%H7e*z%16^IXPGDbbPPf%w6NVKoY8G#qrmYJfyZ9Dxz2)Hni88-!X*#VG3G5ernbAj5-!hN4B0Q7%*^kJJ@N$EM&6e$XAzeNi#jxkq(x",
                true);
        prefs.removeValue("customer_json");

        SharedPreferences p = context.getSharedPreferences("userprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.remove("monitor_sort_by_time");
        editor.remove("filtered_poi_ids");
        editor.remove("filtered_vehicles");
        editor.remove("trip_sorting_mode");
        editor.remove("use_basemap");
        editor.commit();

        setLastSyncTimestamp(context, null);
    }

    /**
     * Returns the cached customer when one is present and reads storage only otherwise.
     */
    public static Customer getCustomer(Context context) {
        return loadCustomer(context, false);
    }

    /**
     * With reload false, a set cache is returned as is; otherwise the JSON is read, parsed and
     * stored as the new cache. A missing value returns null and leaves the cache untouched, so
     * with reload true an older cached customer survives.
     */
    public static Customer loadCustomer(Context context, boolean reload) {
        if (cachedCustomer == null || reload) {
            EncryptedPreferences prefs = new EncryptedPreferences(context,
                    "userprefs",
                    "(HfI#p_W@q9m&ZYV5Ftca(MWd)%uK8AZc%RFz54LLC(GLC)^jwe&ML1sCAWeinKrERbx08Z_tQ2tO0UWt^whJaZE%H7e*z%16^IXPGDbbPPf%w6NVKoY8G#qrmYJfyZ9Dxz2)Hni88-!X*#VG3G5ernbAj5-!hN4B0Q7%*^kJJ@N$EM&6e$XAzeNi#jxkq(x",
                    true);

            String value = prefs.getValue("customer_json");
            if (value == null) {
                return null;
            }
            cachedCustomer = WebserviceConfig.getInstance().getGson().fromJson(value, Customer.class);
        }
        return cachedCustomer;
    }

    public static boolean isCustomerSaved() {
        return customerSaved;
    }

    /**
     * Reflects only the in-memory cache: it is false before the first getCustomer and right after
     * saveCustomer, even when a customer is stored.
     */
    public static boolean hasCustomer() {
        return cachedCustomer != null;
    }

    public static void setShowCreateProfileWizard(Context context, boolean show) {
        SharedPreferences pref = context.getSharedPreferences("userprefs", Context.MODE_PRIVATE);
        pref.edit().putBoolean("show_create_profile_wizard", show).commit();
    }

    public static boolean getShowCreateProfileWizard(Context context) {
        SharedPreferences pref = context.getSharedPreferences("userprefs", Context.MODE_PRIVATE);
        return pref.getBoolean("show_create_profile_wizard", false);
    }

    public static void setCurrentAgbVersion(Context context, String currentAgbVersion) {
        SharedPreferences pref = context.getSharedPreferences("userprefs", Context.MODE_PRIVATE);
        pref.edit().putString("current_agb_version", currentAgbVersion).commit();
    }

    public static String getCurrentAgbVersion(Context context) {
        SharedPreferences pref = context.getSharedPreferences("userprefs", Context.MODE_PRIVATE);
        return pref.getString("current_agb_version", null);
    }

    public static void setCurrentAgbDate(Context context, String currentAgbDate) {
        SharedPreferences pref = context.getSharedPreferences("userprefs", Context.MODE_PRIVATE);
        pref.edit().putString("current_agb_date", currentAgbDate).commit();
    }

    public static String getCurrentAgbDate(Context context) {
        SharedPreferences pref = context.getSharedPreferences("userprefs", Context.MODE_PRIVATE);
        return pref.getString("current_agb_date", null);
    }

    /**
     * Defaults to true when never set, unlike the other boolean settings here, which default to
     * false.
     */
    public static boolean getMonitorSortByTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("userprefs", Context.MODE_PRIVATE);
        return pref.getBoolean("monitor_sort_by_time", true);
    }

    public static void setMonitorSortByTime(Context context, boolean sortByTime) {
        SharedPreferences pref = context.getSharedPreferences("userprefs", Context.MODE_PRIVATE);
        pref.edit().putBoolean("monitor_sort_by_time", sortByTime).commit();
    }

    public static void setUseBasemap(Context context, boolean useBasemap) {
        SharedPreferences pref = context.getSharedPreferences("userprefs", Context.MODE_PRIVATE);
        pref.edit().putBoolean("use_basemap", useBasemap).commit();
    }

    public static boolean getUseBasemap(Context context) {
        SharedPreferences pref = context.getSharedPreferences("userprefs", Context.MODE_PRIVATE);
        return pref.getBoolean("use_basemap", false);
    }

    /**
     * Converts the stored strings back to Long. An empty set comes back when nothing is stored,
     * and a non-numeric entry makes Long.valueOf throw NumberFormatException.
     */
    public static HashSet<Long> getFilteredPoiIds(Context context) {
        HashSet<Long> poiFilterSet = new HashSet<>();
        SharedPreferences pref = context.getSharedPreferences("userprefs", Context.MODE_PRIVATE);
        Set<String> poiIds = pref.getStringSet("filtered_poi_ids", null);
        if (poiIds != null) {
            for (String poiId : poiIds) {
                poiFilterSet.add(Long.valueOf(poiId));
            }
        }
        return poiFilterSet;
    }

    public static void setFilteredPoiIds(Context context, HashSet<String> poiIds) {
        SharedPreferences pref = context.getSharedPreferences("userprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The key is removed and re-put in one editor, and commit applies both; passing a null set
        // behaves like a plain removal.
        editor.remove("filtered_poi_ids");
        editor.putStringSet("filtered_poi_ids", poiIds);
        editor.commit();
    }

    /**
     * Mirrors getFilteredPoiIds: returns an empty set when nothing is stored, otherwise one value
     * per stored name via EnumVehicle.fromString.
     */
    public static HashSet<EnumVehicle> getFilteredVehicles(Context context) {
        HashSet<EnumVehicle> filter = new HashSet<>();
        SharedPreferences pref = context.getSharedPreferences("userprefs", Context.MODE_PRIVATE);
        Set<String> filteredVehicles = pref.getStringSet("filtered_vehicles", null);
        if (filteredVehicles != null) {
            for (String vehicleName : filteredVehicles) {
                filter.add(EnumVehicle.fromString(vehicleName));
            }
        }

        return filter;
    }

    public static void setTripSortingMode(Context context, SortMode sortMode) {
        SharedPreferences pref = context.getSharedPreferences("userprefs", Context.MODE_PRIVATE);
        // Stores the enum constant's name, which getTripSortingMode hands to SortMode.parse; a
        // null sortMode throws here.
        pref.edit().putString("trip_sorting_mode", sortMode.name()).commit();
    }

    public static SortMode getTripSortingMode(Context context) {
        SharedPreferences pref = context.getSharedPreferences("userprefs", Context.MODE_PRIVATE);
        // SortMode.parse receives null when no mode was ever stored.
        return SortMode.parse(pref.getString("trip_sorting_mode", null));
    }

    public static void setFilteredVehicles(Context context, HashSet<String> vehicleNames) {
        SharedPreferences pref = context.getSharedPreferences("userprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("filtered_vehicles");
        editor.putStringSet("filtered_vehicles", vehicleNames);
        editor.commit();
    }

    /**
     * Returns the stored sync time moved back ten minutes in the same format, so a sync starting
     * from it overlaps the previous one by ten minutes. Without a stored value it returns the
     * current moment with its year set to 1900, which is older than any real sync time. Output is
     * printed in the formatter's default zone.
     */
    public static String getLastSyncTimestamp(Context context) {
        String format = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern(format);
        SharedPreferences pref = context.getSharedPreferences("userprefs", Context.MODE_PRIVATE);
        String timestamp = pref.getString("last_sync_timestamp", null);
        if (timestamp == null) {
            DateTime dt = new DateTime();
            return dateTimeFormatter.print(dt.withYear(1900));
        }
        return dateTimeFormatter.print(dateTimeFormatter.parseDateTime(timestamp).minusMinutes(10));
    }

    public static void setLastSyncTimestamp(Context context, String lastSyncTimestamp) {
        SharedPreferences pref = context.getSharedPreferences("userprefs", Context.MODE_PRIVATE);
        pref.edit().putString("last_sync_timestamp", lastSyncTimestamp).commit();
    }

    /**
     * Sends the request as a GET. Results arrive through CustomerLoginCallback, which saves the
     * customer here before notifying callback.
     */
    public static void login(Context context, CustomerLoginListener callback, String customerId, String customerPassword) {
        ServerRequest loginRequest = new ServerRequest(
                context,
                new LoginRequest(customerId, customerPassword)
        );
        loginRequest.get(new CustomerLoginCallback(JsonResponseRoot.class, callback, context));
    }

    /**
     * Walks the cached customer's cards and lets the first card that has a type and matches the
     * provider decide the result; getCustomer must not return null here. That card is returned
     * only if the validTo of its first mobility service, plus one day, is still in the future. A
     * card with no services, an expired date or an unparsable date gives null.
     */
    public static CustomerCard findValidCustomerCard(Context context, MobilityProvider provider) {
        CustomerCard validCustomerCard = null;
        for (CustomerCard customerCard : CustomerPrefs.getCustomer(context).getCustomerCard()) {
            if(customerCard.getCardtype() != null) {
                // True, so the card is skipped, unless the provider is WL with a "Jahreskarte"
                // card or LL with a "Jahreskarte Linz Linien" card; any other provider matches no
                // card.
                if ((provider != MobilityProvider.WL || !customerCard.getCardtype().equals("Jahreskarte"))
                        && (provider != MobilityProvider.LL || !customerCard.getCardtype().equals("Jahreskarte Linz Linien"))) {
                    continue;
                }
                if (customerCard.getCustomerCardMobilityServices() != null && customerCard.getCustomerCardMobilityServices().size() > 0) {
                    try {
                        String jodaTime = customerCard.getCustomerCardMobilityServices().get(0).getValidTo();
                        DateTime dt = BaseFragment.isoDateFormat.parseDateTime(jodaTime);
                        // Adding a day keeps the card counted as valid for 24 hours after its
                        // validTo moment.
                        dt = dt.plusDays(1);
                        if (dt.isAfterNow()) {
                            validCustomerCard = customerCard;
                        }
                        // Only the first mobility service is checked, and a matching card ends the
                        // search whether or not it is still valid.
                        break;
                    } catch (Exception e) {
                        // An unparsable validTo is logged, and the break below still ends the
                        // search with a null result.
                        Logger.error("User", "error while parsing mobilityService validTill", e);
                    }
                }
                break;
            }
        }
        return validCustomerCard;
    }
}
