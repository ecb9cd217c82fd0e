package com.quavatra.brivel.json.response;

/**
 * Root of every webservice reply: {"message":{...},"data":{...}}. Also sent as the body of a
 * booking.
 */
public class JsonResponseRoot
{
    private JsonResponseMessage message;
    private JsonResponseData data;

    public JsonResponseMessage getMessage()
    {
        return message;
    }

    public JsonResponseData getData()
    {
        return data;
    }

    /**
     * Only data can be replaced; message keeps what the reply carried.
     */
    public void setData(JsonResponseData data)
    {
        this.data = data;
    }
}
