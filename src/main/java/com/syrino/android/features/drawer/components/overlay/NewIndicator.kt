/*
 * Draws a rounded pill with the localized new-activity text in white on the color_5 background,
 * padded 12 dp across and 6 dp down. The index only decides whether it draws; its value isn't used
 * here.
 */
package com.syrino.android.features.drawer.components.overlay

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.get

/**
 * A "new" pill over a list; nothing while there is no index to point at.
 */
@Composable
fun NewIndicator(index: Int?) {
  // A null index emits nothing, so a caller can pass an optional position straight through.
  if (index == null) return
  // The 16 dp corner radius rounds the short pill's ends fully.
  BasicText(
    text = MNString.fromStringRes(R.string.new_activity).get(),
    style = TextStyle(color = MNColor.white.get()),
    modifier = Modifier
      .background(MNColor.color_5.get(), RoundedCornerShape(16.dp))
      .padding(horizontal = 12.dp, vertical = 6.dp)
  )
}
