/*
 * Holds the child views of one provider list item so ProviderRow can rebind a recycled item
 * without repeated lookups. The constructor finds the title, subtitle, both buttons, their
 * container, the done marker and the icon by id in the given item view. Each cast assumes the
 * layout has that id with the matching widget type.
 */
package com.quavatra.android.beam.profile.membership.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatra.android.beam.R;

class ProviderHolder {

    /**
     * The row that first created this holder; after recycling it stays that row, not necessarily
     * the one being bound.
     */
    final ProviderRow row;
    TextView titleView;
    TextView subtitleView;
    Button alreadyMemberButton;
    Button registerButton;
    View buttonContainer;
    View doneIcon;
    ImageView iconView;
    private View titleRow;

    public ProviderHolder(ProviderRow row, View convertView) {
        this.row = row;
        titleView = (TextView) convertView.findViewById(R.id.ft_smile_mobility_partner_listitem_title_tv);
        subtitleView = (TextView) convertView.findViewById(R.id.ft_smile_mobility_partner_listitem_subtitle_tv);
        alreadyMemberButton = (Button) convertView.findViewById(R.id.ft_smile_mobility_partner_listitem_alreadymember_btn);
        registerButton = (Button) convertView.findViewById(R.id.ft_smile_mobility_partner_listitem_register_btn);

        buttonContainer = convertView.findViewById(R.id.ft_smile_mobility_partner_listitem_btn_container);
        doneIcon = convertView.findViewById(R.id.ft_smile_mobility_partner_listitem_done_iv);

        iconView = (ImageView) convertView.findViewById(R.id.ft_smile_mobility_partner_listitem_icon_iv);

        titleRow = convertView.findViewById(R.id.ft_smile_mobility_partner_listitem_title_row);
    }
}
