/*
 * Animator listener for the QR zoom held by ZoomToRectListener. Whether the animation ends or is
 * cancelled, it restores full opacity, hides the owner's big QR container, shows the small one and
 * clears the owner's runningAnimator.
 */
package com.quavatra.android.beam.ticket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class TicketDetailAnimatorListener extends AnimatorListenerAdapter {
	
	final ZoomToRectListener holder;
	
	TicketDetailAnimatorListener(ZoomToRectListener holder) {
		this.holder = holder;
	}
			
	@Override
	public void onAnimationEnd(Animator animation) {
		// Restore the original alpha
		holder.view.setAlpha(1f);

		holder.owner.bigQrContainer.setVisibility(View.GONE);
		holder.owner.smallQrContainer.setVisibility(View.VISIBLE);
		// Clears the animator reference once the animation is over.
		holder.owner.runningAnimator = null;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// Restore the original alpha
		holder.view.setAlpha(1f);

		holder.owner.bigQrContainer.setVisibility(View.GONE);
		holder.owner.smallQrContainer.setVisibility(View.VISIBLE);
		holder.owner.runningAnimator = null;
	}
	
}
