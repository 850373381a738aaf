/*
 * Holds one MNColor value; two states with the same color compare equal.
 */
package com.syrino.android.features.midetec.api

import com.syrino.android.app.models.colors.MNColor

data class PromotedIndicatorState(val indicatorColor : MNColor)
