package com.syrino.android.features.drawer.components.overlay

import androidx.compose.foundation.lazy.LazyListState

// Yields the computed index only while it lies past the last visible item.
class StartIndexLookup(private val computeIndex: (LazyListState) -> Int?,
                       private val state: ListIndicatorOverlayState):
  () -> Int? {
  override fun invoke(): Int? {
    val index = computeIndex(state.listState)
    return if (index != null) {
      val notNullIndex = index
      val endOfScreen = state.listState.layoutInfo.visibleItemsInfo.lastOrNull()

      // With items 3..7 visible, a computed 10 yields 10, while 7 yields null. No visible items
      // also yields null.
      return if (endOfScreen != null && notNullIndex > endOfScreen.index) {
        notNullIndex
      } else null
    } else null
  }
}
