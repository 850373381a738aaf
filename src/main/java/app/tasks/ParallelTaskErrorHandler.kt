/*
 * Handles a failed task in a parallel run, with the executor's pendingCount as the shared count of
 * unfinished tasks. A breakOnFailure task runs onError at once; any other failure counts as done,
 * and onSuccess runs once the count reaches zero.
 */
package app.tasks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.ParallelExecutor

import java.io.Serializable

import timber.log.Timber

class ParallelTaskErrorHandler(val executor: ParallelExecutor, val task: ParallelExecutor.ParallelTask, val onSuccess: MNAction, val onError: MNConsumer<CommandError>) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        Timber.w("Task '" + task.logMessage + "' Failed with Error: '" + error.message + '\'');
        // A count already at 0 is taken as a finished run, so this error is only logged and the
        // count is left unchanged.
        if (executor.pendingCount.get() == 0) {
            Timber.d("Pending tasks at 0, another task probably was breakOnFailure, ignoring error...");
        } else if (task.breakOnFailure) {
            Timber.e("Breaking Task List");
            onError.accept(error)
        } else if (executor.pendingCount.decrementAndGet() == 0) {
            Timber.d("Ignoring Error, All Tasks Executed!");
            executor.reset()
            MNCallback.safeInvoke(onSuccess)
        } else {
            Timber.d("Ignoring Error, Waiting for " + executor.pendingCount.get() + " pending tasks...");
        }
    }
}
