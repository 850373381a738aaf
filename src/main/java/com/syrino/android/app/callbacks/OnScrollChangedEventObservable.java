/*
 * Turns a view's tree scroll-change callbacks into an RxJava stream of OnScrollChangedEvent
 * values. Each subscriber gets its own ScrollChangedDisposable, which serves both as the listener
 * added to the view's ViewTreeObserver and as the handle the subscriber disposes. Disposing
 * removes that listener again. Events are emitted only while the subscription is live and the
 * given SubscriptionHandler reports its view as available.
 */
package com.syrino.android.app.callbacks;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jakewharton.rxbinding2.internal.Preconditions;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public class OnScrollChangedEventObservable extends Observable<OnScrollChangedEvent>
{
    public final View view;
    public final SubscriptionHandler subscriptionHandler;

    public OnScrollChangedEventObservable(View view, SubscriptionHandler subscriptionHandler)
    {
        this.view = view;
        this.subscriptionHandler = subscriptionHandler;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void subscribeActual(Observer<? super OnScrollChangedEvent> observer)
    {
        // Subscribing from a thread other than the main thread ends here, and no listener is
        // added; the rxbinding check reports that case to the observer itself.
        if (!Preconditions.checkMainThread(observer))
        {
            return;
        }

        ScrollChangedDisposable disposable = new ScrollChangedDisposable(view, observer);
        // onSubscribe is called before the listener is added, so the observer already holds the
        // disposable when the first scroll event can arrive.
        observer.onSubscribe(disposable);

        view.getViewTreeObserver().addOnScrollChangedListener(disposable);
    }

    public final class ScrollChangedDisposable extends
            MainThreadDisposable implements ViewTreeObserver.OnScrollChangedListener
    {
        public final View view;
        public final Observer<? super OnScrollChangedEvent> observer;

        public ScrollChangedDisposable(View view, Observer<? super OnScrollChangedEvent> observer)
        {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onDispose()
        {
            // MainThreadDisposable runs onDispose on the main thread, which is where
            // ViewTreeObserver listeners are changed.
            if (view != null)
            {
                view.getViewTreeObserver()
                    .removeOnScrollChangedListener(this);
            }
        }

        @Override
        public void onScrollChanged()
        {
            // Scrolls that arrive after disposal, or while the handler's view is unavailable, are
            // dropped rather than buffered.
            if (!isDisposed() && subscriptionHandler.isViewAvailable())
            {
                observer.onNext(OnScrollChangedEvent.create());
            }
        }
    }
}
