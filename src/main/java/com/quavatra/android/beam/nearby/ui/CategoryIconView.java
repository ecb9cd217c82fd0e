/*
 * Square toggle icon for one group of POI categories inside PoiFilterView. Its size comes from the
 * filter view's minTouchArea. The group's first id picks both the icon and the active background
 * color. Each click flips the active flag and recolors the background, and the icon is loaded
 * through IconLoadTask whenever the view's size changes.
 */
package com.quavatra.android.beam.nearby.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.BookingTypeUtils;

import java.util.List;

class CategoryIconView extends ImageView implements View.OnClickListener {

    /**
     * Starts true, so every group counts as active until setActive or a click changes it.
     */
    private boolean active = true;

    private List<Long> categoryIds;
    private final LinearLayout.LayoutParams iconParams;

    final PoiFilterView filterView;

    public CategoryIconView(PoiFilterView view, Context context, List<Long> categoryIds) {
        super(context);

        this.filterView = view;
        this.categoryIds = categoryIds;
        // layout
        iconParams = new LinearLayout.LayoutParams(filterView.minTouchArea, filterView.minTouchArea);

        initView();
    }

    private void initView() {
        setLayoutParams(iconParams);

        updateBackground();
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setOnClickListener(this);
    }

    /**
     * Reads categoryIds.get(0), so the list must hold at least one id.
     */
    private void loadIcon() {
        new IconLoadTask(this).start2(new Integer[] {BookingTypeUtils.getListIconById(categoryIds.get(0))});
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        loadIcon();
    }

    /* user interaction */

    @Override
    public void onClick(View v) {
        active = !active;
        updateBackground();
    }

    private void updateBackground() {
        int backgroundId;
        // isEnabled is read only here, so changing the enabled state does not recolor the icon
        // until the next click or setActive.
        if (active && isEnabled()) {
            backgroundId = BookingTypeUtils.getMapPinColor(categoryIds.get(0));
        } else {
            backgroundId = R.color.ft_smile_light_grey_bg;
        }
        setBackgroundResource(backgroundId);
    }

    /* getter/setter */

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        updateBackground();
    }

    public List<Long> getCategoryIds() {
        return categoryIds;
    }

}
