// Stand-in for a missing part of the vendored crop library (eu.janmuller.android.simplecropimage):
// the crop box ("highlight view") drawn over the image in the crop view.
package eu.janmuller.android.simplecropimage;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * One crop box. Its rectangle is kept in image pixels; the matrix maps it onto the view.
 */
final class HighlightView {
    /** True for the selected box, which is drawn highlighted and cropped on Save. */
    public boolean focused;
    /** Image-to-view matrix, kept in step with the view's by CropImageView. */
    Matrix matrix;
    /** The box in image pixels. */
    RectF cropRect;
    private final CropImageView view;
    private final Paint outsidePaint = new Paint();
    private final Paint outlinePaint = new Paint();

    HighlightView(CropImageView view) {
        this.view = view;
    }

    /**
     * Places the box: cropRect in image pixels, inside imageRect. The box is fixed where it is
     * placed (it is neither dragged nor resized), so the circle and keep-aspect flags have nothing
     * to act on.
     */
    void setup(Matrix matrix, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspectRatio) {
        this.matrix = new Matrix(matrix);
        this.cropRect = new RectF(cropRect);
        this.cropRect.intersect(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);
        outsidePaint.setARGB(125, 50, 50, 50);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3F);
        outlinePaint.setAntiAlias(true);
    }

    /** The box in whole image pixels, as Save crops it. */
    Rect getCropRect() {
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    /** Dims the view outside the box and outlines the box (orange when selected). */
    void draw(Canvas canvas) {
        RectF box = new RectF(cropRect);
        matrix.mapRect(box);
        int width = view.getWidth();
        int height = view.getHeight();
        canvas.drawRect(0, 0, width, box.top, outsidePaint);
        canvas.drawRect(0, box.bottom, width, height, outsidePaint);
        canvas.drawRect(0, box.top, box.left, box.bottom, outsidePaint);
        canvas.drawRect(box.right, box.top, width, box.bottom, outsidePaint);
        // The library's box also draws resize handles and a circle outline for circle crops, while
        // this stub draws only the rectangle.
        outlinePaint.setColor(focused ? 0xFFFF8A00 : 0xFFFFFFFF);
        canvas.drawRect(box, outlinePaint);
    }
}
