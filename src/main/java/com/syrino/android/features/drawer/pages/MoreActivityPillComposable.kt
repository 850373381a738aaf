/*
 * Composable callable that draws a MoreActivityPill; each call builds a LeaveNetworkCallback from
 * the given leaveCount plus the held coroutine scope and list state, and attaches
 * MoreActivityPillSemantics without merging the pill's descendants into one semantics node.
 */
package com.syrino.android.features.drawer.pages

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics

import com.syrino.android.features.indicators.components.MoreActivityPill

import kotlinx.coroutines.CoroutineScope

class MoreActivityPillComposable(
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState
) : @Composable (Int) -> Unit {

    @Composable
    override operator fun invoke(leaveCount: Int) {
        MoreActivityPill(
            onClick = LeaveNetworkCallback(leaveCount, coroutineScope, listState),
            modifier = Modifier.semantics(mergeDescendants = false) {
                MoreActivityPillSemantics()
            }
        )
    }
}
