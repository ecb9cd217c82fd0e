/*
 * Handles the two buttons on the support screen by their view id. The call button opens the dialer
 * with the support number, and the mail button opens an app chooser for a prepared support email.
 * Both read the contact data from the fragment's fields, so they rely on onActivityCreated having
 * filled them.
 */
package com.quavatra.android.beam.screen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.TripFormatUtil;

class SupportClickListener implements View.OnClickListener {
    final SupportRootFragment fragment;

    SupportClickListener(SupportRootFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ft_smile_support_root_call_btn:
                // ACTION_DIAL only pre-fills the dialer; the user still has to start the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fragment.phoneNumber));
                fragment.startActivity(callIntent);
                break;
            case  R.id.ft_smile_support_root_mail_btn:

                // Builds a mailto URI, so only email apps answer it.
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", fragment.mailAddress, null));
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.getActivity().getString(R.string.app_name) + " Supportanfrage");
                // The leading newline leaves an empty first line above the device info for the
                // user's message.
                mailIntent.putExtra(Intent.EXTRA_TEXT, "\n" + TripFormatUtil.deviceInfo(fragment.getActivity()));
                fragment.startActivity(Intent.createChooser(mailIntent, "Sende E-Mail..."));
                break;
        }
    }
}
