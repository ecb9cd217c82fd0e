/*
 * Fills the conditions fragment's adapter from the server's route reply and shows the fragment's
 * loading indicator from onStart until onFinish. A failed request shows a toast and removes the
 * fragment.
 */
package com.quavatra.android.beam.mobility;

import android.widget.Toast;

import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;

class ConditionsLoadCallback extends JsonResponseCallback {

    final StornoRouteConditionsFragment host;

    ConditionsLoadCallback(StornoRouteConditionsFragment stornoRouteConditionsFragment, Class responseClass) {
        super(responseClass);
        host = stornoRouteConditionsFragment;
    }

    @Override
    public void onStart() {
        host.setLoadingVisible(true);
    }

    @Override
    public void onData(JsonResponseData response, JsonResponseMessage status) {
        // A non-OK code returns before the list is cleared, so rows already shown stay.
        if (EnumResponseMessage.fromCode(status.getMessageCode()) != EnumResponseMessage.OK)
            return;
        // Clearing comes before the null checks, so an OK reply without route or tickets leaves an
        // empty list rather than old rows.
        host.conditionsAdapter.clearItems();
        if (response == null || response.getRoute() == null || response.getRoute().getTickets() == null)
            return;
        host.conditionsAdapter.addItems(response.getRoute().getTickets());
    }

    @Override
    public void onError(Exception exception) {
        Toast.makeText(host.getActivity(), "Stornobedingungen konnten nicht geladen werden.",
                Toast.LENGTH_SHORT).show();
        // The toast is made first because it uses the host's activity; then the fragment is
        // removed.
        EventDispatcher.removeItem(host);
    }

    @Override
    public void onFinish() {
        host.setLoadingVisible(false);
    }

}
