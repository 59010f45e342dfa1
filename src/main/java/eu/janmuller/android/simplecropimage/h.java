package eu.janmuller.android.simplecropimage;

import android.graphics.Bitmap;

final class h implements Runnable {
    private CropImage b;
    private Bitmap a;

    h(CropImage cropImage, Bitmap bitmap) {
        this.b = cropImage;
        this.a = bitmap;
    }

    /**
     * Passes the captured bitmap to CropImage.saveOutput when run.
     */
    @Override
    public final void run() {
        b.saveOutput(a);
    }
}
