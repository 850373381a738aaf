package com.syrino.android.features.profile.components

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * One personal link row while it is edited: the link the entered URL resolved to (empty until it
 * resolves) and whether resolving failed.
 */
class LinkEditModel : BaseComponentModel<LinkEditModel>() {
    var resolvedLink: EmbeddedLinkData = EmbeddedLinkData()
    var hasError: Boolean = false

    val hasResolvedLink: Boolean
        get() = !resolvedLink.isEmpty()
}
