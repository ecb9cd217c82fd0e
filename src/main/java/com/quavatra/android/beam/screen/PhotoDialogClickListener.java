/*
 * Handles the camera, gallery and discard buttons of the feedback photo dialog, and dismisses the
 * dialog after any tap. The camera and gallery buttons start activities whose results come back to
 * FeedbackFragment.onActivityResult, matched by the request codes 1337 and 4242 used here.
 */
package com.quavatra.android.beam.screen;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.quavatra.android.beam.R;

class PhotoDialogClickListener implements View.OnClickListener {

    final FeedbackFragment feedback;

    PhotoDialogClickListener(FeedbackFragment feedbackFragment) {
        feedback = feedbackFragment;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ft_smile_feedback_dialog_camera_btn: {

                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The target Uri is stored on the fragment before launching, because the camera
                // result is later read from that file and not from the returned intent.
                feedback.photoUri = feedback.createMediaUri(1);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, feedback.photoUri);

                feedback.startActivityForResult(cameraIntent, 1337);
                break;
            }

            case R.id.ft_smile_feedback_dialog_gallery_btn: {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");

                // Launched through a chooser so the user can pick which app supplies the image.
                feedback.startActivityForResult(Intent.createChooser(intent, "Foto auswählen"), 4242);
                break;
            }
            case R.id.ft_smile_feedback_dialog_discard_btn: {
                // Drop the selected image
                feedback.photo = null;
                feedback.photoView.setImageResource(R.drawable.ft_beam_takephoto_empty);
                break;
            }
            default: {
                break;
            }
        }
        // Relies on photoDialog having been set by showPhotoDialog, which created the dialog that
        // holds these buttons.
        feedback.photoDialog.dismiss();
    }
}
