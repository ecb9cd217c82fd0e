/*
 * Edits a yearly card with a number and a validity period whose start and end sit in validFrom and
 * validTo. Both date buttons share WienerLinienClickListener, which calls showDatePicker with a
 * DateRange. The resulting WienerLinienDateSetListener stores the picked end, derives the other
 * one and calls updateDateTexts. When getEditMode() returns 1, the stored card's first service
 * supplies the dates and createCard writes back into that card; subclasses change the header
 * through setHeaderTitle and the card strings through createCard.
 */
package com.quavatra.android.beam.profile.membership;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.screen.DatePickerFragment;
import com.quavatra.brivel.json.smile.CustomerCard;
import com.quavatra.brivel.json.smile.CustomerCardMobilityService;

import java.util.Arrays;

import org.joda.time.DateTime;

/**
 * Enables adding of a Wiener Linien or Linz membership/customer card.
 */
public class WienerLinienMembershipFragment extends AddMembershipFragment {

    /**
     * Package-visible so the date-set listener can write the dates and button labels directly.
     */
    DateTime validFrom;
    DateTime validTo;
    Button validFromButton;
    Button validToButton;
    View.OnClickListener clickListener = new WienerLinienClickListener(this);

    private EditText numberField;
    private TextView headerText;
    private View.OnFocusChangeListener focusListener = new WienerLinienFocusListener(this);

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getLayoutId() {
        return R.layout.ft_smile_membership_add_wl_fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        headerText = (TextView) getView().findViewById(R.id.ft_smile_membership_add_fragment_header_tv);
        validFromButton = (Button) getView().findViewById(R.id.ft_smile_membership_add_wl_valid_from_et);
        validToButton = (Button) getView().findViewById(R.id.ft_smile_membership_add_wl_valid_to_et);
        numberField = (EditText) getView().findViewById(R.id.ft_smile_membership_add_wl_number_et);
        validFromButton.setOnClickListener(clickListener);
        validToButton.setOnClickListener(clickListener);
        // Runs after headerText is assigned, because overrides reach it through getHeaderText.
        setHeaderTitle();
        // Edit mode expects the stored card to have at least one mobility service.
        if (getEditMode() == 1) {
            numberField.setText(getCard().getCardNumber());
            if (getCard().getCustomerCardMobilityServices().get(0).getValidFrom() != null) {
                validFrom = isoDateFormat.parseDateTime(getCard().getCustomerCardMobilityServices().get(0).getValidFrom());
            }
            if (getCard().getCustomerCardMobilityServices().get(0).getValidTo() != null) {
                validTo = isoDateFormat.parseDateTime(getCard().getCustomerCardMobilityServices().get(0).getValidTo());
            }
            updateDateTexts();
        }
    }

    public TextView getHeaderText() {
        return headerText;
    }

    protected CustomerCard createCard() {
        CustomerCard card;
        if (getEditMode() == 1) {
            card = getCard();
        } else {
            card = new CustomerCard();
        }
        card.setCardtype("Jahreskarte");

        CustomerCardMobilityService service;
        if (getEditMode() == 1) {
            service = getCard().getCustomerCardMobilityServices().get(0);
        } else {
            service = new CustomerCardMobilityService();
        }

        // Requires validFrom to be set, which onSave checks before calling this; validTo stays
        // optional.
        service.setValidFrom(isoDateFormat.print(validFrom));
        if (validTo != null) {
            service.setValidTo(isoDateFormat.print(validTo));
            card.setValidTo(isoDateFormat.print(validTo));
        }
        service.setMobilityserviceId("Wiener Linien");
        // The number is taken as typed, including an empty string.
        card.setCardNumber(numberField.getText().toString());

        // Replaces the service list with a one-element list, so in edit mode any services after
        // the first are dropped.
        card.setCustomerCardMobilityServices(Arrays.asList(service));
        return card;
    }

    public void showDatePicker(DateRange dateRange) {
        DatePickerFragment picker = new DatePickerFragment();
        // Opens the picker at the current value of the chosen end, or at the picker's own default
        // when that end is unset.
        if (dateRange == DateRange.FROM && validFrom != null) {
            picker.setSelectedDate(validFrom);
        } else if (dateRange == DateRange.TILL && validTo != null) {
            picker.setSelectedDate(validTo);
        }
        picker.setListener(new WienerLinienDateSetListener(this, dateRange));
        picker.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    protected void setHeaderTitle() {
        headerText.setText(R.string.ft_smile_profile_add_wl_title);
    }

    final void updateDateTexts() {
        // An unset end keeps whatever label its button already has.
        if (validFrom != null) {
            validFromButton.setText("G\u00fcltig von: " + germanDateFormat.print(validFrom));
        }
        if (validTo != null) {
            validToButton.setText("G\u00fcltig bis: " + germanDateFormat.print(validTo));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSave() {
        // Only the start is checked, since picking either end through the picker sets both.
        if (validFrom != null) {
            saveCard(createCard());
        } else {
            validFromButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            Toast.makeText(getActivity(), "'G\u00fcltig von' und 'G\u00fcltig bis' sind Pflichtfelder", Toast.LENGTH_LONG).show();
        }
    }
}
