package app.feed.actions2;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Applies the animated color to a view's background and starts the next animator
 * once the target color is reached.
 */
public final class ColorFadeListener implements ValueAnimator.AnimatorUpdateListener {

    private final ValueAnimator fadeAnim;
    private final View backgroundTarget;
    private final int targetColor;
    private final ValueAnimator next;

    public ColorFadeListener(ValueAnimator fadeAnim, View backgroundTarget,
                             int targetColor, ValueAnimator next) {
        this.fadeAnim = fadeAnim;
        this.backgroundTarget = backgroundTarget;
        this.targetColor = targetColor;
        this.next = next;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Reads fadeAnim, not the animator passed in; its value must be an Integer.
        int color = (int) fadeAnim.getAnimatedValue();
        backgroundTarget.setBackgroundColor(color);
        // Exact match: next starts on every update equal to targetColor, not at animation end.
        if (color == targetColor) next.start();
    }
}
