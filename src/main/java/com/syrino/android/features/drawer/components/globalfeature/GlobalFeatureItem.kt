/*
 * Builds the drawer's global feature rows as lazy-list items, each a selectable row holding a
 * tinted icon and a label, and adds one divider after them when there is at least one row. The
 * preview wraps four sample states in the theme and passes them through the same extension
 * function, so it shows the real row layout. Tap and long-press go to each state's optional
 * handlers, while the row's look follows isSelected.
 */
package com.syrino.android.features.drawer.components.globalfeature

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.component.button.SelectableButtonRowComponent
import com.syrino.android.app.component.icon.IconComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.dividerItem
import com.syrino.android.features.drawer.components.getTextColorAndWeight

@Composable
fun GlobalFeatureItemPreview() {
    // remember keeps one list instance across recompositions instead of rebuilding the four states
    // each time.
    val features = remember {
        // Every sample shares id -1 and only the first is selected, so the preview shows one
        // selected row above three unselected ones.
        listOf(
            GlobalFeatureState(
                id = -1,
                name = MNString.fromString("Your Feed"),
                iconId = R.drawable.feed_card_filled,
                isSelected = true,
            ),
            GlobalFeatureState(
                id = -1,
                name = MNString.fromString("Discovery"),
                iconId = R.drawable.compass_filled,
                isSelected = false,
            ),
            GlobalFeatureState(
                id = -1,
                name = MNString.fromString("Members"),
                iconId = R.drawable.people_fill_16,
                isSelected = false,
            ),
            GlobalFeatureState(
                id = -1,
                name = MNString.fromString("Events"),
                iconId = R.drawable.calendar_filled,
                isSelected = false,
            ),
        )
    }

    MNTheme {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(MNTheme.colors.grey1.get())
        ) {
            // This 8 dp leading spacer belongs to the preview only; callers of globalFeatureItems
            // get no top gap.
            item { Spacer(Modifier.height(8.dp)) }
            globalFeatureItems(features = features)
        }
    }
}

/**
 * As a LazyListScope extension it adds items to the caller's LazyColumn alongside other items;
 * modifier is applied to every row, not to the list.
 */
fun LazyListScope.globalFeatureItems(
    features: List<GlobalFeatureState>,
    modifier: Modifier = Modifier,
) {
    // No key is passed, so items are tracked by position; a null handler makes the matching click
    // do nothing.
    items(features) { feature ->
        SelectableButtonRowComponent(
            onClick = { feature.selectionHandler?.invoke() },
            onLongClick = { feature.reselectionHandler?.invoke() },
            modifier = modifier
                .fillMaxWidth()
                .padding(start = DRAWER_CONTENT_START_PADDING)
                .semantics { testTag = "Global Feature Item" },
            isSelected = feature.isSelected,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 16 dp icon with 12 dp side and 14 dp vertical padding takes 40 dp by 44 dp.
            IconComponent(
                id = feature.iconId,
                modifier = Modifier
                    .padding(start = 12.dp, top = 14.dp, end = 12.dp, bottom = 14.dp)
                    .size(16.dp),
                tint = MNTheme.colors.grey6,
            )
            // Color and weight depend only on selection here, since the second argument is always
            // false.
            val (textColor, fontWeight) = getTextColorAndWeight(feature.isSelected, false)
            DrawerText(
                text = feature.name,
                textColor = textColor,
                fontWeight = fontWeight,
            )
        }
    }

    // With an empty list no item at all is added, not even the divider.
    if (features.isNotEmpty()) {
        dividerItem()
    }
}
