package com.syrino.android.presenters.utils

import app.tasks.ChainedTaskErrorHandler
import app.tasks.TaskChainAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

/**
 * Runs its tasks one after another. Each task is handed a success action and an error consumer;
 * a failed task ends the chain only when it breaks on failure.
 */
class ChainedExecutor : Serializable {
    /** A step: logMessage names it in the log; task gets (onSuccess: MNAction, onError: MNConsumer<CommandError>). */
    class ChainedTask(
        val logMessage: String,
        val breakOnFailure: Boolean,
        val task: MNBiConsumer<in com.syrino.android.app.callbacks.MNAction, in com.syrino.android.app.callbacks.MNConsumer<com.syrino.android.app.network.CommandError>>,
    ) : Serializable

    val tasks: MutableList<ChainedTask> = ArrayList()
    val currentIndex = AtomicInteger(0)

    fun addTask(task: ChainedTask): ChainedExecutor {
        tasks.add(task)
        return this
    }

    /** Runs the next task; after the last one, onSuccess. */
    @Suppress("UNCHECKED_CAST")
    fun execute(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        val index = currentIndex.getAndIncrement()
        if (index >= tasks.size) {
            tasks.clear()
            currentIndex.set(0)
            MNCallback.safeInvoke(onSuccess)
            return
        }
        val task = tasks[index]
        Timber.d("Executing Task: ${task.logMessage}")
        (task.task as MNBiConsumer<Any?, Any?>).accept(
            TaskChainAction(this, onSuccess, onError, 0),
            ChainedTaskErrorHandler(task, onError, this, onSuccess)
        )
    }
}
