/*
 * Returns Network.EMPTY as the OwnableSpace for an EmptyNetworkContext and never reads the context
 * argument.
 */
package app.payments.actions

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.EmptyNetworkContext

object EmptyNetworkSpaces {
    @JvmStatic
    fun emptySpace(context: EmptyNetworkContext): OwnableSpace = Network.EMPTY
}
