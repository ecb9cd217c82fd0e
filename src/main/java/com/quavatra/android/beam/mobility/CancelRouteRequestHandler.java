/*
 * Server callback for closing a route. It shows the given progress dialog when the request starts
 * and dismisses it when the request finishes. On an OK reply it deletes the current selection and
 * returns to the nearby screen. Any other reply code, or an exception, shows a short toast on the
 * list fragment's activity instead.
 */
package com.quavatra.android.beam.mobility;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.state.SelectedEntity;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;

class CancelRouteRequestHandler extends JsonResponseCallback {

    final RouteListFragment fragment;
    final ProgressDialog dialog;

    CancelRouteRequestHandler(RouteListFragment fragment, Class clazz, ProgressDialog dialog) {
        super(clazz);
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        dialog.show();
    }

    @Override
    public void onData(JsonResponseData responseData, JsonResponseMessage responseMessage) {
        // Only the message code decides success; the response data is not read.
        if (EnumResponseMessage.fromCode(responseMessage.getMessageCode()) == EnumResponseMessage.OK) {
            SelectedEntity.getCurrent().delete();
            EventDispatcher.showScreen(Screen.NEARBY);
        } else {
            Toast.makeText(fragment.getActivity(), "Route konnte nicht beendet werden", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Exception e) {
        Toast.makeText(fragment.getActivity(), "Route kann nicht beendet werden", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        // The dialog is dismissed only here, never in onData or onError.
        dialog.dismiss();
    }
}
