/*
 * A TextView that owns a one-second ValueAnimator whose update and lifecycle events go to
 * CountAnimationUpdateListener and CountAnimationListener, each given this view. The animator is
 * cancelled when the view leaves its window.
 */
package utils;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import java.text.Format;

@SuppressLint("AppCompatCustomView")
public class CountAnimationTextView extends TextView {
    boolean running = false;

    ValueAnimator animator = new ValueAnimator();
    // Optional: told when a count starts and ends, and the format of the counted value.
    CountCallback listener;
    Format formatter;

    public CountAnimationTextView(Context context) {
        this(context, null);
    }

    public CountAnimationTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountAnimationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animator.addUpdateListener(new CountAnimationUpdateListener(this));
        animator.addListener(new CountAnimationListener(this));
        animator.setDuration(1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the animator's listeners from working on a view that is no
        // longer shown.
        if (animator != null) {
            animator.cancel();
        }
    }

    public interface CountCallback {}

}
