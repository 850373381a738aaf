package com.syrino.android.models.view

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ThemeData
import java.io.Serializable

/**
 * What a ui.views.CustomButton shows when set from a model (CustomButton.setButtonModel): its
 * text, size (0 regular, 1 small, 2 compact for embedded link cards), the background, stroke and
 * text colours (an empty colour draws nothing), corner radius, and whether it is busy (spinner in
 * place of the text) or enabled.
 */
class ButtonViewModel(
    var text: MNString = MNString.EMPTY,
    var size: Int = SIZE_REGULAR,
    var backgroundColor: MNColor = MNColor.EMPTY,
    var strokeColor: MNColor = MNColor.EMPTY,
    var textColor: MNColor = MNColor.EMPTY,
    var isAllCaps: Boolean = false,
) : Serializable
{
    var isBusy: Boolean = false
        private set
    var isEnabled: Boolean = true

    val hasBackground: Boolean get() = backgroundColor.isNotEmpty()
    val hasStroke: Boolean get() = strokeColor.isNotEmpty()

    fun markBusy(): ButtonViewModel = apply { isBusy = true }

    fun markIdle(): ButtonViewModel = apply { isBusy = false }

    fun markEnabled(enabled: Boolean = true): ButtonViewModel = apply { isEnabled = enabled }

    companion object
    {
        const val SIZE_REGULAR = 0
        const val SIZE_SMALL = 1
        const val SIZE_COMPACT = 2

        /** Filled with the theme's button colour, text in its text-on-button colour. */
        @JvmStatic
        @JvmOverloads
        fun asFill(text: MNString, size: Int = SIZE_REGULAR, theme: ThemeData = ThemeData()): ButtonViewModel =
            ButtonViewModel(text, size, theme.buttonColor, MNColor.EMPTY, theme.textOnButtonColor)

        /** Given text, stroke and background colours. */
        @JvmStatic
        fun asOutline(text: MNString, size: Int, textColor: MNColor, strokeColor: MNColor, backgroundColor: MNColor): ButtonViewModel =
            ButtonViewModel(text, size, backgroundColor, strokeColor, textColor)

        /** Outline in the theme's button colour on a transparent background. */
        @JvmStatic
        fun asOutline(text: MNString, size: Int, theme: ThemeData): ButtonViewModel =
            ButtonViewModel(text, size, MNColor.transparent, theme.buttonColor, theme.buttonColor)

        /** A secondary navigation item ("See more"): small, grey text, no box. */
        @JvmStatic
        fun asNavItemSecondary(text: String): ButtonViewModel =
            ButtonViewModel(MNString.fromString(text), SIZE_SMALL, MNColor.EMPTY, MNColor.EMPTY, MNColor.grey_3)
    }
}
