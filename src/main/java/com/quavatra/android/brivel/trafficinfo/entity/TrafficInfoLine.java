package com.quavatra.android.brivel.trafficinfo.entity;

import com.quavatra.android.brivel.stopandline.entity.Line;
import com.quavatra.android.brivel.trafficinfo.cache.TrafficInfoCache;

import java.util.ArrayList;

/**
 * Extended version of {@link Line} that is able to hold several {@link TrafficInfo}s.
 */
public class TrafficInfoLine extends Line
{
    private ArrayList<String> infoIds;
    private ArrayList<TrafficInfo> infos;
    private ArrayList<String> remarks;

    /**
     * Add the traffic info id by string.
     * 
     * @param trafficInfoId id of new traffic info
     */
    public void addInfoId(String trafficInfoId)
    {
        if (infoIds == null)
        {
            infoIds = new ArrayList<>();
        }
        infoIds.add(trafficInfoId);
    }

    /**
     * Resolves ids once and caches the result; ids added or cache entries loaded after the first
     * call are not picked up, because a non-null list is returned as is.
     */
    private ArrayList<TrafficInfo> resolveInfos()
    {
        if (infos != null)
        {
            return infos;
        }
        infos = new ArrayList<>();
        // The empty list is still stored, so a call made before the cache loads keeps the line
        // without infos for good.
        if (infoIds == null || !TrafficInfoCache.isLoaded())
        {
            return infos;
        }
        for (String partId : infoIds)
        {
            TrafficInfo part = TrafficInfoCache.find(partId);
            // Ids missing from the cache are dropped silently, so the list can be shorter than the
            // id list.
            if (part != null)
            {
                infos.add(part);
            }
        }
        return infos;
    }

    /** @return true if traffic infos are given and resolvable */
    public boolean hasInfos()
    {
        // Checking the cache first keeps resolveInfos from running, and freezing an empty list,
        // before the cache is loaded.
        return TrafficInfoCache.isLoaded() && resolveInfos().size() != 0;
    }

    /**
     * Add a remark
     * 
     * @param remark a remark
     */
    public void addRemark(String remark)
    {
        if (remarks == null)
        {
            remarks = new ArrayList<>();
        }
        remarks.add(remark);
    }
}
