package com.quavatra.brivel.enums;

/**
 * Values of the "ticketstatus" attribute of tickets.
 */
public enum EnumTicketStatus
{
    bookable,
    bookablesoon,
    ticket;

    /**
     * Gets the ticket status of the status name.
     * 
     * @param str status name, matched exactly
     * @return the ticket status, or null for an unknown or null name
     */
    public static EnumTicketStatus fromString(String str)
    {
        try
        {
            // Matching is exact and case-sensitive, so "Bookable" or a name with spaces gives null
            // instead of an exception.
            return valueOf(str);
        }
        catch (IllegalArgumentException | NullPointerException e)
        {
            return null;
        }
    }
}
