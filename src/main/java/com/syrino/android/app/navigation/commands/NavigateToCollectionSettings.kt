package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.midetec.api.FlexSpaceCollection
import com.syrino.android.presenters.utils.RxUtil

/** Opens the settings of a flex space collection. */
class NavigateToCollectionSettings @JvmOverloads constructor(
    val collection: FlexSpaceCollection,
    onSuccess: MNAction = RxUtil.getEmptyAction(),
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError)
