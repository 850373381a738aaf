/*
 * Serves as the base for the app's fragments: it records lifecycle events in a BehaviorSubject for
 * RxLifecycle binding, queues UI work until the view can take it, and passes results between
 * screens through two static collections shared by every instance. A requester calls
 * prepareForFragmentResult and another screen calls postResult, which moves the key from
 * pendingRequests into pendingResults. The requester receives the value in onFragmentResult when
 * deliverPendingResults runs from onResume or onUpdateFragmentView. Delayed work goes through
 * mHandler and is dropped in onStop. onResume also replays cached UI actions, repaints the status
 * bar and sets the current space.
 */
package com.syrino.android.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import butterknife.Unbinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.callbacks.MNTriConsumer;
import com.syrino.android.app.managers.Config;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.spaces.Spaces;
import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.app.navigation.DisableSpaceContext;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.navigation.SingleInstanceNavigation;
import com.syrino.android.app.navigation.SpaceContext;
import com.syrino.android.app.navigation.bottom.MainFragment;
import com.syrino.android.app.observable.ObservableCallback;
import com.syrino.android.app.observable.ObservableObserver;
import com.syrino.android.contexts.ContextResolver;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.extensions.ClassKt;
import com.syrino.android.extensions.ColorKt;
import com.syrino.android.features.debug.DebugHelper;
import com.syrino.android.features.drawer.constants.ShowDrawerButton;
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel;
import com.syrino.android.features.indicators.api.IndicatorsRepository;
import com.syrino.android.legacy.BroadcastObserver;
import com.syrino.android.legacy.BroadcastUtil;
import com.syrino.android.models.FragmentModel;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import com.syrino.android.features.drawer.pages.CurrentNetworkProvider;
import com.syrino.android.features.drawer.pages.CurrentUserProvider;

import app.callbacks3.CallbackRunner;
import app.dialogs.NetworkHelper;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public abstract class MBFragment extends Fragment implements SubscriptionHandler, LifecycleProvider<FragmentEvent>, SpaceContext, ContextResolver
{
    /**
     * Argument key read by getRequestID; when the argument is absent the id is an empty string.
     */
    public static final String ARGUMENT_RESULT_REQUEST_ID = "result_request_id";
    /**
     * Milliseconds, since loadHeavyUI passes it to Handler.postDelayed.
     */
    public static final int HEAVY_UI_LOAD_DELAY = 250;

    /**
     * Static, so shared by every fragment: ids still waiting for a result. postResult removes an
     * id from here at the moment it stores the result.
     */
    public static final List<String>              pendingRequests = new ArrayList<>();
    /**
     * Results posted but not yet delivered, keyed by request id; deliverPendingResults removes
     * each entry once it has been handed to onFragmentResult.
     */
    public static final Map<String, Serializable> pendingResults  = new HashMap<>();

    /**
     * True from onResume until onStop.
     */
    public boolean        mIsForeground     = false;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment; onStop removes every callback on it.
     */
    public Handler        mHandler          = new Handler();
    /**
     * Actions queued by updateViewWhenReady while the view is unavailable; onResume runs them in
     * insertion order and then clears the list.
     */
    public List<MNAction> mCachedUIActions  = new ArrayList<>();
    public MNColor        statusBarColor    = MNColor.grey_2;
    public MNAction       dirtyListener;
    /**
     * Non-null while a ButterKnife binding is held, which alone makes isViewAvailable true;
     * onDestroyView unbinds and clears it.
     */
    public Unbinder       mUnbinder;
    /**
     * Created lazily by getNavigationDrawerViewModel.
     */
    public NavigationDrawerViewModel navigationDrawerViewModel;

    public MNTriConsumer<Integer, Integer, Intent> activityResultHandler;
    public FragmentModel                           fragmentModel;

    /**
     * Receives every FragmentEvent from the lifecycle overrides; as a BehaviorSubject it replays
     * the latest event to new subscribers, which the Rx binding methods at the end rely on.
     */
    public final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Request ids this instance registered through prepareForFragmentResult; deliverPendingResults
     * checks only these.
     */
    public final List<String>                   fragmentResultKeys = new ArrayList<>();

    public String parentTag        = null;
    public boolean skipOnBack      = false;
    /**
     * Set in onCreate and cleared by the first loadHeavyUI call.
     */
    public boolean uiLoadPending   = false;
    public boolean canNavigate     = true;
    public boolean dirty           = false;
    public boolean canSwipeToDismiss = true;

    @Nullable
    public NavigationDrawerViewModel getNavigationDrawerViewModel()
    {
        // Without a current network no view model is built and null is returned, which is why
        // onPause checks for null.
        if (!NetworkHelper.hasCurrentNetwork()) return null;

        if (navigationDrawerViewModel == null)
        {
            // The factory hands the app-wide user, network, space, indicator and navigation
            // singletons to the view model.
            NavigationDrawerViewModel.Factory factory = new NavigationDrawerViewModel.Factory(
                    CurrentUserProvider.INSTANCE,
                    CurrentNetworkProvider.INSTANCE,
                    FlexSpace.Companion,
                    IndicatorsRepository.INSTANCE,
                    MBApplication.getNavigationBus()
            );
            // Scoped to the activity, so fragments of the same activity share one view model
            // instance; requireActivity throws if the fragment is not attached.
            ViewModelProvider provider = new ViewModelProvider(requireActivity(), factory);
            navigationDrawerViewModel = provider.get(NavigationDrawerViewModel.class);
        }

        return navigationDrawerViewModel;
    }

    //region Public Methods

    @Deprecated
    public void addBroadcastObserver(String action, MNConsumer<Bundle> action1)
    {
        addBroadcastObserver(new BroadcastObserver(this, action, action1));
    }

    @Deprecated
    public void addBroadcastObserver(BroadcastObserver observer)
    {
        // The observer is lifecycle-aware, so from now on it follows this fragment's lifecycle.
        this.getLifecycle().addObserver(observer);
        observer.getDebugString();
        this.getFragmentTag();
    }

    public void addFragment(MBFragment cf, int containerId)
    {
        // commit only schedules the transaction, so the child is not in the manager right after
        // this call.
        getChildFragmentManager().beginTransaction().add(containerId, cf).commit();
    }

    public void addObservable(ObservableObserver observer)
    {
        this.getLifecycle().addObserver(observer);
    }

    public void addObservable(BaseObservable observable, ObservableCallback callback)
    {
        addObservable(new ObservableObserver(observable, callback));
    }

    /**
     * Indicates whether the fragment is still able to navigate.
     */
    public boolean canNavigate()
    {
        return canNavigate;
    }

    public boolean canSwipeToDismiss() { return canSwipeToDismiss; }

    public boolean canScrollDown() { return false; }

    public boolean canScrollUp() { return false; }

    public void enableScroll(boolean enable) {}

    public boolean isPopupNavigation() { return false; }

    /** A short message at the bottom of the screen. */
    public void snack(String message)
    {
        // Without a view there is nothing to anchor the snackbar, so the message is dropped.
        View view = getView();
        if (view != null)
        {
            com.google.android.material.snackbar.Snackbar.make(view, message, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
        }
    }

    /** The screen's space was fetched again (e.g. a course after the app resumes): the screen shows it anew. */
    public void onSpaceRefreshed(FlexSpace space)
    {
        // Going through onUpdateFragmentView also delivers any pending results.
        onUpdateFragmentView(null);
    }

    /**
     * Provide children view controllers the ability to refresh their content.
     * Also delivers any pending fragment results.
     */
    @CallSuper
    public void onUpdateFragmentView(Intent data)
    {
        deliverPendingResults();
    }

    public void onMainFragmentResume() {}

    @SuppressWarnings("ConstantConditions")
    public void paintStatusBarIfNeeded()
    {
        // Repaints only when the color is set and differs from the activity's current color.
        MNColor color = this.getStatusBarColor();
        if (color.isNotEmpty() && MBApplication.getMainActivity().getStatusBarColor() != color.get(this))
        {
            MBApplication.getMainActivity().setStatusBarColor(color.get(this));
        }
    }

    /**
     * Pop the ChildFragmentManager backstack to the first fragment that is an instance of the given class.
     *
     * @return true if such a fragment was found and popped to.
     */
    public boolean popToFragment(Class clazz)
    {
        // Active fragments are searched first, then back stack entries, whose names are used as
        // fragment tags. Example: with entries A, B, C and clazz matching B, the stack is popped
        // until B is on top, leaving B in place.
        var fm = getChildFragmentManager();

        // Iterate through active fragments.
        for (var fragment : fm.getFragments())
        {
            // isInstance is false for null, so back stack names whose tag finds no fragment are
            // skipped.
            if (clazz.isInstance(fragment))
            {
                popToFragment(fragment);
                return true;
            }
        }
        // Iterate through fragment stack.
        for (int index = 0; index < fm.getBackStackEntryCount(); index++)
        {
            Fragment fragment = fm.findFragmentByTag(fm.getBackStackEntryAt(index).getName());

            if (clazz.isInstance(fragment))
            {
                popToFragment(fragment);
                return true;
            }
        }
        return false;
    }

    public void post(Runnable action)
    {
        // A zero delay still goes through the handler, so the action runs on a later loop pass
        // after the current call returns, and onStop can still cancel it.
        this.runWithDelay(action, 0);
    }

    public void removeAllRunnable()
    {
        // A null token removes every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void removeRunnable(Runnable runMe)
    {
        mHandler.removeCallbacks(runMe);
    }

    public void runWithDelay(Runnable runMe, long delayTime)
    {
        // Posted as given, so removeRunnable(runMe) can cancel it.
        mHandler.postDelayed(runMe, delayTime);
    }

    /**
     * This method enables the MNColor defined parameter to be resolved by the Subscription handler in a standard way
     */
    @Override
    public @ColorInt int resolveColor(@ColorRes int id)
    {
        // The placeholder color is returned only when no context can be resolved.
        if (this.getViewContext() != null)
        {
            return ContextCompat.getColor(this.getViewContext(), id);
        }

        return ColorKt.PLACEHOLDER_COLOR();
    }

    /**
     * Runs the given action. On the first call after {@link #onCreate(Bundle)} the action is
     * delayed by {@link #HEAVY_UI_LOAD_DELAY} so that expensive rendering does not run right away.
     *
     * @param performUILoad runnable to perform after flag is checked.
     */
    public void loadHeavyUI(Runnable performUILoad)
    {
        // Example: onCreate sets the flag, so the first call posts the action 250 ms later and
        // every later call runs at once. If onStop runs within those 250 ms the handler is
        // cleared, the action does not run and the flag stays false.
        if (uiLoadPending)
        {
            uiLoadPending = false;
            this.runWithDelay(performUILoad, HEAVY_UI_LOAD_DELAY);
        }
        else
        {
            performUILoad.run();
        }
    }

    @Override
    public boolean isViewAvailable()
    {
        // True while the fragment's view exists and the lifecycle has reached CREATED, or while a
        // ButterKnife binding is held.
        return mUnbinder != null || (this.getView() != null && this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED));
    }

    public void show()
    {
        FragmentNavigator.showFragment(this);
    }

    public boolean isSkipOnBack()
    {
        return skipOnBack;
    }

    public void setSkipOnBack(boolean skip)
    {
        skipOnBack = skip;
    }

    /**
     * Update the view, but only if it is ready to be updated.
     */
    public void updateViewIfReady()
    {
        this.updateViewIfReady(new Intent());
    }

    /**
     * Update the view, but only if it is ready to be updated.
     */
    public void updateViewIfReady(final Intent data)
    {
        // Unlike updateViewWhenReady, nothing is queued when the view is unavailable; the update
        // is skipped.
        if (isViewAvailable())
        {
            this.onUpdateFragmentView(data);
        }
    }

    /**
     * Update the view, but only once it is ready.
     */
    public void updateViewWhenReady()
    {
        this.updateViewWhenReady(new Intent());
    }

    public void updateViewWhenReady(MNAction runMe)
    {
        // Queued actions run in onResume after pending results are delivered; queuing the same
        // action twice runs it twice.
        if (isViewAvailable())
        {
            runMe.run();
        }
        else
        {
            mCachedUIActions.add(runMe);
        }
    }

    /**
     * Update the view, but only once it is ready.
     */
    public void updateViewWhenReady(final Intent data)
    {
        if (isViewAvailable())
        {
            this.onUpdateFragmentView(data);
        }
        else
        {
            // The intent is kept in a CallbackRunner so the update can run later, when onResume
            // replays the cached actions.
            mCachedUIActions.add(new CallbackRunner(this, data, 4));
        }
    }

    public FragmentModel getFragmentModel()
    {
        return fragmentModel;
    }

    public boolean hasDrawerButton()
    {
        // Checks the runtime class, so any subclass annotated with ShowDrawerButton reports a
        // drawer button.
        return this.hasAnnotation(ShowDrawerButton.class);
    }

    public boolean isDirty()
    {
        return dirty;
    }

    public void setIsDirty(boolean isDirty)
    {
        this.dirty = isDirty;
    }

    public MNAction getDirtyListener()
    {
        return dirtyListener;
    }

    public void setDirtyListener(MNAction dirtyListener)
    {
        this.dirtyListener = dirtyListener;
    }

    public boolean hasDirtyListener()
    {
        return dirtyListener != null;
    }

    public boolean isSingleBackstackInstance()
    {
        return hasAnnotation(SingleInstanceNavigation.class);
    }

    public void setActivityResultHandler(MNTriConsumer<Integer, Integer, Intent> handler)
    {
        activityResultHandler = handler;
    }

    /**
     * Sets whether this fragment is able to navigate. Overrides must call through to super.
     */
    @CallSuper
    public void setCanNavigate(boolean canNavigate)
    {
        this.canNavigate = canNavigate;
    }

    public void setCanSwipeToDismiss(boolean canSwipe)
    {
        canSwipeToDismiss = canSwipe;
    }

    public void prepareForFragmentResult(String requestKey)
    {
        // Already registered by this instance, so there is nothing to do.
        if (fragmentResultKeys.contains(requestKey)) return;

        // If another fragment already waits on this key, this instance does not register it, so
        // only the first requester receives the result. Example: A and B both call with "x"; A
        // adds "x" to both lists, B adds nothing.
        if (!pendingRequests.contains(requestKey))
        {
            fragmentResultKeys.add(requestKey);
            pendingRequests.add(requestKey);
        }
    }

    public final void deliverPendingResults()
    {
        // An explicit iterator lets entries be removed safely while looping.
        Iterator<String> iter = fragmentResultKeys.iterator();
        while (iter.hasNext())
        {
            // For each registered request ID, check if we have a pending result.
            final String requestId = iter.next();

            if (hasPendingResult(requestId))
            {
                // The stored value may be null; containsKey, not a null check, decides delivery.
                onFragmentResult(requestId, pendingResults.get(requestId));

                // Cleanup everything.
                pendingResults.remove(requestId);
                // Drop the key from this instance so later calls no longer look for it.
                iter.remove();
            }
        }
    }

    public void onFragmentResult(@NonNull String requestId, Serializable data)
    {
        // This method is no-op by default, but can be overridden in subclasses so they
        // can handle the posted event when this fragment is resuming.
    }

    public static void cancelPendingRequest(String requestId)
    {
        // Blank ids are ignored. Only the request is removed, so a later postResult for this id is
        // dropped, since postResult requires a pending request.
        if (StringUtils.isNotBlank(requestId) && hasPendingRequest(requestId))
        {
            Timber.w("Canceling Pending Request: %s", requestId);
            pendingRequests.remove(requestId);
        }
    }

    /**
     * Keys missing from the arguments are left out of the map rather than mapped to null; a null
     * arguments bundle yields an empty map.
     */
    public static Map<String, Object> extractArguments(MBFragment fragment, String... keys)
    {
        Map<String, Object> args = new HashMap<>();

        if (fragment.getArguments() != null)
        {
            for (String key : keys)
            {
                if (fragment.getArguments().containsKey(key))
                {
                    args.put(key, fragment.getArguments().getSerializable(key));
                }
            }
        }

        return args;
    }

    public static boolean hasPendingRequest(String requestId)
    {
        return pendingRequests.contains(requestId);
    }

    public static boolean hasPendingResult(String requestId)
    {
        return pendingResults.containsKey(requestId);
    }

    /**
     * Post a result to a pending request, or replace a result that has not been delivered yet.
     */
    public static void postOrUpdateResult(String requestId, Serializable data)
    {
        // Example: after prepareForFragmentResult("x"), the first call stores the result and
        // clears the request; a second call before delivery finds no request but a stored result
        // and replaces it; with neither, the data is discarded.
        if (hasPendingRequest(requestId))
        {
            postResult(requestId, data);
        }
        else if (hasPendingResult(requestId))
        {
            pendingResults.put(requestId, data);
        }
    }

    public static void postResult(String requestId, Serializable data)
    {
        postResult(requestId, data, false);
    }

    /**
     * Attach a result bundle to a fragment result request. This should only be called once per request.
     */
    public static void postResult(String requestId, Serializable data, boolean performOnResume)
    {
        // Without a pending request, whether never registered, cancelled or already answered, the
        // result is dropped, which is how repeated posts for one id are ignored.
        if (!hasPendingRequest(requestId)) return;

        pendingRequests.remove(requestId);
        pendingResults.put(requestId, data);

        // Let the current fragment pick up the pending results once its view is ready.
        if (performOnResume)
        {
            // updateViewWhenReady leads to onUpdateFragmentView and deliverPendingResults on the
            // current fragment, which delivers only the ids that fragment registered itself.
            var fragment = FragmentNavigator.getCurrentFragment();
            fragment.updateViewWhenReady();
        }
    }

    public void setParentTag(String tag)
    {
        this.parentTag = tag;
    }

    public String getParentTag()
    {
        return parentTag;
    }

    public String getFragmentTag()
    {
        return FragmentNavigator.getFragmentTag(this);
    }

    public String getRequestID()
    {
        return getArgumentSafe(ARGUMENT_RESULT_REQUEST_ID, "");
    }

    public MNColor getStatusBarColor()
    {
        return statusBarColor;
    }

    public void setStatusBarColor(MNColor color)
    {
        this.statusBarColor = color;
    }

    public <T extends Annotation> boolean hasAnnotation(final Class<T> annotationType)
    {
        return ClassKt.hasAnnotation(getClass(), annotationType);
    }

    @NonNull
    @Override
    public Context getViewContext()
    {
        // When attached, the fragment's own context is used; otherwise debug builds throw so the
        // misuse shows up, while other builds fall back to the application context.
        if (super.getContext() != null)
            return super.getContext();
        else if (Config.isDebug())
            throw new NullPointerException(String.format("No context available for %s!", this.getClass().getSimpleName()));

        return MBApplication.getContext();
    }
    
    //endregion

    /**
     * Give the fragment an opportunity to refresh the FragmentModel.
     */
    public void refreshFragmentModel()
    {
        // Replaces the model with a fresh one from onCreateFragmentModel, which subclasses may
        // override.
        fragmentModel = onCreateFragmentModel();
    }

    public final <T> T getArgumentSafe(String key, T fallback)
    {
        // If the key exists its value is returned even when null; the fallback covers only a
        // missing bundle or key.
        if (this.getArguments() != null && this.getArguments().containsKey(key))
        {
            try
            {
                return (T) this.getArguments().getSerializable(key);
            }
            catch (ClassCastException e)
            {
                Timber.e("Get Fragment Argument Cast Failure! Stack Trace: %s", DebugHelper.getStackTrace());
            }
        }

        return fallback;
    }

    public final boolean hasArgumentSafe(String key)
    {
        return this.getArguments() != null && this.getArguments().containsKey(key);
    }

    public final void removeArgumentSafe(String key)
    {
        if (this.getArguments() != null)
        {
            this.getArguments().remove(key);
        }
    }

    //region Lifecycle Methods

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to the handler registered through setActivityResultHandler.
        MNCallback.safeInvoke(activityResultHandler, requestCode, resultCode, data);
    }

    @Override
    public void onAttach(@NonNull @NotNull Context context)
    {
        super.onAttach(context);

        // Create-side events are emitted after the super call and teardown events before it, the
        // order RxLifecycle expects so bound streams end before the fragment tears down.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle)
    {
        super.onCreate(bundle);

        lifecycleSubject.onNext(FragmentEvent.CREATE);

        // Set before arguments are injected, so the first loadHeavyUI after creation is delayed.
        uiLoadPending = true;
        // FragmentArgs fills the fragment's argument-annotated fields from getArguments.
        FragmentArgs.inject(this);
    }

    public FragmentModel onCreateFragmentModel()
    {
        return new FragmentModel(this);
    }

    @Override
    public void onDestroy()
    {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);

        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);

        if (getView() != null)
        {
            ViewGroup parentGroup = (ViewGroup) getView().getParent();
            if (parentGroup != null)
                parentGroup.removeView(getView());
        }

        if (mUnbinder != null)
        {
            mUnbinder.unbind();
            // Clearing the field makes isViewAvailable fall back to the view and lifecycle check.
            mUnbinder = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        lifecycleSubject.onNext(FragmentEvent.DETACH);

        super.onDetach();

    }

    @Override
    public void onPause()
    {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);

        super.onPause();

            // This call may create the drawer view model here. The drawer is told about the pause
            // only with a network and when shouldUnselectDrawerOnPause allows it.
            if (getNavigationDrawerViewModel() != null && shouldUnselectDrawerOnPause())
            {
                this.getNavigationDrawerViewModel().onPaused();
            }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        getFragmentTag();
        // Leaves a breadcrumb in Crashlytics crash reports naming the resumed screen.
        FirebaseCrashlytics.getInstance().log(getFragmentTag() + " onResume");

        lifecycleSubject.onNext(FragmentEvent.RESUME);

        mIsForeground = true;
        paintStatusBarIfNeeded();

        // The model is built on the first resume only; refreshFragmentModel replaces it later.
        if (fragmentModel == null)
        {
            fragmentModel = onCreateFragmentModel();
        }

        BroadcastUtil.toggleBroadcasts(this, true);

        // Results are delivered before cached actions run, so queued updates see results already
        // handled.
        deliverPendingResults();

        for (MNAction cachedUIAction : mCachedUIActions)
        {
            cachedUIAction.run();
        }

        // Cleared after the loop so each queued action runs once.
        mCachedUIActions.clear();

        // Only fragments carrying a supported navigation annotation refresh the main activity's
        // drawer.
        if (shouldDisplayInMainFragment())
        {
            MBApplication.getMainActivity().refreshDrawer();
        }

        if (!(this instanceof DisableSpaceContext))
        {
            // Marks this screen's primary space as current unless the fragment implements
            // DisableSpaceContext.
            Spaces.INSTANCE.setCurrentSpace(getPrimarySpaceContext().getId());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onStart()
    {
        super.onStart();

        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onStop()
    {
        getFragmentTag();
        // STOP is emitted before super so streams bound to it end first.
        lifecycleSubject.onNext(FragmentEvent.STOP);

        super.onStop();

        mIsForeground = false;
        // Drops every runnable posted through post, runWithDelay or loadHeavyUI that has not run
        // yet.
        mHandler.removeCallbacksAndMessages(null);
        // Pairs with the enabling call in onResume.
        BroadcastUtil.toggleBroadcasts(this, false);
    }

    public void popToFragment(Fragment fragment)
    {
        // Flags of 0 keep the named entry on the stack and pop only the entries above it.
        this.getChildFragmentManager().popBackStack(FragmentNavigator.getFragmentTag(fragment), 0);
    }

    /**
     * Indicates if this fragment carries one of the navigation annotations supported by MainFragment.
     */
    public boolean shouldDisplayInMainFragment()
    {
        // True as soon as any one supported annotation is present on the runtime class.
        for (Class c : MainFragment.SUPPORTED_NAVIGATION)
        {
            if (hasAnnotation(c)) return true;
        }
        return false;
    }

    public boolean shouldUnselectDrawerOnPause()
    {
        // Popup navigation never unselects the drawer, and neither does a FlexSpace primary
        // context.
        if (isPopupNavigation()) return false;

        var primarySpaceContext = getPrimarySpaceContext();
        boolean isFlexSpaceContext = primarySpaceContext instanceof FlexSpace;

        return !isFlexSpaceContext;
    }

    @Override
    public void collectOnLifecycle(Flow flow, Lifecycle.State activeCollectionState, Function2 action)
    {
        // Delegates to ContextResolver with this fragment as the lifecycle owner that scopes
        // collection.
        ContextResolver.launchCollect(this, flow, activeCollectionState, action);
    }

    @Override
    public void collectLatestOnLifecycle(Flow flow, Lifecycle.State activeCollectionState, Function2 action)
    {
        ContextResolver.launchCollectLatest(this, flow, activeCollectionState, action);
    }

    @Override
    public Drawable resolveDrawable(int id)
    {
        return ContextResolver.getDrawable(this, id);
    }

    @Override
    public String resolveString(int id)
    {
        return ContextResolver.getString(this, id);
    }

    @Override
    public String resolveString(int id, Object... params)
    {
        return ContextResolver.getStringFormatted(this, id, params);
    }

    @Override
    public String[] resolveStringArray(int id)
    {
        return ContextResolver.getStringArray(this, id);
    }

    @Override
    public int resolveDimen(int id)
    {
        return ContextResolver.getDimen(this, id);
    }

    public int getDimen(int id)
    {
        return ContextResolver.getDimen(this, id);
    }

    //endregion

    //region Lifecycle (Rx) Methods

    @NonNull
    @Override
    @CheckResult
    public final Observable<FragmentEvent> lifecycle()
    {
        // hide keeps callers from casting back to the subject and emitting events.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event)
    {
        // Streams composed with this transformer end when the given event is emitted.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle()
    {
        // Ends each stream at the event opposite to the one current when it subscribed; for
        // example, subscribed after RESUME it ends on PAUSE.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    //endregion
}
