package com.quavatra.brivel.json.response.enums;

/**
 * Message codes of webservice replies (JsonResponseMessage.messageCode).
 */
public enum EnumResponseMessage
{
    OK(0),
    LOGIN_OK(1),
    ALREADY_LOGGEDIN(2),
    REGISTER_OK(3);

    private final int code;

    EnumResponseMessage(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }

    /**
     * Gets the message of a code.
     * 
     * @param code message code of a reply, may be null
     * @return the message, or null for a null or unknown code
     */
    public static EnumResponseMessage fromCode(Integer code)
    {
        // This check avoids unboxing a null code, which would throw NullPointerException.
        if (code != null)
        {
            // Codes must stay unique; if two share a code, the constant declared first wins.
            for (EnumResponseMessage message : values())
            {
                if (message.code == code.intValue())
                {
                    return message;
                }
            }
        }
        return null;
    }
}
