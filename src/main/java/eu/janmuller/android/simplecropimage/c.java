package eu.janmuller.android.simplecropimage;

import android.view.View;

final class c implements View.OnClickListener {
    private CropImage a;

    c(CropImage cropImage) {
        this.a = cropImage;
    }

    /**
     * Any exception from CropImage.onSaveClicked finishes the activity instead of propagating.
     */
    @Override
    public final void onClick(View v) {
        try {
            a.onSaveClicked();
        } catch (Exception e) {
            a.finish();
        }
    }
}
