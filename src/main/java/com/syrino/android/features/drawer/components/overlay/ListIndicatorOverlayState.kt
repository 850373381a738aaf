package com.syrino.android.features.drawer.components.overlay

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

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
