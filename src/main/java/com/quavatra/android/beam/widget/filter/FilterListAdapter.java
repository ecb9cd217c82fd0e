/*
 * Presents the fragment's groups list and children map to an ExpandableListView, looking up each
 * group's children by its title. It shares those objects with the fragment, so the fragment's
 * edits followed by notifyDataSetChanged show up on the next redraw. Each checkbox carries its
 * FilterItem as a tag and forwards toggles to the supplied listener. Row layout depends on fixed
 * positions: groups 0 and 5 show a checkbox, the line groups an expand icon, and child 0 is the
 * category's 'all' row.
 */
package com.quavatra.android.beam.widget.filter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatra.android.beam.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterListAdapter extends BaseExpandableListAdapter {

	private ArrayList<FilterItem> groups;
	private HashMap<String, ArrayList<FilterItem>> children;

	private Context context;
	private CompoundButton.OnCheckedChangeListener listener;

	public FilterListAdapter(Context context, ArrayList<FilterItem> groups, HashMap<String, ArrayList<FilterItem>> children, CompoundButton.OnCheckedChangeListener listener) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		this.listener = listener;
	}

	public Object getChild(int groupPosition, int childPosition) {
		// Throws if a group title is missing from the map, which is why the fragment adds empty
		// lists for groups without lines.
		return children.get(groups.get(groupPosition).getTitle()).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is consistent with hasStableIds returning false, since a
		// rebuild can reorder rows.
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		FilterItem child = (FilterItem) getChild(groupPosition, childPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ft_beam_widget_filter_row_list_item, null);
		}

		CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.filterItemCheckBox);
		checkbox.setTag(child);
		// The listener is removed before setChecked so that binding a recycled row to another item
		// does not report a change to the fragment or mark the settings as changed.
		checkbox.setOnCheckedChangeListener(null);
		checkbox.setChecked(child.isChecked());
		checkbox.setOnCheckedChangeListener(listener);

		TextView headerTitle = (TextView) convertView.findViewById(R.id.filterListItemTitle);
		TextView subItemTitle = (TextView) convertView.findViewById(R.id.filterListItemText);

		// Row 0 is the 'all' item. Its header is hidden with INVISIBLE, which keeps its space, so
		// the text stays aligned with the line rows.
		if (childPosition > 0) {
			headerTitle.setVisibility(View.VISIBLE);
			headerTitle.setText(child.getTitle());
		} else {
			headerTitle.setVisibility(View.INVISIBLE);
		}

		String prefix = "";
		// Line rows get their category name in front of the title; for example, group 1 and title
		// 'U1' show 'U-Bahn U1'. The 'all' row shows its label unchanged.
		if (childPosition > 0) switch (groupPosition) {
			case 1: prefix = "U-Bahn "; break;
			case 2: prefix = "Straßenbahn "; break;
			case 3: prefix = "Buslinie "; break;
			case 4: prefix = "Schnellbahn "; break;
		}
		subItemTitle.setText(prefix + child.getTitle());

		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return children.get(groups.get(groupPosition).getTitle()).size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		FilterItem group = (FilterItem) getGroup(groupPosition);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ft_beam_widget_filter_row_group_item, null);
		}

		CheckBox groupCheckbox = (CheckBox) convertView.findViewById(R.id.filterGroupCheckBox);
		// Only the accessible-only group gets the plain checkbox drawable; every other group gets
		// the star drawable.
		groupCheckbox.setButtonDrawable(group.isAccessibility()? R.drawable.selector_checkbox : R.drawable.selector_star);

		ImageView imageBox = (ImageView) convertView.findViewById(R.id.filterGroupImageBox);
		// Only these positions expose a live checkbox; the fragment's list stops at position 5.
		if (groupPosition == 0 || groupPosition == 5 || groupPosition == 6 ) {
			groupCheckbox.setVisibility(View.VISIBLE);
			imageBox.setVisibility(View.GONE);
			groupCheckbox.setTag(group);
			groupCheckbox.setOnCheckedChangeListener(null);
			groupCheckbox.setChecked(group.isChecked());
			groupCheckbox.setOnCheckedChangeListener(listener);
		} else {
			// line groups use the checked flag as their expanded state
			groupCheckbox.setVisibility(View.GONE);
			imageBox.setVisibility(View.VISIBLE);
			// The listener is cleared here because a recycled view that last showed a checkbox
			// group could otherwise still report toggles for the previous item.
			groupCheckbox.setOnCheckedChangeListener(null);
			// For line groups the checked flag means expanded, as set by the fragment's
			// onGroupExpand and onGroupCollapse.
			if (group.isChecked()) {
				imageBox.setImageDrawable(context.getResources().getDrawable(R.drawable.label_collapse));
			} else {
				imageBox.setImageDrawable(context.getResources().getDrawable(R.drawable.label_expand));
			}
		}

		ImageView headerImage = (ImageView) convertView.findViewById(R.id.filterHeaderImage);

		TextView headerTitle = (TextView) convertView.findViewById(R.id.filterGroupHeaderTitle);
		headerTitle.setTypeface(null, Typeface.BOLD);
		headerTitle.setText(group.getTitle());

		Drawable imageSource = null;
		Resources res = context.getResources();
		// Icons are chosen by position, so they match only while the fragment keeps its fixed
		// group order.
		switch(groupPosition) {
			case 0: imageSource = res.getDrawable(R.drawable.icon_pt_accessibility); break;
			case 1: imageSource = res.getDrawable(R.drawable.icon_pt_metro); break;
			case 2: imageSource = res.getDrawable(R.drawable.icon_pt_tram); break;
			case 3: imageSource = res.getDrawable(R.drawable.icon_pt_bus); break;
			case 4: imageSource = res.getDrawable(R.drawable.icon_pt_train); break;
			case 5: imageSource = res.getDrawable(R.drawable.icon_pt_wlb); break;
			case 6: imageSource = res.getDrawable(R.drawable.icon_pt_other); break;

		}

		headerImage.setImageDrawable(imageSource);

		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
