package com.syrino.android.presenters.storage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.syrino.android.data.models.LogcatEntry
import timber.log.Timber

/**
 * The store of the app's recent log lines for the debug console and bug reports: the last
 * [MAX_ENTRIES] entries, kept in memory (the build runs no Room code generation, so there is no
 * database behind it). [LogTree] feeds it from Timber once planted.
 */
object DBPresenter
{
    const val MAX_ENTRIES = 2000

    private val entries = ArrayDeque<LogcatEntry>()
    private val liveLogs = MutableLiveData<List<LogcatEntry>>(emptyList())
    private var nextId = 1L

    @JvmStatic
    fun insertLog(message: String, priority: Int)
    {
        val snapshot = synchronized(entries) {
            entries.addLast(LogcatEntry(message, priority).also { it.id = nextId++ })
            while (entries.size > MAX_ENTRIES) entries.removeFirst()
            entries.toList()
        }
        liveLogs.postValue(snapshot)
    }

    /** Hands the stored entries, oldest first, to [onLogs]. */
    @JvmStatic
    fun getLogs(onLogs: (List<LogcatEntry>) -> Unit)
    {
        onLogs(synchronized(entries) { entries.toList() })
    }

    /** The stored entries as LiveData, updated on every new line. */
    @JvmStatic
    fun getLiveLogs(): LiveData<List<LogcatEntry>> = liveLogs

    @JvmStatic
    fun clearLogs()
    {
        synchronized(entries) { entries.clear() }
        liveLogs.postValue(emptyList())
    }

    /** A Timber tree that stores every logged line here. */
    class LogTree : Timber.Tree()
    {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?)
        {
            insertLog(if (tag.isNullOrEmpty()) message else "$tag: $message", priority)
        }
    }
}
