/*
 * Lets Compose draw text with a shader brush. brush returns the wrapped ShaderBrush while color
 * stays unspecified, so the brush alone decides how glyphs are painted.
 */
package brush

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.text.style.TextDrawStyle

/**
 * [TextDrawStyle] that draws text with a [ShaderBrush]; its color is always [Color.Unspecified].
 */
internal class BrushStyle(
    val value: ShaderBrush
) : TextDrawStyle {
    override val brush: Brush
        get() = value

    override val color: Color
        get() = Color.Unspecified

    /**
     * Equality and hashCode depend only on value, so two styles with equal brushes compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "BrushStyle(value=$value)"
    }
}
