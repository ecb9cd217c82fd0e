/*
 * Gson deserializer that builds a JsonGeometry from an object with a "type" and a "coordinates"
 * array. The type decides the shape of the result: Point gives one pair of numbers, and LineString
 * gives an array of pairs. Any other type throws, and a Point whose coordinates are both JSON null
 * deserializes to null.
 */
package com.quavatra.android.brivel.jsonrequest.typeadapter;

import com.quavatra.android.brivel.log.Logger;
import com.quavatra.brivel.enums.EnumGeoType;
import com.quavatra.brivel.json.feature.JsonGeometry;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class JsonGeometryAdapter implements JsonDeserializer
{
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        return parseGeometry(json, typeOfT, context);
    }

    public JsonGeometry parseGeometry(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        JsonObject obj = (JsonObject) json;

        JsonGeometry geometry = new JsonGeometry();

        JsonElement element = obj.get("type");
        // A missing type, or one that fromString maps to null, is treated as Point.
        EnumGeoType type = element != null ? EnumGeoType.fromString(element.getAsString()) : null;
        geometry.setType(type != null ? type : EnumGeoType.Point);

        switch (geometry.getType())
        {
            case Point:
                try
                {
                    // The geometry is dropped only when both entries are JSON null; if just one is
                    // null, reading it throws and the catch below handles it.
                    if (!obj.getAsJsonArray("coordinates").get(0).isJsonNull()
                            || !obj.getAsJsonArray("coordinates").get(1).isJsonNull())
                    {
                        // Each number is read as a BigDecimal and then converted, so [16.3, 48.2]
                        // becomes the Double pair {16.3, 48.2}.
                        geometry.setCoordinates(new Double[]{obj.getAsJsonArray("coordinates").get(0).getAsBigDecimal().doubleValue(),
                                obj.getAsJsonArray("coordinates").get(1).getAsBigDecimal().doubleValue()});
                    }
                    else
                    {
                        geometry = null;
                    }

                }
                catch (Exception e)
                {
                    // The error is only logged, so a Point geometry without coordinates is still
                    // returned.
                    Logger.logError("JsonGeometryTypeAdapter", "could not parse coordinates");
                }
                break;
            case LineString:
                ArrayList<Double[]> coordinates = new ArrayList<Double[]>();
                // No try here: a missing array or a malformed pair propagates out of the
                // deserializer.
                for (JsonElement e : obj.getAsJsonArray("coordinates"))
                {
                    JsonArray pair = e.getAsJsonArray();
                    coordinates.add(new Double[]{pair.get(0).getAsBigDecimal().doubleValue(), pair.get(1).getAsBigDecimal().doubleValue()});
                }
                // Two pairs such as [[1,2],[3,4]] become a Double[2][] of two-element rows.
                geometry.setCoordinates((Double[][]) coordinates.toArray(new Double[coordinates.size()][]));
                break;
            default:
                throw new RuntimeException("no mapping for JsonGeometry type " + geometry.getType());
        }
        return geometry;
    }

}
