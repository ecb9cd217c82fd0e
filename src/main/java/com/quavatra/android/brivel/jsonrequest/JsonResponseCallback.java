/*
 * A JsonCallback whose parseResponse hands the raw string to a JsonParseTask, which decodes it
 * into responseClass and ends in onData or onError. Subclasses may override onParsed and must
 * implement onData.
 */
package com.quavatra.android.brivel.jsonrequest;

import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.JsonResponseRoot;

public abstract class JsonResponseCallback extends JsonCallback
{
    protected Class<? extends JsonResponseRoot> responseClass;

    @SuppressWarnings("unchecked")
    public JsonResponseCallback(Class<?> responseClass)
    {
        // The cast is unchecked, so the class passed in must be a JsonResponseRoot subtype for the
        // parsed result to be usable.
        this.responseClass = (Class<? extends JsonResponseRoot>) responseClass;
    }

    @Override
    public void parseResponse(String result)
    {
        JsonParseTask parseTask = new JsonParseTask(this, result, this);
        parseTask.start2(new Void[0]);
    }

    protected void onParsed(JsonResponseRoot result)
    {

    }

    public abstract void onData(JsonResponseData data, JsonResponseMessage message);

}
