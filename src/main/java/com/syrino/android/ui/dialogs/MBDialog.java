/*
 * Base dialog fragment that hosts a stack of MBFragment children in R.id.container and routes back
 * presses and dismissal through them. The overridden lifecycle callbacks publish FragmentEvents
 * into mLifecycleSubject, which backs the RxLifecycle binding methods; onResume and onStop also
 * track mIsForeground, lazily create the FragmentModel and clear mHandler. pushFragment adds
 * children to the back stack and links them through parent tags, while onBackPressed, popFragment
 * and non-forced dismiss pass their action through handleBackAction, so a child implementing
 * OnFragmentBackListener sees it first. onDismiss hands mReturnIntent to every registered
 * listener, and the show overloads and dismissSafely log an IllegalStateException instead of
 * throwing it.
 */
package com.syrino.android.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.Unbinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNTriConsumer;
import com.syrino.android.app.callbacks.OnDialogDismissListener;
import com.syrino.android.app.callbacks.OnFragmentBackListener;
import com.syrino.android.app.managers.Config;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.contexts.ContextResolver;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.features.debug.DebugHelper;
import com.syrino.android.models.FragmentModel;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.AnimationHelper;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import app.action.FlexSpaceOrComposerAction;

import delayedtasks.DelayedActionRunnable;

import dialoghelpers.DialogKeyListener;

import app.dispatch3.ConfirmActionWrapper;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import app.actions.PendingAction;

import timber.log.Timber;

import app.callbacks6.DelegatingAction;
import app.callbacks6.DispatchAction;

public class MBDialog extends DialogFragment implements
    SubscriptionHandler,
    LifecycleProvider<FragmentEvent>,
    ContextResolver
{
    public static final int NO_REQUEST_CODE = 0;

    /**
     * Needs a non-null dialog: a null one throws NullPointerException at superDismiss, which is
     * not caught. A FullScreenContainerDialog is marked first, then the dialog closes directly,
     * skipping mEnableDismiss and handleBackAction.
     */
    static public void dismissSafely(MBDialog dialog) {
        try {
            if (dialog instanceof FullScreenContainerDialog) {
                FullScreenContainerDialog.markForDismiss();
            }
            dialog.superDismiss();
        } catch (IllegalStateException e) {
            Timber.e("Could not dismiss the dialog: %s", e.getMessage());
        }
    }

    static public void runIfForeground(MBDialog dialog, Runnable runnable) {
        // mIsForeground is true from onResume until onStop, so outside that window the runnable is
        // dropped, not deferred.
        if (dialog.mIsForeground && runnable != null) {
            runnable.run();
        }
    }

    public Unbinder mUnbinder;

    /**
     * Bound to the Looper of the thread that constructs the dialog; onStop removes every callback
     * and message on it, so work posted through runWithDelay does not outlive a stop.
     */
    public Handler mHandler = new Handler();
    public boolean mEnableBackButton = true;

    /**
     * Receives every onActivityResult after the framework's own handling; set through
     * setActivityResultHandler.
     */
    private MNTriConsumer<Integer, Integer, Intent> mActivityResultHandler;

    /**
     * Passed to each dismiss listener; an empty Intent unless setReturnIntent replaced it.
     */
    private Intent mReturnIntent = new Intent();
    /**
     * Guarded by its own monitor; nothing in this class removes entries, so each listener fires on
     * every dismissal of this instance.
     */
    private final List<OnDialogDismissListener> mListeners = new ArrayList<>();
    private boolean mIsForeground = false;
    private FragmentModel mFragmentModel;
    /**
     * When false, both dismiss() and dismiss(true) do nothing; dismissSafely still closes the
     * dialog.
     */
    private boolean mEnableDismiss = true;

    /**
     * A BehaviorSubject replays the latest event to late subscribers, which lets bindToLifecycle
     * pick the matching end event even for a subscription made mid-lifecycle.
     */
    private final BehaviorSubject<FragmentEvent> mLifecycleSubject = BehaviorSubject.create();

    /** The dialog that hosts this one (a container dialog), or this dialog when it stands alone. */
    public DialogFragment getParentDialogFragment() {
        Fragment parent = getParentFragment();
        // Walks up through non-dialog parents, so a fragment nested inside a child fragment of a
        // container dialog still reaches that container.
        while (parent != null && !(parent instanceof DialogFragment)) {
            parent = parent.getParentFragment();
        }
        return parent != null ? (DialogFragment) parent : this;
    }

    public void addOnDismissListener(OnDialogDismissListener listener) {
        synchronized (mListeners) {
            mListeners.add(listener);
        }
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // The stream ends at the event paired with the one current at subscription, e.g. a
        // subscription made after RESUME ends at PAUSE.
        return RxLifecycleAndroid.bindFragment(mLifecycleSubject);
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(mLifecycleSubject, event);
    }

    public final void handleBackAction(MNAction action) {
        // getCurrentFragment returns null when the dialog is not added or the container is empty;
        // null fails the instanceof, so the action then runs directly.
        MBFragment fragment = getCurrentFragment();
        if (fragment instanceof OnFragmentBackListener) {
            ((OnFragmentBackListener) getCurrentFragment()).onBack(new DelegatingAction(action, 1));
        }
        else {
            // Runs the action through MNCallback.safeInvoke when no child intercepts it.
            MNCallback.safeInvoke(action);
        }
    }

    @Override
    public void dismiss() {
        dismiss(false);
    }

    public void dismiss(boolean force) {
        // This guard blocks forced dismissals too.
        if (!mEnableDismiss) return;
        FlexSpaceOrComposerAction dismiss = new FlexSpaceOrComposerAction(this, 10);
        if (force) {
            // Forced: the FlexSpaceOrComposerAction runs at once, with no child involved.
            dismiss.run();
        }
        else {
            // Otherwise the action, wrapped in ConfirmActionWrapper, goes through handleBackAction
            // so the current child's onBack sees it first.
            handleBackAction(new ConfirmActionWrapper(dismiss, 1));
        }
    }


    public void enableBackButton(boolean pEnabled) {
        mEnableBackButton = pEnabled;
    }

    public void enableDismiss(boolean pEnabled) {
        mEnableDismiss = pEnabled;
    }

    @SuppressWarnings("unchecked")
    public <T> T getArgumentSafe(String pKey, T pDefaultValue) {
        // A key present with a null value returns null, not pDefaultValue; the default is returned
        // only with no arguments, a missing key or a caught ClassCastException.
        if (getArguments() != null && getArguments().containsKey(pKey)) {
            try {
                return (T) getArguments().getSerializable(pKey);
            } catch (ClassCastException e) {
                Timber.e("Get Fragment Argument Cast Failure! Stack Trace: %s", DebugHelper.getStackTrace());
                return pDefaultValue;
            }
        } else {
            return pDefaultValue;
        }
    }

    public MBFragment getCurrentFragment() {
        if (!isAdded()) {
            // Leaves a Crashlytics breadcrumb instead of throwing, so callers must handle null.
            FirebaseCrashlytics.getInstance().log(String.format("%s, getCurrentFragment() not added, returning null", getClass().getSimpleName()));
            return null;
        }
        // The fragment in R.id.container must be an MBFragment; any other type makes this cast
        // throw ClassCastException.
        MBFragment fragment = (MBFragment) getChildFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            FirebaseCrashlytics.getInstance().log(String.format("%s, getCurrentFragment() container fragment null", getClass().getSimpleName()));
        }

        return fragment;
    }

    public FragmentModel getFragmentModel() {
        return mFragmentModel;
    }

    @Override
    @NonNull
    public Context getViewContext() {
        Context context = super.getContext();
        if (context != null) {
            return context;
        } else {
            // Debug builds fail loudly when the dialog has no context; release builds fall back to
            // the application context.
            if (Config.isDebug()) {
                throw new NullPointerException(String.format("No context available for %s!", this.getClass().getSimpleName()));
            } else {
                return MBApplication.getContext();
            }
        }
    }

    public boolean hasArgumentSafe(String pKey) {
        return getArguments() != null && getArguments().containsKey(pKey);
    }

    public boolean isBackStackEmpty() {
        // A dialog that is not added counts as empty.
        if (!isAdded()) return true;
        int stackCount = getChildFragmentManager().getBackStackEntryCount();
        boolean backStackEmpty = stackCount == 0;
        // Also empty when the only entry carries FragmentNavigator's current fragment tag: one
        // entry with that name gives true, one entry with another name gives false, two entries
        // give false.
        boolean containerEmpty = stackCount == 1 && StringUtils.equals(
            getChildFragmentManager().getBackStackEntryAt(0).getName(),
            FragmentNavigator.getCurrentFragmentTag());
        return backStackEmpty || containerEmpty;
    }

    public boolean isDismissEnabled() {
        return mEnableDismiss;
    }

    @Override
    public boolean isViewAvailable() {
        // True from when mUnbinder is assigned until onDestroyView unbinds and clears it.
        return mUnbinder != null;
    }

    @Override
    @NonNull
    @CheckResult
    public final Observable<FragmentEvent> lifecycle() {
        // hide() keeps callers from pushing events into the subject.
        return mLifecycleSubject.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        if (mActivityResultHandler != null)
        {
            mActivityResultHandler.accept(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(@NonNull @NotNull Context context)
    {
        super.onAttach(context);
        // Setup events are published after super and teardown events (PAUSE, STOP, DESTROY_VIEW,
        // DESTROY, DETACH) before it, so bound streams end before the framework tears the state
        // down.
        mLifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    public void onBackPressed() {
        MBFragment currentFragment = getCurrentFragment();
        // A disabled back button, or a current child whose canNavigate is false, swallows the
        // press.
        if(!mEnableBackButton || (currentFragment != null && !currentFragment.canNavigate())) {
            return;
        }

        // A child with a parent tag, set by pushFragment for skip-on-back chains, gets a
        // DispatchAction through handleBackAction instead of a plain pop.
        if(currentFragment != null && currentFragment.getParentTag() != null) {
            handleBackAction(new DispatchAction(this, currentFragment, 4));
            return;
        }

        popFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleSubject.onNext(FragmentEvent.CREATE);
        // LoadingDialogFragment calls this first and then sets its own style over this one.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TranslucentDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogKeyListener(this));
        return dialog;
    }

    public FragmentModel onCreateFragmentModel() {
        return new FragmentModel(this);
    }

    @Override
    public void onDestroy() {
        mLifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        mLifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();

        // Releases view bindings after the framework's teardown; isViewAvailable turns false from
        // here.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDetach()
    {
        mLifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        // Listeners run with the lock held and before super.onDismiss; a listener that adds
        // another listener during this loop changes the list mid-iteration and causes a
        // ConcurrentModificationException.
        synchronized (mListeners) {
            for (OnDialogDismissListener listener : mListeners) {
                listener.onDismiss(mReturnIntent);
            }
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        mLifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentNavigator.getFragmentTag(this);
        mLifecycleSubject.onNext(FragmentEvent.RESUME);
        mIsForeground = true;

        // Created lazily on the first resume through the overridable onCreateFragmentModel, so
        // getFragmentModel returns null before then.
        if (mFragmentModel == null) {
            mFragmentModel = onCreateFragmentModel();
        }
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        FragmentNavigator.getFragmentTag(this);
        mLifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
        // Cleared after super.onStop along with pending handler work, so runIfForeground and
        // runWithDelay stop acting once the dialog stops.
        mIsForeground = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void popFragment() {
        // Goes through handleBackAction like a back press, so the current child may intercept the
        // pop.
        handleBackAction(new PendingAction(this, 12));
    }

    public boolean popToFragment(Class pFragmentType) {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (pFragmentType.isInstance(fragment)) {
                // Returns true once a matching child is found, whatever the tag-based pop reports.
                popToFragment(FragmentNavigator.getFragmentTag(fragment));
                return true;
            }
        }
        return false;
    }

    public synchronized boolean popToFragment(String fragmentTag) {
        if (fragmentTag == null) {
            Timber.e("Cannot popToFragment for null fragmentTag");
            return false;
        }

        List<Fragment> fragments = getParentFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            // A match among the parent manager's fragments, which includes this dialog when it was
            // shown with that tag, dismisses the whole dialog through dismiss(), where
            // mEnableDismiss and the current child still get their say.
            if (fragmentTag.equals(fragment.getTag())) {
                dismiss();
                return true;
            }
        }

        // Flags 0 pops everything above the named entry and keeps the entry itself; returns false
        // when no entry has that name.
        return getChildFragmentManager().popBackStackImmediate(fragmentTag, 0);
    }

    public void popToFragment(Fragment fragment) {
        popToFragment(FragmentNavigator.getFragmentTag(fragment));
    }

    public void pushFragment(MBFragment pFragment, boolean useAnimations, int pFragmentContainerId) {
        // Keeps the fragment's own skip-on-back setting.
        pushFragment(pFragment, useAnimations, pFragmentContainerId, pFragment.isSkipOnBack());
    }

    public synchronized void pushFragment(MBFragment pFragment, boolean useAnimations, int pFragmentContainerId, boolean pSkipParentBackStack) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        AnimationHelper.setFragmentAnimation(fragmentTransaction, pFragmentContainerId);
        // The transaction tag and the back-stack name are the same FragmentNavigator tag, which
        // popToFragment(String) and isBackStackEmpty look up.
        fragmentTransaction.replace(R.id.container, pFragment, FragmentNavigator.getFragmentTag(pFragment));
        fragmentTransaction.addToBackStack(FragmentNavigator.getFragmentTag(pFragment));

        pFragment.setSkipOnBack(pSkipParentBackStack);
        // Reads the child currently in the container, the one being replaced. A skip-on-back
        // fragment pushed over a normal one points its parent tag at it; anything pushed over a
        // skip-on-back fragment inherits that fragment's parent, so with A normal, B skipping and
        // C on top, both B and C point to A. A normal fragment over a normal one keeps whatever
        // parent tag it already had.
        MBFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            if (pSkipParentBackStack && !currentFragment.isSkipOnBack()) {
                pFragment.setParentTag(currentFragment.getFragmentTag());
            } else if (currentFragment.isSkipOnBack()) {
                pFragment.setParentTag(currentFragment.getParentTag());
            }
        }
        pFragment.getFragmentTag();
        pFragment.getParentTag();
        fragmentTransaction.commit();
    }


    public void runWithDelay(Runnable pRunnable, int pDelay) {
        // Wrapped in DelayedActionRunnable with this dialog; since onStop clears mHandler, the
        // task is dropped if the dialog stops first.
        mHandler.postDelayed(new DelayedActionRunnable(this, pRunnable, 1), pDelay);
    }

    public MBDialog setActivityResultHandler(MNTriConsumer<Integer, Integer, Intent> pHandler) {
        mActivityResultHandler = pHandler;
        // Returns this for chaining.
        return this;
    }

    public void setReturnIntent(Intent pIntent) {
        mReturnIntent = pIntent;
    }

    @Override
    public void show(@NotNull FragmentManager manager, String tag) {
        try {
            // DialogFragment.show commits a transaction, which throws IllegalStateException once
            // the host has saved its state; here that is logged and the dialog stays unshown.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            Timber.e("Could not show the dialog: %s", e.getMessage());
        }
    }

    public void show() {
        // Leaves the choice of manager and tag to FragmentNavigator.showDialog.
        FragmentNavigator.showDialog(this);
    }

    public void show(FragmentManager fragmentManager) {
        // Uses the FragmentNavigator tag, so popToFragment(String) can find the dialog again.
        show(fragmentManager, FragmentNavigator.getFragmentTag(this));
    }

    @Override
    public int show(@NotNull FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            Timber.e("Could not show the dialog: %s", e.getMessage());
            // -1 in place of a back-stack id marks a failed show.
            return -1;
        }
    }

    // ContextResolver

    @Override
    public int resolveColor(int colorId) {
        // Each ContextResolver method delegates to the interface's static helper, passing this
        // dialog as the first argument.
        return ContextResolver.getColor(this, colorId);
    }

    @Override
    public int resolveDimen(int dimenId) {
        return ContextResolver.getDimen(this, dimenId);
    }

    @Override
    public Drawable resolveDrawable(int drawableId) {
        return ContextResolver.getDrawable(this, drawableId);
    }

    @Override
    public String resolveString(int stringId) {
        return ContextResolver.getString(this, stringId);
    }

    @Override
    public String resolveString(int stringId, Object... args) {
        return ContextResolver.getStringFormatted(this, stringId, args);
    }

    @Override
    public String[] resolveStringArray(int stringArrayId) {
        return ContextResolver.getStringArray(this, stringArrayId);
    }

    @Override
    public void collectLatestOnLifecycle(Flow flow, Lifecycle.State state, Function2 collector) {
        ContextResolver.launchCollectLatest(this, flow, state, collector);
    }

    @Override
    public void collectOnLifecycle(Flow flow, Lifecycle.State state, Function2 collector) {
        ContextResolver.launchCollect(this, flow, state, collector);
    }

    // Dismisses through DialogFragment directly, bypassing the back handling in dismiss()
    private void superDismiss() {
        // Because dismiss(boolean) is skipped, mEnableDismiss is ignored too.
        super.dismiss();
    }
}
