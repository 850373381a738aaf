package com.syrino.android.app.component.icon

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.get

/**
 * A drawable resource drawn at the modifier's size, tinted with an MNColor (no tint when the colour
 * is null or empty). The drawable can be given as resId, resourceId or id (callers use each name).
 */
@Composable
fun IconComponent(
    modifier: Modifier = Modifier,
    @DrawableRes resId: Int = 0,
    @DrawableRes resourceId: Int = 0,
    @DrawableRes id: Int = 0,
    tint: MNColor? = null,
    tintColor: MNColor? = null,
    contentDescription: String? = null,
)
{
    val drawable = listOf(resId, resourceId, id).firstOrNull { it != 0 } ?: return
    val color = (tint ?: tintColor)?.takeIf { it.isNotEmpty() }
    Image(
        painter = painterResource(drawable),
        contentDescription = contentDescription,
        modifier = modifier,
        colorFilter = color?.let { ColorFilter.tint(it.get()) },
    )
}
