/*
 * Finds faces in the crop screen's bitmap and hands the results to PlaceHighlightsRunnable through
 * the screen's handler. run reads imageMatrix, scales a copy of the bitmap down to at most 256 px
 * wide and runs FaceDetector on it. It then turns scale into the factor that maps detector
 * coordinates back to the full image. numFaces, faces, scale and imageMatrix are the state that
 * PlaceHighlightsRunnable reads afterwards.
 */
package eu.janmuller.android.simplecropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.FaceDetector;

final class FaceDetectionRunnable implements Runnable {

    /**
     * numFaces counts the faces found; it stays 0 when detection is skipped. At most three fit in
     * faces.
     */
    int numFaces;
    FaceDetector.Face[] faces;
    float scale = 1F;
    Matrix imageMatrix;
    final CropImage cropImage;

    FaceDetectionRunnable(CropImage cropImage) {
        this.cropImage = cropImage;
        // The detector is built with faces.length, so it reports at most three faces.
        faces = new FaceDetector.Face[3];
    }

    @Override
    public final void run() {
        imageMatrix = cropImage.imageView.getImageMatrix();
        Bitmap faceBitmap;
        // With no usable bitmap, faceBitmap stays null, detection is skipped, and only the
        // highlight step runs.
        if (cropImage.bitmap == null || cropImage.bitmap.isRecycled()) {
            faceBitmap = null;
        } else {
            // Downscale wide images to 256 px before face detection
            if (cropImage.bitmap.getWidth() > 256) {
                // For example, a 1024 px wide image gives scale = 0.25, so the detection bitmap
                // is 256 px wide.
                scale = 256F / cropImage.bitmap.getWidth();
            }
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // Filtering smooths the downscale; with scale 1 the call may return the source bitmap
            // itself, which the recycle check below allows for.
            faceBitmap = Bitmap.createBitmap(cropImage.bitmap, 0, 0, cropImage.bitmap.getWidth(),
                    cropImage.bitmap.getHeight(), matrix, true);
        }
        // Inverted so PlaceHighlightsRunnable can scale detector coordinates back to the full
        // image; 0.25 becomes 4.
        scale = 1F / scale;
        // Detection needs a bitmap and doFaceDetection set; otherwise numFaces keeps its value.
        if (faceBitmap != null && cropImage.doFaceDetection) {
            FaceDetector detector = new FaceDetector(
                    faceBitmap.getWidth(), faceBitmap.getHeight(),
                    faces.length);
            // findFaces fills faces from index 0 and returns how many it filled.
            numFaces = detector.findFaces(faceBitmap, faces);
        }
        // The scaled copy is only for detection; the image itself stays.
        if (faceBitmap != null && faceBitmap != cropImage.bitmap) {
            faceBitmap.recycle();
        }
        // The results are applied by PlaceHighlightsRunnable through the handler rather than here.
        cropImage.handler.post(new PlaceHighlightsRunnable(this));
    }
}
