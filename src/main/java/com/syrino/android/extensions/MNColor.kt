/*
 * Resolves an MNColor to a Compose Color using the current composition's Context.
 */
package com.syrino.android.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.syrino.android.app.models.colors.MNColor

@Composable
fun MNColor.get(): Color = Color(get(LocalContext.current))
