/*
 * Wraps the map fragment's own view in a touch-reporting container that forwards events to the
 * subclass's listener.
 */
package com.quavatra.android.beam.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.ui.TouchListener;
import com.quavatra.android.beam.ui.TouchableWrapper;
import com.quavatra.android.brivel.map.core.AbstractMapFragment;

public abstract class TouchableMapFragment extends AbstractMapFragment {

    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);

        TouchableWrapper wrapper = new TouchableWrapper(getActivity());
        wrapper.setListener(getTouchListener());

        // The wrapper is what gets attached to the layout, while contentView is kept for getView.
        wrapper.addView(contentView);

        return wrapper;
    }

    /**
     * Returns the inner map view, not the wrapper, so view lookups go through the map's own
     * hierarchy; it is null before onCreateView.
     */
    @Override
    public View getView() {
        return contentView;
    }

    protected abstract TouchListener getTouchListener();
}
