/*
 * Draws a localized label in white on a color_5 fill inside a rounded pill. The caller decides
 * where the pill sits and when it appears.
 */
package com.syrino.android.features.indicators.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.get

/**
 * The "new activity" pill shown over the drawer while activity lies out of view; a tap scrolls
 * to it.
 */
@Composable
fun MoreActivityPill(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Modifier order matters here. The caller's modifier comes first, so it wraps the whole pill.
    // Clip comes before background, so the fill is rounded. Clickable comes before padding, so the
    // padded area also takes taps.
    BasicText(
        text = MNString.fromStringRes(R.string.new_activity).get(),
        style = TextStyle(color = MNColor.white.get()),
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(MNColor.color_5.get())
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 6.dp)
    )
}
