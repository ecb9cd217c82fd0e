package com.quavatra.android.brivel.trafficinfo.cache;

import com.quavatra.android.brivel.trafficinfo.entity.TrafficInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static cache of {@link TrafficInfo}s, looked up by their id.
 */
public class TrafficInfoCache
{
    /**
     * Stays null until filled elsewhere; every reader checks for null, so an unfilled cache acts
     * as empty.
     */
    private static HashMap<String, TrafficInfo> entries;
    public static ArrayList<Long> ids = new ArrayList<Long>();

    /**
     * True, if any traffic infos are loaded.
     * 
     * @return True, if list is not null and size>0.
     */
    public static boolean isLoaded()
    {
        return entries != null && !entries.isEmpty();
    }

    /**
     * Find {@link TrafficInfo} by TI id.
     * 
     * @param id TI id as string
     * @return {@link TrafficInfo} if found, else null
     */
    public static TrafficInfo find(String id)
    {
        // A null id returns null here, since HashMap accepts null keys.
        return entries != null ? entries.get(id) : null;
    }
}
