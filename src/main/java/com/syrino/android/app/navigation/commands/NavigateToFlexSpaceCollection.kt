/*
 * Carries only the collection's id, not the collection itself.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.midetec.api.FlexSpaceCollection
import com.syrino.android.presenters.utils.RxUtil

/** Opens a flex space collection, in the main tab. */
class NavigateToFlexSpaceCollection @JvmOverloads constructor(
    val collectionId: Long,
    onSuccess: MNAction = RxUtil.getEmptyAction(),
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError),
    FlexSpaceNavigationCommand
{
    // Lets a caller holding the collection pass it directly; only its id is kept, the lambda
    // becomes the success action, and no error consumer is set.
    constructor(collection: FlexSpaceCollection, onSuccessHandler: () -> Unit) : this(collection.id, MNAction { onSuccessHandler() })

    override fun shouldBeHandledByMainTab() = true
}
