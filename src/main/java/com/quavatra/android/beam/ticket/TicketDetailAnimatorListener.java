package com.quavatra.android.beam.ticket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Puts the owning screen back into its shown state whether the zoom animation ends or is
 * cancelled.
 */
class TicketDetailAnimatorListener extends AnimatorListenerAdapter {
	
	final ZoomToRectListener holder;
	
	TicketDetailAnimatorListener(ZoomToRectListener holder) {
		this.holder = holder;
	}
			
	@Override
	public void onAnimationEnd(Animator animation) {
		// Restore the original alpha
		holder.view.setAlpha(1f);

		holder.owner.progressView.setVisibility(View.GONE);
		holder.owner.contentView.setVisibility(View.VISIBLE);
		// Clears the table reference once the animation is over.
		holder.owner.table = null;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// Restore the original alpha
		holder.view.setAlpha(1f);

		holder.owner.progressView.setVisibility(View.GONE);
		holder.owner.contentView.setVisibility(View.VISIBLE);
		holder.owner.table = null;
	}
	
}
