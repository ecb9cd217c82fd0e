/*
 * Looks up News by id in a static shared map; when the map is null, getNews returns null and
 * isCached returns false, as for an empty map.
 */
package com.quavatra.android.brivel.news.cache;

import com.quavatra.android.brivel.news.entity.News;

import java.util.HashMap;

public final class NewsCache {

    private static HashMap<String, News> cache;

    public static News getNews(final String aNewsId) {
        if (cache != null) {
            return cache.get(aNewsId);
        }
        return null;
    }

    public static boolean isCached() {
        return cache != null && !cache.isEmpty();
    }

}
