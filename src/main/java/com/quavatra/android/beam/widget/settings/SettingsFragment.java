package com.quavatra.android.beam.widget.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.widget.filter.FilterFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Settings of the departure widget: the home and work destinations, further favourites and the
 * line filter. Favourites are kept in "pref_fav" of "widget_prefs" as "#"-separated entries
 * "title;address;lon;lat"; entry 0 is home, entry 1 work, the rest the favourites list.
 */
public class SettingsFragment extends BaseFragment implements TextView.OnEditorActionListener,
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Stored as field 0 of entries 0 and 1.
	 */
	static final String HOME_TITLE = "ZUHAUSE";
	static final String WORK_TITLE = "ARBEIT";

	/**
	 * Entries in stored order, where the position is the index. loadFavorites guarantees at least
	 * two.
	 */
	private final List<String> favorites = new ArrayList<String>();
	private EditText homeField;
	private EditText workField;
	private EditText newFavoriteField;
	private ArrayAdapter<String> favoritesAdapter;

	public SettingsFragment() {
		super("WidgetSettingsFragment", true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ft_beam_widget_fragment_settings, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FilterFragment.initPreferences(getActivity());
		loadFavorites();

		homeField = (EditText) getView().findViewById(R.id.ft_beam_widget_settings_home_et);
		workField = (EditText) getView().findViewById(R.id.ft_beam_widget_settings_work_et);
		newFavoriteField = (EditText) getView().findViewById(R.id.ft_beam_widget_settings_new_favorite_et);
		homeField.setText(getField(0, 1));
		workField.setText(getField(1, 1));
		homeField.setOnEditorActionListener(this);
		workField.setOnEditorActionListener(this);
		newFavoriteField.setOnEditorActionListener(this);

		getView().findViewById(R.id.ft_beam_widget_settings_add_btn).setOnClickListener(this);
		getView().findViewById(R.id.ft_beam_widget_settings_filter_btn).setOnClickListener(this);

		favoritesAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		ListView favoritesList = (ListView) getView().findViewById(R.id.ft_beam_widget_settings_favorites_lv);
		favoritesList.setAdapter(favoritesAdapter);
		favoritesList.setOnItemClickListener(this);
		updateFavoritesList();
	}

	private void loadFavorites() {
		favorites.clear();
		SharedPreferences prefs = getActivity().getSharedPreferences("widget_prefs", 0);
		favorites.addAll(Arrays.asList(prefs.getString("pref_fav", "").split("#")));
		// home and work always exist, even if unset
		while (favorites.size() < 2) {
			favorites.add(favorites.size() == 0 ? HOME_TITLE + ";" : WORK_TITLE + ";");
		}
	}

	/**
	 * @return the field of the entry, or "" when the entry has fewer fields
	 */
	private String getField(int index, int field) {
		// "ARBEIT;Main St 1;13.4;52.5" gives "Main St 1" for field 1. "ARBEIT;" gives "" because
		// split drops trailing empty strings.
		String[] fields = favorites.get(index).split(";");
		return fields.length > field ? fields[field] : "";
	}

	private void updateFavoritesList() {
		favoritesAdapter.clear();
		// Starts at 2 so home and work stay out of the list. List position p is entry p + 2.
		for (int i = 2; i < favorites.size(); i++) {
			favoritesAdapter.add(getField(i, 1));
		}
		favoritesAdapter.notifyDataSetChanged();
	}

	/**
	 * Writes the entries and tells the widget to reload its favourites list.
	 */
	private void saveFavorites() {
		StringBuilder sb = new StringBuilder();
		// Written back in list order, since an entry's position decides whether it is home, work
		// or a favourite.
		for (int i = 0; i < favorites.size(); i++) {
			if (i > 0) {
				sb.append("#");
			}
			sb.append(favorites.get(i));
		}
		// commit stores the value before the broadcast is sent.
		getActivity().getSharedPreferences("widget_prefs", 0).edit().putString("pref_fav", sb.toString()).commit();

		Intent intent = new Intent("com.quavatra.android.beam.widget.UPDATE_ALL_WIDGETS");
		intent.putExtra("EXTRA_UPDATE_FAVORITES_LIST", true);
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Looks up the address and stores it as entry index; index == size appends a favourite.
	 */
	private void resolve(int index, String title, String address) {
		if (address.trim().length() == 0) {
			// an emptied home or work field removes its destination
			if (index < 2) {
				favorites.set(index, title + ";");
				saveFavorites();
			}
			// An empty new favourite is dropped without a message.
			return;
		}
		// The trimmed address is what gets geocoded and stored.
		new FavoriteGeocodeTask(this, getActivity().getApplicationContext(), index, title).start2(address.trim());
	}

	/**
	 * Called by FavoriteGeocodeTask; lon and lat are null when the address was not found.
	 */
	void onAddressResolved(int index, String title, String address, Double lon, Double lat) {
		// A result that arrives after the fragment was detached is dropped.
		if (!isAdded()) {
			return;
		}
		if (lon == null || lat == null) {
			Toast.makeText(getActivity(), "Adresse nicht gefunden: " + address, Toast.LENGTH_LONG).show();
			return;
		}
		// For example "ARBEIT;Main St 1;13.4;52.5", with longitude before latitude.
		String entry = title + ";" + address + ";" + lon + ";" + lat;
		// Home, work and existing entries are replaced. index == size appends and clears the input
		// field.
		if (index < favorites.size()) {
			favorites.set(index, entry);
		} else {
			favorites.add(entry);
			newFavoriteField.setText("");
		}
		saveFavorites();
		updateFavoritesList();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
		if (v == homeField) {
			resolve(0, HOME_TITLE, v.getText().toString());
		} else if (v == workField) {
			resolve(1, WORK_TITLE, v.getText().toString());
		} else {
			addFavorite();
		}
		// Not consumed, so the editor's default handling still runs.
		return false;
	}

	private void addFavorite() {
		String address = newFavoriteField.getText().toString();
		// The trimmed text serves as both title and address. Passing the current size makes this
		// an append.
		resolve(favorites.size(), address.trim(), address);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ft_beam_widget_settings_add_btn) {
			addFavorite();
		} else if (v.getId() == R.id.ft_beam_widget_settings_filter_btn) {
			EventDispatcher.selectItem(new FilterFragment());
		}
	}

	/**
	 * A tap on a favourite removes it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions skip home and work, hence the offset of 2.
		favorites.remove(position + 2);
		saveFavorites();
		updateFavoritesList();
	}
}
