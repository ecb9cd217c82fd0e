/*
 * Builds the battery level picker: a seek bar preset from the stored level, a label that follows
 * each change, and OK and Cancel buttons handled by BatteryDialogOkListener and
 * BatteryDialogCancelListener. The seek bar is package-visible so the OK listener can read its
 * final value.
 */
package com.quavatra.android.beam.route;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.state.RouteState;

public class BatteryLevelDialog extends DialogFragment {

    private View dialogView;
    private TextView levelText;
    SeekBar levelBar;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with a null parent because AlertDialog.Builder.setView attaches it.
        dialogView = inflater.inflate(R.layout.ft_smile_route_root_batterylevel_dialog, null);

        levelText = (TextView) dialogView.findViewById(R.id.ft_smile_route_root_batterylevel_value_tv);
        levelBar = (SeekBar) dialogView.findViewById(R.id.ft_smile_route_root_batterylevel_progress);
        levelBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateLevelLabel(progress);
            }
        });

        // The label is set directly, not only through the listener, because setProgress does not
        // call onProgressChanged when the value equals the current progress.
        levelBar.setProgress(updateLevelLabel(RouteState.getBatteryLevel(getActivity())));

        builder.setView(dialogView).setPositiveButton(android.R.string.ok, new BatteryDialogOkListener(this)).setNegativeButton(android.R.string.cancel,
                new BatteryDialogCancelListener(this));
        return builder.create();
    }

    /**
     * Writes the formatted level into the label and returns the same number, so 42 shows the text
     * for 42 and returns 42, ready to pass on to setProgress.
     */
    final int updateLevelLabel(int batteryLevel) {
        levelText.setText(getString(R.string.ft_smile_route_root_batterylevel_value, batteryLevel));
        return batteryLevel;
    }
}
