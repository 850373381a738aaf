package com.syrino.android.presenters.threads

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Runs work off the main thread: the observable is subscribed on the I/O scheduler, its values and
 * error are delivered on the main thread, and the subscription ends with the handler's lifecycle.
 */
object AsyncExecutor
{
    @JvmStatic
    fun <T : Any> execute(
        handler: SubscriptionHandler,
        observable: Observable<T>,
        onNext: MNConsumer<in T>,
        onError: MNConsumer<in Throwable>
    ): Disposable =
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(RxUtil.bindToLifecycle(handler))
            .subscribe({ onNext.accept(it) }, { error ->
                Timber.w(error, "Async work failed")
                onError.accept(error)
            })

    /** Runs [work] on the I/O scheduler; [onDone] then runs on the main thread. */
    @JvmStatic
    fun run(handler: SubscriptionHandler, work: Runnable, onDone: Runnable? = null): Disposable =
        execute(handler, Observable.fromCallable { work.run(); Unit },
            MNConsumer { onDone?.run() }, MNConsumer { onDone?.run() })
}
