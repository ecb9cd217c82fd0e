/*
 * Forwards taps on the submit button to FeedbackFragment.submitFeedback, which checks the
 * description and posts the feedback.
 */
package com.quavatra.android.beam.screen;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final FeedbackFragment feedback;

    SubmitClickListener(FeedbackFragment feedbackFragment) {
        feedback = feedbackFragment;
    }

    public void onClick(View v) {
        feedback.submitFeedback(v);
    }
}
