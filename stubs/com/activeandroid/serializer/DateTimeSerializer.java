/*
 * Part of the ActiveAndroid stand-in (com.activeandroid is not served): stores a Joda DateTime as
 * its epoch milliseconds (INTEGER), so that ORDER BY on a date column sorts in time order. It is
 * always registered by ActiveAndroid.initialize.
 */
package com.activeandroid.serializer;

import org.joda.time.DateTime;

public class DateTimeSerializer extends TypeSerializer {

    @Override
    public Class<?> getDeserializedType() {
        return DateTime.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return Long.class;
    }

    @Override
    public Object serialize(Object value) {
        if (value == null) {
            return null;
        }
        return ((DateTime) value).getMillis();
    }

    @Override
    public Object deserialize(Object value) {
        if (value == null) {
            return null;
        }
        return new DateTime(((Number) value).longValue());
    }
}
