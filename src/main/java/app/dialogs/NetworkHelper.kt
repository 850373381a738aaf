/*
 * Wraps Network's static accessors as JVM static methods, each a one-line forward with no logic of
 * its own. getCurrentNetwork and currentNetwork make the same call, as do
 * getIntermediateNetwork(create) and intermediateNetwork(create).
 */
package app.dialogs

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.space.NetworkData

object NetworkHelper {
    @JvmStatic
    fun getCurrentNetwork(): Network {
        return Network.current()
    }

    @JvmStatic
    fun networkFromData(data: NetworkData): Network {
        return Network.from(data)
    }

    @JvmStatic
    fun hasCurrentNetwork(): Boolean {
        return Network.hasCurrent()
    }

    @JvmStatic
    fun hasIntermediateNetwork(): Boolean {
        return Network.hasIntermediate()
    }

    @JvmStatic
    fun getIntermediateNetwork(): Network {
        return Network.intermediate()
    }

    @JvmStatic
    fun getIntermediateNetwork(create: Boolean): Network {
        return Network.intermediate(create)
    }

    /**
     * Overloaded to check either an id or a Network instance.
     */
    @JvmStatic
    fun isCurrentNetwork(id: Long): Boolean {
        return Network.isCurrent(id)
    }

    @JvmStatic
    fun isCurrentNetwork(network: Network): Boolean {
        return Network.isCurrent(network)
    }

    @JvmStatic
    fun intermediateNetwork(create: Boolean): Network = Network.intermediate(create)

    @JvmStatic
    fun currentNetwork(): Network = Network.current()
}
