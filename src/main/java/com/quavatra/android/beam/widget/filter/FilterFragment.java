/*
 * Lets the user choose which transit lines the widget shows, along with an accessible-only switch
 * and a 'wlb_others' switch, and saves every choice to the 'widget_prefs' SharedPreferences.
 * onCreateView builds the groups list and children map from a CSV asset and hands both objects to
 * FilterListAdapter. The adapter reports checkbox toggles back to onCheckedChanged, which updates
 * the items and the stored ';title;' filter string. Any change sets settingsChanged, and onPause
 * then broadcasts a single widget update. The static readers expect 'pref_filter' to exist, which
 * initPreferences ensures.
 */
package com.quavatra.android.beam.widget.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.beam.widget.model.WidgetState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class FilterFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener,
        ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupExpandListener {

    /**
     * Holds six top-level rows in a fixed order: 0 accessible-only, 1 to 4 subway, tram, bus and
     * train, and 5 local rail. onGroupExpand, onGroupCollapse and the adapter all depend on these
     * indexes.
     */
    private ArrayList<FilterItem> groups = null;
    /**
     * Keyed by group title, so the titles must stay distinct. Each line-category list starts with
     * its 'all' item at index 0.
     */
    private HashMap<String, ArrayList<FilterItem>> children = null;
    private FilterListAdapter adapter;
    private ExpandableListView listView= null;
    private String accessibleOnlyLabel = "nur barrierefreie Fahrten";
    private String subwayLabel = "U-Bahn";
    private String busLabel = "Buslinien";
    private String tramLabel = "Straßenbahn";
    private String trainLabel = "Schnellbahn";
	private String localRailLabel = "Wiener Lokalbahnen";
	private String allSubwayLabel = "Alle U-Bahnen";
	private String allTramLabel = "Alle Straßenbahnen";
	private String allBusLabel = "Alle Buslinien";
	private String allTrainLabel = "Alle Schnellzüge";
	/**
	 * Set by every checkbox change and cleared in onPause once the widget update has been
	 * broadcast.
	 */
	private boolean settingsChanged = false;

	public FilterFragment() {
		super("WidgetFilterFragment");
	}

	/**
	 * Writes the defaults only on a run where 'pref_first' is still absent, so later calls leave
	 * saved choices untouched. Readers of 'pref_filter' depend on this, because they fetch it with
	 * a null fallback and dereference it.
	 */
	public static void initPreferences(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("widget_prefs", 0);
		if (prefs.getString("pref_first", null) == null) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("pref_first", "");

			// Default-Favoriten speichern
			edit.putString("pref_fav", "ZUHAUSE;#"+"ARBEIT;");

			// Linienfilter
			edit.putString("pref_filter", "");

			// barrierefrei only
			edit.putBoolean("pref_accessibility", false);

			edit.putBoolean("wlb_others", false);

			edit.commit();
		}
	}

	public static boolean isAccessibilityOnly(Context ctx) {
		if (ctx != null) {
			SharedPreferences prefs = ctx.getSharedPreferences("widget_prefs", 0);
			return prefs.getBoolean("pref_accessibility", false);
		}
		return false;
	}

	/**
	 * Looks for the whole token ';desc;', so 'U1' does not match inside ';U11;'. For 'WLB', a true
	 * 'wlb_others' flag is enough on its own, whatever the filter string holds.
	 */
	public static boolean isLineEnabled(Context ctx, String desc) {
		if (ctx != null) {
			SharedPreferences prefs = ctx.getSharedPreferences("widget_prefs", 0);
			String filters = prefs.getString("pref_filter", null);
			boolean wlbRbasOthers = prefs.getBoolean("wlb_others", false);
			if (desc.equalsIgnoreCase("WLB") && wlbRbasOthers) return true;
			return (filters.indexOf(";" + desc + ";") != -1);
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Broadcasts only when a checkbox changed since the last pause, so leaving the screen
		// without edits sends nothing.
		if (settingsChanged) {
			Log.d("WidgetFilterFragment", "user changed favoritessettings, broadcasting widget update...");
			// send broadcast to update widget
			WidgetState.getInstance().broadcastAction("com.quavatra.android.beam.widget.MONITOR_CALLBACK");
			settingsChanged = false;
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.ft_beam_widget_fragment_filter, container, false);
		// The lists are built before the adapter is created, and the adapter keeps these same
		// groups and children objects.
		buildFilterLists();

		listView = (ExpandableListView) root.findViewById(R.id.ft_beam_widget_fragment_filter_elv);
		listView.setGroupIndicator(null);

		adapter = new FilterListAdapter(getActivity(), groups, children, this);
		listView.setAnimationCacheEnabled(false);
		listView.setScrollingCacheEnabled(false);

		listView.setAdapter(adapter);

		listView.setOnGroupExpandListener(this);
		listView.setOnGroupCollapseListener(this);

		return root;
	}

	private void buildFilterLists() {
		ArrayList<FilterItem> metro, bus, tram, train;

		// On later calls the existing list and map are cleared and refilled rather than replaced,
		// so any adapter already holding them sees the new content.
		if (groups == null && children == null) {
			groups = new ArrayList<FilterItem>();
			children = new HashMap<String, ArrayList<FilterItem>>();
		} else {
			groups.clear();
			children.clear();
		}

		// Type 2 rows keep a real setting in their checked flag. Type 3 rows use the flag as their
		// expanded state and start collapsed.
		groups.add(new FilterItem(2, accessibleOnlyLabel, 0, isAccessibilityOnly(getActivity()), null, true, false, false));
		groups.add(new FilterItem(3, subwayLabel, 0, false, null, false, false, false));
		groups.add(new FilterItem(3, tramLabel, 0, false, null, false, false, false));
		groups.add(new FilterItem(3, busLabel, 0, false, null, false, false, false));
		groups.add(new FilterItem(3, trainLabel, 0, false, null, false, false, false));
		groups.add(new FilterItem(2, localRailLabel, 0, isWlbOthersEnabled(getActivity()), null, false, false, true));

		metro = new ArrayList<FilterItem>();
		tram = new ArrayList<FilterItem>();
		bus = new ArrayList<FilterItem>();
		train = new ArrayList<FilterItem>();

		// Each category starts with an 'all' item: id 0, sort key -1, parented to its group and
		// initially checked. The read loop unchecks it as soon as one line of that category is not
		// stored.
		metro.add(new FilterItem(0, allSubwayLabel, -1, true, groups.get(1),false, false, false));
		tram.add(new FilterItem(0, allTramLabel, -1, true, groups.get(2),false, false, false));
		bus.add(new FilterItem(0, allBusLabel, -1, true, groups.get(3),false, false, false));
		train.add(new FilterItem(0, allTrainLabel, -1, true, groups.get(4),false, false, false));

		BufferedReader reader = null;
		try {
			int counter = 0;
			String strLine;
			reader = new BufferedReader(new InputStreamReader(getActivity().getAssets().open("wienerlinien-ogd-linien.csv")));
			String[] items;
			while ((strLine = reader.readLine()) != null) {
				// skip the CSV header line
				if (counter++ == 0) continue;
				// Quotes are removed before splitting on ';'. Column 1 is the line title, column 2
				// its integer sort key, and column 4 holds the transit type markers.
				items = strLine.replaceAll("\"", "").split(";");

				// stored
				boolean stored = isLineStored(items[1]);

				// The four type tests are independent, so a row whose type field contains several
				// markers is listed under each matching category.
				if(items[4].indexOf("ptMetro") != -1) {
					if (!stored) {
						metro.get(0).setChecked(false);
					}
					metro.add(new FilterItem(1, items[1], Integer.valueOf(items[2]), stored, metro.get(0),false, false, false));
				}
				if (items[4].indexOf("ptTram") != -1) {
					if (!stored) {
						tram.get(0).setChecked(false);
					}
					tram.add(new FilterItem(1, items[1], Integer.valueOf(items[2]), stored, tram.get(0), false, false, false));
				}
				if (items[4].indexOf("ptBus") != -1) {
					if (!stored) {
						bus.get(0).setChecked(false);
					}
					bus.add(new FilterItem(1, items[1], Integer.valueOf(items[2]), stored, bus.get(0),false, false, false));
				}
				if (items[4].indexOf("ptTrainS") != -1) {
					if (!stored) {
						train.get(0).setChecked(false);
					}
					train.add(new FilterItem(1, items[1], Integer.valueOf(items[2]), stored, train.get(0), false, false, false));
				}

			}
		} catch (IOException e) {
			Log.e("WidgetFilterFragment", "error preparing line list", e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.e("WidgetFilterFragment", "error closing reader", e);
				}
			}
		}

		// Sorting by sortOrder keeps the 'all' item at index 0 as long as line keys are above -1.
		// allChildrenChecked and the adapter's row layout rely on that position.
		Collections.sort(metro);
		Collections.sort(bus);
		Collections.sort(tram);
		Collections.sort(train);

		// The accessible-only and local-rail groups get empty child lists, because
		// getChildrenCount looks up every group title in this map.
		children.put(groups.get(0).getTitle(), new ArrayList<FilterItem>());
		children.put(groups.get(1).getTitle(), metro);
		children.put(groups.get(2).getTitle(), tram);
		children.put(groups.get(3).getTitle(), bus);
		children.put(groups.get(4).getTitle(), train);
		children.put(groups.get(5).getTitle(), new ArrayList<FilterItem>());

	}

	/**
	 * Uses the same ';value;' token match as isLineEnabled, on the instance's own activity.
	 */
	private boolean isLineStored(String value) {
		SharedPreferences prefs = getActivity().getSharedPreferences("widget_prefs", 0);
		String filters = prefs.getString("pref_filter", null);
		return (filters.indexOf(";" + value + ";") != -1);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		settingsChanged = true;

		SharedPreferences prefs = getActivity().getSharedPreferences("widget_prefs", 0);
		String filters = prefs.getString("pref_filter", null);

		FilterItem filterItem = (FilterItem)buttonView.getTag();
		filterItem.setChecked(isChecked);
		if (filterItem.isAccessibility()) {
			// accessibility only
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean("pref_accessibility", isChecked);
			edit.commit();
		} else if (filterItem.isWlbOthers()) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean("wlb_others", isChecked);
			edit.commit();
		} else if (filterItem.getId() == 0) {

			// For an 'all' item the parent is the group, so this walks the whole category and adds
			// or removes each title's token. The 'all' item itself sits at index 0 and is included
			// in the walk.
			for (FilterItem child : children.get(filterItem.getParent().getTitle())) {
				child.setChecked(isChecked);
				 filters = updateFilterString(child, isChecked, filters);
			}
		} else if (filterItem.getId() == 1) {

			filters = updateFilterString(filterItem, isChecked, filters);
			// A line's parent is its 'all' item, and that item's parent is the group. The 'all'
			// box is checked again only when every line in the group is checked.
			filterItem.getParent().setChecked(allChildrenChecked(filterItem.getParent().getParent()));

		}
		// The two flag items were already saved above. All other branches save the filter string,
		// changed or not.
		if (!filterItem.isAccessibility() && !filterItem.isWlbOthers()) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("pref_filter", filters);
			edit.commit();
		}
		// Needed because the 'all' toggle changes sibling rows that the list is not otherwise told
		// about.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Appends or removes the ';title;' token and returns the new string. For example, starting
	 * from '', checking U1 then U2 gives ';U1;;U2;', and unchecking U1 then leaves ';U2;'.
	 */
	private String updateFilterString(FilterItem filterItem, boolean isChecked, String filters) {
		if (isChecked) {
			if (filters.indexOf(";" + filterItem.getTitle() + ";") == -1) {
				filters += ";" + filterItem.getTitle() + ";";
			}
		} else {
			if (filters.indexOf(";" + filterItem.getTitle() + ";") != -1) {
				filters = filters.replace(";" + filterItem.getTitle() + ";", "");
			}
		}
		return filters;
	}

	/**
	 * Starts at index 1 to skip the 'all' item, and stops at the first unchecked line. A category
	 * holding only its 'all' item counts as all checked.
	 */
	private boolean allChildrenChecked(FilterItem parent) {
		boolean checked = true;

		ArrayList<FilterItem> children = this.children.get(parent.getTitle());
		for (int i=1; i<children.size(); i++) {
			if (!children.get(i).isChecked()) {
				checked = false;
				break;
			}
		}
		return checked;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// line groups track their expanded state in the checked flag
		if (groupPosition > 0 && groupPosition < 5) groups.get(groupPosition).setChecked(true);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		if (groupPosition > 0 && groupPosition < 5) groups.get(groupPosition).setChecked(false);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reads the same 'wlb_others' flag that isLineEnabled applies to 'WLB', to seed the local-rail
	 * group's checkbox.
	 */
	private boolean isWlbOthersEnabled(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("widget_prefs", 0);
		return prefs.getBoolean("wlb_others", false);
	}


}
