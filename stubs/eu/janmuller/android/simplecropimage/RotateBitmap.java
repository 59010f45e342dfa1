// Stand-in for a missing part of the vendored crop library (eu.janmuller.android.simplecropimage):
// the bitmap wrapper (its "rotate bitmap") that the rotate listeners hand to the crop view.
package eu.janmuller.android.simplecropimage;

import android.graphics.Bitmap;

/**
 * Wraps the bitmap shown by the crop view. The rotate listeners rotate the bitmap itself first,
 * so the wrapper carries no rotation of its own.
 */
public class RotateBitmap {
    /** The wrapped bitmap. */
    public final Bitmap bitmap;

    public RotateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
