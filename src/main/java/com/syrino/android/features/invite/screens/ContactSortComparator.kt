package com.syrino.android.features.invite.screens

import com.syrino.android.data.json.body.ContactBody

/**
 * Orders contacts by name, ignoring case; contacts without a name come last.
 */
class ContactSortComparator<T : ContactBody> : Comparator<T> {
    override fun compare(a: T, b: T): Int = when {
        a.name.isBlank() && b.name.isBlank() -> 0
        a.name.isBlank() -> 1
        b.name.isBlank() -> -1
        else -> a.name.compareTo(b.name, ignoreCase = true)
    }
}
