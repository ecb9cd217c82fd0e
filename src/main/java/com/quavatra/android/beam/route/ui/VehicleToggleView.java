/*
 * Square toggle for a group of vehicle types, showing the first type's icon and color. A click
 * flips the checked state, recolors the background and notifies the options view's listener;
 * unchecked or disabled toggles get a light grey background. The icon loads on a worker thread
 * once the height exceeds the scaled padding, and disabling the toggle also removes it with GONE.
 */
package com.quavatra.android.beam.route.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.brivel.enums.EnumVehicle;

import java.util.List;

class VehicleToggleView extends ImageView implements View.OnClickListener {
    final RouteOptionsView owner;
    private final int aspect = 1;

    private final LinearLayout.LayoutParams layoutParams;

    private boolean checked = true;
    private List<EnumVehicle> vehicles;

    private int iconPaddingDp = 15;

    /**
     * vehicles must hold at least one entry, since updateBackground here and loadIcon later read
     * vehicles.get(0).
     */
    public VehicleToggleView(final RouteOptionsView owner, final Context context, final List vehicles) {
        super(context);
        this.owner = owner;
        layoutParams = new LinearLayout.LayoutParams(owner.minTouchAreaSize,
            owner.minTouchAreaSize);
        this.vehicles = vehicles;
        setLayoutParams(layoutParams);
        updateBackground();
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setOnClickListener(this);
        // Turns 15 dp into pixels, e.g. 45 at density 3.0; this runs after updateBackground, which
        // does not use it.
        iconPaddingDp = (int) (iconPaddingDp * getResources()
                .getDisplayMetrics().density);
    }

    public List<EnumVehicle> getVehicles() {
        return vehicles;
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(final boolean checked) {
        this.checked = checked;
        updateBackground();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
            final int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With aspect 1 the toggle becomes a square of the smaller side, e.g. a 120 by 80 offer
        // measures 80 by 80.
        if (width > Math.round(height * aspect)) {
            width = Math.round(height * aspect);
        } else {
            height = Math.round(width / aspect);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldW,
            final int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Heights at or below the padding value clear the image with resource 0 instead of loading
        // it.
        if (h > iconPaddingDp) {
            loadIcon();
        } else {
            setImageResource(0);
        }
    }

    private void loadIcon() {
        // Loads the icon on a worker thread; onPostExecute hands it to the view.
        new VehicleIconLoadTask(this).start2(new Integer[] {
            BookingTypeUtils.getVehicleIcon(vehicles.get(0))
        });
    }

    @Override
    public void onClick(final View view) {
        checked = !checked;
        updateBackground();
        if (null != owner.listener) {
            owner.listener.onSelectionChanged();
        }
    }

    private void updateBackground() {
        // Checking isEnabled makes a disabled toggle look unchecked even while checked is true.
        if (checked && isEnabled()) {
            setBackgroundResource(BookingTypeUtils.getVehicleColor(vehicles.get(0)));
        } else {
            setBackgroundResource(R.color.ft_smile_light_grey_bg);
        }

    }
}
