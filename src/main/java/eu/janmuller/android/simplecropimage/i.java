package eu.janmuller.android.simplecropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.FaceDetector;

final class i implements Runnable {

    /**
     * b counts the faces found; it stays 0 when detection is skipped. At most three fit in a.
     */
    int b;
    FaceDetector.Face[] a;
    float d = 1F;
    Matrix e;
    final CropImage c;

    i(CropImage cropImage) {
        this.c = cropImage;
        a = new FaceDetector.Face[3];
    }

    @Override
    public final void run() {
        e = c.q.getImageMatrix();
        Bitmap faceBitmap;
        if (c.s == null || c.s.isRecycled()) {
            faceBitmap = null;
        } else {
            // Downscale wide images to 256 px before face detection
            if (c.s.getWidth() > 256) {
                // For example, a 1024 px wide image gives d = 0.25, so the detection bitmap is 256
                // px wide.
                d = 256F / c.s.getWidth();
            }
            Matrix matrix2 = new Matrix();
            matrix2.setScale(d, d);
            Bitmap croppedImg = Bitmap.createBitmap(c.s, 0, 0, c.s.getWidth(),
                    c.s.getHeight(), matrix2, true);
            faceBitmap = croppedImg;
        }
        // Inverted so j can scale detector coordinates back to the full image; 0.25 becomes 4.
        d = 1F / d;
        // Detection needs a bitmap and c.i set; otherwise b keeps its value.
        if (faceBitmap != null && c.i) {
            FaceDetector detector = new FaceDetector(
                    faceBitmap.getWidth(), faceBitmap.getHeight(),
                    a.length);
            b = detector.findFaces(faceBitmap, a);
        }
        // The scaled copy is only for detection; the image itself stays.
        if (faceBitmap != null && faceBitmap != c.s) {
            faceBitmap.recycle();
        }
        // The results are applied by j through c.k rather than here.
        c.k.post(new j(this));
    }
}
