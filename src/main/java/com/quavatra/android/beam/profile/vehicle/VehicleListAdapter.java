/*
 * Binds customer vehicles to list rows, reusing recycled row views through a holder stored in each
 * row's tag. Rows in the fragment's selection show a done icon. The adapter's contents can also be
 * copied into a new list, which the fragment uses as the remaining vehicles after a delete.
 */
package com.quavatra.android.beam.profile.vehicle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.entity.enums.VehicleType;
import com.quavatra.android.beam.ui.BaseListAdapter;
import com.quavatra.brivel.json.smile.CustomerVehicle;

import java.util.ArrayList;
import java.util.List;

class VehicleListAdapter extends BaseListAdapter<CustomerVehicle> {
	final VehiclesBaseFragment fragment;

	private LayoutInflater inflater;

	public VehicleListAdapter(final VehiclesBaseFragment fragment, final Context ctx) {
		super(ctx, 0);
		this.fragment = fragment;
		inflater = (LayoutInflater) ctx
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int index, final View view, final ViewGroup parent) {

		final CustomerVehicle item = getItem(index);

		VehicleRowHolder holder;

		View row;

		// A recycled row already carries its holder in its tag, so the view lookups run once per
		// inflated row.
		if (view != null) {
			row = view;
			holder = (VehicleRowHolder) row.getTag();
		} else {

			row = inflater.inflate(R.layout.ft_smile_create_profile_listrow,
			        parent, false);
			holder = new VehicleRowHolder(this, row);
			row.setTag(holder);
		}

		holder.titleView.setText(item.getDescription());

                // The subtitle is the type's localized label; only electric cars append " / " and
                // the plug type.
                final VehicleType vType = VehicleType.fromLabel(item.getVehicletype());
                String subtitle = vType.getLocalizedLabel();
                if (item.getVehicletype().equals(VehicleType.ECAR.getLabel())) {
                    subtitle += " / " + item.getPlugtype();
                }
		holder.subtitleView.setText( subtitle );

		// The selection is null outside action mode, so every row then hides the done icon.
		if (fragment.selectedVehicles != null
		        && fragment.selectedVehicles.contains(item)) {
			holder.doneIcon.setVisibility(View.VISIBLE);
		} else {
			holder.doneIcon.setVisibility(View.GONE);
		}

		return row;
	}

	public List<CustomerVehicle> getAllVehicles() {
		// Copies the items in adapter order into a new list, so later adapter changes don't alter
		// the returned list.
		List<CustomerVehicle> vehicles = new ArrayList<CustomerVehicle>();
		for (int i = 0; i < getCount(); i++) {
			vehicles.add(getItem(i));
		}
		return vehicles;
	}
}
