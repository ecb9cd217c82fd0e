package com.quavatra.android.beam.profile.membership;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.android.beam.net.SyncUtil;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.brivel.log.Logger;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.smile.Customer;
import com.quavatra.brivel.json.smile.CustomerCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the per-provider add or edit membership screens; a card in the arguments switches it to
 * edit mode.
 */
public abstract class AddMembershipFragment extends BaseFragment {

	/*
	 * STATIC FACTORY *********************************************************
	 */

	/**
	 * might return <code>null</code> for an unsupported provider
	 */
	public static AddMembershipFragment createForCard(CustomerCard card) {
		// Stays null when the card maps to no provider.
		AddMembershipFragment result = null;
		MobilityProvider provider = MobilityProvider.fromCustomerCard(card);
		if (provider != null) {
			result = createForProvider(provider);
			// A null card still yields a fragment in add mode, since no arguments are set.
			if (card != null) {
				Bundle args = new Bundle();
				args.putSerializable("args_customercard", card);
				// createForProvider may return null for an unhandled provider, which would throw
				// here.
				result.setArguments(args);
			}
		}
		return result;
	}

	/**
	 * might return <code>null</code> when provider is not supported
	 */
	public static AddMembershipFragment createForProvider(MobilityProvider provider) {
		AddMembershipFragment fragment = null;

		// Providers without a case return null; a null provider throws in the switch.
		switch (provider) {
		case WL:
			fragment = new WienerLinienMembershipFragment();
			break;
		case DN:
			fragment = new DriveNowMembershipFragment();
			break;
		case C2G:
			fragment = new Car2GoMembershipFragment();
			break;
		case CB:
			fragment = new CityBikeMembershipFragment();
			break;
		case OEBB:
			fragment = new OebbMembershipFragment();
			break;
		case LL:
			fragment = new LinzLinienMembershipFragment();
			break;
		}
		return fragment;
	}

	/*
	 * FIELDS *****************************************************************
	 */

	private int editing = 0;
	/**
	 * Created in SyncCustomerRequestHandler.onStart; setLoadingVisible throws if called before
	 * that.
	 */
	ProgressDialog progressDialog;
	private CustomerCard card;

	/*
	 * LIFE CYCLE *************************************************************
	 */

	public AddMembershipFragment() {
		super("AddMembershipBaseFragment");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// We check if extra args Customercard is set in bundle
		if (getArguments() != null && getArguments().containsKey("args_customercard")) {
			card = (CustomerCard) getArguments().getSerializable("args_customercard");
			editing = 1;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Subclasses supply the layout id through getLayoutId.
		return inflater.inflate(this.getLayoutId(), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getView().findViewById(R.id.ft_smile_membership_add_save_btn).setOnClickListener(new SaveMembershipClickListener(this));
	}

	/*
	 * GETTER *****************************************************************
	 */

	public CustomerCard getCard() {
		return card;
	}

	public int getEditMode() {
		return editing;
	}

	/*
	 * INTERFACE **************************************************************
	 */

	@Override
	public void setLoadingVisible(boolean visible) {
		super.setLoadingVisible(visible);

		if (visible) {
			progressDialog.show();
		} else {
			progressDialog.dismiss();
		}
	}

	protected void saveCard(CustomerCard card){
		// Loading customer from prefs
		Customer c = CustomerPrefs.getCustomer(getActivity());

		if (c != null) {
			Customer customer = new Customer();
			customer.setId(c.getId());
			customer.setPwd(c.getPwd());

			List<CustomerCard> cards = new ArrayList<CustomerCard>();

			// Only the card whose id matches is replaced; order and all other cards are kept. Ids
			// are compared with ==, so for boxed ids identity applies rather than value.
			if (editing == 1 && c.getCustomerCard() != null) {
				// if we're editing, we only update the current card in the list
				// and let all others as is
				for (CustomerCard c2 : c.getCustomerCard()) {
					if (c2.getId() == card.getId()) {
						cards.add(card);
					} else {
						cards.add(c2);
					}
				}
			} else {
				// in case we're not editing, this card is new, and we need to add all old cards and add this card as new
				// one.
				if (c.getCustomerCard() != null) {
					// New cards are appended after the existing ones; for two stored cards the
					// list sent holds three.
					cards.addAll(c.getCustomerCard());
				}
				cards.add(card);
			}

			customer.setCustomerCard(cards);

			// The whole card list is sent with a fresh Customer holding only id and password; the
			// stored customer goes to the handler for the re-login.
			SyncUtil.postCustomerRequest(getActivity(), customer, "updateCards", new SyncCustomerRequestHandler(this,
					JsonResponseRoot.class, c));

		} else {
			Logger.logError("AddMembershipBaseFragment", "could not send membership to server - no login data available");
			// Without stored login data nothing is sent and the user only sees a toast.
			Toast.makeText(getActivity(), getString(R.string.ft_smile_profile_no_login_data), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * @return layout id which is inflated for this fragment
	 */
	protected abstract int getLayoutId();

	/**
	 * triggered by the SAVE button
	 */
	protected abstract void onSave();

}
