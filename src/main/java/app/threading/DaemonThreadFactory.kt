package app.threading

import java.util.concurrent.ThreadFactory

/**
 * [ThreadFactory] that gives every created thread the same name and daemon flag.
 *
 * @param threadName Name given to each created thread.
 * @param daemon True if creating a daemon thread, false otherwise.
 */
class DaemonThreadFactory(val threadName: String,
                          val daemon: Boolean) : ThreadFactory {
    /**
     * Method to create a [Thread].
     *
     * @param runnable the runnable.
     * @return [Thread].
     */
    override fun newThread(runnable: Runnable): Thread {
        // Every thread from this factory shares threadName, so the name cannot tell them apart.
        val thread = Thread(runnable, threadName)
        // Daemon threads do not keep the JVM alive, and this flag must be set before the thread
        // starts.
        thread.isDaemon = daemon
        return thread
    }
}
