/*
 * Holds one drawer collection as Compose state, so the drawer redraws when its space list,
 * selection, expansion or activity indicator changes. id, position, text, the overflow row and
 * shouldShowSubSpaces are fixed once built.
 */
package com.syrino.android.features.drawer.components.collections

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.midetec.api.ActivityIndicatorState

/**
 * A collection of the drawer with its space rows, which it shows while expanded.
 */
class FlexSpaceCollectionState(
    val id: Long,
    val position: Int,
    val text: MNString,
    isSelected: Boolean = false,
    items: List<FlexSpaceItemState> = emptyList(),
    val overflowItem: FlexSpaceCollectionOverflowItem? = null,
    activityIndicatorState: ActivityIndicatorState? = null,
    val shouldShowSubSpaces: Boolean = true,
) {
    /**
     * A snapshot list copied from items, so adding or removing spaces later recomposes the drawer,
     * whose activity-pill position counts its size.
     */
    val mideTec = items.toMutableStateList()

    var isSelected by mutableStateOf(isSelected)
    /**
     * Every collection starts collapsed; the constructor takes no value for it.
     */
    var isExpanded by mutableStateOf(false)
    var activityIndicatorState by mutableStateOf(activityIndicatorState)

    /**
     * The three handlers do nothing until assigned; a tap on a selected collection goes to
     * reselectionHandler, else to selectionHandler.
     */
    var selectionHandler: () -> Unit = {}
    var reselectionHandler: () -> Unit = {}
    var expansionHandler: () -> Unit = {}
}
