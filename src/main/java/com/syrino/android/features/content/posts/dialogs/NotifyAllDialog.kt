/*
 * Asks whether posting should notify a space's members. createForSpace stores the space and the
 * callback in the arguments bundle, and lazy getters read them back. onCreateInitialContainer
 * builds the inner fragment with the two button actions. That fragment writes its title, subtitle
 * and actions into its own arguments, then shows a badge whose member count is fetched from the
 * network. Each button dismisses the dialog before reporting its choice to the callback.
 */
package com.syrino.android.features.content.posts.dialogs

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Tag
import com.syrino.android.ui.components.BadgeWithCountComponent
import com.syrino.android.ui.components.BadgeWithCountModel
import com.syrino.android.ui.dialogs.SmallContainerDialog
import com.syrino.android.ui.dialogs.SmallDialogFragment
import com.syrino.android.ui.fragments.component.BaseComponentFragment
import java.io.Serializable

/**
 * Dialog that allows the user to dismiss the screen and also Notify the space members or not.
 */
class NotifyAllDialog : SmallContainerDialog() {
    /**
     * Lazy, so the bundle is read only on first use, after createForSpace has filled it; the
     * second argument is a consumer that does nothing.
     */
    val onDismiss: MNConsumer<Boolean> by lazy {
        getArgumentSafe("onDismiss", MNConsumer<Boolean> { })
    }
    private val space: Tag by lazy { getArgumentSafe("space", Tag.create()) }

    override fun onCreateInitialContainer(): BaseComponentFragment {
        val actions = arrayListOf<ActionWithTitle>().apply {
            // Closes the dialog and posts without notifying: onDismiss hears false.
            add(ActionWithTitle(R.string.dont_notify) {
                dismissDialog()
                onDismiss.accept(false)
            })
            // Dismisses first, then reports true so the caller notifies members.
            add(ActionWithTitle(R.string.notify) {
                dismissDialog()
                onDismiss.accept(true)
            })
        }
        // List order sets the button order: don't notify, then notify.
        return NotifyAllFragment(space, actions)
    }

    class NotifyAllFragment(
        private val space: Tag,
        private val dismissActions: List<ActionWithTitle>
    ) : SmallDialogFragment() {
        val badge: BadgeWithCountComponent

        init {
            // Keeps any existing arguments and adds to them; the assignment at the end attaches
            // the bundle when it was newly created.
            val args = arguments ?: Bundle()
            // Each value must be Serializable, or the cast in the loop throws ClassCastException;
            // the action list is sent under gutter_actions.
            val argumentMap = linkedMapOf<String, Any>(
                "title" to MNString.fromStringRes(R.string.notify_members_title),
                "subtitle" to MNString.fromStringRes(R.string.notify_members_subtitle),
                "gutter_actions" to (dismissActions as Serializable)
            )
            for ((key, value) in argumentMap) {
                args.putSerializable(key, value as Serializable)
            }
            arguments = args

            val siloSlug = space.toSpaceType()
            // The literal type "Network" gets the network-wide title; any other slug is looked up
            // as a silo name to fill the group template.
            val badgeTitle = if(siloSlug == "Network") {
                MNString.fromStringRes(R.string.sent_today_in_network)
            } else {
                MNString.fromStringRes(
                    R.string.sent_today_in_group_template,
                    Network.current().getSiloName(siloSlug)
                )
            }
            badge = BadgeWithCountComponent(BadgeWithCountModel().setTitle(badgeTitle))
        }

        override fun onSetupComponents() {
            super.onSetupComponents()
            // Index 0 puts the badge above the other body components.
            addBodyComponent(0, badge)
            // The badge stays busy until the count request ends; success adds the member count
            // text, and failure only marks it usable, so just the title shows.
            badge.model.markBusy()
            NetworkPresenter.getNotifyAllCount(this, Network.current().id, space.id,
                { count, _ ->
                    badge.model.apply {
                        additionalText = MNString.fromStringRes(R.string.notify_member_template, count)
                        markUsable()
                    }
                },
                { _ -> badge.model.markUsable() }
            )
        }
    }

    companion object {
        @JvmStatic
        fun createForSpace(space: Tag, onDismiss: MNConsumer<Boolean>): NotifyAllDialog {
            return NotifyAllDialog().apply {
                val args = arguments ?: Bundle()
                // Same bundle pattern as the fragment; space and onDismiss must both be
                // Serializable.
                val argumentMap = linkedMapOf<String, Any>(
                    "space" to space,
                    "onDismiss" to onDismiss
                )
                for ((key, value) in argumentMap) {
                    args.putSerializable(key, value as Serializable)
                }
                arguments = args
            }
        }
    }
}
