/*
 * Holds the root, title and icon views of an inflated button row; the root is kept so the click
 * listener and background can be set on it.
 */
package com.quavatra.android.beam.ui.rows;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatra.android.beam.R;

class ButtonRowHolder {
    final ButtonRow owner;
    TextView titleView;
    ImageView iconView;
    View root;

    public ButtonRowHolder(ButtonRow owner, View view) {
        this.owner = owner;
        this.root = view;
        this.titleView = (TextView) view.findViewById(R.id.ft_smile_default_list_button_title_tv);
        this.iconView = (ImageView) view.findViewById(R.id.ft_smile_default_list_button_icon_iv);
    }
}
