// Stand-in for ViewPagerIndicator's IconPagerAdapter: written from this app's callers
// (WizardPagerAdapter implements it). ViewPagerIndicator 2.4.1 is only published as an apklib.
package com.viewpagerindicator;

public interface IconPagerAdapter {
	int getIconResId(int index);

	int getCount();
}
