/*
 * Checks three drawer screens of MainActivity for a logged-in customer: the support screen's call
 * and mail buttons, the feedback form with a photo from the camera or the gallery, and the about
 * screen's pages and links. Robolectric has no media provider, so mediaProvider registers a
 * minimal one under the media authority before a photo is chosen. writeJpeg puts a small real
 * image where the app expects a photo. dialogButton taps through the photo dialog. Feedback sent
 * to the test server is read back from its recorded list.
 */
package com.quavatra.android.beam.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavatra.android.beam.AppTestBase;
import com.quavatra.android.beam.MainActivity;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.common.TripFormatUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class SupportFeedbackAboutTest extends AppTestBase {

    @Test
    public void supportDialsAndMailsWithDeviceInfo() throws Exception {
        MainActivity main = loginToMain();
        pickDrawerEntry(main, Screen.SUPPORT);

        main.findViewById(R.id.ft_smile_support_root_call_btn).performClick();
        // The call button dials, so the intent carries a tel: URI and no call is placed.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + main.getString(R.string.ft_smile_support_phone_nr), dial.getDataString());

        main.findViewById(R.id.ft_smile_support_root_mail_btn).performClick();
        // The mail button starts a wrapper intent whose EXTRA_INTENT holds the SENDTO intent, the
        // way Intent.createChooser packs its target.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(main.getString(R.string.ft_smile_support_mail_address), mail.getData().getSchemeSpecificPart());
        // The mail body is a newline followed by the device info.
        assertEquals("\n" + TripFormatUtil.deviceInfo(main), mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackWithCameraPhotoReachesServerAndResetsForm() throws Exception {
        MainActivity main = loginToMain();
        pickDrawerEntry(main, Screen.FEEDBACK);
        TextView text = (TextView) main.findViewById(R.id.ft_smile_feedback_description_tv);
        text.setText("Haltestelle fehlt");

        // A null gallery path is enough here, because only the camera path is taken.
        mediaProvider(null);
        dialogButton(main, R.id.ft_smile_feedback_dialog_camera_btn);
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The fragment's photoUri names the file the camera should write. Writing a JPEG there and
        // returning RESULT_OK with no data plays the camera app's part.
        writeJpeg(((FeedbackFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).photoUri.getPath());
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);

        main.findViewById(R.id.ft_smile_feedback_submit_btn).performClick();
        idle();
        assertEquals(main.getString(R.string.ft_smile_feedback_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", text.getText().toString());
        // The latest recorded feedback carries the customer id, the text followed by a blank line
        // and the device info, and a non-empty image.
        JsonObject got = last(server.getFeedback());
        assertEquals(CustomerPrefs.getCustomer(main).getId(), got.get("customerId").getAsString());
        assertEquals("Haltestelle fehlt\n\n" + TripFormatUtil.deviceInfo(main), got.get("body").getAsString());
        assertFalse(got.get("image").getAsString().isEmpty());
    }

    @Test
    public void feedbackNeedsTwoCharactersAndDiscardsAGalleryPhoto() throws Exception {
        MainActivity main = loginToMain();
        pickDrawerEntry(main, Screen.FEEDBACK);
        // Counting first lets the test tell whether this submit sent anything, whatever feedback
        // was already recorded.
        int sent = server.getFeedback().size();
        ((TextView) main.findViewById(R.id.ft_smile_feedback_description_tv)).setText("x");
        main.findViewById(R.id.ft_smile_feedback_submit_btn).performClick();
        idle();
        // One character is refused with a toast and nothing is sent; "ok", with two characters,
        // passes further down.
        assertEquals(main.getString(R.string.ft_smile_feedback_missing_fields), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.getFeedback().size());

        // The gallery tap starts the picker; discard is hidden while no photo is attached.
        assertEquals(View.GONE, dialogButton(main, R.id.ft_smile_feedback_dialog_gallery_btn).getVisibility());
        // The provider reports the written file as the path of the picked image for any queried
        // URI, so the 7 in the returned URI is never looked up.
        mediaProvider(writeJpeg(new File(main.getCacheDir(), "bild.jpg").getPath()).getPath());
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // This call taps discard itself. Its visibility, read before the tap, shows that a photo
        // was attached, and after discarding, the submitted feedback has no image key.
        assertEquals(View.VISIBLE, dialogButton(main, R.id.ft_smile_feedback_dialog_discard_btn).getVisibility());
        ((TextView) main.findViewById(R.id.ft_smile_feedback_description_tv)).setText("ok");
        main.findViewById(R.id.ft_smile_feedback_submit_btn).performClick();
        idle();
        assertEquals(sent + 1, server.getFeedback().size());
        assertFalse(last(server.getFeedback()).has("image"));
    }

    @Test
    public void aboutOpensImprintLicenceAndTerms() throws Exception {
        MainActivity main = loginToMain();
        pickDrawerEntry(main, Screen.ABOUT);

        main.findViewById(R.id.ft_smile_about_root_imprint_btn).performClick();
        idle();
        // Each page is checked by its URL and by opening the asset; back returns to the about
        // screen for the next button.
        assertPage(main, "licence/impressum.html");
        main.onBackPressed();
        idle();

        main.findViewById(R.id.ft_smile_about_root_licence_btn).performClick();
        idle();
        WebView page = assertPage(main, "licence/licence.html");
        // The licence page's "HTMLOUT" JavaScript interface returns text that must contain the app
        // name.
        String version = ((AboutJsInterface) shadowOf(page).getJavascriptInterface("HTMLOUT")).showImpressum();
        assertTrue(version.contains(main.getString(R.string.app_name)));
        main.onBackPressed();
        idle();

        // The terms buttons open the URLs from resources in another activity, not in the web view.
        main.findViewById(R.id.ft_smile_about_root_smile_agb_btn).performClick();
        assertEquals(main.getString(R.string.ft_smile_legal_smile_agb_url), shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.ft_smile_about_root_partner_agb_btn).performClick();
        assertEquals(main.getString(R.string.ft_smile_legal_partner_agbs_url), shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** The shown page was loaded from the app's assets, where it exists. */
    private static WebView assertPage(MainActivity main, String asset) throws Exception {
        WebView page = (WebView) main.findViewById(R.id.ft_smile_wv);
        assertEquals("file:///android_asset/" + asset, shadowOf(page).getLastLoadedUrl());
        // AssetManager.open throws when the asset is missing, so opening and closing it proves the
        // page exists.
        main.getAssets().open(asset).close();
        return page;
    }

    /** Taps the photo preview, then the given button of the photo dialog; returns the dialog's discard button. */
    private static View dialogButton(MainActivity main, int button) {
        main.findViewById(R.id.ft_smile_feedback_take_photo_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Looked up before the tap, so the caller sees discard's visibility as the dialog was
        // shown.
        View discard = dialog.findViewById(R.id.ft_smile_feedback_dialog_discard_btn);
        dialog.findViewById(button).performClick();
        return discard;
    }

    /** Android's media provider, which Robolectric lacks: it scans files (a camera intent with a file target needs that) and tells the gallery's file path. */
    private static void mediaProvider(final String galleryFile) {
        ContentProvider provider = new ContentProvider() {
            public boolean onCreate() { return true; }
            public Bundle call(String method, String path, Bundle extras) {
                Bundle out = new Bundle();
                // Any call gets back a content URI in EXTRA_STREAM, built from the absolute hash
                // of the path argument.
                out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + Math.abs(path.hashCode())));
                return out;
            }
            // Each query, for any URI, returns one row holding galleryFile. MatrixCursor.addRow
            // rejects a row whose length differs from the column count, so callers must ask for
            // exactly one column.
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[] {galleryFile});
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // attachInfo gives the provider its context and authority before the resolver routes media
        // URIs to it.
        provider.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
    }

    private static File writeJpeg(String path) throws Exception {
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 ARGB bitmap compressed as JPEG at quality 90 makes a small valid image;
            // an existing file at the path is overwritten.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static JsonObject last(List<JsonObject> list) {
        // Throws IndexOutOfBoundsException on an empty list, so callers need at least one recorded
        // feedback.
        return list.get(list.size() - 1);
    }
}
