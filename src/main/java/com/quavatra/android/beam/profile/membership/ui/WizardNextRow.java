/*
 * A footer row holding next and cancel controls for a wizard step. createView inflates its layout
 * only when no recycled view is given, caches a WizardNextHolder in the tag, and on every bind
 * attaches the row's listener.
 */
package com.quavatra.android.beam.profile.membership.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;

public class WizardNextRow extends MembershipRow{
    View.OnClickListener clickListener;

    public WizardNextRow(View.OnClickListener clickListener){
        this.clickListener=clickListener;
    }
    @Override
    public MembershipRowType getType() {
        return MembershipRowType.WIZARD_NEXT_VIEWGROUP;
    }

    @Override
    public View createView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        WizardNextHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ft_smile_create_profile_wizard_next_btn_viewgroup, parent, false);
            holder = new WizardNextHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (WizardNextHolder)convertView.getTag();
        }
        // Both controls share one listener, which has to tell them apart itself, for example by
        // view id. Setting it on each bind replaces the listener left by whichever row used this
        // recycled view before.
        holder.cancelButton.setOnClickListener(clickListener);
        holder.nextButton.setOnClickListener(clickListener);

        return convertView;
    }
}
