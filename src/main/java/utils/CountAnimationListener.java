/*
 * Keeps the view's running flag in step with its animator: it is set when the animation starts and
 * cleared when it ends.
 */
package utils;

import android.animation.Animator;

final class CountAnimationListener implements Animator.AnimatorListener
{

	private CountAnimationTextView	view;

	CountAnimationListener( CountAnimationTextView view )
	{
		this.view = view;
	}

	@Override
	public final void onAnimationStart( Animator animation )
	{
		view.running = true;
		if ( view.listener == null ) return;
		view.animator.getAnimatedValue();
	}

	@Override
	public final void onAnimationEnd( Animator animation )
	{
		view.running = false;
		if ( view.listener == null ) return;
		view.animator.getAnimatedValue();
	}

	/**
	 * Animator.cancel also calls onAnimationEnd afterwards, so running is still cleared.
	 */
	@Override
	public final void onAnimationCancel( Animator animation )
	{
	}

	@Override
	public final void onAnimationRepeat( Animator animation )
	{
	}
}
