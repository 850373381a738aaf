/*
 * Binds a component model to an inflated or supplied Android view and keeps the two in step. Setup
 * runs through createView or attachRootView into setupComponent, which binds views, wires click
 * and long-click forwarding, calls the subclass's onInitializeLayout and registers handlers so
 * that the model's dirty, busy, enabled, alpha, visibility, animation, property and focus changes
 * reach the view. renderAndPopulate applies stored margins, padding, scale and size rules before
 * the subclass's onRenderLayout, then runs onPopulateView and the model-driven alpha, visibility
 * and spinner state, and marks the model clean. The component's own LifecycleRegistry moves
 * between CREATED and STARTED as the root view attaches to and detaches from a window. Resource
 * and flow helpers delegate to ContextResolver with the component as the context.
 */
package com.syrino.android.ui.components.todo_base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.FloatRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.component.HeightAdjustableModel;
import com.syrino.android.app.component.HorizontallyAdjustableModel;
import com.syrino.android.app.component.WidthAdjustableModel;
import com.syrino.android.app.managers.Config;
import com.syrino.android.app.models.dimensions.MNDimen;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.contexts.ContextResolver;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.json.ThemeData;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.ui.adapters.holders.ComponentViewHolder;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

/**
 * Base class for view components that are backed by a component model.
 */
public abstract class BaseComponent<C extends BaseComponent, M extends BaseComponentModel>
        implements SubscriptionHandler
{
    /**
     * The model being shown; the constructor links it back to this component through
     * setBoundComponent.
     */
    public M model;
    /**
     * Lifecycle returned by getLifecycle; it is driven only by setup and by window attach and
     * detach of the root view.
     */
    public final LifecycleRegistry lifecycleRegistry;
    /**
     * Binding returned by ButterKnife.bind during the first setupComponent pass.
     */
    public Unbinder mUnbinder;
    public View rootView;
    public LayoutInflater mInflater;
    /**
     * Set only by createView; the single-argument and two-argument overloads pass an empty Bundle
     * rather than null.
     */
    public Bundle mSavedInstanceState;
    /**
     * Held weakly, so the handler can be collected; getSubscriptionContext falls back to the
     * current fragment when the reference is null or cleared.
     */
    public WeakReference<SubscriptionHandler> subscriptionContextRef;
    /**
     * layoutReady is set once by the first setupComponent pass and never cleared here; the two
     * skip flags are read when click and long-click views are wired.
     */
    public boolean layoutReady, skipClickListeners = false, skipLongClickListeners = false;

    /**
     * A null margin or padding side passes null for that side to ViewHelper in applyMargins and
     * applyPadding; the with* setters only store values, which take effect on the next
     * applyMargins, applyPadding or renderLayout.
     */
    public MNDimen leftMargin = null;
    public MNDimen rightMargin = null;
    public MNDimen topMargin = null;
    public MNDimen bottomMargin = null;
    public MNDimen leftPadding = null;
    public MNDimen rightPadding = null;
    public MNDimen topPadding = null;
    public MNDimen bottomPadding = null;

    /**
     * Stored even before setup; attachViewClickListener calls setOnClickListener with this field,
     * so a listener set early is kept and used once views are wired.
     */
    public MNConsumer<? super C> clickListener;
    public MNConsumer<? super C> renderCompleteListener;
    /**
     * Each listener receives true when the root view is attached (or setup runs) and false when it
     * is detached.
     */
    public ArrayList<MNConsumer<? super Boolean>> viewAttachedListeners = new ArrayList<>();

    /**
     * Weak references so the component does not keep views alive; entries whose view has been
     * collected are skipped when listeners are set.
     */
    public final ArrayList<WeakReference<View>> clickViews = new ArrayList<>();
    public final ArrayList<WeakReference<View>> longClickViews = new ArrayList<>();

    public BaseComponent(@NonNull M model)
    {
        this.model = model;
        // Links the model back to this component before any view exists.
        model.setBoundComponent(this);
        this.lifecycleRegistry = new LifecycleRegistry(this);
        // Stays INITIALIZED until setupComponent runs.
        this.lifecycleRegistry.setCurrentState(Lifecycle.State.INITIALIZED);
    }

    // region Abstracts
    @NotNull
    @Override
    public Context getViewContext()
    {
        // Falls back in order: the root view's context, then in debug builds a thrown exception,
        // otherwise the current fragment's view context, then the application context.
        if (this.hasRootView())
        {
            return this.rootView.getContext();
        }
        else if (Config.isDebug())
        {
            throw new NullPointerException(String.format("Trying to access %s's Context before it has a Root View!",
                    this.getClass().getSimpleName()));
        }
        else
        {
            // Without a root view in release builds, resources resolve against whatever fragment
            // is current, which may not be the one hosting this component.
            MBFragment currentFragment = FragmentNavigator.getCurrentFragment();
            if (currentFragment != null)
            {
                return currentFragment.getViewContext();
            }
            return MBApplication.getContext();
        }
    }

    /**
     * Exposes the component's own registry, so flow collection started through collectOnLifecycle
     * follows this component's attach state rather than a fragment's.
     */
    @NonNull
    @NotNull
    @Override
    public Lifecycle getLifecycle()
    {
        return this.lifecycleRegistry;
    }

    /**
     * Layout inflated by createView when no root view has been attached.
     */
    @LayoutRes
    public abstract int getLayoutResource();

    /**
     * Any property change triggers a full render and populate without checking the dirty flag,
     * unlike the dirty handler registered in setupComponent.
     */
    public void onPropertyChanged(@NotNull String property)
    {
        this.renderAndPopulate();
    }

    /**
     * Called once, during the first setupComponent pass, after ButterKnife binding and click
     * wiring and before layoutReady is set.
     */
    public abstract void onInitializeLayout(@NonNull View rootView);
    public abstract void onRenderLayout();
    public abstract void onPopulateView();

    // endregion

    // region Setup
    public final C attachRootView(View rootView)
    {
        // The inflater is taken from the supplied view's context, then setup runs immediately;
        // returns this cast to C for chaining.
        this.attachRootView(rootView, LayoutInflater.from(rootView.getContext()));
        return (C) this;
    }

    public final void attachRootView(@NonNull View rootView, LayoutInflater inflater)
    {
        this.mInflater = inflater;
        this.rootView = rootView;
        this.setupComponent();
    }

    /**
     * Inflates only when no root view exists, so a view given earlier through attachRootView is
     * reused; inflating with attachToRoot false leaves adding the view to the container to the
     * caller.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mInflater = inflater;
        mSavedInstanceState = savedInstanceState;
        if (!this.hasRootView())
        {
            rootView = inflater.inflate(getLayoutResource(), container, false);
        }
        this.setupComponent();
        return rootView;
    }

    public View createView(LayoutInflater inflater, ViewGroup container)
    {
        return createView(inflater, container, new Bundle());
    }

    public View createView(LayoutInflater inflater)
    {
        return createView(inflater, null);
    }

    /**
     * Can run more than once, for example when createView is called again on a component that
     * already has a root view; the first pass does the one-time binding, later passes only repeat
     * the attached notification before handlers are registered again.
     */
    public final void setupComponent()
    {
        if (!this.layoutReady)
        {
            // Binding must come before click wiring and onInitializeLayout, because both may rely
            // on the bound fields.
            this.mUnbinder = ButterKnife.bind(this, rootView);
            this.attachViewClickListener(rootView);
            this.attachViewLongClickListener(rootView);
            // Moves the lifecycle to STARTED and notifies attached listeners with true, even
            // though the view may not be in a window yet; the state assigned at the end of this
            // method corrects that.
            this.onComponentViewAttached();
            this.onInitializeLayout(rootView);
            this.layoutReady = true;

            // Registered only on the first pass, so repeated setup calls do not stack attach-state
            // listeners on the same view.
            rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
            {
                @Override
                public void onViewAttachedToWindow(View v)
                {
                    onComponentViewAttached();
                }

                @Override
                public void onViewDetachedFromWindow(View v)
                {
                    onComponentViewDetached();
                }
            });
        }
        else
        {
            this.onComponentViewAttached();
        }

        // Handlers are reset before each registration pass so that repeated setup calls do not
        // register the same model handlers again.
        this.model.resetAllHandlers();
        final BaseComponentModel<?> model = this.model;
        // The handler ignores its argument and rechecks the model's dirty flag, so a change back
        // to clean renders nothing.
        this.model.addOnDirtyHandler(isDirty -> this.renderAndPopulateIfDirty());
        model.addOnBusyHandler(this::onShowSpinner);
        model.addOnEnabledHandler(this::onEnableChanged);
        model.addOnAlphaChangedHandler(this::onAlphaChanged);
        // Only VISIBLE, INVISIBLE and GONE are handled; any other flag value is ignored.
        model.addOnVisibilityChangedHandler(visibilityFlag ->
        {
            switch (visibilityFlag)
            {
                case View.VISIBLE:
                {
                    this.onVisibilityShown();
                    break;
                }
                case View.INVISIBLE:
                {
                    this.onVisibilityHidden();
                    break;
                }
                case View.GONE:
                {
                    this.onVisibilityGone();
                    break;
                }
            }
        });
        model.addOnAnimationChangedHandler(this::onAnimationChanged);
        model.addOnPropertyChangedHandler(this::onPropertyChanged);
        this.model.addOnRequestFocusHandler(this::onFocusRequested);

        // This runs after the onComponentViewAttached call above, so setup ends at CREATED unless
        // the root view is already attached to a window. Otherwise the lifecycle reaches STARTED
        // on the next window attach.
        this.lifecycleRegistry.setCurrentState(this.isViewAvailable() ? Lifecycle.State.STARTED : Lifecycle.State.CREATED);
    }

    /** A click on one of this component's views: hands the component to the listener, when one is set. */
    @SuppressWarnings("unchecked")
    protected void executeClick(@Nullable MNConsumer<? super C> listener)
    {
        if (listener != null)
        {
            listener.accept((C) this);
        }
    }

    /**
     * The list is cleared before the skip check, so with skipping on no views are tracked;
     * listeners already set on views by an earlier pass are not removed here. Null views are
     * stored but skipped when listeners are set.
     */
    public final void attachViewClickListener(View... views)
    {
        this.clickViews.clear();
        if (this.skipClickListeners)
        {
            return;
        }

        for (View view : views)
        {
            this.clickViews.add(new WeakReference<>(view));
        }

        // Re-applies the stored click listener so every tracked view forwards clicks to
        // invokeClickListener.
        setOnClickListener(clickListener);
    }

    /**
     * Null views are skipped; each wired view forwards long clicks to invokeLongClickListener and
     * returns true, which consumes the event so no click follows.
     */
    public final void attachViewLongClickListener(View... views)
    {
        this.longClickViews.clear();
        if (this.skipLongClickListeners)
        {
            return;
        }

        for (View view : views)
        {
            WeakReference<View> viewRef = new WeakReference<>(view);
            if (view != null)
            {
                view.setOnLongClickListener(longClickedView ->
                {
                    this.invokeLongClickListener(false);
                    return true;
                });
                this.longClickViews.add(viewRef);
            }
        }
    }

    /**
     * Listeners are not deduplicated; adding the same one twice makes it fire twice per attach or
     * detach.
     */
    public C addViewAttachedListener(MNConsumer<? super Boolean> listener)
    {
        viewAttachedListeners.add(listener);
        return (C) this;
    }

    /**
     * Subclasses that override this must call super, or the lifecycle will not reach STARTED and
     * attached listeners will not fire.
     */
    @CallSuper
    public void onComponentViewAttached()
    {
        this.lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        for (MNConsumer<? super Boolean> listener : viewAttachedListeners)
        {
            listener.accept(true);
        }
    }

    /**
     * Drops the lifecycle to CREATED, which stops flows collected with a minimum state of STARTED
     * until the view attaches again.
     */
    @CallSuper
    public void onComponentViewDetached()
    {
        this.lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        for (MNConsumer<? super Boolean> listener : viewAttachedListeners)
        {
            listener.accept(false);
        }
    }
    // endregion

    // region State Handlers
    public final void invokeClickListener(boolean overridePreconditions)
    {
        // With overridePreconditions false the click is ignored while the model is disabled;
        // otherwise the subclass hook runs first, then the stored listener, then the model is
        // signalled.
        if (overridePreconditions || this.shouldInvokeOnClick())
        {
            this.onClick();
            MNCallback.safeInvoke(this.clickListener, this);
            this.model.signalClick();
        }
    }

    /**
     * Uses the same enabled check as clicks; there is no component-level long-click listener, only
     * the subclass hook and the model signal.
     */
    public final void invokeLongClickListener(boolean overridePreconditions)
    {
        if (overridePreconditions || this.shouldInvokeOnClick())
        {
            this.onLongClick();
            this.model.signalLongClick();
        }
    }

    /**
     * Hook for subclasses; empty by default.
     */
    public void onLongClick()
    {

    }

    public void onClick()
    {

    }

    /**
     * These three visibility hooks do nothing before a root view exists; they are called both from
     * the model handler and from populateView.
     */
    public void onVisibilityGone()
    {
        if (this.hasRootView())
        {
            this.getRootView().setVisibility(View.GONE);
        }
    }

    public void onVisibilityHidden()
    {
        if (this.hasRootView())
        {
            this.getRootView().setVisibility(View.INVISIBLE);
        }
    }

    public void onVisibilityShown()
    {
        if (this.hasRootView())
        {
            this.getRootView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by populateView with the model's transparency, so overrides also run on every render.
     */
    public void onAlphaChanged(@FloatRange(from = 0f, to = 1f) float alpha)
    {
        if (this.hasRootView())
        {
            this.getRootView().setAlpha(alpha);
        }
    }

    /**
     * Before a root view exists the request is dropped and the model's animation state is left
     * unchanged.
     */
    public void onAnimationChanged(int animationType)
    {
        if (!this.hasRootView())
        {
            return;
        }

        // 0 stops all running animations; the other codes start an animation
        switch (animationType)
        {
            // Each starting case marks the model as playing, and AnimationHelper marks it stopped
            // through the callback when the animation finishes; codes 11, 15 and 16 all run the
            // same fade-out, and codes outside the listed cases do nothing.
            case 20:
            {
                this.model.markAnimationPlaying();
                AnimationHelper.zoomWobbleView(() -> this.model.markAnimationStopped(), this.getRootView());
                break;
            }
            case 10:
            {
                this.model.markAnimationPlaying();
                AnimationHelper.fadeIn(() -> this.model.markAnimationStopped(), new View[]{this.getRootView()});
                break;
            }
            case 11:
            case 15:
            case 16:
            {
                this.model.markAnimationPlaying();
                AnimationHelper.fadeOut(() -> this.model.markAnimationStopped(), new View[]{this.getRootView()});
                break;
            }
            case 0:
            {
                // Clears the view's animation and marks the model stopped directly, since no
                // finish callback will run.
                getRootView().clearAnimation();
                model.markAnimationStopped();
                break;
            }
        }
    }

    /**
     * Routed through requestFocus, which does nothing before the layout is initialised.
     */
    public void onFocusRequested()
    {
        this.requestFocus();
    }

    /**
     * An empty height falls back to WRAP_CONTENT and an empty minimum to 0, so clearing a value on
     * the model also resets the view instead of keeping the last size.
     */
    public void onApplyHeightAdjustment(HeightAdjustableModel model)
    {
        if (model.getHeight().isNotEmpty())
        {
            ViewKt.setLayoutParamsHeight(rootView, model.getHeight().get(this));
        }
        else
        {
            ViewKt.setLayoutParamsHeight(rootView, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (model.getMinimumHeight().isNotEmpty())
        {
            rootView.setMinimumHeight(model.getMinimumHeight().get(this));
        }
        else
        {
            rootView.setMinimumHeight(0);
        }
    }

    /**
     * Unlike height, an empty width falls back to MATCH_PARENT; an empty minimum width resets to
     * 0.
     */
    public void onApplyWidthAdjustment(WidthAdjustableModel model)
    {
        if (model.getWidth().isNotEmpty())
        {
            ViewKt.setLayoutParamsWidth(rootView, model.getWidth().get(this));
        }
        else
        {
            ViewKt.setLayoutParamsWidth(rootView, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        if (model.getMinimumWidth().isNotEmpty())
        {
            rootView.setMinimumWidth(model.getMinimumWidth().get(this));
        }
        else
        {
            rootView.setMinimumWidth(0);
        }
    }

    /**
     * Only reached from renderLayout when the model is also width-adjustable.
     */
    public void onApplyHorizontalAdjustment(HorizontallyAdjustableModel model)
    {
        ViewKt.setLayoutParamsGravity(getRootView(), model.getHorizontalAnchor().getGravity());
    }
    // endregion

    // region Bind / Rebind
    public void renderAndPopulateIfDirty()
    {
        // Guards the dirty handler so a model already marked clean by populateView is not drawn
        // twice.
        if (this.getModel().isDirty())
        {
            this.renderAndPopulate();
        }
    }

    /** Shows the model's current state again (after it was changed in place); nothing before the layout is set up. */
    public void update()
    {
        if (this.isLayoutInitialized())
        {
            this.renderAndPopulate();
        }
    }

    /**
     * Render first and populate second, so subclass population sees final margins, padding and
     * size; populateView always marks the model clean, even before setup.
     */
    public void renderAndPopulate()
    {
        this.renderLayout();
        this.populateView();

        if (this.isLayoutInitialized())
        {
            // Posted to the root view's message queue, so the listener runs after the current pass
            // on the UI thread rather than inside it.
            this.rootView.post(() -> MNCallback.safeInvoke(this.renderCompleteListener, this));
        }
    }

    /**
     * Does nothing until setup finishes; the base adjustments run before onRenderLayout so a
     * subclass can override any of them.
     */
    public void renderLayout()
    {
        if (!layoutReady)
        {
            return;
        }

        this.applyMargins();
        this.applyPadding();

        // Scale is only written when it differs from the model's expansion ratio, avoiding a
        // redundant view update.
        if (this.rootView.getScaleY() != this.model.getExpansionRatio())
        {
            this.rootView.setScaleY(this.model.getExpansionRatio());
        }

        if (this.model instanceof HeightAdjustableModel)
        {
            this.onApplyHeightAdjustment((HeightAdjustableModel) this.model);
        }

        if (this.model instanceof WidthAdjustableModel)
        {
            this.onApplyWidthAdjustment((WidthAdjustableModel) this.model);
            if (this.model instanceof HorizontallyAdjustableModel)
            {
                this.onApplyHorizontalAdjustment((HorizontallyAdjustableModel) this.model);
            }
        }

        this.onRenderLayout();
    }

    /**
     * Alpha, visibility and spinner state are re-applied from the model after onPopulateView, so a
     * subclass that changes them directly there is overridden by the model's values.
     */
    public void populateView()
    {
        if (layoutReady)
        {
            this.onPopulateView();
            this.onAlphaChanged(this.model.getTransparency());
            switch (this.model.getVisibilityFlag())
            {
                case View.VISIBLE:
                {
                    this.onVisibilityShown();
                    break;
                }
                case View.INVISIBLE:
                {
                    this.onVisibilityHidden();
                    break;
                }
                case View.GONE:
                {
                    this.onVisibilityGone();
                    break;
                }
            }
            this.onShowSpinner(this.model.isBusy());
        }

        // Runs whether or not the view was populated.
        this.model.markClean();
    }
    // endregion

    // region Property Handlers

    public void onEnableChanged(@NonNull Boolean enabled)
    {

    }

    /**
     * Hook for subclasses, called from the model's busy handler and on every populate; empty by
     * default.
     */
    public void onShowSpinner(@NonNull Boolean isBusy)
    {

    }
    // endregion

    // region Dimens

    public C withVerticalMargin(@Dimension int verticalMarginPixels)
    {
        // Pixel setters wrap values with fromDimension, while the Res variants store resource ids
        // through fromDimensionRes.
        this.topMargin = MNDimen.fromDimension(verticalMarginPixels);
        this.bottomMargin = MNDimen.fromDimension(verticalMarginPixels);
        return (C) this;
    }

    public C withHorizontalMargins(@Dimension int horizontalMarginPixels)
    {
        this.leftMargin = MNDimen.fromDimension(horizontalMarginPixels);
        this.rightMargin = MNDimen.fromDimension(horizontalMarginPixels);
        return (C) this;
    }

    public C withLeftMargin(@Dimension int leftMarginPixels)
    {
        this.leftMargin = MNDimen.fromDimension(leftMarginPixels);
        return (C) this;
    }

    public C withZeroLeftMargin()
    {
        this.leftMargin = MNDimen.ZERO;
        return (C) this;
    }

    public C withRightMargin(@Dimension int rightMarginPixels)
    {
        this.rightMargin = MNDimen.fromDimension(rightMarginPixels);
        return (C) this;
    }

    public C withZeroRightMargin()
    {
        this.rightMargin = MNDimen.ZERO;
        return (C) this;
    }

    public C withTopMargin(@Dimension int topMarginPixels)
    {
        this.topMargin = MNDimen.fromDimension(topMarginPixels);
        return (C) this;
    }

    public C withZeroTopMargin()
    {
        this.topMargin = MNDimen.ZERO;
        return (C) this;
    }

    public C withBottomMargin(@Dimension int bottomMarginPixels)
    {
        this.bottomMargin = MNDimen.fromDimension(bottomMarginPixels);
        return (C) this;
    }

    public C withZeroBottomMargin()
    {
        this.bottomMargin = MNDimen.ZERO;
        return (C) this;
    }

    public C withVerticalPadding(@Dimension int verticalPaddingPixels)
    {
        this.topPadding = MNDimen.fromDimension(verticalPaddingPixels);
        this.bottomPadding = MNDimen.fromDimension(verticalPaddingPixels);
        return (C) this;
    }

    public C withHorizontalPadding(@Dimension int horizontalPaddingPixels)
    {
        this.leftPadding = MNDimen.fromDimension(horizontalPaddingPixels);
        this.rightPadding = MNDimen.fromDimension(horizontalPaddingPixels);
        return (C) this;
    }

    public C withLeftPadding(@Dimension int leftPaddingPixels)
    {
        this.leftPadding = MNDimen.fromDimension(leftPaddingPixels);
        return (C) this;
    }

    public C withRightPadding(@Dimension int rightPaddingPixels)
    {
        this.rightPadding = MNDimen.fromDimension(rightPaddingPixels);
        return (C) this;
    }

    public C withTopPadding(@Dimension int topPaddingPixels)
    {
        this.topPadding = MNDimen.fromDimension(topPaddingPixels);
        return (C) this;
    }

    public C withBottomPadding(@Dimension int bottomPaddingPixels)
    {
        this.bottomPadding = MNDimen.fromDimension(bottomPaddingPixels);
        return (C) this;
    }

    public C withVerticalMarginRes(@DimenRes int verticalMarginDimenRes)
    {
        this.topMargin = MNDimen.fromDimensionRes(verticalMarginDimenRes);
        this.bottomMargin = MNDimen.fromDimensionRes(verticalMarginDimenRes);
        return (C) this;
    }

    public C withHorizontalMarginsRes(@DimenRes int horizontalMarginDimenRes)
    {
        this.leftMargin = MNDimen.fromDimensionRes(horizontalMarginDimenRes);
        this.rightMargin = MNDimen.fromDimensionRes(horizontalMarginDimenRes);
        return (C) this;
    }

    public C withLeftMarginRes(@DimenRes int leftMarginDimenRes)
    {
        this.leftMargin = MNDimen.fromDimensionRes(leftMarginDimenRes);
        return (C) this;
    }

    public C withRightMarginRes(@DimenRes int rightMarginDimenRes)
    {
        this.rightMargin = MNDimen.fromDimensionRes(rightMarginDimenRes);
        return (C) this;
    }

    public C withTopMarginRes(@DimenRes int topMarginDimenRes)
    {
        this.topMargin = MNDimen.fromDimensionRes(topMarginDimenRes);
        return (C) this;
    }

    public C withBottomMarginRes(@DimenRes int bottomMarginDimenRes)
    {
        this.bottomMargin = MNDimen.fromDimensionRes(bottomMarginDimenRes);
        return (C) this;
    }

    public C withVerticalPaddingRes(@DimenRes int verticalPaddingDimenRes)
    {
        this.topPadding = MNDimen.fromDimensionRes(verticalPaddingDimenRes);
        this.bottomPadding = MNDimen.fromDimensionRes(verticalPaddingDimenRes);
        return (C) this;
    }

    public C withHorizontalPaddingRes(@DimenRes int horizontalPaddingDimenRes)
    {
        this.leftPadding = MNDimen.fromDimensionRes(horizontalPaddingDimenRes);
        this.rightPadding = MNDimen.fromDimensionRes(horizontalPaddingDimenRes);
        return (C) this;
    }

    public C withLeftPaddingRes(@DimenRes int leftPaddingDimenRes)
    {
        this.leftPadding = MNDimen.fromDimensionRes(leftPaddingDimenRes);
        return (C) this;
    }

    public C withRightPaddingRes(@DimenRes int rightPaddingDimenRes)
    {
        this.rightPadding = MNDimen.fromDimensionRes(rightPaddingDimenRes);
        return (C) this;
    }

    public C withTopPaddingRes(@DimenRes int topPaddingDimenRes)
    {
        this.topPadding = MNDimen.fromDimensionRes(topPaddingDimenRes);
        return (C) this;
    }

    public C withBottomPaddingRes(@DimenRes int bottomPaddingDimenRes)
    {
        this.bottomPadding = MNDimen.fromDimensionRes(bottomPaddingDimenRes);
        return (C) this;
    }

    public C withZeroMargins()
    {
        this.topMargin = MNDimen.ZERO;
        this.bottomMargin = MNDimen.ZERO;
        this.leftMargin = MNDimen.ZERO;
        this.rightMargin = MNDimen.ZERO;
        return (C) this;
    }

    public C withDefaultHorizontalMargins()
    {
        return this.withHorizontalMarginsRes(R.dimen.pixel_20dp);
    }

    public C withDefaultHorizontalPadding()
    {
        return this.withHorizontalPaddingRes(R.dimen.pixel_20dp);
    }

    /**
     * A null argument clears that side to null rather than leaving its previous value; for example
     * withMargins(8, null, null, null) sets only the left margin and unsets the other three.
     */
    public C withMargins(@Dimension @Nullable Integer leftMarginPixels,
            @Dimension @Nullable Integer rightMarginPixels,
            @Dimension @Nullable Integer topMarginPixels,
            @Dimension @Nullable Integer bottomMarginPixels)
    {
        this.leftMargin = leftMarginPixels == null ? null : MNDimen.fromDimension(leftMarginPixels);
        this.rightMargin = rightMarginPixels == null ? null : MNDimen.fromDimension(rightMarginPixels);
        this.topMargin = topMarginPixels == null ? null : MNDimen.fromDimension(topMarginPixels);
        this.bottomMargin = bottomMarginPixels == null ? null : MNDimen.fromDimension(bottomMarginPixels);
        return (C) this;
    }

    /**
     * One MNDimen instance is shared by all four sides.
     */
    public C withMargins(@Dimension int marginPixels)
    {
        MNDimen margin = MNDimen.fromDimension(marginPixels);
        this.bottomMargin = margin;
        this.topMargin = margin;
        this.rightMargin = margin;
        this.leftMargin = margin;
        return (C) this;
    }

    public C withPadding(@Dimension int paddingPixels)
    {
        MNDimen padding = MNDimen.fromDimension(paddingPixels);
        this.bottomPadding = padding;
        this.topPadding = padding;
        this.rightPadding = padding;
        this.leftPadding = padding;
        return (C) this;
    }

    public C withZeroPadding()
    {
        this.topPadding = MNDimen.ZERO;
        this.bottomPadding = MNDimen.ZERO;
        this.leftPadding = MNDimen.ZERO;
        this.rightPadding = MNDimen.ZERO;
        return (C) this;
    }

    public C withMarginsRes(@DimenRes int marginDimenRes)
    {
        MNDimen margin = MNDimen.fromDimensionRes(marginDimenRes);
        this.bottomMargin = margin;
        this.topMargin = margin;
        this.rightMargin = margin;
        this.leftMargin = margin;
        return (C) this;
    }

    public C withPadding(@Dimension @Nullable Integer leftPaddingPixels,
            @Dimension @Nullable Integer rightPaddingPixels,
            @Dimension @Nullable Integer topPaddingPixels,
            @Dimension @Nullable Integer bottomPaddingPixels)
    {
        this.leftPadding = leftPaddingPixels == null ? null : MNDimen.fromDimension(leftPaddingPixels);
        this.rightPadding = rightPaddingPixels == null ? null : MNDimen.fromDimension(rightPaddingPixels);
        this.topPadding = topPaddingPixels == null ? null : MNDimen.fromDimension(topPaddingPixels);
        this.bottomPadding = bottomPaddingPixels == null ? null : MNDimen.fromDimension(bottomPaddingPixels);
        return (C) this;
    }

    public C withPaddingRes(@DimenRes int paddingDimenRes)
    {
        MNDimen padding = MNDimen.fromDimensionRes(paddingDimenRes);
        this.bottomPadding = padding;
        this.topPadding = padding;
        this.rightPadding = padding;
        this.leftPadding = padding;
        return (C) this;
    }

    public C withPaddingRes(@DimenRes @Nullable Integer leftPaddingDimenRes,
            @DimenRes @Nullable Integer rightPaddingDimenRes,
            @DimenRes @Nullable Integer topPaddingDimenRes,
            @DimenRes @Nullable Integer bottomPaddingDimenRes)
    {
        this.leftPadding = leftPaddingDimenRes == null ? null : MNDimen.fromDimensionRes(leftPaddingDimenRes);
        this.rightPadding = rightPaddingDimenRes == null ? null : MNDimen.fromDimensionRes(rightPaddingDimenRes);
        this.topPadding = topPaddingDimenRes == null ? null : MNDimen.fromDimensionRes(topPaddingDimenRes);
        this.bottomPadding = bottomPaddingDimenRes == null ? null : MNDimen.fromDimensionRes(bottomPaddingDimenRes);
        return (C) this;
    }

    public C withMarginsRes(@DimenRes @Nullable Integer leftMarginResId,
            @DimenRes @Nullable Integer rightMarginResId,
            @DimenRes @Nullable Integer topMarginResId,
            @DimenRes @Nullable Integer bottomMarginResId)
    {
        this.leftMargin = leftMarginResId == null ? null : MNDimen.fromDimensionRes(leftMarginResId);
        this.rightMargin = rightMarginResId == null ? null : MNDimen.fromDimensionRes(rightMarginResId);
        this.topMargin = topMarginResId == null ? null : MNDimen.fromDimensionRes(topMarginResId);
        this.bottomMargin = bottomMarginResId == null ? null : MNDimen.fromDimensionRes(bottomMarginResId);
        return (C) this;
    }

    /**
     * No-op before the layout is initialised; each stored side is resolved with get(this) so
     * resource-based values use this component's context.
     */
    public C applyMargins()
    {
        if (this.isLayoutInitialized())
        {
            ViewHelper.alterMargins(this.rootView,
                    this.leftMargin == null ? null : this.leftMargin.get(this),
                    this.rightMargin == null ? null : this.rightMargin.get(this),
                    this.topMargin == null ? null : this.topMargin.get(this),
                    this.bottomMargin == null ? null : this.bottomMargin.get(this));
        }

        return (C) this;
    }

    public C applyPadding()
    {
        if (this.isLayoutInitialized())
        {
            ViewHelper.alterPadding(this.rootView,
                    this.leftPadding == null ? null : this.leftPadding.get(this),
                    this.rightPadding == null ? null : this.rightPadding.get(this),
                    this.topPadding == null ? null : this.topPadding.get(this),
                    this.bottomPadding == null ? null : this.bottomPadding.get(this));
        }

        return (C) this;
    }
    // endregion

    // region Getters & Setters
    public <VH> VH wrapInVH()
    {
        // The cast is unchecked, so a caller assigning the result to an incompatible type fails
        // with ClassCastException at the call site.
        return (VH) new ComponentViewHolder<>(this);
    }

    public M getModel()
    {
        return this.model;
    }

    public final View getRootView()
    {
        return this.rootView;
    }

    public final LayoutInflater getInflater()
    {
        return this.mInflater;
    }

    public final boolean hasRootView()
    {
        return this.rootView != null;
    }

    public final boolean hasInflater()
    {
        return this.mInflater != null;
    }

    public boolean hasSubscriptionContext()
    {
        return this.subscriptionContextRef != null &&
                this.subscriptionContextRef.get() != null;
    }

    /**
     * Only views already in clickViews get the forwarding listener, so calling this before setup
     * just stores the listener; the listener passed is stored, while the views always call
     * invokeClickListener.
     */
    @kotlin.Deprecated(message = "Use click listener hooks in model instead")
    public C setOnClickListener(MNConsumer<? super C> clickListener)
    {
        for (WeakReference<View> viewRef : this.clickViews)
        {
            View view = viewRef.get();
            if (view != null)
            {
                ViewHelper.setOnClickToViews(clickedView -> this.invokeClickListener(false), view);
            }
        }

        this.clickListener = clickListener;
        return (C) this;
    }

    @kotlin.Deprecated(message = "Use request focus method in component model instead")
    public C requestFocus()
    {
        // Does nothing unless layoutReady is set and a root view exists.
        if (this.isLayoutInitialized())
        {
            rootView.requestFocus();
        }
        return (C) this;
    }

    public C setOnRenderComplete(MNConsumer<? super C> renderCompleteListener)
    {
        this.renderCompleteListener = renderCompleteListener;
        return (C) this;
    }

    public C setSkipAttachingClickListeners(boolean skip)
    {
        this.skipClickListeners = skip;
        return (C) this;
    }

    public C setSkipAttachingLongClickListeners(boolean skip)
    {
        this.skipLongClickListeners = skip;
        return (C) this;
    }

    public C attachSubscriptionContext(SubscriptionHandler subscriptionContext)
    {
        this.subscriptionContextRef = new WeakReference<>(subscriptionContext);
        return (C) this;
    }

    /**
     * Falls back to the current fragment when no context was attached or the weak reference was
     * cleared; that fallback may be null.
     */
    public SubscriptionHandler getSubscriptionContext()
    {
        if (this.hasSubscriptionContext())
        {
            return this.subscriptionContextRef.get();
        }
        return FragmentNavigator.getCurrentFragment();
    }
    // endregion

    // region Conditions
    public final boolean isLayoutInitialized()
    {
        // Stricter than hasRootView: a view attached but not yet set up gives false.
        return this.layoutReady && this.rootView != null;
    }

    public boolean shouldInvokeOnClick()
    {
        return this.model.isEnabled();
    }

    /**
     * True only while the root view is attached to a window; setupComponent uses this to pick
     * STARTED or CREATED.
     */
    @Override
    public boolean isViewAvailable()
    {
        return this.rootView != null && this.rootView.isAttachedToWindow();
    }
    // endregion

    // region Misc
    public void runAfterDelay(long delayMillis, MNAction action)
    {
        // Without a root view the action is dropped and never run.
        if (this.hasRootView())
        {
            getRootView().postDelayed(() -> MNCallback.safeInvoke(action), delayMillis);
        }
    }

    /**
     * Only clears the root view's listener; other views tracked in clickViews keep theirs.
     */
    public final void detachRootViewClickListener()
    {
        if (this.hasRootView())
        {
            this.rootView.setOnClickListener(null);
        }
    }

    public final void detachRootViewLongClickListener()
    {
        if (this.hasRootView())
        {
            this.rootView.setOnLongClickListener(null);
        }
    }

    public ThemeData getThemeContext()
    {
        return this.model.getThemeContext();
    }

    /**
     * Returns Integer.MIN_VALUE when the layout is not initialised, so callers must check for it
     * before using the position.
     */
    public int getXOnScreen()
    {
        if (this.isLayoutInitialized())
        {
            return ViewHelper.getViewXOnScreen(rootView);
        }
        return Integer.MIN_VALUE;
    }

    public int getXCenterOnScreen()
    {
        if (this.isLayoutInitialized())
        {
            return ViewHelper.getViewXCenterOnScreen(rootView);
        }
        return Integer.MIN_VALUE;
    }
    // endregion

    // region Utils
    @Override
    public String resolveString(int resId)
    {
        // Resource lookups pass this component as the context, which resolves through
        // getViewContext and its fallbacks.
        return ContextResolver.getString(this, resId);
    }

    @Override
    public String[] resolveStringArray(int resId)
    {
        return ContextResolver.getStringArray(this, resId);
    }

    @Override
    public String resolveString(int resId, Object... args)
    {
        return ContextResolver.getStringFormatted(this, resId, args);
    }

    @Override
    public Drawable resolveDrawable(int resId)
    {
        return ContextResolver.getDrawable(this, resId);
    }

    @Override
    public int resolveColor(int colorId)
    {
        return ContextResolver.getColor(this, colorId);
    }

    @Override
    public int resolveDimen(@DimenRes int resId)
    {
        return ContextResolver.getDimen(this, resId);
    }

    /**
     * Same lookup as resolveDimen.
     */
    public int getDimen(@DimenRes int resId)
    {
        return ContextResolver.getDimen(this, resId);
    }

    public String getString(@StringRes int resId)
    {
        return ContextResolver.getString(this, resId);
    }

    public String getString(@StringRes int resId, Object... formatArgs)
    {
        return ContextResolver.getStringFormatted(this, resId, formatArgs);
    }

    /**
     * Receives this component as the owner, so collection follows the registry that attach and
     * detach move between CREATED and STARTED.
     */
    @Override
    public void collectOnLifecycle(Flow flow, Lifecycle.State minActiveState, Function2 block
    )
    {
        ContextResolver.launchCollect(this, flow, minActiveState, block);
    }

    @Override
    public void collectLatestOnLifecycle(Flow flow, Lifecycle.State minActiveState, Function2 block
    )
    {
        ContextResolver.launchCollectLatest(this, flow, minActiveState, block);
    }

    // endregion
}
