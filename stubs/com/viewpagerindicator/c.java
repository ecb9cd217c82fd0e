// Stand-in for the ViewPagerIndicator fork's icon-tap listener, under the obfuscated name the app uses
// (stock 2.4.1 has none): written from this app's callers (PageIndicatorListener). a(position) is called
// when the user taps the icon of a page, instead of the indicator switching the page itself.
package com.viewpagerindicator;

public interface c {
	void a(int position);
}
