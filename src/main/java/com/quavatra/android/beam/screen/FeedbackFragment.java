/*
 * Feedback form where the user writes a description, can attach a photo from the camera or the
 * gallery, and posts both to the server. Tapping the preview opens a dialog handled by
 * PhotoDialogClickListener, which starts a camera or gallery activity. onActivityResult then
 * decodes the returned image into photo and a smaller preview into photoView. submitFeedback
 * builds the request body from the photo, hands the description to FeedbackRequest and posts it
 * with a SubmitCallback, which shows progress and calls resetForm on success. The listener classes
 * read and write the package-private fields photo, photoUri, photoView, photoDialog and
 * progressDialog, so those fields are state shared with them.
 */
package com.quavatra.android.beam.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.AppLog;
import com.quavatra.android.beam.net.FeedbackRequest;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.android.brivel.server.WebserviceConfig;
import com.quavatra.brivel.enums.EnumGeoType;
import com.quavatra.brivel.json.JsonProperties;
import com.quavatra.brivel.json.feature.JsonFeature;
import com.quavatra.brivel.json.feature.JsonGeometry;
import com.quavatra.brivel.json.request.JsonRequestData;
import com.quavatra.brivel.json.request.JsonRequestFeedback;
import com.quavatra.brivel.json.request.JsonRequestPoi;
import com.quavatra.brivel.json.request.JsonRequestRoot;
import com.quavatra.brivel.json.response.JsonResponseRoot;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FeedbackFragment extends BaseFragment {

    /**
     * Shows the current preview image and also works as the button that opens the photo dialog.
     */
    ImageView photoView;
    private TextView descriptionView;
    AlertDialog photoDialog;

    ProgressDialog progressDialog;

    /**
     * The image to upload, or null when none is attached. It is downscaled when loaded and
     * JPEG-compressed only at submit time.
     */
    Bitmap photo;

    /**
     * File the camera is told to write into. It is set before the camera activity starts and read
     * back when its result arrives.
     */
    Uri photoUri;

    public FeedbackFragment() {
        super("FeedbackFragment", true);
    }

    /**
     * One listener instance serves all three dialog buttons and tells them apart by view id.
     */
    private View.OnClickListener photoDialogClickListener = new PhotoDialogClickListener(this);

    /**
     * Decodes in two passes. The first reads only the image bounds and allocates no pixels. The
     * second decodes the pixels, subsampled by the factor that calculateInSampleSize derives from
     * those bounds. The result is near the requested size, not exactly that size.
     */
    public static Bitmap decodeSampledBitmap(String file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, options);
    }

    /**
     * Reads the dimensions filled in by a bounds-only decode. It returns 1 when neither side
     * exceeds the request, and otherwise the smaller of the two rounded per-side ratios. For
     * example, a 4000×3000 image against 500×500 gives a width ratio of 8 and a height ratio of 6,
     * so the result is 6.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio; // Use minimum so the resulting image is always larger than the requested size.
        }
        return inSampleSize;
    }

    /**
     * Builds a timestamped path in a "beam" folder under the shared Pictures directory. Type 1
     * gives an IMG_ name ending in .jpg, type 2 a VID_ name ending in .mp4, and any other type
     * returns null. It also returns null when the folder cannot be created. Only the directory is
     * created here, not the file. The timestamp is to the second, so two calls within the same
     * second produce the same name.
     */
    private static File createMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "beam");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Logger.debug("beam", "Oops! Failed create beam directory");
            return null;
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile = null;
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == 2) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        }
        return mediaFile;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ft_smile_feedback_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here because getView returns the inflated layout only after
        // onCreateView has returned.
        Button submit = (Button) getView().findViewById(R.id.ft_smile_feedback_submit_btn);
        descriptionView = (TextView) getView().findViewById(R.id.ft_smile_feedback_description_tv);
        photoView = (ImageView) getView().findViewById(R.id.ft_smile_feedback_take_photo_btn);

        photoView.setOnClickListener(new TakePhotoClickListener(this));
        submit.setOnClickListener(new SubmitClickListener(this));
    }

    /**
     * Builds a new dialog on every tap and stores it in photoDialog, so PhotoDialogClickListener
     * can dismiss it whichever button is pressed.
     */
    public void showPhotoDialog(View v) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.ft_smile_feedback_photo_dialog, null);

        dialogView.findViewById(R.id.ft_smile_feedback_dialog_camera_btn).setOnClickListener(photoDialogClickListener);
        dialogView.findViewById(R.id.ft_smile_feedback_dialog_gallery_btn).setOnClickListener(photoDialogClickListener);
        View discardBtn = dialogView.findViewById(R.id.ft_smile_feedback_dialog_discard_btn);
        discardBtn.setOnClickListener(photoDialogClickListener);
        // Discard is hidden when no photo is attached, since there is nothing to drop.
        if (photo == null) {
            discardBtn.setVisibility(View.GONE);
        }
        dialogBuilder.setView(dialogView);
        photoDialog = dialogBuilder.create();

        photoDialog.show();
    }


    /**
     * Called by SubmitCallback after a successful post. It clears the photo, preview and
     * description but leaves photoUri as it was.
     */
    final void resetForm() {
        photo = null;
        photoView.setImageResource(R.drawable.ft_beam_takephoto_empty);
        descriptionView.setText("");
    }

    /**
     * The description is required and the photo is optional. The description is passed to
     * FeedbackRequest, while the posted body carries only the image.
     */
    public void submitFeedback(View v) {
        String comment = descriptionView.getText().toString();
        // A single character such as "x" shows the missing-fields toast and sends nothing; "ok"
        // passes.
        if (comment.length() < 2) {
            Logger.debug("AddTouchpointActivity", "submit canceled");
            Toast.makeText(getActivity(), getString(R.string.ft_smile_feedback_missing_fields), Toast.LENGTH_LONG).show();
        } else {
            JsonRequestPoi poi = new JsonRequestPoi();
            poi.setDescription(comment);

            JsonFeature feature = new JsonFeature();
            feature.setType("Feature");

            ArrayList coords = new ArrayList();

            JsonGeometry geometry = new JsonGeometry();
            geometry.setType(EnumGeoType.Point);
            geometry.setCoordinates(coords);
            feature.setGeometry(geometry);

            JsonProperties properties = new JsonProperties();
            properties.setType("poi");

            feature.setProperties(properties);

            poi.setLocation(feature);

            // Without a photo the body is an empty JSON object. With one, the Base64 image is
            // wrapped as root, then data, then feedback, and serialized with the shared Gson
            // instance.
            String data = "{}";
            if (photo != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // JPEG at quality 80, encoded from the already downscaled bitmap.
                photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
                String base64Image = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
                // Base64.DEFAULT breaks its output into lines. The newlines are removed so the
                // image is one continuous string value in the JSON.
                base64Image = base64Image.replace("\n", "");

                JsonRequestFeedback jsonRequestPoi = new JsonRequestFeedback();
                jsonRequestPoi.setImage(base64Image);

                JsonRequestData jsonRequestData = new JsonRequestData(jsonRequestPoi);
                JsonRequestRoot requestRoot = new JsonRequestRoot(jsonRequestData);
                data = WebserviceConfig.getInstance().getGson().toJson(requestRoot);
            }
            AppLog.logLong("AddTouchpointActivity", "posting: " + data);
            // The post is asynchronous. SubmitCallback handles the progress dialog, the result
            // toasts and the form reset.
            new ServerRequest(getActivity(), new FeedbackRequest(comment)).postJson(new SubmitCallback(this, JsonResponseRoot.class), data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageData) {
        // A cancelled or failed pick leaves the current photo and preview as they were.
        if (resultCode == Activity.RESULT_OK) {
            try {
                switch (requestCode) {
                    // Camera request code set by PhotoDialogClickListener. The camera wrote its
                    // image to photoUri, so the returned intent is not read.
                    case 1337:
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The same file is decoded twice, at 1/8 scale for the preview and 1/4
                        // scale for the upload. A 4000×3000 capture gives a 500×375 preview and a
                        // 1000×750 photo.
                        options.inSampleSize = 8;
                        final Bitmap thumbnail = BitmapFactory.decodeFile(photoUri.getPath(), options);

                        options.inSampleSize = 4;
                        photo = BitmapFactory.decodeFile(photoUri.getPath(), options);
                        photoView.setImageBitmap(thumbnail);
                        break;
                    // Gallery request code. The chosen item's content Uri is resolved to a file
                    // path through the MediaStore DATA column. The image is then decoded at about
                    // 500 px for upload and about 300 px for the preview.
                    case 4242:
                        Uri selectedImage = imageData.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String imageName = cursor.getString(columnIndex);
                        cursor.close();

                        options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        photo = decodeSampledBitmap(imageName, 500, 500);

                        Bitmap previewPhotoBitmap = decodeSampledBitmap(imageName, 300, 300);
                        photoView.setImageBitmap(previewPhotoBitmap);
                        break;
                }
            } catch (Exception e) {
                Logger.error("AddTouchpointActivity", "could not receive image", e);
                Toast.makeText(getActivity(), "Could not save image", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Wraps createMediaFile's path as a file Uri, or returns null when no path could be made.
     * PhotoDialogClickListener passes this value to the camera as its output target.
     */
    public Uri createMediaUri(int type) {
        File mediaFile = createMediaFile(type);
        if (mediaFile == null) {
            return null;
        }
        return Uri.fromFile(mediaFile);
    }

    @Override
    public int getTitleResId() {
        return R.string.ft_smile_sidebar_entry_feedback;
    }
}
