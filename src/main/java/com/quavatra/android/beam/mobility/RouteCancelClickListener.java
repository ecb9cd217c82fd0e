/*
 * Click handler for the cancel row at the end of the route list. It opens one of two confirmation
 * dialogs, depending on whether the current selection is a local trip. For local trips, yes just
 * drops the selection. For other routes, the buttons lead either to the cancellation conditions or
 * to closing the route on the server.
 */
package com.quavatra.android.beam.mobility;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.state.SelectedEntity;

class RouteCancelClickListener implements View.OnClickListener {
    final RouteListFragment routeFragment;
    RouteCancelClickListener(RouteListFragment routeFragment) {
        this.routeFragment = routeFragment;
    }
    @Override
    public void onClick(View v) {
        // Requires a current selection; it is read without a null check.
        if (SelectedEntity.getCurrent().isLocalTrip()) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                    routeFragment.getActivity());
            dialogBuilder
                    .setMessage("Route wirklich beenden?")
                    .setTitle(R.string.ft_smile_r_u_sure);
            dialogBuilder.setPositiveButton(R.string.ft_smile_yes,
                    new ConfirmCancelListener(this));
            dialogBuilder.setNegativeButton(
                    R.string.ft_smile_no, new DismissDialogListener(this));

            Dialog dialog = dialogBuilder.create();
            dialog.show();
        }else{
            // One listener serves both buttons and tells them apart by the button code it
            // receives.
            CancelChoiceListener clickListener = new CancelChoiceListener(this);
            new AlertDialog.Builder(routeFragment.getActivity())
                    .setTitle(R.string.ft_smile_r_u_sure)
                    .setMessage(R.string.ft_smile_mobility_quit_route_dialog_msg)
                    .setPositiveButton(
                            R.string.ft_smile_mobility_quit_route_dialog_cancel_tickets,
                            clickListener)
                    .setNegativeButton(
                            R.string.ft_smile_mobility_quit_route_dialog_keep_tickets,
                            clickListener).show();
        }
    }
}
