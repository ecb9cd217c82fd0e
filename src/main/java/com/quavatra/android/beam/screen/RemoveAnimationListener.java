/*
 * Completes the removal of a history row once ShrinkAnimation ends. It restores the row's height,
 * deletes the record or, failing that, unflags it, and rebuilds the history list.
 */
package com.quavatra.android.beam.screen;

import android.database.sqlite.SQLiteConstraintException;
import android.view.View;
import android.view.animation.Animation;

import com.quavatra.android.beam.entity.LocationRecord;

class RemoveAnimationListener implements Animation.AnimationListener {

    final RouteSearchFragment fragment;
    final View view;
    final int height;
    final int position;

    RemoveAnimationListener(RouteSearchFragment routeSearchFragment, View v, int i, int i1) {
        fragment = routeSearchFragment;
        view = v;
        height = i;
        position = i1;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // The same view can later display another row, so its original height is put back first;
        // otherwise that row would stay collapsed.
        view.getLayoutParams().height = height;
        view.requestLayout();
        LocationRecord locationRecord = (LocationRecord) fragment.historyAdapter.getItem(position);
        try {
            locationRecord.delete();
        } catch (SQLiteConstraintException e) {
            // When the delete hits a database constraint, the record is kept but marked as no
            // longer part of the location history, and is saved again.
            locationRecord.setLocationHistory(false);
            locationRecord.save();
        }

        // loadHistory only appends, so the adapter is cleared first. When a customer is known the
        // refill is asynchronous, so the list is briefly empty.
        fragment.historyAdapter.clear();
        fragment.loadHistory();
        fragment.historyAdapter.notifyDataSetChanged();
    }
}
