package com.syrino.android.presenters.utils

import app.tasks.SubscriptionLifecycleTransformer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import io.reactivex.ObservableTransformer
import java.io.Serializable

/** Shared do-nothing callbacks, and stream binding to a handler's lifecycle. */
object RxUtil {
    private object EmptyAction : MNAction, Serializable {
        override fun runThrows() {}
    }

    private object EmptyConsumer : MNConsumer<Any?>, Serializable {
        override fun acceptThrows(t: Any?) {}
    }

    @JvmStatic
    fun getEmptyAction(): MNAction = EmptyAction

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getEmptyConsumer(): MNConsumer<T> = EmptyConsumer as MNConsumer<T>

    /** Ends a stream with the handler: its lifecycle, or its component's view. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> bindToLifecycle(handler: SubscriptionHandler): ObservableTransformer<T, T> =
        SubscriptionLifecycleTransformer(handler) as ObservableTransformer<T, T>
}
