/*
 * Routes clicks from the about screen's four buttons by view id. The imprint and licence buttons
 * open in-app screens through EventDispatcher.selectItem. The two terms buttons read a URL string
 * resource and start an ACTION_VIEW intent for it from the owning fragment.
 */
package com.quavatra.android.beam.screen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.EventDispatcher;

class AboutClickListener implements View.OnClickListener {

    final AboutRootFragment owner;

    AboutClickListener(AboutRootFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a fresh fragment or intent; any other id falls through to default and
        // does nothing.
        switch (v.getId()) {
            case R.id.ft_smile_about_root_imprint_btn:
                EventDispatcher.selectItem(new ImprintFragment());
                break;
            case R.id.ft_smile_about_root_licence_btn:
                EventDispatcher.selectItem(new AboutFragment());
                break;
            case R.id.ft_smile_about_root_smile_agb_btn:
                final Intent smileAgbsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.getActivity().getString(R.string.ft_smile_legal_smile_agb_url)));
                owner.startActivity(smileAgbsIntent);
                break;
            case R.id.ft_smile_about_root_partner_agb_btn:
                final Intent partnerAgbsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.getActivity().getString(R.string.ft_smile_legal_partner_agbs_url)));
                owner.startActivity(partnerAgbsIntent);
                break;
            default:
                break;
        }
    }
}
