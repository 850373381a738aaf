package com.syrino.android.app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.colors.MNColor

/**
 * The app's design tokens for Compose screens (the navigation drawer): the grey scale as MNColor
 * (resolved with extensions.get() inside composables, like the View-based components do) and the
 * corner shapes.
 */
object MNTheme
{
    val colors: Colors = Colors()
    val shapes: Shapes = Shapes()

    /** Lays out [content] under the app's Material theme (previews and Compose screens). */
    @androidx.compose.runtime.Composable
    operator fun invoke(content: @androidx.compose.runtime.Composable () -> Unit) =
        androidx.compose.material.MaterialTheme(content = content)

    class Colors internal constructor()
    {
        val grey1: MNColor = MNColor.grey_1
        val grey2: MNColor = MNColor.grey_2
        val grey3: MNColor = MNColor.grey_3
        val grey4: MNColor = MNColor.grey_4
        val grey5: MNColor = MNColor.grey_5
        val grey6: MNColor = MNColor.grey_6
        val grey7: MNColor = MNColor.grey_7
        val grey8: MNColor = MNColor.grey_8
        val white: MNColor = MNColor.white
        val black: MNColor = MNColor.black
        val transparent: MNColor = MNColor.transparent
    }

    class Shapes internal constructor()
    {
        val small: Shape = RoundedCornerShape(4.dp)
        val medium: Shape = RoundedCornerShape(8.dp)
        val large: Shape = RoundedCornerShape(16.dp)
        val circle: Shape = RoundedCornerShape(50)
    }
}
