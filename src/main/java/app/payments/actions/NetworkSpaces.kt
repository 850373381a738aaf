/*
 * Maps a CurrentNetworkContext to Network.current(); the argument is unused, so the result comes
 * only from that call.
 */
package app.payments.actions

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.CurrentNetworkContext

object NetworkSpaces {
    @JvmStatic
    fun currentSpace(context: CurrentNetworkContext): OwnableSpace = Network.current()
}
