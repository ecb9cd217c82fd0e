/*
 * Gives Gson a concrete generic type for parsing ÖBB connection lists.
 */
package com.quavatra.android.beam.common;

import com.quavatra.android.beam.entity.json.JsonOEBBTicket;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class OebbConnectionListToken extends TypeToken<List<JsonOEBBTicket.JsonOEBBConnection>> {
}
