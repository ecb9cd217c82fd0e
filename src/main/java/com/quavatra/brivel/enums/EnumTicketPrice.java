package com.quavatra.brivel.enums;

/**
 * Values of the "priceinfo" attribute of trips and tickets.
 */
public enum EnumTicketPrice
{
    /**
     * The constant names are the attribute values; renaming one breaks matching.
     */
    fixprice,
    uncertainprice
}
