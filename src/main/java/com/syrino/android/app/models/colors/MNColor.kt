/*
 * Holds a colour as a resource id or a fixed ARGB value, plus an opacity factor, and turns it into
 * a colour int only when given a Context, so resources follow that context's theme. The get
 * overloads for a SubscriptionHandler or a View all go through the Context one. The faded copies
 * multiply the factor, and the companion builds instances from resources, strings and typed
 * arrays.
 */
package com.syrino.android.app.models.colors

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.extensions.PLACEHOLDER_COLOR
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * A colour that is resolved only when shown: a colour resource or a fixed colour value. EMPTY
 * stands for "no colour" and resolves to PLACEHOLDER_COLOR.
 */
class MNColor private constructor(@ColorRes private val colorRes: Int, @ColorInt private val value: Int?,
                                   private val alphaFactor: Float = 1f) : Serializable {

    /**
     * A fixed value wins over a resource. The factor then scales only the alpha byte: 0xFF3366CC
     * at 0.1 gives alpha 255 × 0.1 = 25.5, truncated to 25 (0x19), so the result is 0x193366CC.
     * ushr keeps the sign bit out of the shift.
     */
    @ColorInt
    operator fun get(context: Context): Int = when {
        value != null -> value
        colorRes != 0 -> ContextCompat.getColor(context, colorRes)
        else -> PLACEHOLDER_COLOR
    }.let { if (alphaFactor == 1f) it else (it and 0x00FFFFFF) or ((((it ushr 24) * alphaFactor).toInt()) shl 24) }

    /** The same colour at a tenth of its opacity, faint enough to sit behind text. */
    fun toLightBackgroundTransparency(): MNColor = MNColor(colorRes, value, alphaFactor * 0.1f)

    /** The same colour, fainter: at 80 % opacity, so white still reads (4.5:1) on a theme's purple (an event's Change RSVP). */
    fun toDisabledColor(): MNColor = MNColor(colorRes, value, alphaFactor * 0.8f)

    @ColorInt
    operator fun get(handler: SubscriptionHandler): Int = get(handler.viewContext)

    operator fun get(view: android.view.View): Int = get(view.context)

    /**
     * A fixed value of 0 still counts as a colour; only a null value with no resource makes it
     * empty.
     */
    fun isEmpty(): Boolean = colorRes == 0 && value == null

    fun isNotEmpty(): Boolean = !isEmpty()

    /**
     * The opacity factor is compared too, so a faded copy does not equal its source; hashCode uses
     * the same three fields.
     */
    override fun equals(other: Any?): Boolean =
        other is MNColor && colorRes == other.colorRes && value == other.value && alphaFactor == other.alphaFactor

    override fun hashCode(): Int = 31 * (31 * colorRes + (value ?: 0)) + alphaFactor.hashCode()

    companion object {
        // EMPTY and placeholder resolve to the same int, but only EMPTY reports isEmpty, which
        // Config.appMainColor uses to fall back to the brand colour.
        @JvmField val EMPTY = MNColor(0, null)
        @JvmField val placeholder = fromColorInt(PLACEHOLDER_COLOR)
        @JvmField val transparent = fromColorRes(R.color.transparent)
        @JvmField val white = fromColorRes(R.color.white)
        @JvmField val white_alpha15 = fromColorRes(R.color.white_alpha15)
        @JvmField val white_alpha44 = fromColorRes(R.color.white_alpha44)
        @JvmField val white_alpha80 = fromColorRes(R.color.white_alpha80)
        @JvmField val black = fromColorRes(R.color.black)
        @JvmField val black_alpha20 = fromColorRes(R.color.black_alpha20)
        @JvmField val black_alpha30 = fromColorRes(R.color.black_alpha30)
        @JvmField val black_alpha50 = fromColorRes(R.color.black_alpha50)
        @JvmField val grey_1 = fromColorRes(R.color.grey_1)
        @JvmField val grey_2 = fromColorRes(R.color.grey_2)
        @JvmField val grey_3 = fromColorRes(R.color.grey_3)
        @JvmField val grey_4 = fromColorRes(R.color.grey_4)
        @JvmField val grey_5 = fromColorRes(R.color.grey_5)
        @JvmField val grey_6 = fromColorRes(R.color.grey_6)
        @JvmField val grey_7 = fromColorRes(R.color.grey_7)
        @JvmField val grey_8 = fromColorRes(R.color.grey_8)
        @JvmField val text_on_light = fromColorRes(R.color.text_on_light)
        @JvmField val color_5 = fromColorRes(R.color.color_5)
        @JvmField val color_6 = fromColorRes(R.color.color_6)
        @JvmField val color_11 = fromColorRes(R.color.color_11)
        @JvmField val color_14 = fromColorRes(R.color.color_14)
        @JvmField val color_16 = fromColorRes(R.color.color_16)
        @JvmField val color_17 = fromColorRes(R.color.color_17)
        @JvmField val color_19 = fromColorRes(R.color.color_19)
        @JvmField val color_26 = fromColorRes(R.color.color_26)

        @JvmStatic
        fun fromColorRes(@ColorRes colorRes: Int): MNColor = MNColor(colorRes, null)

        private fun fromColorInt(@ColorInt color: Int): MNColor = MNColor(0, color)

        /** A "#RRGGBB" or "#AARRGGBB" string; a missing or unreadable one gives EMPTY. */
        @JvmStatic
        fun fromString(color: String?): MNColor =
            try {
                // Blank or null input gives EMPTY without parsing. Color.parseColor throws
                // IllegalArgumentException for text it cannot read, such as "#12345", which also
                // gives EMPTY.
                if (color.isNullOrBlank()) EMPTY else fromColorInt(Color.parseColor(color))
            } catch (e: IllegalArgumentException) {
                EMPTY
            }

        // The colour is read once into a fixed value here; an attribute with no value returns
        // fallback unchanged.
        @JvmStatic
        fun fromTypedArray(typedArray: TypedArray, index: Int, fallback: MNColor): MNColor =
            if (typedArray.hasValue(index)) fromColorInt(typedArray.getColor(index, PLACEHOLDER_COLOR)) else fallback
    }
}
