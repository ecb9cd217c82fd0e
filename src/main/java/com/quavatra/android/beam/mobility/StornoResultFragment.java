/*
 * Shows the outcome of cancelling the currently selected route and sends that cancellation as soon
 * as it is created. onActivityCreated binds the header, description, list and OK button, creates
 * the ResultAdapter, then calls sendCancelRequest. The CancelRouteCallback it passes writes the
 * results back into those package-private fields and into mode. ResultOkClickListener reads mode
 * to choose the next screen.
 */
package com.quavatra.android.beam.mobility;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.net.StornoRouteRequest;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.state.SelectedEntity;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.smile.Customer;

public class StornoResultFragment extends BaseFragment {

    TextView header;

    TextView description;

    ResultAdapter adapter;

    /**
     * The screen the OK button opens; it stays MOBILITY unless a successful cancellation sets it
     * to NEARBY.
     */
    Screen mode = Screen.MOBILITY;

    public StornoResultFragment() {
        super("StornoRouteResultFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ft_smile_mobility_storno_result_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ListView conditionsLv = (ListView) getView().findViewById(
                R.id.ft_smile_mobility_storno_result_lv);
        Button ok = (Button) getView().findViewById(
                R.id.ft_smile_mobility_storno_result_ok_btn);
        ok.setOnClickListener(new ResultOkClickListener(this));
        header = (TextView) getView().findViewById(R.id.ft_smile_mobility_storno_result_header_tv);
        description = (TextView) getView().findViewById(R.id.ft_smile_mobility_storno_result_description_tv);
        adapter = new ResultAdapter(this, getActivity());
        conditionsLv.setAdapter(adapter);
        // Sent last because the callback writes into header, description and adapter, which must
        // already be assigned.
        sendCancelRequest();
    }

    /**
     * Builds the progress dialog and sends the cancel request for the currently selected route
     * using the stored customer's credentials.
     */
    private void sendCancelRequest() {
        // With no selection nothing is sent, so the layout's texts stay and the list stays empty.
        if (SelectedEntity.getCurrent() == null) {
            return;
        }
        Customer customer = CustomerPrefs.getCustomer(getActivity());
        // The dialog is only built here; the callback shows it in onStart and dismisses it in
        // onFinish.
        ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setTitle(getActivity().getString(R.string.ft_smile_route_canceling));
        loading.setMessage(getString(R.string.ft_smile_please_wait));

        // The stored customer's id and password go with the selected route's id.
        StornoRouteRequest request = new StornoRouteRequest(SelectedEntity.getCurrent().getRouteId(),
                customer.getId(), customer.getPwd());
        ServerRequest serverRequest = new ServerRequest(getActivity(), request);
        serverRequest.get(new CancelRouteCallback(this, JsonResponseRoot.class, loading));
    }

}
