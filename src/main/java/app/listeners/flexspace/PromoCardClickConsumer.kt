/*
 * Opens a search result from a flex space collection when a promo card reports a click, doing the
 * work in a coroutine tied to the promo card's lifecycle.
 */
package app.listeners.flexspace

import androidx.lifecycle.lifecycleScope
import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.PromoCardModel
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment
import java.io.Serializable
import kotlinx.coroutines.launch

class PromoCardClickConsumer(
    val promoCard: PromoCardComponent,
    val fragment: FlexSpaceCollectionFragment,
    val searchResult: SearchResultData,
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(t: Any) {
        t as PromoCardModel
        // acceptThrows returns once the coroutine is launched; openSearchResult runs later and is
        // cancelled if the card's lifecycle ends first.
        promoCard.lifecycleScope.launch {
            fragment.openSearchResult(searchResult)
        }
    }

    override fun accept(t: Any) = ConsumerBridge.forward(this, t)
}
