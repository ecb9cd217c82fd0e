/*
 * Hosts the profile wizard fragments in one content frame and registers itself as the
 * EventDispatcher listener, both on create and on every resume. onItemSelected swaps a fragment
 * into the frame and either clears the back stack or pushes onto it, depending on the fragment's
 * keep-state flag. onMessage pops to a named back stack entry or clears the stack. Back presses,
 * and item removals that route through them, are ignored while the profile fragment reports itself
 * searchable.
 */
package com.quavatra.android.beam;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.quavatra.android.beam.common.EventDispatcher;
import com.quavatra.android.beam.common.NavigationListener;
import com.quavatra.android.beam.common.Screen;
import com.quavatra.android.beam.profile.wizard.CreateProfileFragment;
import com.quavatra.android.beam.screen.BaseFragment;

/**
 * ProfileWizardActivity hosts the fragments used to create a customer profile.
 */
public class ProfileWizardActivity extends FragmentActivity implements NavigationListener {

	private CreateProfileFragment profile;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_beam_activity_wizard);
        
        EventDispatcher.setListener(this);
        
        profile = new CreateProfileFragment();
        
        EventDispatcher.selectItem(profile);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventDispatcher.setListener(this);
	}
	
	@Override
	public void onScreen(Screen type) {
		// NO-OP
	}
	
	@Override
	public void onItemSelected(BaseFragment item, boolean showBackButton) {
		
		FragmentManager fm = getSupportFragmentManager();
		
        // Keep-state fragments become the root: the stack is cleared and their replace is not
        // recorded, so Back cannot return past them.
        if (item.isKeepState()) {
            clearBackStack();
			fm.beginTransaction().replace(R.id.content_frame, item).commit();
		} else {
			fm.beginTransaction().replace(R.id.content_frame, item).addToBackStack(item.getFragmentTag()).commit();
		}
	}

	@Override
	public void onBackPressed() {
		if (!profile.isSearchable()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onItemRemoved(BaseFragment item) {
		// Removal goes through onBackPressed, so it is blocked as well while the profile is
		// searchable.
		onBackPressed();
	}
	
	@Override
	public void onMessage(String message, int length) {
		if (message == null) {
			this.clearBackStack();
		} else {
			// A non-null message is the back stack name to pop to; length is passed as the pop
			// flags, so POP_BACK_STACK_INCLUSIVE also removes the named entry.
			getSupportFragmentManager().popBackStack(message, length);
		}
	}
	
	private void clearBackStack() {
		FragmentManager fm = getSupportFragmentManager();
		// popBackStack is asynchronous, so the count does not shrink during the loop and one pop
		// is queued per entry.
		for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
	        fm.popBackStack();
	    }
	}

}
