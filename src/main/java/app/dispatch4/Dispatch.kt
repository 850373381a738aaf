package app.dispatch4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer

// The short call forms of the dispatcher, imported as app.dispatch4.dispatch.

fun dispatch(action: MNAction) = ActionDispatcher.dispatch(action)

fun dispatch(consumer: MNConsumer<*>, value: Any?) = ConsumerBridge.dispatch(consumer, value)
