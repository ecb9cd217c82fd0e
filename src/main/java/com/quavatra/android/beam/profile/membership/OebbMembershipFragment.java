/*
 * Edits a card with a number, a card type chosen from a spinner and a required end date. The end
 * date lives in validTo, which OebbValidToClickListener and OebbDateSetListener fill through
 * showDatePicker and updateValidToText. When getEditMode() returns 1, onActivityCreated loads the
 * number, end date and type from the stored card, and createCard writes the inputs back onto that
 * same card; otherwise a new card is built. onSave checks the number first, then the date, and
 * saves only if both are set.
 */
package com.quavatra.android.beam.profile.membership;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.screen.DatePickerFragment;
import com.quavatra.brivel.json.smile.CustomerCard;
import com.quavatra.brivel.json.smile.CustomerCardMobilityService;

import java.util.Arrays;

import org.joda.time.DateTime;

/**
 * Enables adding of an OEBB membership/customer card.
 */
public class OebbMembershipFragment extends AddMembershipFragment {

    /**
     * Package-visible so OebbDateSetListener can set it; it stays null until a date is picked or
     * loaded.
     */
    DateTime validTo;
    private View.OnClickListener clickListener = new OebbValidToClickListener(this);

    private Button validToButton;
    private EditText numberField;
    private Spinner cardTypeSpinner;

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getLayoutId() {
        return R.layout.ft_smile_membership_add_oebb_fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        validToButton = (Button) getView().findViewById(R.id.ft_smile_membership_add_oebb_valid_to_et);
        numberField = (EditText) getView().findViewById(R.id.ft_smile_membership_add_oebb_number_et);
        validToButton.setOnClickListener(clickListener);
        cardTypeSpinner = (Spinner) getView().findViewById(R.id.ft_smile_membership_add_oebb_cardtype_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.ft_smile_oebb_tickets, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cardTypeSpinner.setAdapter(adapter);
        // Edit mode expects the stored card to have at least one mobility service, since index 0
        // is read.
        if (getEditMode() == 1) {
            numberField.setText(getCard().getCardNumber());
            if (getCard().getCustomerCardMobilityServices().get(0).getValidTo() != null) {
                validTo = isoDateFormat.parseDateTime(getCard().getCustomerCardMobilityServices().get(0).getValidTo());
            }
            int i = 0;
            // Selects the first spinner entry whose text equals the stored card type. With no
            // match, the spinner keeps its current selection; for example, a stored type equal to
            // the third entry selects index 2.
            while (i < adapter.getCount()) {
                if (adapter.getItem(i).toString().equals(getCard().getCardtype())) {
                    cardTypeSpinner.setSelection(i);
                    break;
                }
                i++;
            }
            updateValidToText();
        }
    }

    final void updateValidToText() {
        // A null date leaves the button's previous label unchanged.
        if (validTo != null) {
            validToButton.setText("G\u00fcltig bis: " + germanDateFormat.print(validTo));
        }
    }

    protected CustomerCard createCard() {
        CustomerCard card;
        if (getEditMode() == 1) {
            card = getCard();
        } else {
            card = new CustomerCard();
        }
        // The spinner's visible text becomes the card type string.
        card.setCardtype(cardTypeSpinner.getSelectedItem().toString());

        CustomerCardMobilityService service;
        if (getEditMode() == 1) {
            service = getCard().getCustomerCardMobilityServices().get(0);
        } else {
            service = new CustomerCardMobilityService();
        }

        if (validTo != null) {
            service.setValidTo(isoDateFormat.print(validTo));
            card.setValidTo(isoDateFormat.print(validTo));
        }
        service.setMobilityserviceId("\u00d6BB");
        String number = numberField.getText().toString();
        // An empty number leaves the card's existing number untouched; onSave only calls this
        // after checking that the number is filled.
        if (number != null && number.length() > 0) {
            card.setCardNumber(number);
        }

        // Replaces the service list with a one-element list, so in edit mode any services after
        // the first are dropped from the card.
        card.setCustomerCardMobilityServices(Arrays.asList(service));

        return card;
    }

    public void showDatePicker() {
        DatePickerFragment picker = new DatePickerFragment();
        // Opens the picker at the current end date when one is set.
        if (validTo != null) {
            picker.setSelectedDate(validTo);
        }
        picker.setListener(new OebbDateSetListener(this));
        picker.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSave() {
        String number = numberField.getText().toString();
        if (number != null && number.length() > 0) {
            // The number is checked before the date, so only one field shakes per save.
            if (validTo != null) {
                saveCard(createCard());
            } else {
                validToButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
                Toast.makeText(getActivity(), "'G\u00fcltig bis' ist ein Pflichtfeld", Toast.LENGTH_LONG).show();
            }
        } else {
            numberField.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            Toast.makeText(getActivity(), "'Nummer' ist ein Pflichtfeld", Toast.LENGTH_LONG).show();
        }
    }
}
