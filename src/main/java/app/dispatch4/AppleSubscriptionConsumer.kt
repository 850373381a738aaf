package app.dispatch4

import com.syrino.android.app.callbacks.MNConsumer

/**
 * Click handlers of the Apple-subscription warnings.
 */
object AppleSubscriptionConsumer {

    /** Opens the Apple subscription management page in the browser (ActionConsumer kind 4). */
    @JvmField
    val MANAGE_SUBSCRIPTIONS: MNConsumer<Any> = ActionConsumer(4)
}
