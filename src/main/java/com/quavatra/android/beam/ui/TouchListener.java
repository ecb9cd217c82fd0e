package com.quavatra.android.beam.ui;

import android.view.MotionEvent;

/**
 * Told about every touch that reaches a TouchableWrapper, before the wrapped view gets it.
 */
public interface TouchListener {

    /**
     * Receives DOWN, MOVE and UP alike and cannot consume them.
     */
    void onMapTouched(MotionEvent event);
}
