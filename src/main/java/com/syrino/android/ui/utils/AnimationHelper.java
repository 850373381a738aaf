package com.syrino.android.ui.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.AnimRes;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;

/**
 * Static helpers for the short view animations the screens run: fades, slides, expand and
 * collapse, glows and fragment transitions.
 */
public final class AnimationHelper
{
    public static final long DEFAULT_DURATION = 200L;

    private AnimationHelper() {}

    private static void finish(@Nullable MNAction onEnd)
    {
        if (onEnd != null) onEnd.run();
    }

    // region Fades
    public static void fadeInSetup(View... views)
    {
        for (View view : views)
        {
            if (view == null) continue;
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void fadeIn(View... views)
    {
        fadeIn(DEFAULT_DURATION, null, views);
    }

    public static void fadeIn(@Nullable MNAction onEnd, View... views)
    {
        fadeIn(DEFAULT_DURATION, onEnd, views);
    }

    public static void fadeIn(long duration, View... views)
    {
        fadeIn(duration, null, views);
    }

    public static void fadeIn(long duration, @Nullable MNAction onEnd, View... views)
    {
        for (View view : views)
        {
            if (view == null) continue;
            view.animate().cancel();
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(duration).withEndAction(null);
        }
        runWhenDone(duration, onEnd, views);
    }

    public static void fadeOut(View... views)
    {
        fadeOut(DEFAULT_DURATION, null, views);
    }

    public static void fadeOut(@Nullable MNAction onEnd, View... views)
    {
        fadeOut(DEFAULT_DURATION, onEnd, views);
    }

    public static void fadeOut(long duration, View... views)
    {
        fadeOut(duration, null, views);
    }

    public static void fadeOut(long duration, @Nullable MNAction onEnd, View... views)
    {
        for (View view : views)
        {
            if (view == null) continue;
            view.animate().cancel();
            view.animate().alpha(0f).setDuration(duration)
                    .withEndAction(() -> view.setVisibility(View.INVISIBLE));
        }
        runWhenDone(duration, onEnd, views);
    }

    /**
     * Undoes a fade out: the view is shown again at full opacity.
     */
    public static void restoreFadeOut(View... views)
    {
        for (View view : views)
        {
            if (view == null) continue;
            view.animate().cancel();
            view.setAlpha(1f);
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setAlpha(float alpha, View... views)
    {
        for (View view : views)
        {
            if (view != null) view.setAlpha(alpha);
        }
    }

    private static void runWhenDone(long duration, @Nullable MNAction onEnd, View... views)
    {
        if (onEnd == null) return;
        for (View view : views)
        {
            if (view != null)
            {
                view.postDelayed(onEnd::run, duration);
                return;
            }
        }
        onEnd.run();
    }
    // endregion

    // region Resource animations
    public static void runAnimation(View view, @Nullable MNAction onEnd, @AnimRes int animationId, long duration)
    {
        if (view == null)
        {
            finish(onEnd);
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), animationId);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override public void onAnimationStart(Animation a)
            {
                view.setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animation a)
            {
                finish(onEnd);
            }

            @Override public void onAnimationRepeat(Animation a) {}
        });
        view.startAnimation(animation);
    }

    /**
     * Sets the enter and exit animations of a fragment transaction from one of the transition
     * ids (0 none, 1 slide from the right, 2 slide from the bottom, 3 fade).
     */
    public static void setFragmentAnimation(FragmentTransaction transaction, int animation)
    {
        switch (animation)
        {
            case 1:
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                        R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case 2:
                transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom,
                        R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                break;
            case 3:
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                        android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    public static void slideInFromRightEdge(View view)
    {
        view.setVisibility(View.VISIBLE);
        view.setTranslationX(view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels);
        view.animate().translationX(0f).setDuration(DEFAULT_DURATION);
    }

    public static void slideOutToRightEdge(View view)
    {
        float distance = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        view.animate().translationX(distance).setDuration(DEFAULT_DURATION)
                .withEndAction(() -> view.setVisibility(View.GONE));
    }
    // endregion

    // region Expand & collapse
    public static void expandView(View view, @Nullable MNAction onEnd)
    {
        view.measure(View.MeasureSpec.makeMeasureSpec(
                        view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0,
                        view.getParent() instanceof View ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int target = view.getMeasuredHeight();
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(0, target);
        animator.setDuration(DEFAULT_DURATION);
        animator.addUpdateListener(a ->
        {
            view.getLayoutParams().height = (int) a.getAnimatedValue();
            view.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override public void onAnimationEnd(Animator animation)
            {
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
                finish(onEnd);
            }
        });
        animator.start();
    }

    public static void collapseView(View view, @Nullable MNAction onEnd)
    {
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 0);
        animator.setDuration(DEFAULT_DURATION);
        animator.addUpdateListener(a ->
        {
            view.getLayoutParams().height = (int) a.getAnimatedValue();
            view.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override public void onAnimationEnd(Animator animation)
            {
                view.setVisibility(View.GONE);
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                finish(onEnd);
            }
        });
        animator.start();
    }
    // endregion

    // region Effects
    public static void zoomWobbleView(@Nullable MNAction onEnd, View view)
    {
        view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(DEFAULT_DURATION / 2)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(DEFAULT_DURATION / 2)
                        .withEndAction(() -> finish(onEnd)));
    }

    public static void rotateImageView(ImageView view, float from, float to)
    {
        view.setRotation(from);
        view.animate().rotation(to).setDuration(DEFAULT_DURATION);
    }

    /**
     * Turns the view's background from the glow color to the resting color: the glow holds for
     * holdMillis, then fades over fadeMillis.
     */
    public static void popGlow(View view, @ColorInt int glowColor, @ColorInt int restColor,
            long holdMillis, long fadeMillis, @Nullable MNAction onEnd)
    {
        view.setBackgroundColor(glowColor);
        ObjectAnimator animator = ObjectAnimator.ofObject(view, "backgroundColor", new ArgbEvaluator(), glowColor, restColor);
        animator.setStartDelay(holdMillis);
        animator.setDuration(fadeMillis);
        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override public void onAnimationEnd(Animator animation)
            {
                finish(onEnd);
            }
        });
        animator.start();
    }

    /**
     * Gives the recycler's first and last visible items a slight depth: the edge items are drawn
     * a little lower than the rest. The flags choose which edges get it.
     */
    public static void sinkingEdges(RecyclerView recycler, boolean top, boolean bottom)
    {
        applySunkEdges(recycler, top, bottom);
    }

    public static void applySunkEdges(RecyclerView recycler, boolean top, boolean bottom)
    {
        int count = recycler.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = recycler.getChildAt(i);
            boolean sunk = (top && i == 0) || (bottom && i == count - 1);
            child.setTranslationZ(sunk ? -child.getResources().getDimension(R.dimen.pixel_2dp) : 0f);
        }
    }
    // endregion
}
