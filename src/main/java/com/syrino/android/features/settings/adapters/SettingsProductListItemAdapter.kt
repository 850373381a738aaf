/*
 * Lists ownable spaces as navigation-button rows that show each space's light avatar and name; a
 * tap passes the row's space to whatever listener the adapter holds. The click lambda given to the
 * delegate reads itemClickListener at tap time, so the listener can be set after construction, and
 * taps before then do nothing.
 */
package com.syrino.android.features.settings.adapters

import android.view.View
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates3.AbsListItemAdapterDelegate
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.inflate
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.adapters.MNAdapter
import com.syrino.android.ui.adapters.holders.MNViewHolder
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel

class SettingsProductListItemAdapter(
    infiniteLoadingProvider: InfiniteLoadingProvider<ListData<SearchResultData>>
) : MNAdapter<OwnableSpace, ListData<SearchResultData>>(infiniteLoadingProvider) {
    /**
     * Null until setItemClickListener is called; a tap while it is null is ignored.
     */
    private var itemClickListener: ((OwnableSpace) -> Unit)? = null

    /** A tap on a row hands its space to the listener. */
    fun setItemClickListener(listener: (OwnableSpace) -> Unit) {
        itemClickListener = listener
    }

    init {
        // The lambda reads the field on each tap instead of capturing its current value, which is
        // still null here.
        bodyManager.addDelegate(BodyAdapter { itemClickListener?.invoke(it) })
    }

    class BodyAdapter(private val onItemClick: (OwnableSpace) -> Unit) : AbsListItemAdapterDelegate<OwnableSpace, OwnableSpace, BodyAdapter.BodyViewHolder>() {
        /**
         * Every item goes to this delegate.
         */
        override fun isForViewType(item: OwnableSpace, items: MutableList<OwnableSpace>, i: Int): Boolean {
            return true
        }

        override fun onBindViewHolder(item: OwnableSpace, holder: BodyViewHolder, payloads: MutableList<Any>) {
            (holder.component.model as NavigationButtonModel).apply {
                // Always a single avatar, built from the light avatar URL.
                setAvatars(arrayListOf<AvatarItem>(AvatarUrlItem(item.lightAvatarUrl)))
                setTitle(item.name)
                // The handler is replaced on each bind, so a recycled row reports the item it now
                // shows.
                setOnClickHandler(MNConsumer { onItemClick(item) })
                markDirty()
            }
            holder.component.renderAndPopulate()
        }

        override fun onCreateViewHolder(parent: ViewGroup): BodyViewHolder {
            return BodyViewHolder(parent.inflate(R.layout.component_navigation_button))
        }

        class BodyViewHolder(itemView: View) : MNViewHolder(itemView) {

            /**
             * One component per holder, attached to the inflated navigation-button layout and
             * reused across binds.
             */
            val component = NavigationButtonComponent(NavigationButtonModel()).apply {
                attachRootView(itemView)
            }
        }
    }
}
