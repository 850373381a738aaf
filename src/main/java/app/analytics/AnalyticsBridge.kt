package app.analytics

import android.database.Cursor

import androidx.core.widget.NestedScrollView

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.analytics.BlockingAnalyticsEventLogger
import com.google.firebase.crashlytics.internal.analytics.BreadcrumbAnalyticsEventReceiver
import com.google.firebase.crashlytics.internal.analytics.CrashlyticsOriginAnalyticsEventLogger
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.features.onboarding.screens.user.profile.AccountManagementFragmentModel
import com.syrino.android.ui.fragments.component.DynamicComponentFragment

import java.util.Objects
import java.util.concurrent.TimeUnit

import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.function.FailableBiPredicate

class AnalyticsBridge(val owner: Any) : Deferred.DeferredHandler<AnalyticsConnector>,
    MNTriResponder, FailableBiPredicate<Any?, Any?, Throwable>, SQLiteEventStore.b_2<Any?, Any?>,
    Continuation<Any, Any?>, NestedScrollView.OnScrollChangeListener,
    Functions.FailableSupplier<Any?, Throwable> {
    override fun handle(provider: Provider<AnalyticsConnector>) {
        val analyticsDeferredProxy = owner as AnalyticsDeferredProxy
        Objects.requireNonNull(analyticsDeferredProxy)
        Logger.getLogger().d("AnalyticsConnector now available.")
        val analyticsConnector: AnalyticsConnector = provider.get() as AnalyticsConnector
        val crashlyticsOriginAnalyticsEventLogger =
            CrashlyticsOriginAnalyticsEventLogger(analyticsConnector)
        val analyticsEventListener = AnalyticsEventListener()
        var analyticsConnectorListener: AnalyticsConnector.AnalyticsConnectorHandle? =
            analyticsConnector.registerAnalyticsConnectorListener("clx", analyticsEventListener)
        // A null handle means the "clx" origin could not be registered. "crash" is tried next, and
        // a success there only adds a warning.
        if (analyticsConnectorListener == null) {
            Logger.getLogger()
                .d("Could not register AnalyticsConnectorListener with Crashlytics origin.")
            analyticsConnectorListener =
                analyticsConnector.registerAnalyticsConnectorListener("crash", analyticsEventListener)
            if (analyticsConnectorListener != null) {
                Logger.getLogger()
                    .w("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.")
            }
        }
        if (analyticsConnectorListener != null) {
            Logger.getLogger().d("Registered Firebase Analytics listener.")
            val breadcrumbAnalyticsEventReceiver = BreadcrumbAnalyticsEventReceiver()
            val timeUnit = TimeUnit.MILLISECONDS
            val blockingAnalyticsEventLogger =
                BlockingAnalyticsEventLogger(crashlyticsOriginAnalyticsEventLogger, 500, timeUnit)
            // This holds the same lock as registerBreadcrumbHandler. Every handler queued in d is
            // moved onto the new receiver before c is swapped, so a handler registered
            // concurrently is either queued and copied here or goes straight to the new receiver.
            synchronized(analyticsDeferredProxy) {
                val it = analyticsDeferredProxy.d.iterator()
                while (it.hasNext()) {
                    breadcrumbAnalyticsEventReceiver.registerBreadcrumbHandler(it.next() as BreadcrumbHandler?)
                }
                analyticsEventListener.breadcrumbReceiver = breadcrumbAnalyticsEventReceiver
                analyticsEventListener.blockingLogger = blockingAnalyticsEventLogger
                analyticsDeferredProxy.c = breadcrumbAnalyticsEventReceiver
                analyticsDeferredProxy.b = blockingAnalyticsEventLogger
            }
            return
        }
        // Reached only when both registrations returned null.
        Logger.getLogger()
            .w("Could not register Firebase Analytics listener; a listener is already registered.")
    }

    override fun accept(obj: Any?, obj2: Any?, obj3: Any?): Any? {
        val accountManagementFragmentModel = owner as AccountManagementFragmentModel
        // 5 is EditorInfo.IME_ACTION_NEXT
        if (!(obj2 != null && (obj2 as Int) == 5)) return false
        accountManagementFragmentModel.nextFocusTarget.requestFocus()
        return true
    }

    override fun apply(obj: Any?): Any? {
        val sQLiteEventStore = owner as SQLiteEventStore?
        val cursor = obj as Cursor
        // A null owner throws here before any row is read.
        Objects.requireNonNull(sQLiteEventStore)
        // Every remaining row is recorded as dropped with MAX_RETRIES_REACHED. An empty cursor
        // records nothing.
        while (cursor.moveToNext()) {
            sQLiteEventStore!!.recordLogEventDropped(
                cursor.getInt(0),
                LogEventDropped.Reason.MAX_RETRIES_REACHED,
                cursor.getString(1)
            )
        }
        return null
    }

    override fun onScrollChange(
        nestedScrollView: NestedScrollView,
        i: Int,
        i2: Int,
        i3: Int,
        i4: Int
    ) {
        val dynamicComponentFragment = owner as DynamicComponentFragment
        // Does nothing when no scroll listener is set.
        dynamicComponentFragment.scrollListener?.onScrollChange(nestedScrollView, i, i2, i3, i4)
    }

    /**
     * Negates the owner's predicate. Anything it throws propagates unchanged.
     */
    override fun test(obj: Any?, obj2: Any?): Boolean =
        !(owner as FailableBiPredicate<Any?, Any?, Throwable>).test(obj, obj2)

    /**
     * Copies the task's outcome into the owner's completion source. The trySet calls leave an
     * already completed source unchanged, so a later outcome is dropped.
     */
    override fun then(task: Task<Any>): Any? {
        val taskCompletionSource = owner as TaskCompletionSource<Any>?
        if (task.isSuccessful()) {
            taskCompletionSource!!.trySetResult(task.getResult())
        } else {
            val exception = task.getException()
            Objects.requireNonNull(exception)
            taskCompletionSource!!.trySetException(exception!!)
        }
        return null
    }

    /**
     * Delegates to the owner's call(), and any exception it throws propagates.
     */
    override fun get(): Any? = (owner as Functions.FailableCallable<*, *>).call()
}
