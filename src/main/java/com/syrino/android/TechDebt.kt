package com.syrino.android

import android.content.Context
import androidx.annotation.StringRes
import com.syrino.android.contexts.MBApplication

/** Application-wide context and strings for code that has no view or handler at hand. */
object TechDebt {
    @JvmStatic
    fun getContext(): Context = MBApplication.getContext()

    @JvmStatic
    fun resolveString(@StringRes stringRes: Int): String = getContext().getString(stringRes)

    @JvmStatic
    fun resolveString(@StringRes stringRes: Int, vararg formatArgs: Any?): String = getContext().getString(stringRes, *formatArgs)
}
