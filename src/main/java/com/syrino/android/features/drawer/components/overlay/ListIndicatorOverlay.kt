/*
 * Pins one indicator to the top and one to the bottom of the available space. Each indicator
 * slides into view only while its index from ListIndicatorOverlayState is non-null. The overlay
 * collects the state's two index flows and hands each value to its indicator slot, which defaults
 * to NewIndicator.
 */
package com.syrino.android.features.drawer.components.overlay

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ListIndicatorOverlay(
  state: ListIndicatorOverlayState,
  modifier: Modifier = Modifier,
  startIndicator: @Composable (indexToScrollToo: Int?) -> Unit = { index ->
    NewIndicator(index)
  },
  endIndicator: @Composable (indexToScrollToo: Int?) -> Unit = { index ->
    NewIndicator(index)
  }
) {
  // Until each snapshotFlow emits, the initial null keeps both indicators hidden on first
  // composition.
  val startIndex = state.startIndexToScrollToo.collectAsState(initial = null)
  val endIndex = state.endIndexToScrollToo.collectAsState(initial = null)

  Column(
    modifier = modifier.fillMaxSize(),
    verticalArrangement = Arrangement.SpaceBetween,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // The negative offset makes the indicator enter from above and leave upward by its own full
    // height; for example, a 40px tall indicator starts at -40.
    AnimatedVisibility(
      visible = startIndex.value != null,
      enter = slideInVertically { -it },
      exit = slideOutVertically { -it }
    ) {
      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        // The top margin is inside AnimatedVisibility, so it slides in and out together with the
        // indicator.
        Spacer(Modifier.height(16.dp))
        startIndicator(startIndex.value)
      }
    }
    // The weighted spacer takes all leftover height, which keeps the end indicator pinned to the
    // bottom edge.
    Spacer(modifier = Modifier.weight(1f))
    // The positive offset slides the end indicator in from below and back out downward.
    AnimatedVisibility(
      visible = endIndex.value != null,
      enter = slideInVertically { it },
      exit = slideOutVertically { it }
    ) {
      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        endIndicator(endIndex.value)
        Spacer(Modifier.height(16.dp))
      }
    }
  }
}

@Composable
private fun MoreActivityOverlayPreview() {
  // Keys 0 through 20 give 21 items, so computeEndIndex below always returns 20.
  val labels = remember { (0..20).associateWith { "Item: $it" } }
  val listState = rememberLazyListState()
  LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
    items(labels.values.toList()) { label -> BasicText(label) }
  }
  val computeStartIndex = remember(listState) {
    { _: LazyListState -> if (listState.firstVisibleItemIndex > 0) 0 else null }
  }
  // The state is remembered without keys, so only the lambdas passed on first composition are
  // used.
  val overlayState = rememberMoreActivityIndicatorOverlayState(
    computeStartIndex = computeStartIndex,
    computeEndIndex = { _ -> labels.keys.lastOrNull() },
    state = listState
  )
  ListIndicatorOverlay(
    state = overlayState,
    startIndicator = { index -> NewIndicator(index) },
    endIndicator = { index -> NewIndicator(index) }
  )
}
