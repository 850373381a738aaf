/*
 * Builds the drawer as a fixed header above a lazy list of rows: quick-create, global features,
 * each collection with its spaces and overflow row, links, then settings. firstActivityIndex
 * repeats that order and those row counts by hand to find the list position of the first
 * collection with an activity indicator. That position goes to the overlay state with the list
 * state, and the overlay draws the pill from it. Every tap calls a handler held in
 * NavigationDrawerState.
 */
package com.syrino.android.features.drawer.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.drawer.flexspace.FlexSpaceLazyItem
import com.syrino.android.R
import com.syrino.android.app.component.image.AvatarComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.get
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.collections.FlexSpaceCollectionOverflowItem
import com.syrino.android.features.drawer.components.collections.FlexSpaceCollectionState
import com.syrino.android.features.drawer.components.dividerItem
import com.syrino.android.features.drawer.components.getTextColorAndWeight
import com.syrino.android.features.drawer.components.globalfeature.globalFeatureItems
import com.syrino.android.features.drawer.components.links.linkItems
import com.syrino.android.features.drawer.components.overlay.ListIndicatorOverlay
import com.syrino.android.features.drawer.components.overlay.rememberMoreActivityIndicatorOverlayState
import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItemType
import com.syrino.android.features.drawer.components.quickcreate.quickCreateItems
import com.syrino.android.models.view.AvatarStyleModel

/**
 * The navigation drawer of a network: its header with the switcher, the quick-create rows for
 * hosts, the global features, the collections with their spaces, the custom links and the
 * settings rows. A pill points at spaces with activity below the visible part of the list.
 */
@Composable
fun FlexSpaceNavigationDrawer(drawerState: NavigationDrawerState) {
    // Shared by the LazyColumn, the overlay state and the pill, so all three see the same scroll
    // position.
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // The index of the first collection with activity, counted as a list position.
    val overlayState = rememberMoreActivityIndicatorOverlayState(
        computeStartIndex = { _ -> firstActivityIndex(drawerState) },
        computeEndIndex = { _ -> null },
        state = listState
    )
    // Keyed on scope and list state, the pill is built once and rebuilt only if either changes.
    val pill = remember(coroutineScope, listState) { MoreActivityPillComposable(coroutineScope, listState) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MNColor.grey_1.get())
    ) {
        // The header sits outside the list, so it doesn't scroll and isn't counted in
        // firstActivityIndex.
        DrawerHeader(drawerState)
        // weight(1f) gives the list all the height left under the header; the overlay shares this
        // Box and draws over the list.
        Box(modifier = Modifier.weight(1f)) {
            LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                // The order of these calls fixes the list positions. firstActivityIndex assumes
                // this order and these row counts, so a row added or moved here must be counted
                // there too.
                if (drawerState.quickCreateEnabled) {
                    quickCreateItems { type ->
                        when (type) {
                            QuickCreateItemType.FlexSpace -> drawerState.quickCreateFlexSpaceClickHandler()
                            QuickCreateItemType.Collection -> drawerState.quickCreateCollectionClickHandler()
                        }
                    }
                }
                globalFeatureItems(features = drawerState.globalFeatures)
                drawerState.flexSpaceCollections.forEach { collectionItems(it) }
                linkItems(links = drawerState.linkItems)
                settingsItems(drawerState)
            }
            // Only the start slot is used: computeEndIndex always returns null, and the end slot
            // draws nothing.
            ListIndicatorOverlay(
                state = overlayState,
                startIndicator = { index -> if (index != null) pill(index) },
                endIndicator = { }
            )
        }
    }
}

/** The list position of the first collection whose indicator shows, after the rows above it. */
private fun firstActivityIndex(drawerState: NavigationDrawerState): Int? {
    // Rows before the first collection, for example quick-create on (counted as 3) plus 4 global
    // features plus 1 extra for a non-empty feature list, give 8.
    var index = (if (drawerState.quickCreateEnabled) 3 else 0) +
        drawerState.globalFeatures.size + (if (drawerState.globalFeatures.isNotEmpty()) 1 else 0)
    for (collection in drawerState.flexSpaceCollections) {
        if (collection.activityIndicatorState != null) return index
        // A collection takes its header row, plus, when it shows sub-spaces, one row per space and
        // one for an overflow row. With 5 spaces and a SeeMore row the index moves by 7; with
        // shouldShowSubSpaces false, by 1. Collapsed collections count the same, since their rows
        // are still emitted.
        index += 1 + (if (collection.shouldShowSubSpaces) collection.mideTec.size + (if (collection.overflowItem != null) 1 else 0) else 0)
    }
    // No collection has an activity indicator.
    return null
}

/**
 * The whole row opens the network details; the switch text inside has its own clickable, which
 * takes the taps that land on it.
 */
@Composable
private fun DrawerHeader(drawerState: NavigationDrawerState) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp)
            .clickable { drawerState.networkDetailsClickHandler() }
            .semantics { testTag = "Network Header" },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // remember with no keys builds the size-40 style once, matching the 40 dp modifier.
        AvatarComponent(
            modifier = Modifier
                .padding(end = 12.dp)
                .size(40.dp),
            model = remember { AvatarStyleModel().apply { size = 40 } },
            avatarPath = drawerState.networkAvatarUrl
        )
        // The name over the switch: side by side they ran together and cut a longer name.
        Column(modifier = Modifier.weight(1f)) {
            DrawerText(
                text = drawerState.networkName,
                fontWeight = FontWeight.Bold,
                textColor = MNColor.grey_8
            )
            if (drawerState.networkSwitchEnabled) {
                DrawerText(
                    text = MNString.fromStringRes(R.string.group_switch_networks),
                    color = MNColor.grey_6,
                    modifier = Modifier
                        .clickable { drawerState.switchNetworkClickHandler() }
                        .semantics { testTag = "Switch Network Button" }
                )
            }
        }
    }
}

/**
 * The keys combine the collection and space ids, so a space listed under two collections still
 * gets two distinct keys.
 */
private fun LazyListScope.collectionItems(collection: FlexSpaceCollectionState) {
    item(key = "collection-${collection.id}") {
        // Bold when selected or when the collection has an activity indicator, grey_8 only when
        // selected.
        val (textColor, fontWeight) = getTextColorAndWeight(collection.isSelected, collection.activityIndicatorState != null)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = DRAWER_CONTENT_START_PADDING)
                .clickable {
                    // A tap on the collection already selected goes to reselectionHandler instead.
                    if (collection.isSelected) collection.reselectionHandler() else collection.selectionHandler()
                }
                .semantics { testTag = "Collection Navigation Item" },
            verticalAlignment = Alignment.CenterVertically
        ) {
            DrawerText(
                text = collection.text,
                textColor = textColor,
                fontWeight = fontWeight,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp)
            )
            // The +/− toggle has its own clickable, so expanding or collapsing doesn't select the
            // collection.
            DrawerText(
                text = MNString.fromString(if (collection.isExpanded) "−" else "+"),
                color = MNColor.grey_6,
                modifier = Modifier
                    .clickable { collection.expansionHandler() }
                    .padding(horizontal = 16.dp)
            )
        }
    }
    // Without sub-spaces the collection is a single row, with no space or overflow rows, as
    // firstActivityIndex also counts it.
    if (!collection.shouldShowSubSpaces) return
    collection.mideTec.forEach { space ->
        item(key = "space-${collection.id}-${space.id}") {
            // Space rows are emitted even while the collection is collapsed, with isExpanded
            // passed along, so the row count doesn't change with expansion.
            FlexSpaceLazyItem(collection.isExpanded, space, Modifier).invoke(this)
        }
    }
    collection.overflowItem?.let { overflow ->
        item(key = "overflow-${collection.id}") {
            val text = when (overflow) {
                is FlexSpaceCollectionOverflowItem.SeeMore -> MNString.fromStringRes(R.string.see_more)
                is FlexSpaceCollectionOverflowItem.CreateASpace -> MNString.fromStringRes(R.string.create_a_space)
                is FlexSpaceCollectionOverflowItem.Explore -> MNString.fromStringRes(R.string.explore)
            }
            // Collapsed, the overflow item stays in the list but draws nothing, keeping later
            // positions stable.
            if (collection.isExpanded) {
                DrawerText(
                    text = text,
                    color = MNColor.grey_6,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { overflow.handler() }
                        .padding(start = DRAWER_CONTENT_START_PADDING + 40.dp)
                )
            }
        }
    }
}

/**
 * Go live and network settings appear only when enabled; personal settings always appears, and a
 * divider ends the list.
 */
private fun LazyListScope.settingsItems(drawerState: NavigationDrawerState) {
    if (drawerState.goLiveNetworkEnabled) {
        settingsItem(MNString.fromStringRes(R.string.go_live), drawerState.goLiveNetworkClickHandler)
    }
    if (drawerState.networkSettingsEnabled) {
        settingsItem(MNString.fromStringRes(R.string.network_settings), drawerState.networkSettingsClickHandler)
    }
    settingsItem(MNString.fromStringRes(R.string.personal_settings), drawerState.personalSettingsClickHandler)
    dividerItem()
}

/**
 * The row is unkeyed, so only its position identifies it.
 */
private fun LazyListScope.settingsItem(text: MNString, onClick: () -> Unit) {
    item {
        DrawerText(
            text = text,
            color = MNColor.grey_6,
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClick() }
                .padding(start = DRAWER_CONTENT_START_PADDING + 12.dp)
        )
    }
}
