package com.quavatra.brivel.enums;

/**
 * Representation requested for a location search; the constant name is the request value.
 */
public enum EnumRepresentation
{
    /**
     * Renaming this constant changes the value sent in the request.
     */
    complete
}
