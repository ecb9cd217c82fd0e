/*
 * Base callback for a JSON request: the start, finish and source-selection hooks do nothing unless
 * overridden, while subclasses must handle errors and parse the response.
 */
package com.quavatra.android.brivel.jsonrequest;

import com.quavatra.android.brivel.source.SourceType;

public abstract class JsonCallback
{
    public void onStart()
    {

    }

    public void onFinish()
    {

    }

    public void onSourceSelected(SourceType sourceType)
    {

    }

    public abstract void onError(Exception e);

    public abstract void parseResponse(String result);
}
