/*
 * Watches layout changes on a view and passes each one to a KeyboardVisibilityListener, which
 * reports keyboard visibility to a Boolean consumer, with the subscription's lifetime set by the
 * given SubscriptionHandler.
 */
package com.syrino.android.ui.utils;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import app.feed.actions2.KeyboardVisibilityListener;

/**
 * Reports keyboard visibility by watching layout changes of the given view.
 */
public class KeyboardHandler
{
    /**
     * A single static flag shared by every caller of this class; it is not written by the binding
     * method below.
     */
    public static boolean keyboardVisible;

    /**
     * Each call adds a new subscription. Binding the same view twice therefore produces two
     * listeners and two reports per layout change.
     */
    public static void bindKeyboardListener(View view,
                                            SubscriptionHandler subscriptionHandler,
                                            MNConsumer<Boolean> keyboardVisibilityConsumer)
    {
        // The lifecycle binding from RxUtil is applied before subscribing, so the stream follows
        // subscriptionHandler's lifecycle rather than running on its own.
        RxView.layoutChanges(view)
            .compose(RxUtil.bindToLifecycle(subscriptionHandler))
            .subscribe(new KeyboardVisibilityListener(view, keyboardVisibilityConsumer));
    }
}
