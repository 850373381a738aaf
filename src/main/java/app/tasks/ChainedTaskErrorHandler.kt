/*
 * Handles a failed task in a chained run. A task marked breakOnFailure ends the chain through
 * onError; any other failure is logged and skipped, which either finishes the chain or moves on
 * through the executor.
 */
package app.tasks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.ChainedExecutor

import java.io.Serializable

import timber.log.Timber

class ChainedTaskErrorHandler(val task: ChainedExecutor.ChainedTask, val onError: MNConsumer<CommandError>, val executor: ChainedExecutor, val onSuccess: MNAction) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        Timber.w("Task \"${task.logMessage}\" Failed with Error: ${error.message}");
        if (task.breakOnFailure) {
            Timber.e("Breaking Task Chain");
            MNCallback.safeInvoke(onError, error)
        } else if (executor.currentIndex.get() >= executor.tasks.size) {
            Timber.d("All Tasks Executed!");
            executor.tasks.clear()
            executor.currentIndex.set(0)
            MNCallback.safeInvoke(onSuccess)
        } else {
            Timber.d("Ignoring Error, Iterating Next Task...");
            executor.execute(onSuccess, onError)
        }
    }
}
