/*
 * Whether a ticket is still valid or has expired.
 */
package com.quavatra.android.beam.entity.enums;

public enum TicketValidity {

    VALID,

    EXPIRED
}
