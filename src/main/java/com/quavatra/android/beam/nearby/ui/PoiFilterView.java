/*
 * Collapsible horizontal bar of category toggle icons used to filter points of interest. A static
 * table of five category groups becomes five CategoryIconView children of one scrollable row. The
 * first id of each group is the key for the initial state read from PoiFilter and for every get or
 * set of inactive categories. The view starts collapsed at height 0 and can be expanded or
 * collapsed at once or with an animator that drives setHeight; expanded records the state
 * requested, not the height reached.
 */
package com.quavatra.android.beam.nearby.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.common.BookingTypeUtils;
import com.quavatra.android.beam.state.PoiFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class PoiFilterView extends LinearLayout {

    /**
     * Each inner list becomes one icon. Its first element is the group's key, and the whole list
     * is reported when the icon is active.
     */
    private static final List<List<Long>> categoryGroups = new ArrayList<List<Long>>();
    static {
        categoryGroups.add(Arrays.asList(BookingTypeUtils.FIRST_FILTER_CATEGORY));
        categoryGroups.add(Arrays.asList(BookingTypeUtils.SECOND_FILTER_FIRST_CATEGORY,
                BookingTypeUtils.SECOND_FILTER_SECOND_CATEGORY,
                BookingTypeUtils.SECOND_FILTER_THIRD_CATEGORY));
        categoryGroups.add(Arrays.asList(BookingTypeUtils.THIRD_FILTER_FIRST_CATEGORY,
                BookingTypeUtils.THIRD_FILTER_SECOND_CATEGORY,
                BookingTypeUtils.THIRD_FILTER_THIRD_CATEGORY));
        categoryGroups.add(Arrays.asList(BookingTypeUtils.FOURTH_FILTER_FIRST_CATEGORY,
                BookingTypeUtils.FOURTH_FILTER_SECOND_CATEGORY,
                BookingTypeUtils.FOURTH_FILTER_THIRD_CATEGORY));
        categoryGroups.add(Arrays.asList(BookingTypeUtils.FIFTH_FILTER_FIRST_CATEGORY,
                BookingTypeUtils.FIFTH_FILTER_SECOND_CATEGORY));
    }

    private LinearLayout container;
    /**
     * Holds 1 for expanded and 0 for collapsed; construction overwrites the initial 1 through
     * collapseImmediately.
     */
    private int expanded = 1;

    private int backgroundColor;
    private int smallPadding;
    private int mediumPadding;
    /**
     * Package-visible because CategoryIconView sizes itself from it, so it must be read before
     * buildCategoryRow creates the icons.
     */
    int minTouchArea;

    public PoiFilterView(Context context) {
        this(context, null);
    }

    public PoiFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoiFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        setOrientation(VERTICAL);
        // Layout params are set here so that collapseImmediately, called below, finds params to
        // change before any parent assigns its own.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        smallPadding = getResources().getDimensionPixelSize(R.dimen.ft_smile_dist_small);
        mediumPadding = getResources().getDimensionPixelSize(R.dimen.ft_smile_dist_medium);
        minTouchArea = getResources().getDimensionPixelSize(R.dimen.minumum_touch_area_size);
        backgroundColor = getResources().getColor(R.color.ft_beam_blue_gray_brightest);
        buildCategoryRow();
        // initially collapsed
        collapseImmediately();
    }

    private void buildCategoryRow() {
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        container = new LinearLayout(getContext());
        container.setBackgroundColor(backgroundColor);
        container.setPadding(smallPadding, mediumPadding, smallPadding, mediumPadding);
        container.setOrientation(HORIZONTAL);

        for (List<Long> categoryIds : categoryGroups) {
            final CategoryIconView icon = new CategoryIconView(this, getContext(), categoryIds);
            // With no stored filter ids, every icon keeps its default active state; otherwise only
            // groups whose first id is stored start active.
            if (PoiFilter.getFilterIds() != null) {
                icon.setActive(PoiFilter.getFilterIds().contains(categoryIds.get(0)));
            }

            container.addView(icon);
        }
        scrollView.addView(container, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        scrollView.setFillViewport(true);
        scrollView.setBackgroundColor(backgroundColor);
        addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    /**
     * Collects every id of every active group, so an active second group adds all three of its
     * ids.
     */
    public HashSet<Long> getActivePoiCategories() {
        HashSet<Long> res = new HashSet<Long>();
        for (int i = 0; i < container.getChildCount(); i++) {
            CategoryIconView icon = (CategoryIconView) container.getChildAt(i);
            if (icon.getActive()) {
                res.addAll(icon.getCategoryIds());
            }
        }
        return res;
    }

    /**
     * Unlike getActivePoiCategories, this adds only each inactive group's first id, as a String;
     * an empty set means all groups are active.
     */
    public HashSet<String> getInactivePoiCategories() {
        HashSet<String> res = new HashSet<String>();
        for (int i = 0; i < container.getChildCount(); i++) {
            CategoryIconView icon = (CategoryIconView) container.getChildAt(i);
            if (!icon.getActive()) {
                res.add(icon.getCategoryIds().get(0).toString());
            }
        }
        return res;
    }

    /**
     * Matches on each group's first id. Groups not in filters are switched back to active, so an
     * empty set activates every group.
     */
    public void setInactivePoiCategories(HashSet<Long> filters){
        for (int i = 0; i < container.getChildCount(); i++) {
            CategoryIconView icon = (CategoryIconView) container.getChildAt(i);
            if(filters.contains(icon.getCategoryIds().get(0))){
                icon.setActive(false);
            } else{
                icon.setActive(true);
            }
        }
    }

    /**
     * Stops at the first inactive icon found.
     */
    public boolean hasInactiveCategories() {
        boolean result = false;
        for (int i = 0; i < container.getChildCount(); i++) {
            CategoryIconView icon = (CategoryIconView) container.getChildAt(i);
            if (!icon.getActive()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /* basic view methods */

    public void setHeight(int height) {
        // Target of the height property animated by expand and collapse, which ObjectAnimator
        // reaches through this setter.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    public void expand(int toHeight, long durationMillis) {
        // The animation always starts from 0, whatever the current height, and expanded is set at
        // once, before the animation ends.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "height", 0, toHeight);
        animator.setDuration(durationMillis);
        animator.start();
        expanded = 1;
    }

    public void expandImmediately() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // WRAP_CONTENT lets the row take its measured height instead of a fixed pixel value.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
        expanded = 1;
    }

    public void collapse(long durationMillis) {
        // Starts from the current laid-out height, so collapsing after expandImmediately animates
        // down from the full row height.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "height", getHeight(), 0);
        animator.setDuration(durationMillis);
        animator.start();
        expanded = 0;
    }

    public void collapseImmediately() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = 0;
        setLayoutParams(layoutParams);
        expanded = 0;
    }

    public boolean isExpanded() {
        return expanded == 1;
    }

}
