/*
 * Each method walks the pieces in insertion order, subtracting each piece's size (an adapter's
 * count, or 1 for a single view) until the position falls inside one piece, then answers with that
 * piece's local position. For example, an adapter with 3 rows, a view and an adapter with 2 rows
 * give 6 rows, and position 4 maps to row 0 of the second adapter. Child adapters report their
 * changes through the shared observer.
 */
package com.quavatra.android.beam.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several adapters and single views one after another in one list.
 */
public class MergeListAdapter extends BaseAdapter {

	/** each piece is a ListAdapter or a View */
	private final List<Object> pieces = new ArrayList<Object>();
	/**
	 * Registered on every added adapter, so a change in any child refreshes the merged list.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	public MergeListAdapter() {
	}

	public void addAdapter(ListAdapter adapter) {
		pieces.add(adapter);
		adapter.registerDataSetObserver(observer);
		notifyDataSetChanged();
	}

	public void addView(View view) {
		pieces.add(view);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Object piece : pieces) {
			count += piece instanceof ListAdapter ? ((ListAdapter) piece).getCount() : 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		for (Object piece : pieces) {
			int size = piece instanceof ListAdapter ? ((ListAdapter) piece).getCount() : 1;
			if (position < size) {
				return piece instanceof ListAdapter ? ((ListAdapter) piece).getItem(position) : piece;
			}
			position -= size;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the merged position, not the child adapter's id.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// every adapter keeps its own types; every single view gets a type of its own
		int count = 0;
		for (Object piece : pieces) {
			count += piece instanceof ListAdapter ? ((ListAdapter) piece).getViewTypeCount() : 1;
		}
		// At least 1, because a ListView needs one view type even when no piece has been added.
		return Math.max(1, count);
	}

	@Override
	public int getItemViewType(int position) {
		int typeOffset = 0;
		for (Object piece : pieces) {
			if (piece instanceof ListAdapter) {
				ListAdapter adapter = (ListAdapter) piece;
				if (position < adapter.getCount()) {
					int type = adapter.getItemViewType(position);
					// Negative types such as IGNORE_ITEM_VIEW_TYPE pass through unshifted; others
					// are shifted past the earlier pieces' types. For example, after a 2-type
					// adapter and a view, a later adapter's type 0 becomes 3.
					return type < 0 ? type : typeOffset + type;
				}
				position -= adapter.getCount();
				typeOffset += adapter.getViewTypeCount();
			} else {
				if (position == 0) {
					return typeOffset;
				}
				position--;
				typeOffset++;
			}
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False because single views may be non-clickable, so the list asks isEnabled row by row.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		for (Object piece : pieces) {
			int size = piece instanceof ListAdapter ? ((ListAdapter) piece).getCount() : 1;
			if (position < size) {
				return piece instanceof ListAdapter ? ((ListAdapter) piece).isEnabled(position) : ((View) piece).isClickable();
			}
			position -= size;
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (Object piece : pieces) {
			if (piece instanceof ListAdapter) {
				ListAdapter adapter = (ListAdapter) piece;
				if (position < adapter.getCount()) {
					// convertView is handed through unchanged; the shifted view types keep
					// recycled views within the piece that created them.
					return adapter.getView(position, convertView, parent);
				}
				position -= adapter.getCount();
			} else {
				if (position == 0) {
					return (View) piece;
				}
				position--;
			}
		}
		return null;
	}
}
