/*
 * Names three drawer actions: close, open and cancel.
 */
package com.quavatra.android.beam.ui;

public enum DrawerAction {
    CLOSE, OPEN, CANCEL;
}
