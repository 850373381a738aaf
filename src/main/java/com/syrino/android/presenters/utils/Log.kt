package com.syrino.android.presenters.utils

import timber.log.Timber

/** The app's logging setup. */
object Log {
    /** The Timber tree of debug builds: tags each line with the calling class and its line number. */
    class MNDebugTree : Timber.DebugTree() {
        override fun createStackElementTag(element: StackTraceElement): String? =
            "${super.createStackElementTag(element)}:${element.lineNumber}"
    }
}
