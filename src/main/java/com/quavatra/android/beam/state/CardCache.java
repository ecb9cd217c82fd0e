/*
 * Keeps the card list in a static field and mirrors it as Gson JSON in encrypted preferences, so
 * it survives process restarts. loadCards reads storage only when the in-memory list is null.
 */
package com.quavatra.android.beam.state;

import android.content.Context;

import com.quavatra.android.beam.common.EncryptedPreferences;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.brivel.json.response.JsonDynamicCard;

import java.util.List;

/**
 * In-memory list of cards backed by EncryptedPreferences under the key "registerforms".
 */
public class CardCache {
    private static List<JsonDynamicCard> cards;

    synchronized public static void saveCards(final Context context, List<JsonDynamicCard> cards) {
        // The caller's list is kept by reference, not copied, so later changes to it show in
        // loadCards but are stored only on the next saveCards.
        CardCache.cards = cards;
        persistCards(context, CardCache.cards);
    }

    private static void persistCards(final Context context, final List<JsonDynamicCard> cards) {
        EncryptedPreferences userprefs = new EncryptedPreferences(context, "userprefs", "YOUR_PREFS_SECRET_KEY", true);
        userprefs.setValue("registerforms", WebserviceConfig.getInstance().getGson().toJson(cards));
    }

    public static List<JsonDynamicCard> loadCards(final Context context) {
        // Returns null when nothing is in memory and nothing was stored.
        if (cards == null) {
            String json;
            json = new EncryptedPreferences(context, "userprefs", "YOUR_PREFS_SECRET_KEY", true).getValue("registerforms");
            if (json != null) {
                cards = WebserviceConfig.getInstance().getGson().fromJson(json, new CardListType().getType());
            }
        }
        return cards;
    }

    public static void clearCards() {
        // Only the in-memory copy is dropped; the stored JSON stays, so the next loadCards reloads
        // it.
        CardCache.cards = null;
    }
}
