/*
 * Turns a JSON string into the callback's response class with the shared Gson instance and then
 * reports the outcome. parseInBackground parses the string, runs the callback's onParsed hook and
 * stores any exception in the error field. deliverResult then chooses onError or onData and ends
 * with the handler's onFinish. The error field links the two phases, so deliverResult must only
 * run after parseInBackground.
 */
package com.quavatra.android.brivel.jsonrequest;

import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.android.brivel.util.ExecutableTask;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.google.gson.Gson;

class JsonParseTask extends ExecutableTask
{
    // input
    final JsonResponseCallback callback;

    final String json;

    /**
     * In the shown caller this is the same object as callback; it only receives the closing
     * onFinish.
     */
    final JsonResponseCallback handler;

    /**
     * Set when parsing or onParsed throws; deliverResult checks it before anything else.
     */
    private Exception error;

    JsonParseTask(JsonResponseCallback callback, String json, JsonResponseCallback handler)
    {
        this.callback = callback;
        this.json = json;
        this.handler = handler;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return parseInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        deliverResult((JsonResponseRoot) result);
    }

    protected JsonResponseRoot parseInBackground(Void... params)
    {
        Logger.debug("JsonDefaultServerRequestHandler", "got json string " + json);

        JsonResponseRoot result = null;

        try
        {
            Gson gson = WebserviceConfig.getInstance().getGson();
            result = gson.fromJson(json, callback.responseClass);

            // onParsed runs inside the try, so an exception it throws reaches onError just like a
            // parse failure.
            callback.onParsed(result);
        }
        catch (Exception e)
        {
            error = e;
            result = null;
        }

        return result;
    }

    protected void deliverResult(JsonResponseRoot result)
    {
        // When parsing threw, onError is called once, with the real exception.
        if (error != null)
        {
            callback.onError(error);
        }
        else if (result != null)
        {
            // A response without a message still gets an empty JsonResponseMessage, so onData
            // never receives a null message.
            JsonResponseMessage message = (result.getMessage() != null) ? result.getMessage() : new JsonResponseMessage();
            callback.onData(result.getData(), message);
        }
        else
        {
            // Reached when Gson returns null without throwing, as it does for empty input.
            callback.onError(new Exception("result is null"));
        }

        // onFinish follows every outcome, whether error or data.
        handler.onFinish();
    }
}
