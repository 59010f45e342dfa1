package eu.janmuller.android.simplecropimage;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.widget.Toast;

final class j implements Runnable {
    private i a;

    j(i faceDetection) {
        this.a = faceDetection;
    }

    @Override
    public final void run() {
        // c.a is true only when more than one face was found.
        a.c.a = a.b > 1;
        if (a.b > 0) {
            for (int i = 0; i < a.b; i++) {
                FaceDetector.Face face = a.a[i];
                PointF midPoint = new PointF();
                // Half-size of the box is twice the scaled eye distance. For example, eyes 20 px
                // apart with d = 4 give r = 160.
                int r = ((int) (face.eyesDistance() * a.d)) << 1;
                face.getMidPoint(midPoint);
                midPoint.x *= a.d;
                midPoint.y *= a.d;
                int midX = (int) midPoint.x;
                int midY = (int) midPoint.y;
                k hv = new k(a.c.q);
                int width = a.c.s.getWidth(), height = a.c.s
                        .getHeight();
                Rect imageRect = new Rect(0, 0, width, height);
                RectF faceRect = new RectF(midX, midY, midX, midY);
                // Grows the zero-size rect at the face midpoint into a square 2r on each side.
                faceRect.inset(-r, -r);
                // Each overflow shrinks the rect on both sides by that amount, keeping it centered
                // on the face.
                if (faceRect.left < 0) {
                    faceRect.inset(-faceRect.left, -faceRect.left);
                }
                if (faceRect.top < 0) {
                    faceRect.inset(-faceRect.top, -faceRect.top);
                }
                if (faceRect.right > imageRect.right) {
                    faceRect.inset(faceRect.right - imageRect.right, faceRect.right
                            - imageRect.right);
                }
                if (faceRect.bottom > imageRect.bottom) {
                    faceRect.inset(faceRect.bottom - imageRect.bottom, faceRect.bottom
                            - imageRect.bottom);
                }
                hv.a(a.e, imageRect, faceRect, a.c.j,
                        (a.c.l != 0 && a.c.m != 0));
                a.c.q.a(hv);
            }
        } else {
            k hv = new k(a.c.q);
            int width = a.c.s.getWidth(), height = a.c.s
                    .getHeight();
            Rect imageRect = new Rect(0, 0, width, height);
            // With no face, a centered box of four fifths of the shorter side is used. For
            // example, 1000x600 gives 480.
            int cropWidth = Math.min(width, height) * 4 / 5;
            @SuppressWarnings("SuspiciousNameCombination")
            int cropHeight = cropWidth;
            // When both l and m are non-zero, the box is reshaped to l:m. For example, l = 4 and m
            // = 3 keep width 480 and give height 360.
            if ((a.c.l != 0 && a.c.m != 0)) {
                if (a.c.l > a.c.m) {
                    cropHeight = (cropWidth * a.c.m / a.c.l);
                } else {
                    cropWidth = (cropHeight * a.c.l / a.c.m);
                }
            }
            // Integer division centers the box. For example, (1000 - 480) / 2 = 260 and (600 -
            // 360) / 2 = 120.
            int x = (width - cropWidth) / 2;
            int y = (height - cropHeight) / 2;
            RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
            hv.a(a.e, imageRect, cropRect, a.c.j,
                    (a.c.l != 0 && a.c.m != 0));
            // a.c.q.a is cleared before adding, so only this default box remains.
            a.c.q.a.clear();
            a.c.q.a(hv);
        }

        a.c.q.invalidate();
        // With exactly one entry, that entry becomes c.c and its flag a is set to true.
        if (a.c.q.a.size() == 1) {
            a.c.c = a.c.q.a.get(0);
            a.c.c.a = true;
        }
        if (a.b > 1) {
            Toast.makeText(a.c,
                    "Multi face crop help", Toast.LENGTH_SHORT).show();
        }
    }
}
