/*
 * Click handler that rotates the crop screen's bitmap a quarter turn to the right and runs face
 * detection again, so the crop boxes are placed anew for the new orientation.
 */
package eu.janmuller.android.simplecropimage;

import android.view.View;

final class RotateRightClickListener implements View.OnClickListener {
    private CropImage cropImage;

    RotateRightClickListener(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public final void onClick(View v) {
        // Replaces the bitmap with Util.rotateImage's result for 90 degrees, passes the new
        // wrapper to the image view, then runs runFaceDetection.
        cropImage.bitmap = Util.rotateImage(cropImage.bitmap, 90.0F);
        RotateBitmap rotatedBitmap = new RotateBitmap(cropImage.bitmap);
        cropImage.imageView.setImageRotateBitmapResetBase(rotatedBitmap, true);
        // run is called directly as a plain method call inside the click, not posted.
        cropImage.runFaceDetection.run();
    }
}
