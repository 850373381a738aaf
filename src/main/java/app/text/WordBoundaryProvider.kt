/*
 * Supplies a WordBoundary for an AndroidParagraph, built from the paragraph's locale and its
 * layout's text on each invoke. The file-level suppressions allow access to Compose members that
 * are not visible outside their module.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.text

import androidx.compose.ui.text.android.selection.WordBoundary
import androidx.compose.ui.text.platform.AndroidParagraph

class WordBoundaryProvider(
    private val paragraph: AndroidParagraph
) : Function0<WordBoundary> {
    override fun invoke(): WordBoundary = WordBoundary(
        paragraph.textLocale,
        paragraph.layout.text
    )
}
