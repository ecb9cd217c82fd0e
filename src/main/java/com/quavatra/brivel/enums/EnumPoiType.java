package com.quavatra.brivel.enums;

/**
 * Location types; the constant names are the values sent to and received from the webservice.
 */
public enum EnumPoiType
{
    /**
     * Renaming a constant changes the value exchanged with the webservice.
     */
    stop,
    address,
    poi,
    cluster
}
