/*
 * Lists the current customer's route history. loadHistory clears the items, reads the stored
 * customer and, if it has an Id, turns on the loading state and starts an asynchronous query;
 * HistoryQueryCallback then adds the rows and turns loading off. getView binds the from and to
 * display names, reusing row views through a HistoryRowHolder kept in each view's tag.
 */
package com.quavatra.android.beam.route.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activeandroid.query.From;
import com.quavatra.android.beam.R;
import com.quavatra.android.beam.entity.RouteHistory;
import com.quavatra.android.beam.ui.BaseListAdapter;
import com.quavatra.android.beam.common.CustomerPrefs;
import com.quavatra.brivel.json.smile.Customer;

/**
 * Lists the previous routes of the current customer.
 */
public class HistoryAdapter extends BaseListAdapter<RouteHistory> {

    private LayoutInflater inflater;
    private int limit = 25;
    LoadingStateListener listener;

    public HistoryAdapter(final Context context) {
        super(context, 0);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Must be called before loadHistory runs for a customer with an Id, because the listener is
     * used there and in the callback without a null check.
     */
    public void setListener(LoadingStateListener listener) {
        this.listener = listener;
    }

    /** Loads the previous routes of the current customer. */
    public void loadHistory() {

        // Clearing comes first, so with no stored customer or Id the list stays empty and no
        // loading state is shown.
        clearItems();

        Customer u = CustomerPrefs.getCustomer(getAdapterContext());

        if(u != null && u.getId() != null) {
            this.listener.setLoading(true);

            From history = RouteHistory.queryByCustomer(u.getId());

            new HistoryQueryCallback(this, history).execute();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryRowHolder holder;

        if (convertView != null) {
            holder = (HistoryRowHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(
                R.layout.ft_smile_route_root_history_row, parent, false);
            holder = new HistoryRowHolder(convertView);
            convertView.setTag(holder);
        }

        RouteHistory history = getItem(position);

        holder.fromText.setText(history.getLocationFrom().getDisplayName());
        holder.toText.setText(history.getLocationTo().getDisplayName());

        return convertView;
    }
}
