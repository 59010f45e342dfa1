/*
 * Runs on the handler after FaceDetectionRunnable and turns its results into crop boxes on the
 * image view. Each detected face gives a square HighlightView centred on the face and pulled
 * inside the image. With no face, one centred default box is added, shaped to aspectX:aspectY when
 * both are set. Afterwards the view is redrawn, a lone box becomes the focused crop, and more than
 * one face shows a hint.
 */
package eu.janmuller.android.simplecropimage;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.widget.Toast;

final class PlaceHighlightsRunnable implements Runnable {
    private FaceDetectionRunnable faceDetection;

    PlaceHighlightsRunnable(FaceDetectionRunnable faceDetection) {
        this.faceDetection = faceDetection;
    }

    @Override
    public final void run() {
        // multipleFaces is true only when more than one face was found.
        faceDetection.cropImage.multipleFaces = faceDetection.numFaces > 1;
        if (faceDetection.numFaces > 0) {
            for (int i = 0; i < faceDetection.numFaces; i++) {
                // Only entries below numFaces are read, since findFaces filled just those.
                FaceDetector.Face face = faceDetection.faces[i];
                PointF midPoint = new PointF();
                // Half-size of the box is twice the scaled eye distance. For example, eyes 20 px
                // apart with scale = 4 give r = 160.
                int r = ((int) (face.eyesDistance() * faceDetection.scale)) << 1;
                face.getMidPoint(midPoint);
                // The midpoint is mapped from detector space to the full image with the same
                // factor; for example, (40, 30) with scale 4 becomes (160, 120).
                midPoint.x *= faceDetection.scale;
                midPoint.y *= faceDetection.scale;
                // Casting truncates toward zero, so the centre can move by under a pixel.
                int midX = (int) midPoint.x;
                int midY = (int) midPoint.y;
                HighlightView hv = new HighlightView(faceDetection.cropImage.imageView);
                int width = faceDetection.cropImage.bitmap.getWidth(), height = faceDetection.cropImage.bitmap
                        .getHeight();
                Rect imageRect = new Rect(0, 0, width, height);
                RectF faceRect = new RectF(midX, midY, midX, midY);
                // Grows the zero-size rect at the face midpoint into a square 2r on each side.
                faceRect.inset(-r, -r);
                // Each overflow shrinks the rect on both sides by that amount, keeping it centered
                // on the face.
                if (faceRect.left < 0) {
                    // For example, a face at x = 100 with r = 160 gives left -60; insetting by 60
                    // on every side leaves left 0 and right 200, and trims top and bottom too, so
                    // the box stays square.
                    faceRect.inset(-faceRect.left, -faceRect.left);
                }
                if (faceRect.top < 0) {
                    faceRect.inset(-faceRect.top, -faceRect.top);
                }
                if (faceRect.right > imageRect.right) {
                    // Right overflow is measured against the image width; for example, right 1100
                    // on a 1000 px wide image insets every side by 100.
                    faceRect.inset(faceRect.right - imageRect.right, faceRect.right
                            - imageRect.right);
                }
                if (faceRect.bottom > imageRect.bottom) {
                    faceRect.inset(faceRect.bottom - imageRect.bottom, faceRect.bottom
                            - imageRect.bottom);
                }
                // The last argument is true exactly when both aspectX and aspectY are non-zero,
                // the same test the default box uses.
                hv.setup(faceDetection.imageMatrix, imageRect, faceRect, faceDetection.cropImage.circleCrop,
                        (faceDetection.cropImage.aspectX != 0 && faceDetection.cropImage.aspectY != 0));
                // Face boxes are added without clearing highlightViews, unlike the default box
                // below.
                faceDetection.cropImage.imageView.add(hv);
            }
        } else {
            HighlightView hv = new HighlightView(faceDetection.cropImage.imageView);
            int width = faceDetection.cropImage.bitmap.getWidth(), height = faceDetection.cropImage.bitmap
                    .getHeight();
            Rect imageRect = new Rect(0, 0, width, height);
            // With no face, a centered box of four fifths of the shorter side is used. For
            // example, 1000x600 gives 480.
            int cropWidth = Math.min(width, height) * 4 / 5;
            @SuppressWarnings("SuspiciousNameCombination")
            int cropHeight = cropWidth;
            // When both aspectX and aspectY are non-zero, the box is reshaped to aspectX:aspectY.
            // For example, aspectX = 4 and aspectY = 3 keep width 480 and give height 360.
            if ((faceDetection.cropImage.aspectX != 0 && faceDetection.cropImage.aspectY != 0)) {
                if (faceDetection.cropImage.aspectX > faceDetection.cropImage.aspectY) {
                    // A wider ratio keeps the width and shortens the height; otherwise the height
                    // stays and the width shrinks, for example 3:4 on 480 gives width 360, and 1:1
                    // leaves 480.
                    cropHeight = (cropWidth * faceDetection.cropImage.aspectY / faceDetection.cropImage.aspectX);
                } else {
                    cropWidth = (cropHeight * faceDetection.cropImage.aspectX / faceDetection.cropImage.aspectY);
                }
            }
            // Integer division centers the box. For example, (1000 - 480) / 2 = 260 and (600 -
            // 360) / 2 = 120.
            int x = (width - cropWidth) / 2;
            int y = (height - cropHeight) / 2;
            RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
            hv.setup(faceDetection.imageMatrix, imageRect, cropRect, faceDetection.cropImage.circleCrop,
                    (faceDetection.cropImage.aspectX != 0 && faceDetection.cropImage.aspectY != 0));
            // highlightViews is cleared before adding, so only this default box remains.
            faceDetection.cropImage.imageView.highlightViews.clear();
            faceDetection.cropImage.imageView.add(hv);
        }

        // Redraws so the new boxes show.
        faceDetection.cropImage.imageView.invalidate();
        // With exactly one entry, that entry becomes crop and its flag focused is set to true.
        if (faceDetection.cropImage.imageView.highlightViews.size() == 1) {
            faceDetection.cropImage.crop = faceDetection.cropImage.imageView.highlightViews.get(0);
            faceDetection.cropImage.crop.focused = true;
        }
        // The hint appears only with several faces, the same test that set multipleFaces at the
        // top.
        if (faceDetection.numFaces > 1) {
            Toast.makeText(faceDetection.cropImage,
                    "Multi face crop help", Toast.LENGTH_SHORT).show();
        }
    }
}
