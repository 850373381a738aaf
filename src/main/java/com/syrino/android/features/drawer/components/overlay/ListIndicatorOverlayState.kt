package com.syrino.android.features.drawer.components.overlay

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.Flow

@Composable
fun rememberMoreActivityIndicatorOverlayState(
  computeStartIndex: (LazyListState) -> Int?,
  computeEndIndex: (LazyListState) -> Int?,
  state: LazyListState = LazyListState(),
): ListIndicatorOverlayState {
  // Keyless remember keeps the first callbacks and list state; later arguments are ignored.
  return remember {
    ListIndicatorOverlayState(
      listState = state,
      computeStartIndex = computeStartIndex,
      computeEndIndex = computeEndIndex
    )
  }
}

/**
 * The list whose overlay points at items out of view: startIndexToScrollToo gives an index below
 * the visible items, endIndexToScrollToo one above them, each null while there is none.
 */
class ListIndicatorOverlayState(
  val listState: LazyListState,
  computeStartIndex: (LazyListState) -> Int?,
  computeEndIndex: (LazyListState) -> Int?,
) {
  val startIndexToScrollToo: Flow<Int?> = snapshotFlow(StartIndexLookup(computeStartIndex, this))
  val endIndexToScrollToo: Flow<Int?> = snapshotFlow(EndIndexLookup(computeEndIndex, this))
}
