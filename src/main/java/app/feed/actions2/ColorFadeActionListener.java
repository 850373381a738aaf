/*
 * On every frame it copies fadeAnim's animated color to the target view's background. On any frame
 * whose color equals targetColor, it also runs endAction, if one was given.
 */
package app.feed.actions2;

import android.animation.ValueAnimator;
import android.view.View;

import com.syrino.android.app.callbacks.MNAction;

/**
 * Variant of ColorFadeListener that runs an MNAction, if any, once the target color is reached
 * instead of starting an animator.
 */
public final class ColorFadeActionListener implements ValueAnimator.AnimatorUpdateListener {

    private final ValueAnimator fadeAnim;
    private final View backgroundTarget;
    private final int targetColor;
    private final MNAction endAction;

    public ColorFadeActionListener(ValueAnimator fadeAnim, View backgroundTarget,
                                   int targetColor, MNAction endAction) {
        this.fadeAnim = fadeAnim;
        this.backgroundTarget = backgroundTarget;
        this.targetColor = targetColor;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Reads fadeAnim, not the valueAnimator argument; the cast needs an Integer animated value
        // and otherwise throws ClassCastException.
        int color = (int) fadeAnim.getAnimatedValue();
        backgroundTarget.setBackgroundColor(color);
        // The test is exact equality, so endAction runs once for each frame that lands exactly on
        // targetColor: never if no frame does, and more than once if several do.
        if (color == targetColor && endAction != null) {
            endAction.run();
        }
    }
}
