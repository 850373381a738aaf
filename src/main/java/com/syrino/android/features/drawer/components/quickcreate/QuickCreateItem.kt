/*
 * Renders the drawer's quick-create rows. QuickCreateItem maps a QuickCreateItemType to a label
 * resource and a test tag, then shows an add icon and the label inside a ButtonRowComponent whose
 * click passes that same type back. quickCreateItems adds the Space row, then the Collection row,
 * then a divider, all sharing one onClick, so the caller branches on the type it receives.
 */
package com.syrino.android.features.drawer.components.quickcreate

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonRowComponent
import com.syrino.android.app.component.icon.IconComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.dividerItem

@Composable
fun QuickCreateItem(
    type: QuickCreateItemType,
    modifier: Modifier = Modifier,
    onClick: (QuickCreateItemType) -> Unit = { }
) {
    // The when covers every subclass of the sealed type, so a new type will not compile here until
    // it is given a label and a tag.
    val (name: Int, testTag: String) = when (type) {
        QuickCreateItemType.FlexSpace -> R.string.create_a_space to "Quick Create Space Navigation Item"
        QuickCreateItemType.Collection -> R.string.create_a_collection to "Quick Create Collection Navigation Item"
    }

    // The caller's modifier comes first in the chain, so its settings apply before the drawer
    // start padding and full width; the test tag lets UI tests find each row.
    val mutableModifier = modifier
        .padding(start = DRAWER_CONTENT_START_PADDING)
        .fillMaxWidth()
        .semantics { this.testTag = testTag }

    ButtonRowComponent(
        onClick = { onClick(type) },
        modifier = mutableModifier
    ) {
        // With 12 dp on each side and a 16 dp icon, the label starts 40 dp into the row.
        IconComponent(
            resId = R.drawable.add_boxed_fill_16,
            modifier = Modifier
                .padding(
                    start = 12.dp,
                    end = 12.dp
                )
                .size(16.dp),
            tint = MNTheme.colors.grey6
        )
        DrawerText(
            text = MNString.fromStringRes(name),
            textColor = MNTheme.colors.grey6
        )
    }
}

@Composable
private fun QuickCreateItemPreview(
    type: QuickCreateItemType
) {
    QuickCreateItem(type)
}

fun LazyListScope.quickCreateItems(onClick: (QuickCreateItemType) -> Unit) {
    item {
        QuickCreateItem(type = QuickCreateItemType.FlexSpace, onClick = onClick)
    }
    item {
        QuickCreateItem(type = QuickCreateItemType.Collection, onClick = onClick)
    }
    dividerItem()
}
