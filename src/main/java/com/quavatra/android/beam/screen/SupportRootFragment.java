/*
 * Shows a support screen with a call button and a mail button. Once the activity exists, the
 * support phone number and mail address are read from string resources, shown as the buttons'
 * labels, and kept in package-private fields. One SupportClickListener is shared by both buttons
 * and decides by view id which action to start.
 */
package com.quavatra.android.beam.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quavatra.android.beam.R;

public class SupportRootFragment extends BaseFragment {

    private Button callButton;
    private Button mailButton;
    /**
     * Read by SupportClickListener when a button is clicked, so they must be set before any click.
     */
    String phoneNumber, mailAddress;

    public SupportRootFragment() {
        super("SupportRootFragment", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ft_smile_support_root_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loaded here rather than in onCreateView because getActivity is needed to read the
        // resources.
        phoneNumber = getActivity().getString(R.string.ft_smile_support_phone_nr);
        mailAddress = getActivity().getString(R.string.ft_smile_support_mail_address);

        callButton = (Button) getView().findViewById(R.id.ft_smile_support_root_call_btn);
        mailButton = (Button) getView().findViewById(R.id.ft_smile_support_root_mail_btn);

        callButton.setText(phoneNumber);
        mailButton.setText(mailAddress);

        // A single listener serves both buttons, since it switches on the clicked view's id.
        SupportClickListener listener = new SupportClickListener(this);
        callButton.setOnClickListener(listener);
        mailButton.setOnClickListener(listener);
    }
    @Override
    public int getTitleResId() {
        // The screen title reuses the string of the sidebar's support entry.
        return R.string.ft_smile_sidebar_entry_support;
    }
}
