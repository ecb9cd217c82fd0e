/*
 * On OK, shows the screen held in the host fragment's mode: MOBILITY by default, or NEARBY once
 * CancelRouteCallback has confirmed the route canceled.
 */
package com.quavatra.android.beam.mobility;

import android.view.View;

import com.quavatra.android.beam.common.EventDispatcher;

class ResultOkClickListener implements View.OnClickListener {

    final StornoResultFragment host;

    ResultOkClickListener(StornoResultFragment stornoRouteResultFragment) {
        host = stornoRouteResultFragment;
    }

    @Override
    public void onClick(View v) {
        EventDispatcher.showScreen(host.mode);
    }

}
