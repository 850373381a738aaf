package app.dispatch4

import com.syrino.android.app.callbacks.MNConsumer

/**
 * The one bridge that a lambda consumer's accept reaches: it runs the consumer's acceptThrows with
 * the value. An unchecked exception passes on unchanged; a checked one is wrapped in a
 * RuntimeException, since accept declares none.
 */
object ConsumerBridge {

    @JvmStatic
    fun dispatch(consumer: MNConsumer<*>, value: Any?) {
        try {
            @Suppress("UNCHECKED_CAST")
            (consumer as MNConsumer<Any?>).acceptThrows(value)
        } catch (e: Exception) {
            throw if (e is RuntimeException) e else RuntimeException(e)
        }
    }

    // The other call forms of the lambda classes reach the same dispatch.
    @JvmStatic fun accept(consumer: MNConsumer<*>, value: Any?) = dispatch(consumer, value)
    @JvmStatic fun acceptSafely(consumer: MNConsumer<*>, value: Any?) = dispatch(consumer, value)
    @JvmStatic fun acceptValue(consumer: MNConsumer<*>, value: Any?) = dispatch(consumer, value)
    @JvmStatic fun acceptWithExceptionHandler(consumer: MNConsumer<*>, value: Any?) = dispatch(consumer, value)
    @JvmStatic fun acceptWithHandling(consumer: MNConsumer<*>, value: Any?) = dispatch(consumer, value)
    @JvmStatic fun deliver(consumer: MNConsumer<*>, value: Any?) = dispatch(consumer, value)
    @JvmStatic fun dispatchConsumer(consumer: MNConsumer<*>, value: Any?) = dispatch(consumer, value)
    @JvmStatic fun forward(consumer: MNConsumer<*>, value: Any?) = dispatch(consumer, value)
    @JvmStatic fun forwardAcceptThrows(consumer: MNConsumer<*>, value: Any?) = dispatch(consumer, value)
    @JvmStatic fun handle(consumer: MNConsumer<*>, value: Any?) = dispatch(consumer, value)
    @JvmStatic fun route(consumer: MNConsumer<*>, value: Any?) = dispatch(consumer, value)
}
