package actions

import com.syrino.android.app.models.spaces.NetworkImpl
import kotlinx.coroutines.CoroutineScope

/**
 * The scope argument is unused. Only the network's own flow receives the emission.
 */
class FlexSpaceCollectionsEmitter(network: NetworkImpl) : suspend (CoroutineScope) -> Unit {

    @JvmField val network = network

    // Publishes the network's current flex space collections to its flow
    override suspend fun invoke(scope: CoroutineScope) {
        network.flexSpaceCollectionsFlow.emit(network.flexSpaceCollections)
    }

}
