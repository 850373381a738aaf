/*
 * Turns the loaded bundle list into either a hidden section or a horizontal card carousel. On an
 * empty list, it removes the placeholder, hides the container and runs the empty callback.
 * Otherwise, it builds a card adapter from the bundles and puts the recycler where the placeholder
 * was. It then gives the recycler a horizontal layout and a fixed card height with small vertical
 * margins, renders it, and schedules a deferred action on it.
 */
package aboutfragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.events.DeferredActionRunnable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.fragments.BaseInfoFragment
import com.syrino.mb.R
import java.io.Serializable

class BundlesLoadedConsumer(private val container: ContainerComponent, private val placeholder: PlaceholderComponent, private val recycler: RecyclerComponent, private val fragment: BaseInfoFragment<*>, private val onEmpty: MNAction) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        // At runtime, only the List type is checked. The elements are assumed to be bundles, so a
        // wrong element type would fail later, where the elements are read.
        val bundles = o as List<BundleThinData>
        if (bundles.isEmpty()) {
            container.removeChild(placeholder)
            container.model.gone()
            MNCallback.safeInvoke(onEmpty)
        } else {
            container.replaceChild(placeholder, recycler)
            // A new adapter is built on each non-empty delivery, so a repeated call replaces the
            // recycler's previous adapter and its contents.
            val adapter: DiscoveryCardAdapter = DiscoveryCardAdapter(
                Network.intermediate(
                    true
                )
            )
            adapter.updateFragment(fragment)
            // Before reaching the adapter, the bundles go through
            // BundleThinData.toHackSearchResult, alongside a DiscoveryEmpty model.
            adapter.updateModels(DiscoveryEmpty(), BundleThinData.toHackSearchResult(bundles))
            adapter.setSideMarginsRes(R.dimen.pixel_20dp)
            // The layout is horizontal and not reversed, so the cards scroll sideways in list
            // order.
            val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(
                fragment.viewContext,
                RecyclerView.HORIZONTAL,
                false
            )
            recycler.model.adapter = adapter
            recycler.model.layoutManager = layoutManager
            recycler.model.height = MNDimen.fromDimensionRes(R.dimen.bundle_discovery_card_height)
            recycler.withTopMarginRes(R.dimen.pixel_8dp)
            recycler.withBottomMarginRes(R.dimen.pixel_8dp)
            recycler.renderAndPopulate()
            // The deferred runnable gets the recycler and type 2, and it runs 500 ms after the
            // render above.
            fragment.runWithDelay(DeferredActionRunnable(recycler, 2), 500L)
        }
    }
}
