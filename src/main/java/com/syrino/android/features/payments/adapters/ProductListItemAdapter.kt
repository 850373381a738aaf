/*
 * Shows a paged list of OwnableSpace items as product rows, followed by one price row built from a
 * BundleThinData. Each body item goes through the BodyAdapter delegate, which accepts every item,
 * and is bound by refreshing a ProductListItemComponent from that space. The price row is a
 * separate RecyclerView.Adapter that is assigned as the footer and always reports exactly one
 * item. Paging comes from the infiniteLoadingProvider handed to MNAdapter. Each view holder builds
 * its component once and attaches it to the inflated view, so binding only updates the model and
 * flags it dirty.
 */
package com.syrino.android.features.payments.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates3.AbsListItemAdapterDelegate
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.extensions.inflate
import com.syrino.android.features.content.shared.ProductListItemComponent
import com.syrino.android.features.content.shared.ProductListItemModel
import com.syrino.android.features.content.shared.ProductListItemPriceComponent
import com.syrino.android.features.content.shared.ProductListItemPriceModel
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.adapters.MNAdapter
import com.syrino.android.ui.adapters.holders.MNViewHolder

class ProductListItemAdapter(
    bundleData: BundleThinData,
    infiniteLoadingProvider: InfiniteLoadingProvider<ListData<SearchResultData>>
) : MNAdapter<OwnableSpace, ListData<SearchResultData>>(
    infiniteLoadingProvider
) {
    init {
        // This is the only body delegate registered here, and its isForViewType returns true for
        // every item.
        bodyManager.addDelegate(BodyAdapter())
        // The footer keeps the bundleData it is given at construction and has no setter. Showing a
        // different bundle needs a new adapter.
        footer = FooterAdapter(bundleData)
    }

    class FooterAdapter(
        private val bundleData: BundleThinData
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as FooterViewHolder).component.apply {
                // The price model is refreshed from the fixed bundleData on every bind, using the
                // row's own context.
                model.updateFromBundle(holder.itemView.context, bundleData).markDirty()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return FooterViewHolder(parent.inflate(R.layout.component_product_list_item_price))
        }

        /**
         * There is always one footer row, however many body items are loaded.
         */
        override fun getItemCount() = 1

        class FooterViewHolder(itemView: View) : MNViewHolder(itemView) {
            /**
             * The component is created once per holder, and later binds reuse it.
             */
            val component = ProductListItemPriceComponent(ProductListItemPriceModel()).apply {
                attachRootView(itemView)
            }
        }
    }

    class BodyAdapter : AbsListItemAdapterDelegate<OwnableSpace, OwnableSpace, BodyAdapter.BodyViewHolder>() {

        // Every body item is a space, so this delegate handles all of them
        override fun isForViewType(item: OwnableSpace, items: MutableList<OwnableSpace>, position: Int): Boolean {
            return true
        }

        override fun onBindViewHolder(
            item: OwnableSpace,
            holder: BodyViewHolder,
            payloads: MutableList<Any>
        ) {
            holder.component.apply {
                // Payloads are ignored, so every bind refreshes the whole model from the space.
                model.updateFromSpace(item).markDirty()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup): BodyViewHolder {
            return BodyViewHolder(parent.inflate(R.layout.component_product_list_item))
        }

        class BodyViewHolder(itemView: View) : MNViewHolder(itemView) {
            val component = ProductListItemComponent(ProductListItemModel()).apply {
                attachRootView(itemView)
            }
        }
    }
}
