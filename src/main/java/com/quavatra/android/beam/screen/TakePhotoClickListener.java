/*
 * Forwards taps on the photo preview to FeedbackFragment.showPhotoDialog, which offers camera and
 * gallery, plus discard when a photo is attached.
 */
package com.quavatra.android.beam.screen;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {

    final FeedbackFragment feedback;

    TakePhotoClickListener(FeedbackFragment feedbackFragment) {
        feedback = feedbackFragment;
    }

    public void onClick(View v) {
        feedback.showPhotoDialog(v);
    }
}
