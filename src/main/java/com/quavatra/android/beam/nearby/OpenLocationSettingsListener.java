/*
 * Dialog button listener that starts the system location source settings screen through the
 * fragment; it does not dismiss the dialog itself.
 */
package com.quavatra.android.beam.nearby;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenLocationSettingsListener implements DialogInterface.OnClickListener {

  final NearbyRootFragment fragment;

  OpenLocationSettingsListener(NearbyRootFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    fragment.startActivity(intent);
  }
}
