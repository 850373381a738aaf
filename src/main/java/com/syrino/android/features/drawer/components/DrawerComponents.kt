package com.syrino.android.features.drawer.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.get

/** Start inset of every drawer row. */
val DRAWER_CONTENT_START_PADDING = 8.dp

/** Extra indent of a space row under its collection. */
val FLEX_SPACE_INDENTATION = 16.dp

/** Size of the small trailing icons of drawer rows. */
val SMALL_ICON_SIZE = 16.dp

/**
 * A one-line drawer row label. [color] wins over [textColor] where a caller gives it.
 */
@Composable
fun DrawerText(
    text: MNString,
    modifier: Modifier = Modifier,
    textColor: MNColor = MNColor.grey_7,
    color: MNColor? = null,
    fontWeight: FontWeight = FontWeight.Normal,
) {
    BasicText(
        text = text.get(),
        modifier = modifier.padding(vertical = 12.dp),
        style = TextStyle(color = (color ?: textColor).get(), fontWeight = fontWeight, fontSize = 15.sp),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * A selected row or one with new activity is bold; a selected row is also darker.
 */
fun getTextColorAndWeight(isSelected: Boolean, isNew: Boolean): Pair<MNColor, FontWeight> =
    (if (isSelected) MNColor.grey_8 else MNColor.grey_6) to
        (if (isSelected || isNew) FontWeight.Bold else FontWeight.Normal)

/** A thin divider between the drawer's sections. */
fun LazyListScope.dividerItem() {
    item {
        Spacer(
            Modifier
                .padding(vertical = 8.dp)
                .fillMaxWidth()
                .height(1.dp)
                .background(MNColor.grey_3.get())
        )
    }
}
