package com.syrino.android.app.feature.helpers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.presenters.utils.RxUtil

/** Shared pieces of the feed's prompt cards. */
object PromptHelpers {
    /** For a prompt whose title does nothing when tapped: RxUtil's empty action. */
    val emptyAction: MNAction get() = RxUtil.getEmptyAction()
}
