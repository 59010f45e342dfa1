/*
 * Carries one bitmap to CropImage.saveOutput, so the save can run later on whatever thread or
 * handler runs this task.
 */
package eu.janmuller.android.simplecropimage;

import android.graphics.Bitmap;

final class SaveOutputRunnable implements Runnable {
    private CropImage cropImage;
    /**
     * Fixed at construction, so this bitmap is saved even if CropImage's own bitmap changes
     * afterwards.
     */
    private Bitmap bitmap;

    SaveOutputRunnable(CropImage cropImage, Bitmap bitmap) {
        this.cropImage = cropImage;
        this.bitmap = bitmap;
    }

    /**
     * Passes the captured bitmap to CropImage.saveOutput when run.
     */
    @Override
    public final void run() {
        cropImage.saveOutput(bitmap);
    }
}
