/*
 * Captures the generic type List<JsonDynamicCard> so Gson can build typed cards when CardCache
 * deserializes.
 */
package com.quavatra.android.beam.state;

import com.quavatra.brivel.json.response.JsonDynamicCard;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class CardListType extends TypeToken<List<JsonDynamicCard>> {
}
