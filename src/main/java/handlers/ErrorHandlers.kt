package handlers

import app.consumers4.SettingsActionConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/**
 * Shared error handlers, typed for Java callers (MNConsumer is contravariant only on the Kotlin side).
 */
object ErrorHandlers {
    /** Logs the error and does nothing else (NavigationBuilder.withLoggingErrorHandler). */
    @JvmField
    val LOGGING: MNConsumer<CommandError> = SettingsActionConsumer.LOG_ERROR
}
