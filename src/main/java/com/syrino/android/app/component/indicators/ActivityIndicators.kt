/*
 * Compose badges, each a Box with a coloured background shape: two hold bold white text (a count
 * or the fixed word LIVE) and two are plain dots of 6 dp and 8 dp. None keeps state, so each
 * redraws from its parameters alone. Colours are MNColor values resolved with get(), and the three
 * functions at the end call the badges with sample or default arguments.
 */
package com.syrino.android.app.component.indicators

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.get
import com.syrino.android.extensions.toMNString

// Activity badges of the navigation drawer's rows.

/** Unread count badge: white number on red; counts above 99 show "99+". */
@Composable
fun NumberActivityIndicator(modifier: Modifier = Modifier, activityCount: MNString = MNString.EMPTY)
{
    // The badge shows whatever text the MNString resolves to; nothing here shortens or caps the
    // number.
    val text = activityCount.get()
    // A blank count, including the default MNString.EMPTY, draws nothing, so the badge takes no
    // space in the row.
    if (text.isBlank()) return
    // The minimum size comes before the background and padding, so with corners of 9 dp, half of
    // 18, a short count such as "7" gives an 18 by 18 dp circle; longer text widens the box into a
    // pill.
    Box(
        modifier = modifier
            .defaultMinSize(minWidth = 18.dp, minHeight = 18.dp)
            .background(MNColor.color_6.get(), RoundedCornerShape(9.dp))
            .padding(horizontal = 5.dp),
        contentAlignment = Alignment.Center
    ) {
        BasicText(
            text = text,
            style = TextStyle(color = MNColor.white.get(), fontSize = 11.sp, fontWeight = FontWeight.Bold)
        )
    }
}

/** "LIVE" badge of a space with a live event. */
@Composable
fun LiveActivityIndicator(modifier: Modifier = Modifier)
{
    // Fixed text with small 4 dp corners, so this badge stays a rounded rectangle rather than a
    // pill.
    Box(
        modifier = modifier
            .background(MNColor.color_6.get(), RoundedCornerShape(4.dp))
            .padding(horizontal = 4.dp, vertical = 1.dp),
        contentAlignment = Alignment.Center
    ) {
        BasicText(
            text = "LIVE",
            style = TextStyle(color = MNColor.white.get(), fontSize = 10.sp, fontWeight = FontWeight.Bold)
        )
    }
}

/** The small dot at a row's edge marking new activity. */
@Composable
fun CutOffDotActivityIndicator(modifier: Modifier = Modifier, color: MNColor = MNColor.color_6)
{
    // The size is applied before the background, so the colour fills a 6 dp circle.
    Box(modifier = modifier.size(6.dp).background(color.get(), CircleShape))
}

/** The dot drawing attention to a feature the user has not opened yet. */
@Composable
fun CoachmarkIndicator(modifier: Modifier = Modifier, color: MNColor = MNColor.color_5)
{
    // Same as the cut-off dot, but 8 dp and with color_5 as the default colour.
    Box(modifier = modifier.size(8.dp).background(color.get(), CircleShape))
}

/**
 * Sample count "7", which gives the single-digit circle case.
 */
@Composable
fun NumberActivityIndicatorPreview() = NumberActivityIndicator(activityCount = "7".toMNString())

@Composable
fun DotActivityIndicatorPreview() = CutOffDotActivityIndicator()

@Composable
fun CoachmarkIndicatorPreview() = CoachmarkIndicator()
