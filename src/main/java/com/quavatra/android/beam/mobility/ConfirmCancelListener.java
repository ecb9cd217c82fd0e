/*
 * Positive-button handler of the confirmation dialog for local trips. It drops the current
 * selection and returns to the nearby screen without any server call, then dismisses the dialog.
 */
package com.quavatra.android.beam.mobility;

import android.content.DialogInterface;

import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.state.SelectedEntity;

class ConfirmCancelListener implements android.content.DialogInterface.OnClickListener {
    final RouteCancelClickListener clickListener;
    ConfirmCancelListener(RouteCancelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        SelectedEntity.getCurrent().delete();
        EventDispatcher.showScreen(Screen.NEARBY);
        arg0.dismiss();
    }
}
