/*
 * Click handler for the crop screen's cancel control; finishing with RESULT_CANCELED and no data
 * intent gives the caller's onActivityResult a plain cancel.
 */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private CropImage cropImage;

    CancelClickListener(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    /**
     * Reports RESULT_CANCELED to the caller and closes CropImage.
     */
    @Override
    public final void onClick(View v) {
        cropImage.setResult(Activity.RESULT_CANCELED);
        cropImage.finish();
    }
}
