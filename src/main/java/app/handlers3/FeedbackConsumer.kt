/*
 * Handles feedback, settings and follow callbacks through one MNConsumer class keyed by an integer
 * kind. accept forwards each value to ConsumerBridge.dispatch. acceptThrows casts the value to its
 * kind's expected type before acting: it logs a failed card-impression send or a failed follow, or
 * it opens the settings info screen. Shared instances for kinds 0 to 7 live in the companion
 * object.
 */
package app.handlers3

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.SettingsInfoFragment
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import java.io.Serializable
import timber.log.Timber

/**
 * Shared MNConsumer whose behaviour is selected by [kind].
 */
class FeedbackConsumer(@JvmField val kind: Int) : MNConsumer<Any?>, Serializable {

    /**
     * The cast comes before any logging or navigation, so a null or mismatched value throws and
     * nothing else runs; kinds 1 to 5 do nothing beyond that cast.
     */
    override fun acceptThrows(data: Any?) {
        when (kind) {
            0 -> {
                val error = data as CommandError
                // Passes the message as an argument to a %s placeholder, whereas the else branch
                // builds its warning by string concatenation.
                Timber.e("Send Card Impressions Failed: %s", error.message)
            }
            1 -> {
                val cardsImpressionCount = data as Int
                //noop
            }
            2 -> {
                val error = data as CommandError
            }
            3 -> {
                val error = data as CommandError
            }
            4 -> {
                val error = data as CommandError
            }
            5 -> {
                val component = data as LegacyButtonComponent
            }
            6 -> {
                val widget = data as NavigationButtonModel
                Timber.d("Feedback and Info Clicked")
                SettingsInfoFragment().show()
            }
            else -> {
                // Covers kind 7 (followFailed) and any kind not listed above.
                val error = data as CommandError
                Timber.w("Could not follow user: " + error.message)
            }
        }
    }

    /**
     * Each kind takes the same route, so this method behaves identically for every instance.
     */
    override fun accept(data: Any?) {
        when (kind) {
            0 -> ConsumerBridge.dispatch(this, data)
            1 -> ConsumerBridge.dispatch(this, data)
            2 -> ConsumerBridge.dispatch(this, data)
            3 -> ConsumerBridge.dispatch(this, data)
            4 -> ConsumerBridge.dispatch(this, data)
            5 -> ConsumerBridge.dispatch(this, data)
            6 -> ConsumerBridge.dispatch(this, data)
            else -> ConsumerBridge.dispatch(this, data)
        }
    }

    companion object {
        @JvmField val cardImpressionFailed = FeedbackConsumer(0)
        @JvmField val countReceived = FeedbackConsumer(1)
        @JvmField val errorChecked = FeedbackConsumer(2)
        @JvmField val tocError = FeedbackConsumer(3)
        @JvmField val profileDetailError = FeedbackConsumer(4)
        @JvmField val profileCardOpened = FeedbackConsumer(5)
        @JvmField val feedbackOpened = FeedbackConsumer(6)
        @JvmField val followFailed = FeedbackConsumer(7)
    }
}
