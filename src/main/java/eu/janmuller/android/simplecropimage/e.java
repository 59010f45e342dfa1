package eu.janmuller.android.simplecropimage;

import android.view.View;

final class e implements View.OnClickListener {
    private CropImage a;

    e(CropImage cropImage) {
        this.a = cropImage;
    }

    @Override
    public final void onClick(View v) {
        // Replaces a.s with p.a's result for 90 degrees, passes the new wrapper to a.q, then runs
        // a.d.
        a.s = p.a(a.s, 90.0F);
        RotateBitmap rotatedBitmap = new RotateBitmap(a.s);
        a.q.a(rotatedBitmap, true);
        a.d.run();
    }
}
