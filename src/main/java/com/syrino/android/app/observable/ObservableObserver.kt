/*
 * Forwards property changes of one BaseObservable to an ObservableCallback only while the owning
 * lifecycle is between resume and pause. The callback is added on ON_RESUME and removed on
 * ON_PAUSE.
 */
package com.syrino.android.app.observable

import androidx.databinding.BaseObservable
import androidx.databinding.Observable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/** Make a lifecycle-aware observable property observer */
class ObservableObserver(
    private val observable: BaseObservable,
    private val observer: ObservableCallback
) : LifecycleObserver {

    private val propertyCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable?, id: Int) {
            // Passes the wrapped observable rather than the sender argument, together with the
            // changed property id.
            observer.onPropertyChanged(this@ObservableObserver.observable, id)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun registerObservable() {
        observable.addOnPropertyChangedCallback(propertyCallback)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun unregisterObservable() {
        observable.removeOnPropertyChangedCallback(propertyCallback)
    }
}
