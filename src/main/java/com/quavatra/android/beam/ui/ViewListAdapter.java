package com.quavatra.android.beam.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Android {@link android.widget.ListAdapter} implementation that can be used to wrap the actual view rendering.
 *
 */
public class ViewListAdapter extends BaseAdapter {
    /**
     * List of views.
     */
    private List<View> views = null;

    /**
     * Creates a new instance.
     *
     * @param views The initial views to add to the adapter.
     */
    public ViewListAdapter(final List<View> views) {
        // The list is held as passed, not copied. Null slots are filled lazily by getView and
        // written back into this same list.
        this.views = views;
    }

    /**
     * {@inheritDoc}
     */
    public Object getItem(final int position) {
        return ViewListAdapter.this.views.get(position);
    }

    /**
     * {@inheritDoc}
     */
    public int getCount() {
        return ViewListAdapter.this.views.size();
    }

    /**
     * {@inheritDoc}
     */
    public int getViewTypeCount() {
        // Every position gets its own view type, so the list never hands one row's view to another
        // position as convertView.
        return Math.max(1, getCount());
    }

    /**
     * {@inheritDoc}
     */
    public int getItemViewType(final int position) {
        // Pairs with getViewTypeCount: a position is its own type, always inside 0..count-1.
        return position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean areAllItemsEnabled() {
        // No row is clickable or selectable. The list only displays the wrapped views.
        return false;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEnabled(final int position) {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // we instantiate the view then
        View view = this.views.get(position);
        // A null slot means the view has not been created yet. It is built once and cached, so
        // later calls return the same instance and ignore convertView.
        if (view == null) {
            view = newView2(position, parent);
            this.views.set(position, view);
        }

        // and return
        return view;
    }

    /**
     * Adapters must override this method for creating missing elements of the list.
     *
     * @param position position of the new item.
     * @param parent   The parent view.
     * @return the new view; the default implementation throws a {@link RuntimeException}.
     */
    protected View newView2(final int position, final ViewGroup parent) {
        // Only reached when the list has a null slot and the subclass did not override this
        // method.
        throw new RuntimeException("You must override newView()!");
    }

    /**
     * {@inheritDoc}
     */
    public long getItemId(final int position) {
        return position;
    }


}
