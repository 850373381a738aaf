package com.syrino.android.app.messages

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/** Something sent over a bus: a navigation command or an event. */
interface Message {
    /** Hands each message sent to everyone subscribed at that moment. */
    interface Bus<T : Message> {
        fun subscribe(): Flow<T>

        suspend fun send(message: T)

        /** Sends from outside a coroutine, in the given scope. */
        fun send(message: T, scope: CoroutineScope)

        /** Sends at once, without suspending (the bus buffers it). */
        fun sendSync(message: T)
    }

    /** The bus over a shared flow. */
    open class FlowBus<T : Message> : Bus<T> {
        private val flow = MutableSharedFlow<T>(extraBufferCapacity = 64)

        override fun subscribe(): Flow<T> = flow.asSharedFlow()

        override suspend fun send(message: T) = flow.emit(message)

        override fun send(message: T, scope: CoroutineScope) {
            scope.launch { flow.emit(message) }
        }

        override fun sendSync(message: T) {
            flow.tryEmit(message)
        }
    }
}
