/*
 * Shows notification settings as a list of switch rows. A single delegate accepts every item and
 * binds its label, description, value and id into the row's switch component. Each holder builds
 * its component once when it is created and re-renders it on every bind.
 */
package com.syrino.android.features.settings.adapters

import android.view.View
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates3.AbsListItemAdapterDelegate
import com.syrino.android.R
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.extensions.inflate
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.adapters.MNAdapter
import com.syrino.android.ui.adapters.holders.MNViewHolder
import app.dispatch7.SwitchedSerializableConsumer

class SettingsNotificationsListItemAdapter(
    provider: InfiniteLoadingProvider<ArrayList<NotificationSettingsData>>
) : MNAdapter<NotificationSettingsData, ArrayList<NotificationSettingsData>>(provider) {

    init {
        // The only delegate registered, and it matches every item.
        bodyManager.addDelegate(BodyAdapter())
    }

    class BodyAdapter : AbsListItemAdapterDelegate<NotificationSettingsData, NotificationSettingsData, BodyAdapter.BodyViewHolder>() {

        override fun isForViewType(item: NotificationSettingsData, items: MutableList<NotificationSettingsData>, i: Int): Boolean {
            return true
        }

        override fun onBindViewHolder(
            item: NotificationSettingsData,
            holder: BodyViewHolder,
            payloads: MutableList<Any>
        ) {
            (holder.component.model as SettingsSwitchModel).apply {
                setTitle(item.label)
                setDescription(item.description)
                setToggled(item.value)
                setDataTag(item.id)
                markDirty()
                // A new click handler wraps this item and holder on each bind, so a recycled row
                // never acts on its previous item.
                setOnClickHandler(SwitchedSerializableConsumer(item, holder, 7))
            }
            holder.component.renderAndPopulate()
        }

        override fun onCreateViewHolder(parent: ViewGroup): BodyViewHolder {
            return BodyViewHolder(parent.inflate(
                R.layout.component_settings_switch))
        }

        class BodyViewHolder(itemView: View) : MNViewHolder(itemView) {

            /**
             * Built when the holder is created, attached to the inflated switch layout, and kept
             * for every later bind.
             */
            val component = SettingsSwitchComponent(SettingsSwitchModel()).apply {
                attachRootView(itemView)
            }
        }
    }
}
