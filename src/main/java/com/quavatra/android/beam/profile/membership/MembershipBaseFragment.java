/*
 * Base screen for the membership card list. It shows the customer's own cards under one header
 * and, under another, the bookable providers they have no card for, each matched to a cached
 * dynamic card. On start it binds the sync service and shows loading; the service connection
 * registers the fragment as listener. When sync stops, or has already ended at connect time,
 * onSyncFinished unbinds, rebuilds the list and hides loading. Deleting selected cards posts an
 * updateCards request whose handler logs in again and rebuilds the list; subclasses supply the
 * list view id.
 */
package com.quavatra.android.beam.profile.membership;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.state.CardCache;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.beam.net.SyncUtil;
import com.quavatra.android.beam.profile.membership.ui.HeaderRow;
import com.quavatra.android.beam.profile.membership.ui.ProviderRow;
import com.quavatra.android.beam.service.SyncService;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.android.brivel.jsonrequest.JsonResponseCallback;
import com.quavatra.brivel.json.response.JsonDynamicCard;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.smile.Customer;
import com.quavatra.brivel.json.smile.CustomerCard;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment displays a list of cards with custom displays depending on {@link com.quavatra.android.beam.entity.enums.MobilityProvider}s
 * and DynamicCards.
 * The user can apply the menu action "delete" for a CustomerCard.
 * <p/>
 */
public abstract class MembershipBaseFragment extends
        com.quavatra.android.beam.screen.BaseFragment implements
        com.quavatra.android.beam.service.SyncListener {
    /**
     * These are the cards the delete action takes out of the customer's list; the field is reset
     * to null when action mode finishes.
     */
    List<com.quavatra.brivel.json.smile.CustomerCard> customerCards;
    MembershipListAdapter adapter;
    /**
     * CardUpdateRequestHandler.onStart creates this for each update request; until then it is
     * null, and setLoadingVisible skips it.
     */
    ProgressDialog progressDialog;

    // Sync handles
    boolean serviceBound;
    /**
     * SyncServiceConnection sets this binder on connect and clears it on disconnect; it is used
     * only while serviceBound is true.
     */
    com.quavatra.android.beam.service.SyncBinder syncService;

    /**
     * One handler instance serves every delete request from this fragment.
     */
    private JsonResponseCallback cardUpdateHandler = new CardUpdateRequestHandler(this, JsonResponseRoot
            .class);

    private ServiceConnection syncConnection = new SyncServiceConnection(this);

    public MembershipBaseFragment(String tag) {
        super(tag);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();

        // The id from getListViewId() must name a ListView in the layout, or the cast fails.
        ListView lv = (ListView) view.findViewById(getListViewId());
        lv.setOnItemLongClickListener(new MembershipLongClickListener(this));
        lv.setOnItemClickListener(new MembershipItemClickListener(this));

        // The adapter is created only here, so rebuildList and onActionModeFinished need
        // onActivityCreated to have run first.
        adapter = new MembershipListAdapter(this, getActivity());
        lv.setAdapter(adapter);
        setActionFlags(true, false);
    }

    protected abstract int getListViewId();

    public MembershipListAdapter getAdapter() {
        return adapter;
    }

    protected void rebuildList() {
        // A detached fragment has no activity to load preferences from, so the list is left
        // unchanged.
        if (getActivity() == null) {
            return;
        }

        Customer customer = CustomerPrefs.loadCustomer(getActivity(), true);

        // Without a stored customer or card list, the adapter keeps its previous rows instead of
        // being cleared.
        if (customer == null || customer.getCustomerCard() == null) {
            return;
        }

        adapter.clear();
        // The first header appears only when the customer owns at least one card.
        if (customer.getCustomerCard().size() > 0) {
            adapter.add(new HeaderRow(getString(R.string.ft_smile_profile_your_mobility_provider)));

            for (CustomerCard customerCard : customer.getCustomerCard()) {
                adapter.add(new ProviderRow(customerCard));
            }
        }

        List availableProviders = new ArrayList<>();

        //List mitverfügbaren Anbietern
        for (MobilityProvider mobilityProvider : MobilityProvider.values()) {
            // A provider is offered only if no customer card maps to it and it allows booking.
            // Example: providers A, B and C, a card for A, and C not bookable give the rows
            // header, A, header, B.
            boolean isMobilityProviderFound = false;
            if (customer != null) {
                for (CustomerCard userMobilityProvider : customer.getCustomerCard()) {
                    MobilityProvider up = MobilityProvider.fromCustomerCard(userMobilityProvider);

                    if (up == mobilityProvider) {
                        // user already has a card for this provider
                        isMobilityProviderFound = true;
                    }
                }
            }

            if (!isMobilityProviderFound && mobilityProvider.isAllowsBooking()) {
                //Suche JsonDynamicCard in allen DynamischenKarten, bei denen CardTypeId bzw MobilityServiceId = mobilityProvider.getProviderName()

                JsonDynamicCard jsonDynamicCard = null;

                // The first cached card whose card type id or mobility service id equals the
                // provider name, ignoring case, becomes the row's dynamic card; with no cache or
                // no match the row gets null.
                if(CardCache.loadCards(getActivity()) != null) {
                    for (JsonDynamicCard j : CardCache.loadCards(getActivity())) {
                        if ((j.getCardTypeId() != null && j.getCardTypeId().equalsIgnoreCase(mobilityProvider.getProviderName())) ||
                                (j.getMobilityServiceId() != null && j.getMobilityServiceId().equalsIgnoreCase(mobilityProvider.getProviderName()))) {
                            jsonDynamicCard = j;
                            break;
                        }
                    }
                }
                availableProviders.add(new ProviderRow(mobilityProvider, jsonDynamicCard));
            }
        }

        // The second header is added only when at least one provider is offered.
        if (availableProviders.size() > 0) {
            adapter.add(new HeaderRow(getString(R.string.ft_smile_profile_available_mobility_provider)));
            adapter.addAll(availableProviders);
        }
    }

    @Override
    protected void onDeleteClicked() {
        // The request carries a new Customer holding only the cached id, password and remaining
        // cards.
        Customer cachedCustomer = CustomerPrefs.getCustomer(getActivity());

        if (cachedCustomer != null) {
            Customer customer = new Customer();
            customer.setId(cachedCustomer.getId());
            customer.setPwd(cachedCustomer.getPwd());
            List<CustomerCard> customerCardList = cachedCustomer.getCustomerCard();

            // removes the selected cards, relies on CustomerCard#equals()
            if (customerCardList != null) {
                customerCardList.removeAll(customerCards);
            }

            // The server receives the card list with the selected entries taken out; a null cached
            // list is sent as null.
            customer.setCustomerCard(customerCardList);
            // The response goes to cardUpdateHandler, which logs in again on success and rebuilds
            // this list.
            SyncUtil.postCustomerRequest(getActivity(), customer, "updateCards", cardUpdateHandler);
        } else {
            Logger.logError("MobilityPartnerBaseFragment", "could not send membership to server - no login data available");
            Toast.makeText(getActivity(), "Keine Anmeldedaten", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActionModeFinished() {
        // The selected cards are forgotten, so a later delete cannot act on a stale selection.
        customerCards = null;
        adapter.notifyDataSetChanged();
        adapter.clearSelection();
    }

    @Override
    public void setLoadingVisible(boolean loading) {
        super.setLoadingVisible(loading);

        // Besides the base loading indicator, any existing progress dialog is shown or dismissed
        // to match.
        if (progressDialog != null) {
            if (loading) {
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        bindSyncService();
        // Loading stays visible until onSyncFinished runs, triggered either by the service
        // listener or by the connection.
        setLoadingVisible(true);
    }

    @Override
    public void onStop() {
        // Unbinding before super.onStop detaches the listener while the activity is still
        // reachable.
        unbindSyncService();
        super.onStop();
    }

    private void bindSyncService() {
        Intent bindIntent = new Intent(getActivity(), SyncService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the binder arrives in
        // SyncServiceConnection.
        getActivity().bindService(bindIntent, syncConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindSyncService() {
        // The serviceBound guard makes repeated calls from onStop and onSyncFinished do nothing
        // after the first. The listener is removed before unbinding, and the flag is cleared even
        // when the fragment is detached and unbindService is skipped.
        if (serviceBound) {
            syncService.removeListener(this);
            if (getActivity() != null) {
                getActivity().unbindService(syncConnection);
            }

            serviceBound = false;
        }
    }

    @Override
    public void onSyncStopped() {
        // A stopped sync is handled exactly like a finished one.
        onSyncFinished();
    }

    final void onSyncFinished() {
        // Unbinding first removes this fragment as listener before the list is rebuilt from the
        // stored customer data.
        unbindSyncService();

        rebuildList();

        setLoadingVisible(false);
    }
}
