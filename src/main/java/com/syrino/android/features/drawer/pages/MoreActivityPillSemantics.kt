package com.syrino.android.features.drawer.pages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/** Tags the more-activity pill for UI tests. */
fun SemanticsPropertyReceiver.MoreActivityPillSemantics() {
    testTag = "More Activity Pill"
}
