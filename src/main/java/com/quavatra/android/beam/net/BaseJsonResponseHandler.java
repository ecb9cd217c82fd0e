/*
 * Base for JSON response handlers: it writes each raw response body to the app log, then hands it
 * to the inherited parsing, so subclasses get the logging without overriding parseResponse.
 */
package com.quavatra.android.beam.net;

import com.quavatra.android.beam.common.AppLog;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseRoot;

public abstract class BaseJsonResponseHandler extends JsonResponseCallback {
    /**
     * Holds the fully qualified class name. It is protected and static, so every subclass logs
     * under this same tag.
     */
    protected static final String logTag = BaseJsonResponseHandler.class.getName();

    public BaseJsonResponseHandler(Class<? extends JsonResponseRoot> responseRootClass) {
        super(responseRootClass);
    }

    @Override
    public void parseResponse(String responseBody) {
        AppLog.logLong(logTag, "got string: " + responseBody);
        super.parseResponse(responseBody);
    }
}
