/*
 * Draws a round progress marker into an off-screen bitmap and paints that bitmap centered in the
 * view. onSizeChanged sizes the drawing area and the inner ring rectangle, then calls
 * redrawBitmap. redrawBitmap fills the background oval, draws with the progress paint, and, while
 * finished is false, clears an inner circle so only an outer ring stays visible. finish and
 * setRingEnabled change finished and redraw; the color setters only change paints and invalidate,
 * so new colors reach the bitmap at the next redrawBitmap.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgress extends View {
    /**
     * Drawing area: the view size less 2 * density on each axis, anchored at the origin; set in
     * onSizeChanged and also used as the bitmap size.
     */
    private final RectF bounds = new RectF();
    private final RectF ringBounds = new RectF();

    private final Paint progressPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    /**
     * Its CLEAR transfer mode makes every pixel it covers fully transparent in the bitmap.
     */
    private final Paint clearPaint = new Paint();

    /**
     * Rebuilt from scratch by each redrawBitmap; it stays null until the view has a nonzero
     * drawing width, and onDraw then draws nothing.
     */
    private Bitmap bitmap;

    private float density;
    private boolean finished;

    private int progressColor = 0xFFFFFFFF;
    private int backgroundColor = Color.BLACK;
    private static final Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        density = context.getResources().getDisplayMetrics().density;

        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);

        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);

        clearPaint.setXfermode(clearXfermode);
        clearPaint.setAntiAlias(true);


    }

    public final void finish(boolean animate) {
        // Repeat calls return early, so a finished view is not redrawn again.
        if (finished) {
            return;
        }

        finished = true;
        redrawBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // Integer halves center the bitmap; since it is 2 * density smaller than the view, it
            // sits about density pixels in from each edge.
            canvas.drawBitmap(bitmap, getWidth() / 2 - bitmap.getWidth() / 2,
                    getHeight() / 2 - bitmap.getHeight() / 2, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float width = w - 2 * density;
        float height = h - 2 * density;
        float centerX = width / 2f;
        float centerY = height / 2f;
        // Example: w = 100, h = 80, density = 2 gives width 96, height 76, center (48, 38), size
        // 38 and ringRadius 31.92, so ringBounds spans 16.08 to 79.92 across and 6.08 to 69.92
        // down.
        float size = Math.min(centerX, centerY);

        float ringRadius = size * 0.84f;
        bounds.set(0, 0, width, height);
        ringBounds.set(centerX - ringRadius, centerY - ringRadius, centerX + ringRadius, centerY + ringRadius);
        redrawBitmap();
    }

    public final void setProgressColor(int color) {
        progressColor = color;
        progressPaint.setColor(color);
        invalidate();
    }

    /**
     * true shows only the outer ring, as before finish(); false fills the whole disc.
     */
    public final void setRingEnabled(boolean enabled) {
        finished = !enabled;
        redrawBitmap();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        backgroundPaint.setColor(color);
        invalidate();
    }

    private void redrawBitmap() {
        // Before the first onSizeChanged bounds is all zero, so no bitmap is made yet.
        if (bounds.width() == 0) {
            return;
        }

        bitmap = Bitmap.createBitmap((int) bounds.width(), (int) bounds.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A full sweep with useCenter fills an oval covering all of bounds; it is a circle only
        // when the drawing area is square.
        canvas.drawArc(bounds, -90f, 360f, true, backgroundPaint);

        canvas.drawLine(bounds.width() / 2, bounds.height() / 2, bounds.width() / 2, 0, progressPaint);
        canvas.drawArc(bounds, -90f, -0f, true, progressPaint);

        if (!finished) {
            // Clears a circle of radius 0.84 times the smaller half-size, leaving only the outer
            // band of what was drawn above.
            canvas.drawArc(ringBounds, -90f, 360f, true, clearPaint);
        }
        // postInvalidate schedules onDraw and may be called off the UI thread.
        this.postInvalidate();
    }
}
