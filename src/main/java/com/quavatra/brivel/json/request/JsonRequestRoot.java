package com.quavatra.brivel.json.request;

/**
 * Root of a request body: {"data":{...}}.
 */
public class JsonRequestRoot
{
    /**
     * Set once by the constructor; there is no setter to replace it.
     */
    private JsonRequestData data;

    public JsonRequestRoot(JsonRequestData data)
    {
        this.data = data;
    }
}
