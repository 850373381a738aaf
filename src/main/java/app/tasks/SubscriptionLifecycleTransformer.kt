/*
 * Ties an Observable's subscription to the lifespan of the object that handles it, using
 * RxLifecycle's bindToLifecycle. As an ObservableTransformer, it is applied to a stream through
 * compose.
 */
package app.tasks

import android.view.View

import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.kotlin.bindToLifecycle

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class SubscriptionLifecycleTransformer(private val handler: SubscriptionHandler) : ObservableTransformer<Any, Any> {

    // Binds to a lifecycle provider, else to a component's root view; other handlers leave the stream unbound
    override fun apply(upstream: Observable<Any>): Observable<Any> {
        var observable = upstream
        if (handler is LifecycleProvider<*>) {
            observable = observable.bindToLifecycle(handler)
        } else if (handler is BaseComponent<*, *>) {
            // A component that is not a lifecycle provider is bound through its root view, so the
            // stream ends when that view is detached.
            val rootView: View = handler.rootView
            observable = observable.bindToLifecycle(rootView)
        }
        return observable
    }
}
