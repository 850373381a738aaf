/*
 * Static utilities that act directly on Android views: they change visibility in bulk, attach
 * click and touch listeners, change margins, padding and size through layout params, set
 * elevation, read on-screen position, control the system bars and the main activity's orientation,
 * and do ARGB colour arithmetic. Many methods ignore a null view or skip null entries instead of
 * throwing. The margin helpers edit the view's MarginLayoutParams and then reassign them. The
 * increment and resource-based variants compute their values and pass them on to the plain alter
 * methods. No state is held.
 */
package com.syrino.android.ui.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.contexts.MBApplication;

import java.util.function.Predicate;

/**
 * Static helpers for showing, hiding, sizing and spacing plain views.
 */
public final class ViewHelper
{
    private ViewHelper() {}

    // region Visibility
    public static void showViews(View... views)
    {
        setVisibility(View.VISIBLE, views);
    }

    public static void hideViews(View... views)
    {
        // INVISIBLE keeps the view's space in the layout, unlike removeViews, which uses GONE.
        setVisibility(View.INVISIBLE, views);
    }

    public static void removeViews(View... views)
    {
        setVisibility(View.GONE, views);
    }

    public static void toggleViews(boolean show, View... views)
    {
        // A false flag uses GONE, not INVISIBLE, so the hidden views take no space; this is unlike
        // hideViews.
        setVisibility(show ? View.VISIBLE : View.GONE, views);
    }

    /**
     * Shared by the four visibility helpers: a null array is ignored and null entries are skipped,
     * so callers may pass optional views.
     */
    private static void setVisibility(int visibility, View... views)
    {
        if (views == null) return;
        for (View view : views)
        {
            if (view != null) view.setVisibility(visibility);
        }
    }

    /**
     * Only VISIBLE counts; INVISIBLE, GONE and a null view all give false.
     */
    public static boolean isViewVisible(@Nullable View view)
    {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
    // endregion

    // region Listeners
    public static void setOnClickToViews(View.OnClickListener listener, View... views)
    {
        // The same listener instance goes on every non-null view; a null listener removes the
        // click listeners instead.
        if (views == null) return;
        for (View view : views)
        {
            if (view != null) view.setOnClickListener(listener);
        }
    }

    public static void viewPost(View view, Runnable action)
    {
        // The action is queued on the view's message queue and runs later on the UI thread; with a
        // null view nothing is queued.
        if (view != null) view.post(action);
    }

    /**
     * Reports for every touch on root whether it landed inside target.
     */
    public static void setTouchHitTest(@Nullable View root, View target, MNConsumer<Boolean> onHit)
    {
        // This replaces any touch listener already set on root.
        if (root == null) return;
        root.setOnTouchListener((v, event) ->
        {
            // Only the first finger down is tested; moves and lifts are ignored.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                Rect bounds = new Rect();
                // The target's global visible rectangle is compared with the raw touch coordinates
                // truncated to int. For example, a rect (100,200)-(300,400) and a touch at raw
                // (150.7, 250.2) tests (150,250) and reports true.
                target.getGlobalVisibleRect(bounds);
                onHit.accept(bounds.contains((int) event.getRawX(), (int) event.getRawY()));
            }
            // Returning false does not consume the event, so root's own touch handling still runs.
            return false;
        });
    }

    @Nullable
    public static View findMatchingChild(ViewGroup parent, Predicate<View> predicate)
    {
        // The search is depth-first, pre-order: each child is tested before its own descendants,
        // and the first match in that order wins. A matching grandchild under the first child is
        // returned ahead of a matching second child.
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            View child = parent.getChildAt(i);
            if (predicate.test(child)) return child;
            if (child instanceof ViewGroup)
            {
                View match = findMatchingChild((ViewGroup) child, predicate);
                if (match != null) return match;
            }
        }
        // Returns null when nothing below parent matches; parent itself is never tested.
        return null;
    }
    // endregion

    // region Margins & Padding
    public static void alterMargins(View view, @Nullable Integer left, @Nullable Integer right,
            @Nullable Integer top, @Nullable Integer bottom)
    {
        // Views whose params are null or are not MarginLayoutParams are left unchanged.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // A null side keeps its current margin. setMargins takes left, top, right, bottom, while
        // this method's parameters run left, right, top, bottom, hence the reordering.
        params.setMargins(left == null ? params.leftMargin : left,
                top == null ? params.topMargin : top,
                right == null ? params.rightMargin : right,
                bottom == null ? params.bottomMargin : bottom);
        // Reassigning the params makes the view lay out again with the changed margins.
        view.setLayoutParams(params);
    }

    public static void incrementMargins(View view, @Nullable Integer left, @Nullable Integer right,
            @Nullable Integer top, @Nullable Integer bottom)
    {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Null sides stay null so alterMargins keeps them; the other sides add the delta to the
        // current margin. For example, leftMargin 16 with left 8 gives 24, and a negative delta
        // shrinks the margin.
        alterMargins(view,
                left == null ? null : params.leftMargin + left,
                right == null ? null : params.rightMargin + right,
                top == null ? null : params.topMargin + top,
                bottom == null ? null : params.bottomMargin + bottom);
    }

    public static int getTopMargin(View view)
    {
        // Views without MarginLayoutParams report a top margin of 0.
        return view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin : 0;
    }

    public static int getBottomWithMargin(@Nullable View view)
    {
        if (view == null) return 0;
        int margin = view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin : 0;
        // The bottom edge in the parent's coordinates plus the bottom margin; for example, bottom
        // 300 with margin 12 gives 312.
        return view.getBottom() + margin;
    }

    public static int getLeftWithMargin(View view)
    {
        int margin = view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin : 0;
        // The margin lies to the left of the edge, so it is subtracted; for example, left 40 with
        // margin 16 gives 24.
        return view.getLeft() - margin;
    }

    public static int getRightWithMargin(View view)
    {
        int margin = view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin : 0;
        return view.getRight() + margin;
    }

    public static void alterPadding(View view, @Nullable Integer left, @Nullable Integer right,
            @Nullable Integer top, @Nullable Integer bottom)
    {
        if (view == null) return;
        // View.setPadding also takes left, top, right, bottom, so the arguments are reordered; a
        // null side keeps its current padding.
        view.setPadding(left == null ? view.getPaddingLeft() : left,
                top == null ? view.getPaddingTop() : top,
                right == null ? view.getPaddingRight() : right,
                bottom == null ? view.getPaddingBottom() : bottom);
    }

    public static void alterPaddingRes(View view, @DimenRes @Nullable Integer left, @DimenRes @Nullable Integer right,
            @DimenRes @Nullable Integer top, @DimenRes @Nullable Integer bottom)
    {
        if (view == null) return;
        // Each non-null resource id is converted to pixels before alterPadding runs; a null id
        // stays null, so that side is kept.
        alterPadding(view, dimen(view, left), dimen(view, right), dimen(view, top), dimen(view, bottom));
    }

    public static void alterPaddingAllRes(View view, @DimenRes int paddingRes)
    {
        alterPaddingRes(view, paddingRes, paddingRes, paddingRes, paddingRes);
    }

    @Nullable
    private static Integer dimen(View view, @Nullable Integer res)
    {
        // getDimensionPixelSize rounds to whole pixels and gives at least 1 for a non-zero size.
        return res == null ? null : view.getResources().getDimensionPixelSize(res);
    }

    public static void alterViewDimensions(View view, int width, int height)
    {
        if (view == null) return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no params yet gets plain ViewGroup.LayoutParams holding the two sizes.
        // Existing params are edited in place, so their margins and other fields are kept.
        if (params == null)
        {
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            return;
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void alterViewDimensions(int width, int height, View... views)
    {
        // Each view goes through the single-view overload, which skips null entries.
        for (View view : views) alterViewDimensions(view, width, height);
    }
    // endregion

    // region Elevation
    public static void setElevation(View view, @DimenRes int elevationRes)
    {
        if (view == null) return;
        // getDimension returns unrounded pixels as a float, matching setElevation's float
        // argument.
        view.setElevation(view.getResources().getDimension(elevationRes));
    }

    public static void toggleElevation(boolean elevate, @DimenRes int elevationRes, View... views)
    {
        for (View view : views)
        {
            if (view == null) continue;
            // Passing false sets the elevation to 0, not to any earlier value; the resource is
            // read only when elevating.
            view.setElevation(elevate ? view.getResources().getDimension(elevationRes) : 0f);
        }
    }
    // endregion

    // region Screen
    public static int getViewXOnScreen(View view)
    {
        int[] location = new int[2];
        // getLocationOnScreen fills the array with x first, then y, in absolute screen pixels.
        view.getLocationOnScreen(location);
        return location[0];
    }

    public static int getViewXCenterOnScreen(View view)
    {
        // Half the width uses integer division; for example, x 20 and width 101 give 70.
        return getViewXOnScreen(view) + view.getWidth() / 2;
    }

    public static void hideSystemUi(View view)
    {
        WindowInsetsController controller = view.getWindowInsetsController();
        // When no controller is returned, the bars are left as they are.
        if (controller != null)
        {
            controller.hide(WindowInsets.Type.systemBars());
            // Hidden bars reappear briefly on a swipe from the screen edge and then hide again.
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }

    public static void showSystemUi(View view)
    {
        WindowInsetsController controller = view.getWindowInsetsController();
        if (controller != null) controller.show(WindowInsets.Type.systemBars());
    }

    public static void enterLandscapeMode()
    {
        Activity activity = MBApplication.getMainActivity();
        // Nothing changes when there is no main activity. SENSOR_LANDSCAPE allows either landscape
        // direction, following the sensor.
        if (activity != null) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public static void exitLandscapeMode()
    {
        Activity activity = MBApplication.getMainActivity();
        // Sets fixed portrait no matter what orientation was requested before.
        if (activity != null) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    // endregion

    // region Colors
    @ColorInt
    public static int adjustColorAlpha(@ColorInt int color, float factor)
    {
        // The alpha is scaled and rounded while the colour channels stay the same; for example,
        // alpha 200 with factor 0.5 gives 100.
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    @ColorInt
    public static int darkerColor(@ColorInt int color, float factor)
    {
        // Alpha is kept and each colour channel is scaled and truncated; for example, red 200 with
        // factor 0.8 gives 160.
        return Color.argb(Color.alpha(color),
                Math.max((int) (Color.red(color) * factor), 0),
                Math.max((int) (Color.green(color) * factor), 0),
                Math.max((int) (Color.blue(color) * factor), 0));
    }

    @ColorInt
    public static int blendColors(@ColorInt int from, @ColorInt int to, float ratio)
    {
        // Each channel, alpha included, is mixed linearly: ratio 0 gives from and ratio 1 gives
        // to. For example, red going from 0 to 255 at ratio 0.25 gives 63 after truncation.
        float inverse = 1f - ratio;
        return Color.argb((int) (Color.alpha(from) * inverse + Color.alpha(to) * ratio),
                (int) (Color.red(from) * inverse + Color.red(to) * ratio),
                (int) (Color.green(from) * inverse + Color.green(to) * ratio),
                (int) (Color.blue(from) * inverse + Color.blue(to) * ratio));
    }
    // endregion
}
