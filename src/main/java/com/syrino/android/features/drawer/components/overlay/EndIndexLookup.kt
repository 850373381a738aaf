package com.syrino.android.features.drawer.components.overlay

import androidx.compose.foundation.lazy.LazyListState

// Yields the computed index only while it lies before the first visible item.
class EndIndexLookup(private val computeIndex: (LazyListState) -> Int?,
                     private val state: ListIndicatorOverlayState):
  () -> Int? {
  override fun invoke(): Int? {
    val index = computeIndex(state.listState)
    return if (index != null) {
      val notNullIndex = index
      val visibleItems = state.listState.layoutInfo.visibleItemsInfo.firstOrNull()

      // With items 3..7 visible, a computed 0 yields 0, while 3 yields null. No visible items also
      // yields null.
      return if (visibleItems != null && notNullIndex < visibleItems.index) {
        notNullIndex
      } else null
    } else null
  }
}
