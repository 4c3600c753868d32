/*
 * Drives a page's progress bar from a ValueAnimator. Each animation frame stores the animated
 * integer as the owner's progress and shows it on the bar. When the animation ends, the bar is
 * hidden only if it reached 100. The owner must be a BrowserView for mode 0 and a
 * WebViewController for any other mode.
 */
package app.browser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ProgressBar;

// Moves the page's progress bar with its animator (mode 0: BrowserView, 1: WebViewController) and hides it when full
public final class ProgressUpdateListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object owner;

    public ProgressUpdateListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Any mode other than 0 casts the owner to WebViewController.
     */
    private ProgressBar bar() {
        return mode == 0 ? ((BrowserView) owner).progressBar : ((WebViewController) owner).progressBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must yield Integer values, as ValueAnimator.ofInt does; a float animator
        // would fail this cast.
        int value = (Integer) animation.getAnimatedValue();
        if (mode == 0) {
            ((BrowserView) owner).progress = value;
        } else {
            ((WebViewController) owner).progress = value;
        }
        bar().setProgress(value);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // An animation that ends below 100 leaves the bar visible; for example, ending at 80 keeps
        // it shown.
        if (bar().getProgress() >= 100) {
            bar().setVisibility(View.GONE);
        }
    }
}
