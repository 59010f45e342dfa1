/*
 * Click handler for the save control; all save work lives in CropImage.onSaveClicked, and this
 * class only wraps that call.
 */
package eu.janmuller.android.simplecropimage;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
    private CropImage cropImage;

    SaveClickListener(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    /**
     * Any exception from CropImage.onSaveClicked finishes the activity instead of propagating.
     */
    @Override
    public final void onClick(View v) {
        try {
            cropImage.onSaveClicked();
        } catch (Exception e) {
            // No setResult here, so the caller gets whatever result was last set, or
            // RESULT_CANCELED if none was.
            cropImage.finish();
        }
    }
}
