/*
 * Wraps one owner object and implements several unrelated callback interfaces for it. Each
 * callback casts owner to the one type it needs and then forwards to it, so a callback only works
 * if owner really is that type; otherwise it throws ClassCastException. The callbacks move
 * keyboard focus, pass on scroll events, negate a predicate, copy a task's outcome into a
 * completion source, and call a callable.
 */
package app.analytics


import android.view.inputmethod.EditorInfo
import androidx.core.widget.NestedScrollView

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.features.onboarding.screens.user.profile.AccountManagementFragmentModel
import com.syrino.android.ui.fragments.component.DynamicComponentFragment

import java.util.Objects

import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.function.FailableBiPredicate

class AnalyticsBridge(val owner: Any) : Deferred.DeferredHandler<AnalyticsConnector>,
    MNTriResponder<Any?, Any?, Any?, Any?>, FailableBiPredicate<Any?, Any?, Throwable>,
    Continuation<Any, Any?>, NestedScrollView.OnScrollChangeListener,
    Functions.FailableSupplier<Any?, Throwable> {
    // Firebase Crashlytics internals (AnalyticsDeferredProxy's shrunk connector setup) stood here
    override fun handle(provider: Provider<AnalyticsConnector>) {
        throw IllegalStateException("outside library code, not part of this app")
    }

    override fun accept(obj: Any?, obj2: Any?, obj3: Any?): Any? {
        val accountManagementFragmentModel = owner as AccountManagementFragmentModel
        // Returns false, so the event is not consumed, unless the second argument is the IME
        // "next" action; null or any other action leaves focus unchanged.
        if (!(obj2 != null && (obj2 as Int) == EditorInfo.IME_ACTION_NEXT)) return false
        accountManagementFragmentModel.emailModel.requestFocus()
        return true
    }

    // Google datatransport internals (SQLiteEventStore's shrunk dropped-events step) stood here
    fun apply(obj: Any?): Any? {
        throw IllegalStateException("outside library code, not part of this app")
    }

    override fun onScrollChange(
        nestedScrollView: NestedScrollView,
        i: Int,
        i2: Int,
        i3: Int,
        i4: Int
    ) {
        val dynamicComponentFragment = owner as DynamicComponentFragment
        // If the fragment has no scrollListener, the event is dropped; otherwise the scroll
        // positions are passed on unchanged.
        dynamicComponentFragment.scrollListener?.onScrollChange(nestedScrollView, i, i2, i3, i4)
    }

    override fun test(obj: Any?, obj2: Any?): Boolean =
        !(owner as FailableBiPredicate<Any?, Any?, Throwable>).test(obj, obj2)

    override fun then(task: Task<Any>): Any? {
        val taskCompletionSource = owner as TaskCompletionSource<Any>?
        if (task.isSuccessful()) {
            // trySetResult does nothing if the source is already complete, rather than throwing.
            taskCompletionSource!!.trySetResult(task.getResult())
        } else {
            val exception = task.getException()
            // A failed task with no exception throws NullPointerException here, before the
            // force-unwrap below.
            Objects.requireNonNull(exception)
            taskCompletionSource!!.trySetException(exception!!)
        }
        // Null becomes the result of the chained task; callers get the real outcome through the
        // owner's source.
        return null
    }

    /**
     * Throwables from the callable propagate, as FailableSupplier permits.
     */
    override fun get(): Any? = (owner as Functions.FailableCallable<*, *>).call()
}
