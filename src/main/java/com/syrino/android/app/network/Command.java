/*
 * Holds one asynchronous request built on an RxJava Observable, along with the state needed to
 * cancel, track and resend it. send() marks the command active and wraps the caller's callbacks in
 * consumers that also hold this command. It keeps a weak reference to the subscription handler and
 * starts the call through CommandExecutor.asyncExecute, storing the returned Disposable. resend()
 * replays the stored source with the already wrapped callbacks, and shouldRetry() with markRetry()
 * bounds how often a given error code may lead to a retry. When no handler is given, this
 * instance's placeholderHandler stands in for it.
 */
package com.syrino.android.app.network;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.syrino.android.TechDebt;
import com.syrino.android.app.callbacks.MNConsumer;
import app.consumers.MultiActionConsumer;
import app.dispatch7.DispatchConsumer;
import com.syrino.android.app.managers.Config;
import com.syrino.android.contexts.ContextResolver;
import com.syrino.android.data.constants.ServerErrorPolicy;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

import timber.log.Timber;

public class Command<T>
{
    //region Members - Command State
    public Observable<T> source;
    /**
     * Only set by sendWithRetry, and kept next to source for callers that read it through
     * getRetrySource().
     */
    public Observable<T> retrySource;
    public boolean active;
    /**
     * Retry bookkeeping: with retryLimit 1 and retryCount 0 one retry is allowed, and a null
     * retryOnCode turns retries off entirely.
     */
    public int retryLimit = 1;
    public int retryCount = 0;
    public Integer retryOnCode = null;
    public ServerErrorPolicy errorPolicy = ServerErrorPolicy.DEFAULT;

    /**
     * Replaced on every send and resend, so cancel() only disposes the most recent call.
     */
    public Disposable disposable;
    //endregion


    //region Members - Callbacks
    public WeakReference<SubscriptionHandler> subscriptionHandler;
    /**
     * Both callbacks hold the wrapped consumers from send(), not the caller's originals, so
     * resend() reuses the same wrapping.
     */
    public MNConsumer<? super T> onSuccess;
    public MNConsumer<CommandError> onError;
    //endregion


    //region Constructors
    public Command()
    {
    }

    public Command(ServerErrorPolicy errorPolicy)
    {
        this.errorPolicy = errorPolicy;
    }
    //endregion


    //region Internal Methods
    public void cancel()
    {
        // A null disposable means nothing has been sent yet, so there is nothing to dispose.
        if (disposable != null)
            disposable.dispose();
    }

    public ServerErrorPolicy getErrorPolicy()
    {
        return errorPolicy;
    }

    public MNConsumer<CommandError> getOnError()
    {
        return onError;
    }

    public MNConsumer<? super T> getOnSuccess()
    {
        return onSuccess;
    }

    public Observable<T> getRetrySource()
    {
        return retrySource;
    }

    public Observable<T> getSource()
    {
        return source;
    }

    /** Same as active, under the name app.consumers.MultiActionConsumer uses (Kotlin: isRunning). */
    public boolean isRunning()
    {
        return active;
    }

    public void setRunning(boolean running)
    {
        this.active = running;
    }

    /** Same as disposable, under the name app.consumers.MultiActionConsumer uses (Kotlin: runningCall). */
    public Disposable getRunningCall()
    {
        return disposable;
    }

    public void setRunningCall(Disposable call)
    {
        this.disposable = call;
    }

    public boolean isActive()
    {
        return active;
    }

    public void markRetry()
    {
        retryCount++;
    }

    public void setRetryLimit(int retryLimit)
    {
        this.retryLimit = retryLimit;
    }

    public boolean shouldRetry(int code)
    {
        // retryOnCode is unboxed only after the null check. Example: with retryOnCode 401 and
        // limit 1, shouldRetry(401) is true at count 0 and false after one markRetry(), while
        // shouldRetry(500) is always false.
        return retryOnCode != null && retryOnCode == code && retryCount < retryLimit;
    }

    public boolean resend()
    {
        // A command sent with a null handler holds a WeakReference to null, so resend() returns
        // false for it here.
        if (subscriptionHandler == null || subscriptionHandler.get() == null)
        {
            Timber.e("Subscription Handler has expired when trying to resend command.");
            return false;
        }

        if (source == null)
        {
            Timber.e("Source Observable has expired when trying to resend command.");
            return false;
        }

        // The reference is read a second time; the placeholder fallback covers it being cleared
        // between the check above and this read.
        SubscriptionHandler handler = subscriptionHandler.get();
        disposable = CommandExecutor.asyncExecute(
                handler == null ? placeholderHandler : handler,
                this,
                onSuccess,
                onError);

        return true;
    }

    public void send(@Nullable SubscriptionHandler subscriptionHandler,
              Observable<T> source,
              MNConsumer<? super T> onSuccess,
              MNConsumer<CommandError> onError)
    {
        // Set before the call starts, so isRunning() and isActive() report true while it is in
        // flight.
        active = true;

        // Both wrappers take this command together with the caller's callback and a distinct
        // integer argument.
        MNConsumer<? super T> successConsumer = new MultiActionConsumer(this, onSuccess, 0);
        @SuppressWarnings("unchecked") MNConsumer<CommandError> errorConsumer = (MNConsumer) new DispatchConsumer(this, onError, 1);

        // Stored before asyncExecute runs, so resend() and the getters see this call's handler,
        // source and consumers.
        this.subscriptionHandler = new WeakReference<>(subscriptionHandler);
        this.source = source;
        this.onSuccess = successConsumer;
        this.onError = errorConsumer;

        disposable = CommandExecutor.asyncExecute(
                subscriptionHandler == null ? placeholderHandler : subscriptionHandler,
                this,
                successConsumer,
                errorConsumer);
    }

    public void sendWithRetry(@Nullable SubscriptionHandler subscriptionHandler,
                              Observable<T> source,
                              MNConsumer<? super T> onSuccess,
                              MNConsumer<CommandError> onError,
                              Observable<T> retrySource,
                              int retryOnError)
    {
        // Set before send(), so the retry settings are already in place when the call starts.
        this.retrySource=retrySource;
        this.retryOnCode=retryOnError;

        send(subscriptionHandler, source, onSuccess, onError);
    }
    //endregion






    public final SubscriptionHandler placeholderHandler = new SubscriptionHandler()
    {
        @NonNull
        @Override
        public Lifecycle getLifecycle()
        {
            // Returns a fresh LifecycleRegistry on each call, so no lifecycle state carries over
            // between calls to getLifecycle().
            return new LifecycleRegistry(this);
        }

        @Override
        public boolean isViewAvailable()
        {
            // Always true, because no real view stands behind the placeholder.
            return true;
        }

        @NonNull
        @Override
        public Context getViewContext()
        {
            // Debug builds fail fast here, while release builds fall back to the context from
            // TechDebt.
            if (Config.isDebug())
                throw new NullPointerException("Shouldn't be using an empty SubscriptionHandler's Context!");
            else
                return TechDebt.getContext();
        }

        @Override
        public void collectLatestOnLifecycle(Flow flow, Lifecycle.State state, Function2 collect)
        {
            // This call and the resource lookups below are delegated to ContextResolver, with the
            // placeholder itself passed as the handler.
            ContextResolver.launchCollectLatest(this, flow, state, collect);
        }

        @Override
        public void collectOnLifecycle(Flow flow, Lifecycle.State state, Function2 collect)
        {
            ContextResolver.launchCollect(this, flow, state, collect);
        }

        @Override
        public int resolveColor(int resId)
        {
            return ContextResolver.getColor(this, resId);
        }

        @Override
        public int resolveDimen(int resId)
        {
            return ContextResolver.getDimen(this, resId);
        }

        @Override
        public Drawable resolveDrawable(int resId)
        {
            return ContextResolver.getDrawable(this, resId);
        }

        @Override
        public String resolveString(int resId)
        {
            return ContextResolver.getString(this, resId);
        }

        @Override
        public String resolveString(int resId, Object... formatArgs)
        {
            return ContextResolver.getStringFormatted(this, resId, formatArgs);
        }

        @Override
        public String[] resolveStringArray(int resId)
        {
            return ContextResolver.getStringArray(this, resId);
        }
    };
}
