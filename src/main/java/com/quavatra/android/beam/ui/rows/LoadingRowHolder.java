/*
 * Holder for a loading row; it keeps only its owning row.
 */
package com.quavatra.android.beam.ui.rows;

import android.view.View;

class LoadingRowHolder {
    final LoadingRow owner;

    public LoadingRowHolder(LoadingRow owner, View view) {
        this.owner = owner;
    }
}
