/*
 * Moves past the tutorial by calling proceed on its activity when the button is clicked.
 */
package com.quavatra.android.beam;

import android.view.View;

class TutorialOkClickListener implements View.OnClickListener {

	final TutorialActivity activity;
	
	TutorialOkClickListener(TutorialActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.proceed();
	}

}
