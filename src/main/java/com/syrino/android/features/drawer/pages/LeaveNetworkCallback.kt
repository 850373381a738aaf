package com.syrino.android.features.drawer.pages

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click callback of the more-activity pill: scrolls the drawer's list to the item at index.
 */
class LeaveNetworkCallback(
    private val index: Int,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch { listState.animateScrollToItem(index) }
    }
}
