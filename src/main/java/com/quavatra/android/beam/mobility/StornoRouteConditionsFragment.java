/*
 * Screen listing the cancellation conditions of the selected route, with a cancel-route button and
 * a back button that share one click listener. After its views are set up, it requests the
 * conditions from the server for the current route, using the stored customer's id and password.
 * The response goes to a callback bound to this fragment.
 */
package com.quavatra.android.beam.mobility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.net.StornoRouteInfoRequest;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.state.SelectedEntity;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.smile.Customer;

public class StornoRouteConditionsFragment extends BaseFragment {

    /**
     * Package-visible and built with this fragment, so helper classes in this package can reach
     * it.
     */
    ConditionsAdapter conditionsAdapter;

    public StornoRouteConditionsFragment() {
        super("StornoRouteConditionsFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {
        return inflater.inflate(
                R.layout.ft_smile_mobility_storno_conditions_fragment,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ListView conditionsList = (ListView) getView().findViewById(
                R.id.ft_smile_mobility_storno_conditions_lv);

        // One listener is registered on both buttons, so it must tell them apart by the view it
        // receives.
        ConditionsClickListener clickListener = new ConditionsClickListener(this);
        Button stornoBtn = (Button) getView().findViewById(
                R.id.ft_smile_mobility_storno_conditions_storno_btn);
        Button cancelBtn = (Button) getView().findViewById(
                R.id.ft_smile_mobility_storno_conditions_cancel_btn);

        stornoBtn.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(clickListener);

        conditionsAdapter = new ConditionsAdapter(this, getActivity());
        conditionsList.setAdapter(conditionsAdapter);

        // Runs last, once the list and its adapter exist.
        loadStornoConditions();
    }

    private void loadStornoConditions() {
        // Without a current selection no request is sent, and the list stays as the adapter first
        // shows it.
        if (SelectedEntity.getCurrent() != null) {
            Customer customer = CustomerPrefs.getCustomer(getActivity());

            StornoRouteInfoRequest request = new StornoRouteInfoRequest(
                    SelectedEntity.getCurrent().getRouteId(), customer.getId(),
                    customer.getPwd());

            // Sends a GET with the route id and customer credentials; the callback parses the
            // reply as a JSON response root.
            new ServerRequest(getActivity(), request).get(new ConditionsLoadCallback(this, JsonResponseRoot.class));
        }

    }

}
