/*
 * Loads the six Lato font resources into a name-keyed map of typefaces, which getFontByName then
 * serves; loadFonts must run before any lookup, or lookups return null.
 */
package com.syrino.android.app.utils

import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import com.syrino.android.R
import com.syrino.android.contexts.MBApplication
import timber.log.Timber
import java.util.HashMap

object FontLoader
{
    @JvmStatic
    fun getFontByName(name: String): Typeface? {
        return fonts[name]
    }

    // Keys are the short weight names given in loadFonts, such as "bold"; registering a name again
    // overwrites the earlier typeface.
    private var fonts: MutableMap<String, Typeface> = HashMap()

    @JvmStatic
    fun loadFonts() {
        registerFont("light", R.font.lato_light)
        registerFont("heavy", R.font.lato_heavy)
        registerFont("medium", R.font.lato_medium)
        registerFont("regular", R.font.lato_regular)
        registerFont("bold", R.font.lato_bold)
        registerFont("semibold", R.font.lato_semibold)
    }

    private fun registerFont(name: String, @FontRes fontId: Int) {
        // When a resource cannot be loaded, the error is logged with a readable font name and
        // Typeface.DEFAULT is stored instead, so the name still resolves to a non-null typeface.
        var typeFace = ResourcesCompat.getFont(MBApplication.getContext(), fontId)
        if (typeFace == null) {
            Timber.e("Failed loading font $fontId ('${when (fontId) {
                R.font.lato_bold -> "Lato Bold"
                R.font.lato_heavy -> "Lato Heavy"
                R.font.lato_light -> "Lato Light"
                R.font.lato_medium -> "Lato Medium"
                R.font.lato_regular -> "Lato Regular"
                R.font.lato_semibold -> "Lato SemiBold"
                else -> "Unknown Font"
            }}') from resources!")
            typeFace = Typeface.DEFAULT
        }
        fonts[name] = typeFace
    }
}
