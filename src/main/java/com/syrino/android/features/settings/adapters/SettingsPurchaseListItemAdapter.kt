/*
 * Lists settings purchases as navigation-button rows, each with avatars, a title of up to two
 * lines and a past-due badge when needed. One delegate handles every item; on each bind it
 * rewrites the reused row model and then renders it.
 */
package com.syrino.android.features.settings.adapters

import android.view.View
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates3.AbsListItemAdapterDelegate
import com.syrino.android.R
import com.syrino.android.extensions.inflate
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.adapters.MNAdapter
import com.syrino.android.ui.adapters.holders.MNViewHolder
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import app.actions4.ResultConsumerAdapter

class SettingsPurchaseListItemAdapter(
    infiniteLoadingProvider: InfiniteLoadingProvider<ArrayList<SettingsPurchase>>
) : MNAdapter<SettingsPurchase, ArrayList<SettingsPurchase>>(infiniteLoadingProvider) {
    init {
        bodyManager.addDelegate(BodyAdapter())
    }

    class BodyAdapter : AbsListItemAdapterDelegate<SettingsPurchase, SettingsPurchase, BodyAdapter.BodyViewHolder>() {
        override fun isForViewType(item: SettingsPurchase, items: MutableList<SettingsPurchase>, i: Int): Boolean {
            return true
        }

        override fun onBindViewHolder(
            item: SettingsPurchase,
            holder: BodyViewHolder,
            payloads: MutableList<Any>
        ) {
            (holder.component.model as NavigationButtonModel).apply {
                setAvatars(item.avatars)
                // The title is resolved with the row's context.
                setTitle(item.title.get(holder.itemView.context))
                titleMaxLines = 2
                // The badge is set or cleared on every bind; without the clear, a recycled row
                // could keep the past-due badge of an earlier item.
                if (item.isPastDue) setBadge(BadgeModel.createSettingsPastDueBadge())
                else clearBadge()
                markDirty()
            }.also {
                // The click handler is attached after markDirty and wraps this holder and item
                // anew on each bind.
                it.setOnClickHandler(ResultConsumerAdapter(holder, item, 4))
            }
            holder.component.renderAndPopulate()
        }

        override fun onCreateViewHolder(parent: ViewGroup): BodyViewHolder {
            return BodyViewHolder(parent.inflate(R.layout.component_navigation_button))
        }

        class BodyViewHolder(itemView: View) : MNViewHolder(itemView) {

            /**
             * Created once with the holder and reused across binds.
             */
            val component = NavigationButtonComponent(NavigationButtonModel()).apply {
                attachRootView(itemView)
            }
        }
    }
}
