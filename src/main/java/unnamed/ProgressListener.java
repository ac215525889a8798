/*
 * Connects a ValueAnimator to the view's progress field.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.cashfree.pg.ui.hidden.lottie.CFLottieView;

/** Moves the view to the animator's current frame and redraws it. */
public final class ProgressListener implements ValueAnimator.AnimatorUpdateListener {
    private final CFLottieView view;

    public ProgressListener(CFLottieView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, as ofFloat does; any other type makes this cast
        // throw.
        view.progress = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
