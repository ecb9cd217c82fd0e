/*
 * Shows the about menu. It inflates a fixed layout and takes its action-bar title from
 * getTitleResId. Once the activity exists, it wires all four buttons to one shared
 * AboutClickListener, which does the actual navigation.
 */
package com.quavatra.android.beam.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;

public class AboutRootFragment extends BaseFragment {

    private View.OnClickListener clickListener = new AboutClickListener(this);

    public AboutRootFragment() {
        // The second argument sets keepState to true; no position service is requested.
        super("AboutRootFragment", true);
    }

    @Override
    public int getTitleResId() {
        return R.string.ft_smile_sidebar_entry_about;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ft_smile_about_root_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super runs first so BaseFragment sets the title and looks up the loading view; getView()
        // is non-null here because onCreateView returned the inflated layout.
        super.onActivityCreated(savedInstanceState);

        getView().findViewById(R.id.ft_smile_about_root_imprint_btn).setOnClickListener(clickListener);
        getView().findViewById(R.id.ft_smile_about_root_licence_btn).setOnClickListener(clickListener);
        getView().findViewById(R.id.ft_smile_about_root_smile_agb_btn).setOnClickListener(clickListener);
        getView().findViewById(R.id.ft_smile_about_root_partner_agb_btn).setOnClickListener(clickListener);
    }
}
