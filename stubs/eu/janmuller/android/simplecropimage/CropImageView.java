// Stand-in for a missing part of the vendored crop library (eu.janmuller.android.simplecropimage):
// the crop view, which shows the image fitted to the screen with its crop boxes over it.
package eu.janmuller.android.simplecropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's view, which lets boxes be dragged, resized and zoomed by touch, this stub
 * has no touch handling, so boxes stay where they are placed.
 */
public class CropImageView extends ImageView {
    /** The crop boxes shown over the image. */
    public List<HighlightView> highlightViews = new ArrayList<HighlightView>();
    private RotateBitmap bitmapDisplayed;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Shows the bitmap, fitted whole into the view and centred. The fit is done again on each
     * layout, so a bitmap set before the first layout is fitted once the view has a size.
     */
    public void setImageRotateBitmapResetBase(RotateBitmap bitmap, boolean resetMatrix) {
        // resetMatrix is ignored, and the image is always refitted to the view.
        bitmapDisplayed = bitmap;
        setImageBitmap(bitmap.bitmap);
        fitImage();
    }

    /** Adds a crop box and redraws. */
    public void add(HighlightView box) {
        highlightViews.add(box);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitImage();
    }

    private void fitImage() {
        if (bitmapDisplayed == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, bitmapDisplayed.bitmap.getWidth(), bitmapDisplayed.bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
        for (HighlightView box : highlightViews) {
            box.matrix.set(matrix);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (HighlightView box : highlightViews) {
            box.draw(canvas);
        }
    }
}
