package com.quavatra.android.beam.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Frame around a view (the map) that reports each touch to its listener and then passes it on
 * unchanged.
 */
public class TouchableWrapper extends FrameLayout {

    private TouchListener listener;

    public TouchableWrapper(Context context) {
        super(context);
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (listener != null) {
            listener.onMapTouched(event);
        }
        // The listener only observes. Delivery to the children and the return value are the same
        // as with no listener.
        return super.dispatchTouchEvent(event);
    }
}
