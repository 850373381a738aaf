package tasks

import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.LottieTask
import com.airbnb.lottie.utils.Logger
import com.facebook.internal.FetchedAppSettingsManager
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.util.Assertions
import com.syrino.android.features.onboarding.screens.forgotpassword.ForgotPasswordSendingFragment
import com.syrino.android.ui.fragments.BaseInfoFragment
import org.apache.commons.lang3.concurrent.TimedSemaphore

/**
 * Runs one of several tasks, chosen by [type], against [target].
 */
internal class DispatchRunnable(val target: Any, val type: Int) : Runnable {
    public override fun run(): Unit {
        // Any type outside 0 to 5 is treated as a TimedSemaphore. A target of the wrong class
        // fails the cast with ClassCastException.
        when (type) {
            0 -> {
                val lottieTask = target as LottieTask<Any>
                val lottieResult = lottieTask.result
                // A task with no result yet notifies no listener at all.
                if (lottieResult != null) {
                    val value = lottieResult.value
                    if (value != null) {
                        synchronized(lottieTask) {
                            // Listeners are copied before iterating, so a listener that adds or
                            // removes listeners during onResult does not disturb this loop.
                            val it = ArrayList(lottieTask.successListeners).iterator()
                            while (it.hasNext()) {
                                (it.next() as LottieListener<Any>).onResult(value)
                            }
                        }
                    } else {
                        // A null value is treated as failure, and its exception goes to the
                        // failure listeners.
                        val exception = lottieResult.exception
                        synchronized(lottieTask) {
                            val result = ArrayList(lottieTask.failureListeners)
                            // With no failure listener, the error is only logged.
                            if (result.isEmpty()) {
                                Logger.warning(
                                    "Lottie encountered an error but no failure listener was added:",
                                    exception
                                )
                            } else {
                                val it2 = result.iterator()
                                while (it2.hasNext()) {
                                    (it2.next() as LottieListener<Throwable?>).onResult(exception)
                                }
                            }
                        }
                    }
                }
                return@run
            }

            1 -> {
                FetchedAppSettingsManager.b(target as FetchedAppSettingsManager.FetchedAppSettingsCallback)
                return@run
            }

            2 -> {
                val downloadHelper = target as DownloadHelper
                // checkNotNull throws if no callback is set, so onPrepared is never skipped
                // silently.
                Assertions.checkNotNull(downloadHelper.callback).onPrepared(downloadHelper)
                return@run
            }

            3 -> {
                (target as DashMediaSource).h()
                return@run
            }

            4 -> {
                val forgotPasswordSendingFragment =
                    target as ForgotPasswordSendingFragment
                forgotPasswordSendingFragment.strategy.goForward()
                return@run
            }

            5 -> {
                val model = (target as BaseInfoFragment).tableOfContentsComponent.model
                model.setForceHeightRecalculation(true)
                model.markDirty()
                return@run
            }

            else -> {
                val timedSemaphore = target as TimedSemaphore
                // Period rollover under the semaphore's own monitor, which notifyAll requires. The
                // finished period's count is recorded and added to the total, the count is reset
                // to zero, and waiting threads are woken to acquire again.
                synchronized(timedSemaphore) {
                    val i = timedSemaphore.acquireCount
                    timedSemaphore.lastCallsPerPeriod = i
                    timedSemaphore.totalAcquireCount += i.toLong()
                    timedSemaphore.periodCount++
                    timedSemaphore.acquireCount = 0
                    (timedSemaphore as java.lang.Object).notifyAll()
                }
                return@run
            }
        }
    }
}
