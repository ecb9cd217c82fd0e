/*
 * Dialog button listener that only dismisses the dialog it is attached to; the stored fragment is
 * never read.
 */
package com.quavatra.android.beam.nearby;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

  final NearbyRootFragment fragment;

  DismissDialogListener(NearbyRootFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
