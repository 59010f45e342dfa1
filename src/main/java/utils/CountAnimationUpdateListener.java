/*
 * On each animation frame, sets the view's text to the current animated value, passed through the
 * view's formatter when one exists, else String.valueOf.
 */
package utils;

import android.animation.ValueAnimator;

final class CountAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener
{

	private CountAnimationTextView	view;

	CountAnimationUpdateListener( CountAnimationTextView view )
	{
		this.view = view;
	}

	@Override
	public final void onAnimationUpdate( ValueAnimator animation )
	{
		String text = ( ( view.formatter == null ) ? String.valueOf( animation.getAnimatedValue() ) : view.formatter.format( animation.getAnimatedValue() ) );

		view.setText( text );
	}
}
