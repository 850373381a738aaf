/*
 * Holds the space and the optional tokens and content filter for a feed request; every field is
 * read-only, set once at construction.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.RxUtil

/** Opens a space's feed, filtered to one content type if given ("Content::Questions", ...), in the main tab. */
class NavigateToFeed @JvmOverloads constructor(
    val spaceId: Long,
    val referralToken: String? = null,
    val inviteToken: String? = null,
    val contentType: String? = null,
    onSuccess: MNAction = RxUtil.getEmptyAction(),
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError),
    FlexSpaceNavigationCommand
{
    // For Kotlin lambdas: the lambda is wrapped in an MNAction, while both tokens and the content
    // type stay null.
    constructor(parentId: Long, onSuccessHandler: () -> Unit) : this(parentId, onSuccess = MNAction { onSuccessHandler() })

    override fun shouldBeHandledByMainTab() = true
}
