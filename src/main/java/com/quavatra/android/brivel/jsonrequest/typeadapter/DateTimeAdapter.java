/*
 * Converts Joda DateTime values to and from JSON strings for Gson using one fixed pattern. The
 * Gson entry points delegate to toJson and fromJson, so both directions share one formatter and a
 * value written here reads back with the same pattern.
 */
package com.quavatra.android.brivel.jsonrequest.typeadapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateTimeAdapter implements JsonDeserializer, JsonSerializer
{
    /**
     * Date, time with milliseconds and a numeric zone offset; Joda formatters are immutable and
     * thread-safe, so one static instance serves every call.
     */
    private static final DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        return fromJson(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context)
    {
        // The cast means this serializer only accepts DateTime values.
        return toJson((DateTime) src, typeOfSrc, context);
    }

    public JsonElement toJson(DateTime src, Type typeOfSrc, JsonSerializationContext context)
    {
        return new JsonPrimitive(src.toString(formatter));
    }

    public DateTime fromJson(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        // toString on a string primitive gives its quoted JSON form, so the quotes are stripped
        // before parsing; text that does not match the pattern makes parseDateTime throw.
        String dateTime = json.getAsJsonPrimitive().toString().replace("\"", "");
        return formatter.parseDateTime(dateTime);
    }

}
