/*
 * Shared superclass for the ActiveAndroid-persisted entities here. It holds Joda-Time formatters
 * for day-first date and time, date only, time only, and an ISO-style timestamp with milliseconds
 * and zone offset.
 */
package com.quavatra.android.beam.entity;

import com.activeandroid.Model;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Base class for all entities, that adds some nice sugar.
 */
public abstract class BaseEntity extends Model {

    /* static data */

    public static final DateTimeFormatter DATE_TIME_FORMAT = DateTimeFormat.forPattern("dd.MM.yyyy, HH:mm");
    public static final DateTimeFormatter DATE_FORMAT = DateTimeFormat.forPattern("dd.MM.yyyy");
    public static final DateTimeFormatter TIME_FORMAT = DateTimeFormat.forPattern("HH:mm");
    /**
     * ShareUrl keeps a private formatter with this same pattern and uses it to parse the time
     * parameter of share links.
     */
    public static final DateTimeFormatter ISO_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

}
