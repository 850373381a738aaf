package com.syrino.android.features.drawer.components.globalfeature

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.models.strings.MNString

/**
 * A global feature row of the drawer (feed, discovery, events, members).
 */
class GlobalFeatureState(
    val id: Long,
    val name: MNString,
    val iconId: Int,
    isSelected: Boolean = false,
) {
    // Backed by Compose state, so a selection change recomposes the row.
    var isSelected by mutableStateOf(isSelected)

    var selectionHandler: (() -> Unit)? = null
    var reselectionHandler: (() -> Unit)? = null
}
