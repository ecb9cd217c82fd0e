// Stand-in for ViewPagerIndicator's IconPageIndicator with the app's fork additions
// (setIndicatorSelectable, setIconPageEventListener): written from this app's callers
// (CreateProfileFragment and its layout). ViewPagerIndicator 2.4.1 is only published as an apklib.
// One icon per page of the pager's IconPagerAdapter, the current page's icon selected (so a selector
// drawable shows it). When the indicator is selectable, tapping an icon asks the listener to go to that
// page, or switches the pager when there is no listener.
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class IconPageIndicator extends HorizontalScrollView {

	private final LinearLayout iconsLayout;
	private ViewPager viewPager;
	private boolean indicatorSelectable;
	private c iconPageEventListener;

	private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			setCurrentItem(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	public IconPageIndicator(Context context) {
		this(context, null);
	}

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		iconsLayout = new LinearLayout(context);
		iconsLayout.setOrientation(LinearLayout.HORIZONTAL);
		iconsLayout.setGravity(Gravity.CENTER);
		addView(iconsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setIndicatorSelectable(boolean selectable) {
		this.indicatorSelectable = selectable;
		for (int index = 0; index < iconsLayout.getChildCount(); index++) {
			iconsLayout.getChildAt(index).setClickable(selectable);
		}
	}

	public void setIconPageEventListener(c listener) {
		this.iconPageEventListener = listener;
	}

	/**
	 * Unlike the library, this does not throw when the pager has no adapter.
	 */
	public void setViewPager(ViewPager pager) {
		if (viewPager == pager) {
			return;
		}
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(pageChangeListener);
		}
		viewPager = pager;
		pager.addOnPageChangeListener(pageChangeListener);
		notifyDataSetChanged();
	}

	/** Builds one icon per page of the pager's adapter. */
	public void notifyDataSetChanged() {
		iconsLayout.removeAllViews();
		IconPagerAdapter iconAdapter = (IconPagerAdapter) viewPager.getAdapter();
		int count = iconAdapter.getCount();
		for (int index = 0; index < count; index++) {
			ImageView icon = new ImageView(getContext());
			icon.setImageResource(iconAdapter.getIconResId(index));
			final int page = index;
			icon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					onIconClicked(page);
				}
			});
			icon.setClickable(indicatorSelectable);
			iconsLayout.addView(icon);
		}
		setCurrentItem(viewPager.getCurrentItem());
		requestLayout();
	}

	/**
	 * Only selects the icon and scrolls to it; the library's version also moves the bound pager
	 * there and throws when no pager is bound.
	 */
	public void setCurrentItem(int item) {
		int count = iconsLayout.getChildCount();
		for (int index = 0; index < count; index++) {
			View child = iconsLayout.getChildAt(index);
			boolean selected = index == item;
			child.setSelected(selected);
			if (selected) {
				smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
			}
		}
	}

	private void onIconClicked(int page) {
		if (!indicatorSelectable) {
			return;
		}
		if (iconPageEventListener != null) {
			iconPageEventListener.a(page);
		} else {
			viewPager.setCurrentItem(page);
		}
	}
}
