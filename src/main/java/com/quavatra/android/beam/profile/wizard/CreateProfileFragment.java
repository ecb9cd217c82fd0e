/*
 * Hosts the profile-creation wizard: a non-swipeable ViewPager filled by WizardPagerAdapter, plus
 * an icon page indicator whose taps go through PageIndicatorListener. As the FormCallback, it is
 * what the pages call to advance one page, jump to an index or close the activity. Page changes
 * first hide the soft keyboard from the pager's window.
 */
package com.quavatra.android.beam.profile.wizard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.profile.form.FormCallback;
import com.quavatra.android.beam.screen.BaseFragment;
import com.quavatra.android.uibase.ui.NonSwipeableViewPager;
import com.viewpagerindicator.IconPageIndicator;

public class CreateProfileFragment extends BaseFragment implements FormCallback {

	NonSwipeableViewPager viewPager;

	/**
	 * Read by index in WizardPagerAdapter.getIconResId, so it needs at least as many entries as
	 * there are pages.
	 */
	protected final static int[] pageIcons = { R.drawable.ft_smile_create_profile_wizard_1_icon,
			R.drawable.ft_smile_create_profile_wizard_2_icon,
			R.drawable.ft_smile_create_profile_wizard_3_icon, R.drawable.ft_smile_create_profile_wizard_4_icon };

	public CreateProfileFragment() {
		super("CreateProfileViewPagerFragment", true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ft_smile_create_profile_viewpager_fragment, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// We get the ViewPager
		WizardPagerAdapter adapter = new WizardPagerAdapter(this);
		// The adapter takes this fragment both for its child fragment manager and as the
		// FormCallback handed to each page.
		viewPager = (NonSwipeableViewPager) getView().findViewById(R.id.ft_smile_create_profile_pager);
		viewPager.setAdapter(adapter);

		// We get the ViewPagerIndicator
		IconPageIndicator pageIndicator = (IconPageIndicator) getView().findViewById(
				R.id.ft_smile_create_profile_pager_indicator);
		pageIndicator.setIndicatorSelectable(true);
		// Indicator taps go to PageIndicatorListener rather than switching pages directly, so
		// leaving the first page can save it first.
		pageIndicator.setIconPageEventListener(new PageIndicatorListener(this, adapter));
		// attach the pager to the indicator

		pageIndicator.setViewPager(viewPager);

	}

	@Override
	public void showNextPage() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(viewPager.getApplicationWindowToken(), 0);

		// Moves one page forward, e.g. from index 0 to 1.
		this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() + 1);
	}

	@Override
	public void onIndexSelected(int index) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(viewPager.getApplicationWindowToken(), 0);
		this.viewPager.setCurrentItem(index);
	}

	@Override
	public void onCleared() {
		// Finishing the activity ends the whole wizard.
		getActivity().finish();
	}

	@Override
	public boolean isSearchable() {
		// Besides answering the query, this steps back a page when the fragment is visible and not
		// on page 0, e.g. from index 2 to 1, and returns true; on page 0 the base class answers.
		if (viewPager.getCurrentItem() != 0 && this.isVisible()) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			return true;
		}

		return super.isSearchable();
	}

}
