/*
 * Feeds an expandable sidebar list with three groups: group 0 holds at most the next stored trip,
 * group 1 holds the remaining upcoming trips, and group 2 holds the fixed navigation entries built
 * in the constructor. Trips arrive asynchronously: loadTrips reads the saved customer and starts a
 * SidebarTripsLoader with that customer's trip query. The loader hands its result back through
 * setTrips, which splits the list and refreshes the views. Child views come from bindTrip for the
 * trip groups and from each SidebarEntry for group 2, with view holders cached in view tags. The
 * expanded state of group 1 is tracked in moreTripsExpanded and drawn by the group 2 header.
 */
package com.quavatra.android.beam.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.entity.StoredTrip;
import com.quavatra.android.brivel.entity.Pair;
import com.quavatra.brivel.json.smile.Customer;

import java.util.ArrayList;
import java.util.List;

public class SidebarAdapter extends BaseExpandableListAdapter {

    /**
     * Fixed navigation entries shown as children of group 2; the order they are added is the
     * display order.
     */
    private List<SidebarEntry> entries = new ArrayList<SidebarEntry>();
    /**
     * Every loaded trip after the first; these are the children of group 1.
     */
    private List<StoredTrip> upcomingTrips = new ArrayList<StoredTrip>();
    /**
     * First loaded trip, or null when none; it is the only possible child of group 0.
     */
    private StoredTrip nextTrip;
    private Context context;
    /**
     * Package-visible so SidebarEntry can inflate its rows with the same inflater.
     */
    LayoutInflater inflater;
    /**
     * Mirrors whether group 1 is expanded, kept in step by onGroupExpanded and onGroupCollapsed
     * and shown by the group 2 header indicator.
     */
    private boolean moreTripsExpanded;

    public SidebarAdapter(Context activity) {
        super();
        this.context = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        entries.add(new SidebarEntry(this, R.string.ft_smile_sidebar_entry_nearby, R.drawable.ft_smile_sidebar_icon_smile, Screen.NEARBY));
        entries.add(new SidebarEntry(this, R.string.ft_smile_sidebar_entry_route, R.drawable.ft_smile_sidebar_icon_route, Screen.ROUTE));
        entries.add(new SidebarEntry(this, R.string.ft_smile_sidebar_entry_tickets, R.drawable.ft_smile_sidebar_icon_ticket, Screen.TICKETS));
        entries.add(new SidebarEntry(this, R.string.ft_smile_sidebar_entry_profile, R.drawable.ft_smile_sidebar_icon_profile, Screen.PROFILE));
        entries.add(new SidebarEntry(this, R.string.ft_smile_sidebar_entry_settings, R.drawable.ft_smile_sidebar_icon_settings, Screen.SETTINGS));
        entries.add(new SidebarEntry(this, R.string.ft_smile_sidebar_entry_support, R.drawable.ft_smile_sidebar_icon_support, Screen.SUPPORT));
        entries.add(new SidebarEntry(this, R.string.ft_smile_sidebar_entry_feedback, R.drawable.ft_smile_sidebar_icon_feedback, Screen.FEEDBACK));
        entries.add(new SidebarEntry(this, R.string.ft_smile_sidebar_entry_about, R.drawable.ft_smile_sidebar_icon_about, Screen.ABOUT));

    }

    /**
     * Does nothing when no customer is saved or the customer has no id, so the trip groups keep
     * their current content.
     */
    public void loadTrips() {
        Customer customer = CustomerPrefs.getCustomer(context);
        if (customer != null && customer.getId() != null) {
            SidebarTripsLoader loader = new SidebarTripsLoader(this, StoredTrip.queryByCustomer(customer.getId()));
            loader.execute();
        }
    }

    /**
     * Resets both trip fields before filling them, so a shorter result never leaves stale trips
     * behind. For trips A, B, C, nextTrip becomes A and upcomingTrips holds B and C; an empty list
     * leaves groups 0 and 1 without children.
     */
    public void setTrips(List<StoredTrip> trips) {
        this.nextTrip = null;
        this.upcomingTrips.clear();

        if (trips.size() > 0) {
            this.nextTrip = trips.get(0);
            for (int i = 1; i < trips.size(); i++) {
                this.upcomingTrips.add(trips.get(i));
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object result = null;
        // Group 0 ignores childPosition since it has at most one child; any group beyond 2 yields
        // null.
        switch (groupPosition) {
            case 0:
                result = this.nextTrip;
                break;
            case 1:
                result = this.upcomingTrips.get(childPosition);
                break;
            case 2:
                result = this.entries.get(childPosition);
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs group and child into one id; for example, group 2, child 3 gives 2003. Ids stay
        // distinct while each group has fewer than 1000 children, which matters because
        // hasStableIds reports true.
        return groupPosition * 1000 + childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = null;
        // Groups 0 and 1 share the trip layout through bindTrip, which returns a plain empty View
        // when the trip is null.
        switch (groupPosition) {
            case 0:
                view = bindTrip(this.nextTrip, convertView, parent);
                break;
            case 1:
                view = bindTrip(this.upcomingTrips.get(childPosition), convertView, parent);
                break;
            case 2:
                view = this.entries.get(childPosition).bindView(context, convertView, parent);
                break;
            default:
                view = new View(context);
                break;
        }
        return view;
    }


    @Override
    public int getChildType(int groupPosition, int childPosition) {
        int result = 0;
        // Both trip groups share the TRIP type, so their recycled views are interchangeable; every
        // other group uses NORMAL_ENTRY.
        switch (groupPosition) {
            case 0:
            case 1:
                result = SidebarEntryType.TRIP.ordinal();
                break;
            default:
                result = SidebarEntryType.NORMAL_ENTRY.ordinal();
                break;
        }

        return result;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int result = 0;
        switch (groupPosition) {
            case 0:
                // Group 0 reports a child only once a next trip is loaded.
                if (this.nextTrip != null) {
                    result = 1;
                }
                break;
            case 1:
                result = this.upcomingTrips.size();
                break;
            case 2:
                result = this.entries.size();
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // No group objects exist; groups are identified by position alone.
        return null;
    }

    @Override
    public int getGroupCount() {
        // Always three groups, even before trips load; an empty group simply has no children.
        return 3;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // Only group 1 changes the flag; the group 2 header picks it up on its next redraw.
        if (groupPosition == 1) {
            this.moreTripsExpanded = false;
        }

    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        if (groupPosition == 1) {
            this.moreTripsExpanded = true;
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View result = null;

        // Group headers are inflated fresh each time; convertView is not reused.
        switch (groupPosition) {
            case 0:

                result = inflater.inflate(R.layout.ft_smile_sidebar_entry_header, parent, false);
                TextView titleView = (TextView) result.findViewById(R.id.ft_smile_sidebar_entry_tv);
                // The title picks one of three strings: "no planned trips" when nextTrip is null,
                // the singular next-trip text with one trip, and the plural text when upcoming
                // trips also exist.
                String noTrips = this.context.getString(R.string.ft_smile_sidebar_no_planed_trips);
                titleView.setText(nextTrip != null ? upcomingTrips.size() > 0 ? context.getString(R.string.ft_smile_sidebar_your_next_trips) : context
                        .getString(R.string.ft_smile_sidebar_your_next_trip) : noTrips);
                break;
            case 2:
                // With no upcoming trips, this case falls through to default and the header
                // becomes an empty View; the cast below requires the inflated root to be an
                // ExpandableIndicatorView.
                if (this.upcomingTrips.size() > 0) {
                    result = inflater.inflate(R.layout.ft_smile_sidebar_entry_more_trips, parent, false);
                    ExpandableIndicatorView indicator = (ExpandableIndicatorView) result;
                    indicator.setStatus(this.moreTripsExpanded);
                    break;
                }
            // Group 1 always lands here, so its header is an empty View.
            default:
                result = new View(context);
                break;
        }
        return result;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getChildTypeCount() {
        // Two child types, matching the ordinals returned by getChildType.
        return SidebarEntryType.values().length;
    }

    /**
     * Reuses convertView and reads its TripHolder from the tag when one is given; otherwise it
     * inflates the trip layout and attaches a new holder.
     */
    private View bindTrip(StoredTrip trip, View convertView, ViewGroup parent) {
        View view = null;

        // A null trip, as in group 0 before loading, gets a plain empty View.
        if (trip == null) {
            view = new View(context);
        } else {

            TripHolder holder = null;
            if (convertView != null) {
                view = convertView;
                holder = (TripHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.ft_smile_sidebar_entry_trip, parent, false);
                holder = new TripHolder(this, view);
                view.setTag(holder);
            }

            // formatDates yields the start text first and the end text second.
            Pair<String, String> dates = trip.formatDates();
            holder.fromTimeView.setText(dates.first);
            holder.toTimeView.setText(dates.second);

            // Present descriptions are trimmed before display; missing ones show a fixed
            // placeholder text.
            if (trip.getFromDesc() != null) {
                holder.fromView.setText(trip.getFromDesc().getValue().trim());
            } else {
                holder.fromView.setText("kA");
            }

            if (trip.getToDesc() != null) {
                holder.toView.setText(trip.getToDesc().getValue().trim());
            } else {
                holder.toView.setText("kA");
            }

        }

        return view;
    }

}
