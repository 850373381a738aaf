/*
 * Shows or hides a host component's child container on open and close requests. Each request first
 * passes a gate: a force flag skips it; otherwise the current open state and an optional pre-open
 * or pre-close responder decide. Opening hands the caller's action, wrapped, to loadChildren.
 * Closing either collapses the container through AnimationHelper or removes it at once, as
 * animationPolicy selects. The fluent setters return the host cast to C so calls chain on the
 * concrete subclass.
 */
package com.syrino.android.ui.components;

import androidx.annotation.IntDef;

import app.handlers.ActionDispatcher;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.callbacks.MNResponder;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.components.todo_base.BaseComponentModel;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

import app.media2.CompositeCallbackAction;

import app.onboarding.callbacks2.RequestAccessAction;

public abstract class AccordionHostComponent<C extends BaseComponent<?, ?>, M extends BaseComponentModel<?>> extends ChildrenHostComponent<C, M>
{
    public boolean accordionOpen = false;
    @AnimationPolicy
    public int animationPolicy = AnimationPolicy.OPEN_CLOSE;
    public MNResponder<C, Boolean> preOpenResponder;
    public MNResponder<C, Boolean> preCloseResponder;
    public MNConsumer<? super C> openedListener;
    public MNConsumer<? super C> closedListener;

    public AccordionHostComponent(M model)
    {
        super(model);
    }

    /**
     * With force false, closing needs the accordion to be open and the responder, if set, to
     * answer true. The raw MNResponder cast lets accept take this rather than a C.
     */
    public void closeAccordion(boolean force, MNAction action)
    {
        // Without a pre-close responder closing is allowed
        boolean shouldClose = force
                || (accordionOpen && (preCloseResponder == null
                || (Boolean) ((MNResponder) preCloseResponder).accept(this)));
        if (!shouldClose) return;

        RequestAccessAction closeAction = new RequestAccessAction(this, action, 1);
        // Only OPEN_CLOSE and CLOSE_ONLY animate the close. For NONE or OPEN_ONLY the container is
        // removed and closeAction runs straight away.
        boolean shouldAnimate = Arrays.asList(AnimationPolicy.OPEN_CLOSE, AnimationPolicy.CLOSE_ONLY).contains(animationPolicy);
        if (shouldAnimate)
        {
            AnimationHelper.collapseView(getChildContainer(), closeAction);
        }
        else
        {
            ViewHelper.removeViews(getChildContainer());
            MNCallback.safeInvoke(closeAction);
        }
    }

    public boolean isAccordionOpen()
    {
        return accordionOpen;
    }

    /**
     * Unless forced, opening needs a closed accordion that has children or is dynamic, and the
     * pre-open responder, if set, must answer true. A host with no children that is not dynamic
     * stays closed.
     */
    public void openAccordion(boolean force, MNAction action)
    {
        // Without a pre-open responder opening is allowed
        boolean shouldOpen = force
                || (!accordionOpen
                && (hasChildren() || isDynamic())
                && (preOpenResponder == null
                || (Boolean) ((MNResponder) preOpenResponder).accept(this)));
        if (!shouldOpen) return;

        // The caller's action is not run here; it is wrapped and passed on to loadChildren.
        ActionDispatcher flushAction = new ActionDispatcher(this, action, 3);
        loadChildren(new CompositeCallbackAction(this, flushAction, 1));
    }

    /**
     * The (C) this cast is unchecked, so chaining works only as long as C names the concrete
     * subclass itself.
     */
    public C setAnimationPolicy(@AnimationPolicy int animationPolicy)
    {
        this.animationPolicy = animationPolicy;
        return (C) this;
    }

    public C setOnClosedListener(MNConsumer<? super C> closedListener)
    {
        this.closedListener = closedListener;
        return (C) this;
    }

    public C setOnOpenedListener(MNConsumer<? super C> openedListener)
    {
        this.openedListener = openedListener;
        return (C) this;
    }

    public C setOnPreCloseListener(MNResponder<C, Boolean> preCloseResponder)
    {
        this.preCloseResponder = preCloseResponder;
        return (C) this;
    }

    public C setOnPreOpenListener(MNResponder<C, Boolean> preOpenResponder)
    {
        this.preOpenResponder = preOpenResponder;
        return (C) this;
    }

    @IntDef({
        AnimationPolicy.NONE,
        AnimationPolicy.OPEN_ONLY,
        AnimationPolicy.CLOSE_ONLY,
        AnimationPolicy.OPEN_CLOSE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimationPolicy
    {
        int NONE = 0;
        int OPEN_ONLY = 1;
        int CLOSE_ONLY = 2;
        int OPEN_CLOSE = 3;
    }
}
