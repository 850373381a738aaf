/*
 * Shows a full-screen popup that hosts a fragment stack, and keeps the live dialog in a static
 * field so other code can query or dismiss it without holding a reference. A caller sets
 * initialFragment before showing the dialog. onCreate registers the instance, and onCreateView
 * pushes that fragment and slides the rounded popup in. While the dialog is resumed, the popup can
 * be dragged vertically, and the background fades as it moves. Releasing past a threshold,
 * flinging or touching outside the popup dismisses it with a slide in the drag direction;
 * otherwise the popup snaps back to its resting top. A dirty current fragment blocks every
 * dismissal unless ignoreDirty is set. onDestroy clears the static state only while that state
 * still points at this dialog.
 */
package com.syrino.android.ui.dialogs;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrino.android.R;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.features.webui.screens.WebFragment;
import com.syrino.android.legacy.BroadcastUtil;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.fragments.component.BaseComponentFragment;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.RoundedRelativeLayout;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;

import handlers.DismissAction;

import org.jetbrains.annotations.NotNull;

import app.graphics.ComposeHelpersKt;

public class FullScreenContainerDialog extends BaseContainerDialog
{
    /**
     * Set in onCreate and cleared by markForDismiss, by dismissIfShowing(true) and by onDestroy.
     * isShowing only tests this field for null.
     */
    public static FullScreenContainerDialog instance;
    /**
     * onCreateView consumes this and clears it, so one pending fragment is used by exactly one
     * dialog.
     */
    public static MBFragment initialFragment;
    public static BaseComponent titleComponent;

    @BindView(R.id.container) public FrameLayout mContainerLayout;
    @BindView(R.id.background) public View mBackground;
    @BindView(R.id.rounded_popup) public RoundedRelativeLayout mRoundedPopup;
    @BindView(R.id.top_bar_layout) public SelfBalancingTitleLayout mTopBarLayout;

    public GestureDetectorCompat gestureDetector;
    /**
     * The popup's resting y, read in onStart. snapBack animates back to it, and the drag handler
     * treats it as the rest position.
     */
    public float initialTopMargin;
    /**
     * The starting Y that onFling falls back to when the platform gives no first event.
     */
    public float touchStartY;
    /**
     * The raw Y of the previous move event. Each move shifts the popup by the difference from this
     * value.
     */
    public float lastRawY;

    @Nullable
    public static FullScreenContainerDialog getInstance()
    {
        // With no instance, this logs a Crashlytics breadcrumb and still returns null, so callers
        // must check for null.
        if (instance == null)
        {
            FirebaseCrashlytics.getInstance().log("FullScreenContainerDialog.getInstance() is null");
        }
        return instance;
    }

    //region Public Methods
    //---------------------------------------
    public static void setInitialFragment(MBFragment fragment)
    {
        initialFragment = fragment;
    }

    public static void forceDismissIfShowing()
    {
        if (!isShowing()) { return; }

        FullScreenContainerDialog instance = getInstance();
        // Dismissal is turned back on first so the disabled flag cannot block it. The
        // dirty-fragment check in dismissWithDirection still applies.
        instance.enableDismiss(true);
        instance.dismiss();
    }

    public static void forceDismissIfShowing(boolean ignoreDirty)
    {
        if (!isShowing()) { return; }

        FullScreenContainerDialog instance = getInstance();
        instance.enableDismiss(true);
        // Passing ignoreDirty through lets the dialog close even when the current fragment is
        // dirty. Direction -1 slides it out at the bottom.
        instance.dismissWithDirection(-1, ignoreDirty);
    }

    public static void dismissIfShowing(boolean markForDismiss)
    {
        if (!isShowing()) { return; }

        FullScreenContainerDialog instance = getInstance();
        instance.dismiss();

        if (markForDismiss)
        {
            // dismiss only starts an animation. Clearing the field here makes isShowing false at
            // once, before the dialog has actually gone.
            FullScreenContainerDialog.instance = null;
        }
    }

    public static void dismissIfShowing()
    {
        if (!isShowing()) { return; }

        FullScreenContainerDialog instance = getInstance();
        instance.dismiss();
    }

    public static void cancelDismissIfShowing()
    {
        if (!isShowing()) { return; }

        FullScreenContainerDialog instance = getInstance();
        instance.cancelDismiss();
    }

    public static boolean hasBackstack()
    {
        return isShowing()
                && !getInstance().isBackStackEmpty();
    }

    public static boolean isCurrentFragment(MBFragment fragment)
    {
        // Returns true when no dialog is showing, so a fragment is treated as current in that
        // case.
        return !isShowing() || getInstance().getCurrentFragment() == fragment;
    }

    public static boolean canNavigateBack(MBFragment fragment)
    {
        // Worked cases: with no dialog showing, hasBackstack is false and isCurrentFragment is
        // true, so the result is false. With a dialog showing another fragment on top and an empty
        // back stack, the result is true.
        return hasBackstack() || !isCurrentFragment(fragment);
    }

    public static boolean isShowing()
    {
        return instance != null;
    }

    public static void markForDismiss()
    {
        if (!isShowing()) { return; }
        // This drops the static references without dismissing anything. Because instance no longer
        // matches the dialog, its onDestroy will leave the statics untouched.
        instance = null;
        initialFragment = null;
    }

    public static void attachTitleComponent(TitleComponent titleComponent)
    {
        if (!isShowing()) { return; }

        FullScreenContainerDialog instance = getInstance();
        // The component is stored statically, the top bar is shown and the component is rendered
        // into it, and the container is then placed below the bar.
        FullScreenContainerDialog.titleComponent = titleComponent;
        ViewHelper.showViews(instance.mTopBarLayout);
        titleComponent.attachRootView(instance.mTopBarLayout, instance.getLayoutInflater());
        ViewKt.addRelativeLayoutRule(instance.mContainerLayout, RelativeLayout.BELOW, R.id.top_bar_layout);
        titleComponent.renderAndPopulate();
    }

    public void removeTitleComponent()
    {
        // Only the bar's views are removed. The container's BELOW rule stays until
        // setTopBarOverContainer changes it.
        titleComponent = null;
        ViewHelper.removeViews(mTopBarLayout);
    }

    public void setTopBarOverContainer(boolean overContainer)
    {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContainerLayout.getLayoutParams();
        if (overContainer)
        {
            // Without the BELOW rule the container starts at the top of its parent, so the top bar
            // overlaps it.
            layoutParams.removeRule(RelativeLayout.BELOW);
        }
        else
        {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.top_bar_layout);
        }
        // The params are set back on the view so the changed rule takes effect in the next layout.
        mContainerLayout.setLayoutParams(layoutParams);
    }
    //endregion

    //region Dismissal
    //---------------------------------------
    public void cancelDismiss()
    {
        // The popup is shown again and any view animation on it is cleared, which undoes a
        // slide-out that is still in progress.
        ViewHelper.showViews(mRoundedPopup);
        mRoundedPopup.clearAnimation();
    }

    @Override
    public void dismiss()
    {
        dismissWithDirection(-1, false);
    }

    public final void dismissWithDirection(int direction, boolean ignoreDirty)
    {
        // A dirty fragment takes priority over everything else, including outside touches and
        // flings. Its dirty listener runs if one is set, the popup springs back, and the dialog
        // stays open.
        MBFragment currentFragment = getCurrentFragment();
        if (!ignoreDirty && currentFragment != null && currentFragment.isDirty())
        {
            if (currentFragment.hasDirtyListener())
            {
                currentFragment.getDirtyListener().run();
            }
            snapBack();

            return;
        }

        if (!isDismissEnabled())
        {
            // While dismissal is disabled, a drag that passed the threshold still returns the
            // popup to its rest position.
            snapBack();
            return;
        }

        // Direction 1 slides the popup out at the top; any other value slides it out at the
        // bottom. DismissAction runs after the 200 ms animation.
        int directions = R.anim.slide_out_bottom;
        if (direction == 1) directions = R.anim.slide_out_top;

        AnimationHelper.runAnimation(mRoundedPopup,
                new DismissAction(this, ignoreDirty),
                directions,
                200L);
    }

    public final void snapBack()
    {
        // Over 300 ms, the popup's y moves back to initialTopMargin and the background returns to
        // full opacity, undoing any drag offset and fade.
        PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat("y", initialTopMargin);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(mRoundedPopup, translateY);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(300);
        objectAnimator.start();
        mBackground.animate().alpha(1f).setDuration(300).start();
    }
    //endregion

    //region Lifecycle
    //---------------------------------------
    @Override
    public void onBackPressed()
    {
        // While the back button is disabled, a back press does nothing.
        if (!mEnableBackButton) { return; }

        MBFragment currentFragment = getCurrentFragment();

        //Let web views handle back navigation themselves
        if (currentFragment instanceof WebFragment)
        {
            ((WebFragment) currentFragment).onBackPressed();
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TranslucentDialog_FullScreenContainerDialog);

        // Registering in onCreate makes the static helpers work from the moment the dialog is
        // created.
        instance = this;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layout = inflater.inflate(R.layout.container_full_screen_dialog, container, false);
        mUnbinder = ButterKnife.bind(this, layout);
        // ADJUST_RESIZE makes the window shrink when the soft keyboard opens, so the content stays
        // visible instead of being covered.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (initialFragment != null)
        {
            // The initial fragment uses scene transitions unless it is marked skip-on-back, and it
            // is pushed with transition 0.
            pushFragment(initialFragment, !initialFragment.isSkipOnBack(), 0);
            initialFragment = null;
            AppUtil.hideKeyboard();
            ViewHelper.hideViews(mRoundedPopup);
            AnimationHelper.runAnimation(mRoundedPopup,
                    RxUtil.getEmptyAction(),
                    R.anim.slide_in_bottom,
                    200L);
        }

        return layout;
    }

    @Override
    public void onDestroy()
    {
        // Checking identity keeps a newer dialog's static state intact when an older dialog is
        // destroyed after the newer one was created.
        if (instance == this)
        {
            instance = null;
            initialFragment = null;
            titleComponent = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog)
    {
        // The local broadcast goes out before the base dismiss handling runs.
        BroadcastUtil.sendLocalBroadcast("event:ui:full_dialog_dismiss");

        super.onDismiss(dialog);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Dragging is active only while the dialog is resumed, because the listeners are removed
        // here and installed again in onResume.
        mRoundedPopup.setOnInterceptTouchListener(null);
        mRoundedPopup.setOnTouchListener(null);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The intercept listener feeds every touch to gestureDetector, so a fling is detected even
        // when it starts on a child view.
        mRoundedPopup.setOnInterceptTouchListener((view, event) -> gestureDetector.onTouchEvent(event));
        mRoundedPopup.setOnTouchListener(touchListener);
    }

    @SuppressLint("MissingSuperCall") //Only MBDialog's onStart is run, see code comment below.
    @Override
    public void onStart()
    {
        // Skips BaseContainerDialog's outside-touch handling; the hit test is set on the
        // rounded popup here instead.
        superOnStart();
        ViewHelper.setTouchHitTest(getView(), mRoundedPopup, (hit) -> {
            if (!hit && dismissOnOutsideClick())
            {
                dismiss();
            }
        });

        // Both values are set here, before onResume installs the listeners that use them.
        initialTopMargin = ViewHelper.getTopMargin(mRoundedPopup);
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
    }

    @Override
    public void pushFragment(MBFragment fragment, boolean setSceneTransitions, int transition)
    {
        // Only component fragments get this dialog as their container host; other fragments are
        // pushed unchanged.
        if (fragment instanceof BaseComponentFragment)
        {
            ((BaseComponentFragment) fragment).attachContainerHost(this);
        }
        super.pushFragment(fragment, setSceneTransitions, transition);
    }

    @Override
    public void pushFragment(MBFragment fragment, boolean setSceneTransitions, int transition, boolean forceNoSnapshot)
    {
        if (fragment instanceof BaseComponentFragment)
        {
            ((BaseComponentFragment) fragment).attachContainerHost(this);
        }
        super.pushFragment(fragment, setSceneTransitions, transition, forceNoSnapshot);
    }

    @Nullable
    @Override
    public BaseComponentFragment onCreateInitialContainer()
    {
        // This dialog gets its first fragment from initialFragment in onCreateView instead of from
        // this method.
        return null;
    }
    //endregion

    //region Listeners/Callbacks
    //---------------------------------------
    public View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
            // A touch that the detector handles as a fling is consumed here and does not move the
            // popup.
            if (gestureDetector.onTouchEvent(motionEvent))
            {
                return true;
            }

            // If there is no current fragment, or it refuses navigation, the touch is not consumed
            // and the popup does not move.
            if (getCurrentFragment() == null || !getCurrentFragment().canNavigate())
            {
                return false;
            }

            switch (motionEvent.getAction())
            {
                case MotionEvent.ACTION_MOVE:
                    float deltaY = motionEvent.getRawY() - lastRawY;
                    float desiredY = view.getY() + deltaY;

                    // Exactly at rest, the first move shifts the popup by only 1 pixel in the drag
                    // direction. Later moves follow the finger in full.
                    if (view.getY() == initialTopMargin)
                    {
                        desiredY = view.getY() + (deltaY > 0 ? 1 : -1);
                    }

                    view.setY(desiredY);
                    view.invalidate();

                    // This is the share of the popup's height that has moved off its place. For a
                    // height of 1000, y = 300 gives 0.3 and y = -200 gives 1 - 800/1000 = 0.2.
                    // scaleOffset turns the share into the background alpha.
                    float percent = mRoundedPopup.getY() < 0
                            ? (1 - (mRoundedPopup.getY() + mRoundedPopup.getHeight())/mRoundedPopup.getHeight())
                            : mRoundedPopup.getY()/mRoundedPopup.getHeight();

                    float desiredAlpha = ComposeHelpersKt.scaleOffset(1f, percent, 1f, 0f);
                    mBackground.setAlpha(desiredAlpha);

                    lastRawY = motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    float switchDirectionPercent = view.getY() < 0
                            ? (1 - (view.getY() + mRoundedPopup.getHeight())/mRoundedPopup.getHeight())
                            : view.getY()/mRoundedPopup.getHeight();

                    // For a height of 1000: y = 650 gives 0.65, which dismisses downward
                    // (direction -1); y = -700 gives 0.7, which dismisses upward (direction 1); y
                    // = 400 gives 0.4, which snaps back.
                    float switchThreshold = 0.60f;

                    if (switchDirectionPercent > switchThreshold)
                    {
                        int direction = view.getY() < 0 ? 1 : -1;
                        dismissWithDirection(direction, false);
                    }
                    else
                    {
                        snapBack();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture always returns the popup to rest.
                    snapBack();
                    return true;
                default:
                    break;
            }

            // Other actions, including ACTION_DOWN, are consumed so that the later move and up
            // events reach this listener.
            return true;
        }
    };

    public final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener()
    {
        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY)
        {
            ViewConfiguration vc = ViewConfiguration.get(getContext());
            int maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
            // Vertical speed is measured as a fraction of the platform's maximum fling velocity.
            // If that maximum is 8000 px/s, a fling of 1000 gives 0.125, which dismisses, and 800
            // gives 0.1, which does not.
            float scaledVelocity = Math.abs(velocityY)/maxFlingVelocity;

            if (scaledVelocity > 0.11f)
            {
                float startY = motionEvent != null ? motionEvent.getRawY() : touchStartY;
                // A fling that ends above where it started dismisses upward (1); any other fling
                // dismisses downward (-1).
                int direction = motionEvent1.getRawY() < startY ? 1 : -1;

                dismissWithDirection(direction, false);
                return true;
            }

            return false;
        }
    };
    //endregion
}
