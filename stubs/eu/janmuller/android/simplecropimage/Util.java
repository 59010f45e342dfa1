// Stand-in for a missing part of the vendored crop library (eu.janmuller.android.simplecropimage):
// its bitmap utility, of which only the rotation is used.
package eu.janmuller.android.simplecropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

final class Util {

    private Util() {
    }

    /**
     * Returns a copy of the bitmap rotated by the given degrees (positive is clockwise), so a
     * 400x300 image comes back 300x400 for +90 or -90.
     */
    static Bitmap rotateImage(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
