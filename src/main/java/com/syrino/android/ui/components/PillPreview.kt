package com.syrino.android.ui.components

import androidx.compose.runtime.Composer

/**
 * The design-time preview of the pill button, in the form the compiled preview calls it. A
 * preview draws only in the layout editor; at run time it has nothing to compose.
 */
@Suppress("UNUSED_PARAMETER")
fun PillPreview(composer: Composer, changed: Int)
{
}
