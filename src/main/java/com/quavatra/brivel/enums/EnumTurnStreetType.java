package com.quavatra.brivel.enums;

/**
 * Street type of a turn in a path description. The webservice's values are not named anywhere
 * in this app; names Gson does not know are read as null.
 */
public enum EnumTurnStreetType
{
    /**
     * The lone semicolon declares no constants, so getStreetType can only ever return null.
     */
    ;
}
