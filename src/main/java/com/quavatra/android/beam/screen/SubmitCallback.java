/*
 * Response handler for the feedback post. It shows a progress dialog while the request runs, then
 * shows a toast for success (and resets the form), for the server's own message, or for a generic
 * error. Results are shown only while the fragment is added and visible, so a response that
 * arrives after the user has left shows nothing. The dialog is dismissed in onFinish.
 */
package com.quavatra.android.beam.screen;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.ErrorMessages;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonResponseData;
import com.quavatra.brivel.json.response.JsonResponseMessage;
import com.quavatra.brivel.json.response.enums.EnumResponseMessage;

class SubmitCallback extends JsonResponseCallback {

    final FeedbackFragment feedback;

    SubmitCallback(FeedbackFragment feedbackFragment, Class<?> clazz) {
        super(clazz);
        feedback = feedbackFragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        //create progressDialog
        feedback.progressDialog = new ProgressDialog(feedback.getActivity());
        feedback.progressDialog.setTitle(feedback.getString(R.string.ft_smile_dialog_title_please_wait));
        feedback.progressDialog.setMessage(feedback.getString(R.string.ft_smile_feedback_sending));
        feedback.progressDialog.show();
    }

    @Override
    public void onError(final Exception e) {
        if (feedback.isAdded() && feedback.isVisible()) {
            // ErrorMessages picks the text from the exception and falls back to the generic
            // feedback error string.
            Toast.makeText(feedback.getActivity(), ErrorMessages.errorMessage(feedback.getActivity(), e, feedback.getString(R.string.ft_smile_feedback_error)), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onData(JsonResponseData data, final JsonResponseMessage message) {
        if (feedback.isAdded() && feedback.isVisible()) {
            // Only the OK code counts as success; any other code leads to an error toast.
            EnumResponseMessage messageCode = EnumResponseMessage.fromCode(message.getMessageCode());
            if (messageCode == EnumResponseMessage.OK) {
                Toast.makeText(feedback.getActivity(), feedback.getString(R.string.ft_smile_feedback_success), Toast.LENGTH_LONG).show();
                feedback.resetForm();
            } else if (message.getValue() != null) {
                Toast.makeText(feedback.getActivity(), message.getValue(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(feedback.getActivity(), feedback.getString(R.string.ft_smile_feedback_error), Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Relies on onStart having created the dialog earlier in the same request.
        feedback.progressDialog.dismiss();
    }
}
