/*
 * Shows a stack of component fragments inside a container layout, as a dialog that slides up from
 * the bottom and slides back down when dismissed. A subclass supplies the first fragment through
 * onCreateInitialContainer and calls setupDialog once its views are bound. Every push through
 * pushContainerFragment attaches this dialog to the fragment as both its container host and its
 * host dialog, then hands the fragment to MBDialog's stack. Each dismissal goes through
 * dismiss(MNAction). It turns dismissal off until the slide-out animation ends, so repeated calls
 * during the animation do nothing.
 */
package com.syrino.android.ui.dialogs;

import app.navigation.actions.NavigationAction;

import android.content.Intent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.components.todo_base.ContainerHost;
import com.syrino.android.ui.fragments.component.BaseComponentFragment;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;

public abstract class BaseContainerDialog extends MBDialog implements ContainerHost
{
    public static final int INITIAL_INDEX = 0;
    @BindView(R.id.container) public FrameLayout mLayout;

    public abstract BaseComponentFragment onCreateInitialContainer();

    @Override
    public void dismiss()
    {
        // A plain dismiss runs NavigationAction.containerDialog as the action that follows the
        // close.
        dismiss(NavigationAction.containerDialog);
    }

    //region Lifecycle
    //-------------------------------
    @Override
    public void onStart()
    {
        super.onStart();
        // The hit test reports whether a touch landed inside mLayout. A miss closes the dialog
        // only while dismissOnOutsideClick returns true, which it does by default.
        ViewHelper.setTouchHitTest(getView(), mLayout, (hit) -> {
            if (!hit && dismissOnOutsideClick())
            {
                dismiss();
            }
        });
    }

    // Lets subclasses run MBDialog's onStart without this class's outside-touch handling.
    public void superOnStart()
    {
        super.onStart();
    }
    //endregion

    //region ContainerHost
    //-------------------------------
    @Override
    public void dismissHost()
    {
        this.dismiss();
    }

    @Override public boolean hasMultipleFragments()
    {
        // Any entry on the back stack counts as multiple fragments.
        return !isBackStackEmpty();
    }

    @Override
    public void popContainerFragment() { super.popFragment(); }

    @Override
    public void pushContainerFragment(BaseComponentFragment fragment)
    {
        // The default push uses scene transitions with transition 1.
        pushContainerFragment(fragment, true, 1);
    }

    @Override
    public void pushContainerFragment(BaseComponentFragment fragment, boolean setSceneTransitions, int transition)
    {
        // Both attachments happen before the fragment enters MBDialog's stack, so the fragment
        // already knows its host when it is shown.
        fragment.attachContainerHost(this);
        fragment.attachHostDialog(this);
        super.pushFragment(fragment, setSceneTransitions, transition);
    }

    @Override
    public boolean popToContainerFragment(Class fragmentClass)
    {
        return popToFragment(fragmentClass);
    }

    @Override
    public void setReturnIntent(Intent intent)
    {
        super.setReturnIntent(intent);
    }
    //endregion

    //region Dialog Helpers
    //-------------------------------
    public void dismiss(MNAction finishAction)
    {
        // The next line clears the flag, so this return stops a second call while the slide-out is
        // still running.
        if (!isDismissEnabled()) { return; }
        enableDismiss(false);
        AnimationHelper.runAnimation(mLayout,
                () -> {
                    // The flag is turned back on before the real dismiss, and finishAction runs
                    // only after the dialog has been dismissed.
                    enableDismiss(true);
                    super.dismiss();
                    finishAction.run();
                },
                R.anim.slide_out_bottom,
                200L);
    }

    public void setupDialog()
    {
        // The first fragment is pushed without scene transitions, using INITIAL_INDEX (0) as its
        // transition. The container is then hidden and slid in over 200 ms, with an empty action
        // at the end.
        pushContainerFragment(onCreateInitialContainer(), false, INITIAL_INDEX);

        AppUtil.hideKeyboard();
        ViewHelper.hideViews(mLayout);
        AnimationHelper.runAnimation(mLayout,
                RxUtil.getEmptyAction(),
                R.anim.slide_in_bottom,
                200L);
    }

    /**
     * A subclass returns false here to keep the dialog open when the user touches outside it.
     */
    public boolean dismissOnOutsideClick()
    {
        return true;
    }
    //endregion
}
