/*
 * Holds one space row under a collection: its identity, name, position and avatar stay fixed,
 * while selection and activity indicator live in Compose state so that changing them redraws the
 * row.
 */
package com.syrino.android.features.drawer.components.collections

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.midetec.api.ActivityIndicatorState
import com.syrino.android.features.midetec.api.PromotedIndicatorState

/**
 * A space row of the drawer, under its collection.
 */
class FlexSpaceItemState(
    val id: Long,
    val collectionId: Long,
    val name: MNString,
    val position: Int,
    val avatarUrl: String,
    activityIndicatorState: ActivityIndicatorState? = null,
    val promotedIndicatorState: PromotedIndicatorState? = null,
    val showCoachmark: Boolean = false,
    isSelected: Boolean = false,
) {
    /**
     * Mutable state, unlike promotedIndicatorState, which is fixed at construction.
     */
    var activityIndicatorState by mutableStateOf(activityIndicatorState)
    var isSelected by mutableStateOf(isSelected)

    /**
     * Empty lambdas until the builder of this state assigns them, so a tap before then does
     * nothing.
     */
    var selectionHandler: () -> Unit = {}
    var reselectionHandler: () -> Unit = {}
}
