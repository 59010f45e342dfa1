package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.view.View;

final class b_2 implements View.OnClickListener {
    private CropImage a;

    b_2(CropImage cropImage) {
        this.a = cropImage;
    }

    /**
     * Reports RESULT_CANCELED to the caller and closes CropImage.
     */
    @Override
    public final void onClick(View v) {
        a.setResult(Activity.RESULT_CANCELED);
        a.finish();
    }
}
