/*
 * A view animation that tilts about the horizontal axis from fromDegrees to toDegrees around
 * (centerX, centerY), while moving along z by depth. The Camera is created in initialize, which
 * the framework calls before applyTransformation.
 */
package utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation
{

	private Camera					camera;

	private final float				fromDegrees;
	private final float				toDegrees;
	private final float				centerX;
	private final float				centerY;
	private final float				depth;
	private final boolean			reverse;

	public FlipAnimation( float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse )
	{

		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = depth;
		this.reverse = reverse;
	}

	@Override
	public final void initialize( int width, int height, int parentWidth, int parentHeight )
	{
		super.initialize( width, height, parentWidth, parentHeight );
		camera = new Camera();
	}

	@Override
	protected final void applyTransformation( float interpolatedTime, Transformation t )
	{
		final float fromDegrees = this.fromDegrees;
		// Linear blend of the angles, e.g. 0 to 90 at interpolatedTime 0.5 gives 45.
		final float degrees = fromDegrees + ( ( toDegrees - fromDegrees ) * interpolatedTime );

		final float centerX = this.centerX;
		final float centerY = this.centerY;

		final Camera camera = this.camera;

		final Matrix matrix = t.getMatrix();

		// save and restore bracket each frame so that translations do not pile up on the shared
		// camera.
		camera.save();
		// Reverse moves from z 0 out to depth; otherwise it starts at depth and comes in to 0.
		if ( reverse )
		{
			camera.translate( 0.0f, 0.0f, depth * interpolatedTime );
		}
		else
		{
			camera.translate( 0.0f, 0.0f, depth * ( 1.0f - interpolatedTime ) );
		}

		camera.rotateX( degrees );
		camera.getMatrix( matrix );
		camera.restore();

		// Shifting to the origin before the rotation and back after it makes the tilt pivot on the
		// center point instead of the view's top-left corner.
		matrix.preTranslate( -centerX, -centerY );
		matrix.postTranslate( centerX, centerY );
	}
}
