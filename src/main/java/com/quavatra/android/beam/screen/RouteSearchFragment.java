/*
 * Abstract screen for choosing a location. It has a search field with a delayed server search and,
 * while no search is active, a list of the current location plus the customer's saved locations.
 * Each edit goes through SearchTextListener, which posts SearchRunnable 400 ms later; that
 * runnable calls search, and PoiRequestHandler receives the response. A long press runs
 * ShrinkAnimation, then RemoveAnimationListener, which deletes the record and calls loadHistory
 * again. Subclasses supply the row-tap behaviour and any further listeners. The helper classes
 * share state through the package-private fields here, notably searchText, lastQuery,
 * searchRequest, historyEnabled and historyAdapter.
 */
package com.quavatra.android.beam.screen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.activeandroid.query.From;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.entity.LocationRecord;
import com.quavatra.android.beam.route.ui.LocationAdapter;
import com.quavatra.android.beam.ui.ClearableEditText;
import com.quavatra.android.beam.ui.ClearableEditTextListener;
import com.quavatra.android.brivel.server.ServerRequest;
import com.quavatra.android.brivel.source.FixedUrlProvider;
import com.quavatra.android.brivel.util.StringUtils;
import com.quavatra.brivel.json.response.JsonResponseRoot;
import com.quavatra.brivel.json.smile.Customer;

public abstract class RouteSearchFragment extends BaseFragment {

	static final String TAG = RouteSearchFragment.class.getName();
	InputMethodManager inputMethodManager;

	View noResultsView;

	private View loadingView;

	private ListView historyList;

	/**
	 * True while the list shows history, set to false by SearchRunnable once a search starts, and
	 * set back to true by loadHistory. It gates long-press removal.
	 */
	boolean historyEnabled;

	ClearableEditText searchField;

	LocationAdapter historyAdapter;

	/**
	 * Latest text from the field. SearchRunnable reads it when the delay expires.
	 */
	String searchText = "";
	/**
	 * Bound to the looper of the thread that constructs the fragment. It is used to post and
	 * cancel the delayed SearchRunnable.
	 */
	Handler handler = new Handler();

	private ClearableEditTextListener searchTextListener = new SearchTextListener(this);

	Runnable searchRunnable = new SearchRunnable(this);

	/**
	 * Text of the previous search, which SearchRunnable compares against to avoid repeating it.
	 * SearchTextListener.onClear resets it to null.
	 */
	String lastQuery;
	/**
	 * The request in flight. It is kept so that a newer search, onStop or clearing the field can
	 * cancel it.
	 */
	ServerRequest searchRequest;

	public RouteSearchFragment() {
		super("RouteSearchLocation");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ft_smile_search_location_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

		noResultsView = getView().findViewById(R.id.ft_smile_search_location_noresults_tv);
		loadingView = getView().findViewById(R.id.ft_smile_search_location_loading_view);

		historyList = (ListView) getView().findViewById(R.id.ft_smile_search_location_history_lv);

		historyAdapter = new LocationAdapter(getActivity());

		historyList.setAdapter(historyAdapter);
		// The adapter must be attached before loadHistory, which adds to it directly or through
		// HistoryLoader.
		loadHistory();

		historyList.setOnItemClickListener(createItemClickListener());
		historyList.setOnItemLongClickListener(new HistoryLongClickListener(this));

		historyList.setOnTouchListener(new SearchTouchListener(this));

		searchField = (ClearableEditText) getView().findViewById(R.id.ft_smile_search_location_et);
		searchField.setListener(searchTextListener);

		// The subclass hook runs last, after every view field has been assigned.
		initListeners();
	}

	// open keyboard when entering fragment
	@Override
	public void onStart() {
		super.onStart();
		inputMethodManager.showSoftInput(searchField, 0);
	}

	// close keyboard when leaving fragment
	@Override
	public void onStop() {
		super.onStop();
		// Removes a pending delayed search and cancels a running one, so no results arrive after
		// the screen has stopped.
		handler.removeCallbacks(searchRunnable);
		if (searchRequest != null) {
			searchRequest.cancel();
		}
		inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
	}

	void animateRemove(final View v, final int position) {
		// The height is captured before shrinking, so ShrinkAnimation can scale down from it and
		// RemoveAnimationListener can restore it.
		final int initialHeight = v.getHeight();

		Animation anim = new ShrinkAnimation(this, initialHeight, v);
		anim.setAnimationListener(new RemoveAnimationListener(this, v, initialHeight, position));
		anim.setDuration(300);
		v.startAnimation(anim);
	}

	/**
	 * With a stored customer id, the saved locations load asynchronously and HistoryLoader puts
	 * the current-location entry first. Without one, only that entry is added straight away. The
	 * method only appends, so callers clear the adapter first.
	 */
	final void loadHistory() {

		Customer currentCustomer = CustomerPrefs.getCustomer(this.getActivity());
		if (currentCustomer != null && currentCustomer.getId() != null) {
			From locations = LocationRecord.queryForCustomer(currentCustomer.getId());

			new HistoryLoader(this, locations).execute();
		} else {
			historyAdapter.add(LocationRecord.createCurrentLocation(getActivity()));
		}

		// Set before an asynchronous load finishes, so long-press removal is already enabled while
		// the list is filling.
		historyEnabled = true;
	}

	protected void search(String query) {

		// Only one search runs at a time, and starting a new one cancels the previous one.
		if (searchRequest != null) {
			searchRequest.cancel();
		}
		setLoadingVisible(true);

		// The query is URL-encoded into the path of the location search. PoiRequestHandler is
		// given the same query with the response.
		searchRequest = new ServerRequest(getActivity(), new FixedUrlProvider(String.format("location?search=%1$s", StringUtils.urlEncode(query)), "searchLocation"));
		searchRequest.get(new PoiRequestHandler(this, JsonResponseRoot.class, query));
	}

	void showError(boolean empty) {
		setLoadingVisible(false);
		// Without an attached Activity there is no context for the toast, so nothing is shown.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), R.string.ft_smile_error_while_loading_data, Toast.LENGTH_LONG).show();
			noResultsView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setLoadingVisible(boolean visible) {
		super.setLoadingVisible(visible);
		loadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		// Every change to the loading state also hides the no-results text. showError shows it
		// again afterwards.
		noResultsView.setVisibility(View.GONE);
	}

	public InputMethodManager getInputMethodManager() {
		return inputMethodManager;
	}

	public LocationAdapter getHistoryAdapter() {
		return historyAdapter;
	}

	public ClearableEditText getSearchField() {
		return searchField;
	}

	protected abstract void initListeners();

	protected abstract AdapterView.OnItemClickListener createItemClickListener();

}
