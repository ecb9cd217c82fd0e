package com.quavatra.brivel.enums;

/**
 * TurnManeuvre types.
 */
public enum EnumTurnManeuvre
{
    UNKNOWN,

    ORIGIN,
    DESTINATION,
    CONTINUE_STRAIGHT,

    KEEP_STRAIGHT,
    KEEP_LEFT,
    KEEP_RIGHT,

    U_TURN,

    TURN_LEFT,
    TURN_RIGHT,
    TURN_SLIGHT_LEFT,
    TURN_SLIGHT_RIGHT,
    TURN_SHARP_LEFT,
    TURN_SHARP_RIGHT,

    TURN_ROUNDABOUT_THIRD,
    TURN_ROUNDABOUT_SECOND,
    TURN_ROUNDABOUT_FIRST,
    TURN_ROUNDABOUT_ENTER,
    TURN_ROUNDABOUT_STAY,
    TURN_ROUNDABOUT_LEAVE,

    ESCALATOR_DOWN,
    ESCALATOR_UP,
    ELEVATOR_DOWN,
    ELEVATOR_UP,
    STAIRS_UP,
    STAIRS_DOWN,
    STAIRS,

    FOOT;

    /**
     * Gets TurnManeuvre of TurnManeuvre name or returns {@link #UNKNOWN} on error.
     * 
     * @param str name of the TurnManeuvre
     * @return TurnManeuvre
     */

    public static EnumTurnManeuvre fromString(String str)
    {
        try
        {
            // valueOf matches exact constant names only, case included.
            return valueOf(str);
        }
        catch (IllegalArgumentException | NullPointerException e)
        {
            return UNKNOWN;
        }
    }

    /**
     * Parse TurnManeuvre from the first part, else from both parts joined by "_".
     * 
     * @param str First TurnManeuvre
     * @param str2 Second Part of possible TurnManeuvre
     * @return parsed TurnManeuvre or {@link #UNKNOWN} if neither matches
     */

    public static EnumTurnManeuvre fromString(String str, String str2)
    {
        try
        {
            // A null first part is not caught here, so it propagates to the caller.
            return EnumTurnManeuvre.valueOf(str);
        }
        catch (IllegalArgumentException e)
        {
            // try the combined name
            return fromString(str + "_" + str2);
        }
    }
}
