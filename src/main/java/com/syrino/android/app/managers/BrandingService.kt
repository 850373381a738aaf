package com.syrino.android.app.managers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import timber.log.Timber

/**
 * The branding (theme colours, header and button colours, avatars) of the current network. It is
 * part of the network's data, so loading it means refetching the current network; priming applies
 * its header colour as the app's main colour (Config.appMainColor), which screens built afterwards
 * read.
 */
object BrandingService
{
    @JvmStatic
    fun loadAndPrimeThemes(onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        if (!Network.hasCurrent())
        {
            primeThemes()
            MNCallback.safeInvoke(onSuccess)
            return
        }
        Network.current().refresh(null, MNAction {
            primeThemes()
            MNCallback.safeInvoke(onSuccess)
        }, MNConsumer { error ->
            Timber.w("Branding refresh failed: %s", error)
            MNCallback.safeInvoke(onError, error)
        })
    }

    /** Applies the current network's theme to the app-wide colour settings. */
    @JvmStatic
    fun primeThemes()
    {
        val theme = Network.current().theme
        if (!theme.isEmpty)
        {
            Config.setPrimedMainColor(theme.headerColor)
        }
    }
}
