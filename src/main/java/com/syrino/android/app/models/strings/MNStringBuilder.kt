package com.syrino.android.app.models.strings

import androidx.annotation.StringRes

/** Joins plain strings and string resources into one MNString, resolved when shown. */
class MNStringBuilder {
    private val parts = ArrayList<MNString>()

    fun append(text: String?): MNStringBuilder = append(MNString.fromString(text))

    fun append(@StringRes stringRes: Int, vararg args: Any?): MNStringBuilder =
        append(MNString.fromStringRes(stringRes, *args))

    fun append(string: MNString): MNStringBuilder {
        parts.add(string)
        return this
    }

    /** Appends after a space, unless nothing has been appended yet. */
    fun appendWithSpace(@StringRes stringRes: Int, vararg args: Any?): MNStringBuilder {
        if (parts.isNotEmpty()) append(" ")
        return append(stringRes, *args)
    }

    fun build(): MNString = MNString.fromParts(ArrayList(parts))
}

fun mnString(build: MNStringBuilder.() -> Unit): MNString = MNStringBuilder().apply(build).build()
