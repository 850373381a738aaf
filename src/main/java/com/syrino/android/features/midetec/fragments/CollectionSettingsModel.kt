package com.syrino.android.features.midetec.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToCollectionSettings
import com.syrino.android.extensions.navigationBus

/**
 * The collection settings a host or moderator opens from a collection's title bar.
 */
object CollectionSettingsModel {
    /**
     * Opens the settings page of the fragment's collection. [unlocker] releases the debounced
     * settings button once the page has opened or failed to.
     */
    suspend fun unlockCollection(fragment: FlexSpaceCollectionFragment, unlocker: MNAction) {
        fragment.navigationBus.send(
            NavigateToCollectionSettings(fragment.collection, unlocker, MNConsumer { unlocker.run() })
        )
    }
}
