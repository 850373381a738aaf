/*
 * Renders the drawer's link rows inside a LazyColumn. linkItems adds one clickable row for each
 * LinkItemState, showing a link-out icon and the link's name, and calls that state's clickHandler
 * on tap. After the rows it adds a divider only if there is at least one link, so an empty list
 * adds nothing. LinkItemPreview builds a one-link list and draws it in a themed, full-size column.
 */
package com.syrino.android.features.drawer.components.links

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonRowComponent
import com.syrino.android.app.component.icon.IconComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.dividerItem

@Composable
fun LinkItemPreview() {
    val links = listOf(
        LinkItemState().apply {
            name = MNString.fromString("Link")
        },
    )
    MNTheme {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(MNTheme.colors.grey1.get())
        ) {
            linkItems(
                links = links,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, end = 8.dp),
            )
        }
    }
}

fun LazyListScope.linkItems(
    links: List<LinkItemState>,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is extended for each row, so its padding adds to
    // DRAWER_CONTENT_START_PADDING. In the preview, for example, the 8.dp start padding comes
    // before it. The click lambda reads link.clickHandler only when tapped, so a handler
    // reassigned later still takes effect.
    items(links) { link ->
        ButtonRowComponent(
            onClickHandler = { link.clickHandler() },
            modifier = modifier
                .padding(start = DRAWER_CONTENT_START_PADDING)
                .fillMaxWidth()
                .clip(MNTheme.shapes.small)
                .semantics { testTag = "Link Navigation Item" },
        ) {
            IconComponent(
                resourceId = R.drawable.link_out_24,
                modifier = Modifier
                    .padding(start = 12.dp, end = 12.dp)
                    .size(16.dp),
                tintColor = MNTheme.colors.grey6,
            )

            DrawerText(
                text = link.name,
                color = MNTheme.colors.grey6,
            )
        }
    }

    // The divider check keeps an empty drawer section from showing a lone separator.
    if(links.isNotEmpty()) {
        dividerItem()
    }
}
