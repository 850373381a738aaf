/*
 * Counts down pendingCount when a parallel task succeeds, and resets the executor and runs
 * onSuccess once the last pending task finishes.
 */
package app.tasks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.presenters.utils.ParallelExecutor

import java.io.Serializable

import timber.log.Timber

class ParallelTaskSuccessAction(val executor: ParallelExecutor, val task: ParallelExecutor.ParallelTask, val onSuccess: MNAction) : MNAction, Serializable {
    override fun runThrows() {
        if (executor.pendingCount.get() == 0) {
            Timber.d("Pending tasks count at 0, another task probably was breakOnFailure, ignoring result...");
            executor.reset()
        } else if (executor.pendingCount.decrementAndGet() == 0) {
            Timber.d("All Tasks Executed!");
            executor.reset()
            onSuccess.run()
        } else {
            Timber.d("Task '" + task.logMessage + "' Complete, Waiting for " + executor.pendingCount.get() + " pending tasks...");
        }
    }
}
