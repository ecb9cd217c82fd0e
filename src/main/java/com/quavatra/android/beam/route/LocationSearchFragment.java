/*
 * Location search screen for either the start or the destination of a route, chosen by a case
 * string in the arguments. A picked result goes through LocationSearchItemClickListener to
 * saveSelectedLocation. That method writes it into RouteState as start or end and, for a real
 * place with a known customer, saves it with a timestamp as history. initListeners pre-fills the
 * search field from the matching RouteState value.
 */
package com.quavatra.android.beam.route;

import android.os.Bundle;
import android.widget.AdapterView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.entity.LocationRecord;
import com.quavatra.android.beam.screen.RouteSearchFragment;
import com.quavatra.android.beam.state.RouteState;
import com.quavatra.brivel.json.smile.Customer;

import org.joda.time.DateTime;

public class LocationSearchFragment extends RouteSearchFragment {

    /**
     * Either "transport_from" or "transport_to". It is read in onCreate, so later methods rely on
     * onCreate having run.
     */
    private String locationCase;

    /**
     * Keeps the case in the arguments bundle so it survives recreation of the fragment.
     */
    public static LocationSearchFragment newInstance(String locationCase) {
        LocationSearchFragment f = new LocationSearchFragment();
        Bundle args = new Bundle();
        args.putString("location_case", locationCase);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationCase = getArguments().getString("location_case");
    }

    @Override
    protected AdapterView.OnItemClickListener createItemClickListener() {
        return new LocationSearchItemClickListener(this);
    }

    void saveSelectedLocation(LocationRecord selectedLocation) {
        Customer customer = CustomerPrefs.getCustomer(getActivity());
        // store the last locations of the user
        if (locationCase.equals("transport_from")) {
            RouteState.setStartLocation(selectedLocation);
            // The current-location placeholder goes into RouteState but is never saved as history.
            // Saving also needs a customer that has an id.
            if (!selectedLocation.getType().equals("currentlocation")) {
                if (customer != null && customer.getId() != null) {
                    selectedLocation.setCustomerId(customer.getId());
                    selectedLocation.setInsertDate(new DateTime());
                    selectedLocation.save();
                }
            }
        } else if (locationCase.equals("transport_to")) {
            // Any case string other than the two handled leaves RouteState untouched.
            RouteState.setEndLocation(selectedLocation);
            if (!selectedLocation.getType().equals("currentlocation")) {
                if (customer != null && customer.getId() != null) {
                    selectedLocation.setCustomerId(customer.getId());
                    selectedLocation.setInsertDate(new DateTime());
                    selectedLocation.save();
                }
            }
        }
    }

    @Override
    protected void initListeners() {
        if (locationCase.equals("transport_from")) {
            // Any case other than "transport_from" gets the destination hint.
            getSearchField().setHint(R.string.ft_smile_route_from);
        } else {
            getSearchField().setHint(R.string.ft_smile_route_to);
        }
        // The field is pre-filled only with a real place name, so a current-location entry leaves
        // it empty.
        if (locationCase.equals("transport_from") && RouteState.getStartLocation() != null
                && !RouteState.getStartLocation().getType().equals("currentlocation")) {
            getSearchField().setTextProgramatic(RouteState.getStartLocation().getDisplayName());
        } else if (locationCase.equals("transport_to") && RouteState.getEndLocation() != null
                && !RouteState.getEndLocation().getType().equals("currentlocation")) {
            getSearchField().setTextProgramatic(RouteState.getEndLocation().getDisplayName());
        }
        // Moves the cursor after any pre-filled text.
        getSearchField().setSelection(getSearchField().getText().length());
        getSearchField().requestFocus();
    }

    @Override
    public int getTitleResId() {
        // The constant comes first, so a null case picks the destination title instead of
        // throwing.
        return "transport_from".equals(locationCase) ? R.string.ft_beam_actionbar_title_choose_from : R.string.ft_beam_actionbar_title_choose_to;
    }
}
