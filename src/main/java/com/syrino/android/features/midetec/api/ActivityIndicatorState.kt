package com.syrino.android.features.midetec.api

import com.syrino.android.app.models.strings.MNString

/**
 * The activity shown beside a space or collection in the drawer: a live broadcast, a count of
 * unread messages, or a dot for other new content.
 */
sealed class ActivityIndicatorState {
    object Live : ActivityIndicatorState()
    data class Count(val amount: MNString) : ActivityIndicatorState()
    object Dot : ActivityIndicatorState()
}
