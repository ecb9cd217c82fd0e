/*
 * Posts a customer object as JSON to a "customer/" endpoint. The customer is wrapped in request
 * root and data objects and serialised with the shared configuration's Gson. The body is then
 * posted, and the given callback receives the response.
 */
package com.quavatra.android.beam.net;

import android.content.Context;

import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.android.brivel.source.FixedUrlProvider;
import com.quavatra.brivel.json.request.JsonRequestData;
import com.quavatra.brivel.json.request.JsonRequestRoot;
import com.quavatra.brivel.json.smile.Customer;

public class SyncUtil {

    public static void postCustomerRequest(Context context, Customer customer, String urlChunk, JsonResponseCallback callback) {
        // Relies on the shared configuration instance for its Gson, so that instance must be
        // available before this is called.
        final WebserviceConfig webserviceConfig = WebserviceConfig.getInstance();
        JsonRequestRoot root = new JsonRequestRoot(new JsonRequestData(customer));
        String content = webserviceConfig.getGson().toJson(root);

        // the request body carries the customer's credentials, so only the target is logged
        Logger.debug("SyncUtil", "request: customer/" + urlChunk);
        // The target path is "customer/" plus urlChunk, e.g. "update" gives "customer/update". The
        // bare chunk is passed as the second argument.
        ServerRequest serverRequest = new ServerRequest(context, new FixedUrlProvider("customer/" + urlChunk, urlChunk));
        serverRequest.postJson(callback, content);
    }
}
