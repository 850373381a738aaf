package com.syrino.android.presenters.utils

import app.tasks.ParallelTaskErrorHandler
import app.tasks.ParallelTaskSuccessAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

/**
 * Starts all its tasks at once and calls onSuccess when the last one is done; a failed task ends
 * the wait only when it breaks on failure.
 */
class ParallelExecutor : Serializable {
    /** A task: logMessage names it in the log; task gets (onSuccess: MNAction, onError: MNConsumer<CommandError>). */
    class ParallelTask(
        val logMessage: String,
        val breakOnFailure: Boolean,
        val task: MNBiConsumer<in com.syrino.android.app.callbacks.MNAction, in com.syrino.android.app.callbacks.MNConsumer<com.syrino.android.app.network.CommandError>>,
    ) : Serializable

    val tasks: MutableList<ParallelTask> = ArrayList()
    val pendingCount = AtomicInteger(0)

    fun addTask(task: ParallelTask): ParallelExecutor {
        tasks.add(task)
        return this
    }

    fun reset() {
        tasks.clear()
        pendingCount.set(0)
    }

    @JvmOverloads
    @Suppress("UNCHECKED_CAST")
    fun execute(onSuccess: MNAction, onError: MNConsumer<CommandError> = MNConsumer { }) {
        if (tasks.isEmpty()) {
            MNCallback.safeInvoke(onSuccess)
            return
        }
        val started = tasks.toList()
        pendingCount.set(started.size)
        started.forEach { task ->
            Timber.d("Starting Task: ${task.logMessage}")
            (task.task as MNBiConsumer<Any?, Any?>).accept(
                ParallelTaskSuccessAction(this, task, onSuccess),
                ParallelTaskErrorHandler(this, task, onSuccess, onError)
            )
        }
    }
}
