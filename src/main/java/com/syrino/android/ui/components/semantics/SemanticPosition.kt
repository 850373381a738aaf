package com.syrino.android.ui.components.semantics

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * The position of an item in its list, as a semantics property, so tests and accessibility can
 * find an item by where it stands.
 */
val SemanticPositionKey = SemanticsPropertyKey<Int>("SemanticPosition")

var SemanticsPropertyReceiver.semanticPosition by SemanticPositionKey
