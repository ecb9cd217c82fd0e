/*
 * Handles the two buttons of the conditions screen. The storno button opens a new
 * StornoResultFragment, which sends the cancellation once its activity is created. The cancel
 * button removes the conditions fragment, and other views are ignored.
 */
package com.quavatra.android.beam.mobility;

import android.view.View;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.EventDispatcher;

class ConditionsClickListener implements View.OnClickListener {

    final StornoRouteConditionsFragment host;

    ConditionsClickListener(StornoRouteConditionsFragment stornoRouteConditionsFragment) {
        host = stornoRouteConditionsFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ft_smile_mobility_storno_conditions_storno_btn:
                EventDispatcher.selectItem(new StornoResultFragment());
                break;
            case R.id.ft_smile_mobility_storno_conditions_cancel_btn:
                EventDispatcher.removeItem(host);
                break;
            default:
                break;
        }
    }

}
