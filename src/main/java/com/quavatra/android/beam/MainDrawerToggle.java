package com.quavatra.android.beam;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

/**
 * DrawerToggle implementation, for controlling several tasks via 
 * DrawerToggle interface, such as closing the soft keypad after opening
 * the drawer menu, managing the pending exit or refreshing the sidebar
 * data when the drawer starts to slide. 
 *
 */
class MainDrawerToggle extends ActionBarDrawerToggle {

	final MainActivity activity;
	
	MainDrawerToggle(MainActivity activity, Activity groupActivity, DrawerLayout layout, int openRes, int closeRes) {
		super(groupActivity, layout, openRes, closeRes);
		this.activity = activity;
	}
	
	@Override
	public void onDrawerClosed(View drawerView) {
		activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
		// Closing the drawer cancels any pending exit.
		activity.exitPending = false;
	}
	
	@Override
	public void onDrawerOpened(View drawerView) {
		// Hide softkeypad if drawer gets open
		activity.inputMethodManager.hideSoftInputFromWindow(activity.drawerLayout.getApplicationWindowToken(), 0);
		activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
	}
	
	@Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        // Refreshes the sidebar once at the start of a slide while the drawer is closed;
        // drawerLocked prevents refreshing on every slide step.
        if (!activity.drawerLocked && !activity.drawerLayout.isDrawerOpen(drawerView)) {
            activity.sidebarAdapter.loadTrips();
        }
        activity.drawerLocked = true;
    }
	
	@Override
	public void onDrawerStateChanged(int newState) {
		super.onDrawerStateChanged(newState);
        // The lock is released only when sliding settles, so the next slide refreshes again.
        if (newState == DrawerLayout.STATE_IDLE) {
            activity.drawerLocked = false;
        }
    }
	
}
