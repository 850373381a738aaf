/*
 * Runs one of eighteen callbacks picked by an integer index, casting the stored target and the
 * incoming value to the types that branch expects. An instance is built with a target and an index
 * and handed wherever an MNConsumer is wanted. The value arrives through accept, which hands this
 * consumer to ConsumerBridge.handle, while acceptThrows holds the per-index logic. Nothing is
 * checked at construction, so a wrong pairing of index with target or value type fails with a
 * ClassCastException at the cast. Several branches create further index-keyed callbacks bound to
 * the same target, such as DeferredActionRunnable, DeepLinkTask and SwitchingConsumer.
 */
package app.callbacks

import com.syrino.android.data.json.jira.JiraUserData
import android.os.Bundle
import android.widget.FrameLayout
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.extensions.alterPadding
import com.syrino.android.extensions.hasMultipleItems
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.feed.cards.space.member.SpaceMemberCardComposite
import com.syrino.android.features.feed.cards.space.member.SpaceMemberCardModel
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.screens.ShareLocationFragmentModel
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.web3.components.WalletListItemComposite
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.mb.R
import app.dispatch4.ConsumerBridge
import app.consumers5.SwitchedActionRunner
import app.handlers.MultiAction
import app.dispatch.DeepLinkTask
import app.actions4.ComponentAction
import app.component.adjust.CollapsibleModelHelpers
import app.ui.events.DeferredActionRunnable
import app.callbacks6.SwitchingConsumer2 as SwitchingConsumer
import java.io.Serializable
import timber.log.Timber

/**
 * Serializable consumer that runs one of several callbacks, chosen by [index], against [target].
 */
class IndexedConsumer(val target: Any, val index: Int) : MNConsumer<Any?>, Serializable {
    override fun accept(value: Any?) = ConsumerBridge.handle(this, value)

    /**
     * Indexes 0 through 16 each have their own branch; any other index falls to the else branch,
     * which expects a FrameLayout target.
     */
    override fun acceptThrows(value: Any?) {
        when (index) {
            // A null Bundle, or one without the key, gives false for the rerender flag.
            0 -> (target as MainFragment).rerenderTabs((value as Bundle?)?.getBoolean("Key::update_view", false) ?: false)
            1 -> (target as SpaceAboutNavigationBuilder).onFailure(value as CommandError)
            2 -> (target as MemberPresence).onPresenceUpdate(value as PresenceData)
            3 -> {
                // Generic types are erased, so the cast does not check each element; a wrong
                // element type only fails later, when the list is read.
                @Suppress("UNCHECKED_CAST")
                val jiraUsers = value as List<JiraUserData>
                target as BugReporterFragment
                // The fragment clears its loading flag and closes the dialog before storing the
                // users. It then hands a DeferredActionRunnable with index 0 to target.post rather
                // than acting inline.
                target.usersLoaded = false
                LoadingDialog.close()
                target.jiraUsers = jiraUsers
                target.post(DeferredActionRunnable(target, 0))
            }
            4 -> {
                target as LegacyCheerBarComponent
                // The view is repopulated only when at least one cheer is loaded; with a count of
                // zero it is left as is.
                if (target.cheerData().loadedCheers.count > 0) {
                    target.onPopulateView()
                }
            }
            // The composite's model is cast to SpaceMemberCardModel, so a composite holding
            // another model type throws here.
            5 -> (((target as SpaceMemberCardComposite).model as SpaceMemberCardModel).handlePrimaryNavigation())
            6 -> ((target as EventInfoComposite).performAction())
            7 -> {
                // Unlike the other branches, the target here is the update data and the value is
                // the space.
                val update = target as FeedUpdateData
                val ownableSpace = value as OwnableSpace
                val feedFeature = ownableSpace.feedFeature
                feedFeature.updateRemoteLastSeen(update)
                // New activity is checked when no remote top feed ids are known yet, or when the
                // feed already reports new activity; otherwise only the remote last-seen value is
                // updated.
                if (feedFeature.remoteTopFeedIds.isEmpty() || ownableSpace.feedFeature.hasFeedNewActivity) {
                    feedFeature.checkFeedForNewActivity()
                }
            }
            8 -> {
                target as PostFragment
                val code = value as String
                LoadingDialog.close()
                // An empty code leads straight to notifyAllOrPublish. A non-empty code is only
                // stored as resultRequestKey, and nothing is published in this branch.
                if (code.isEmpty()) {
                    target.notifyAllOrPublish()
                } else {
                    target.resultRequestKey = code
                }
            }
            9 -> {
                target as GlobalLiveGalleryComponent
                val collapsed = value as Boolean
                val model = target.model
                // applyCollapsed runs before the height is read, so the height comes from the new
                // collapsed state.
                target.componentAdapter.notifyItemRangeChanged(0, target.componentAdapter.itemCount)
                CollapsibleModelHelpers.applyCollapsed(model, collapsed)
                target.recycler.rootView.setLayoutParamsHeight(model.height.get(target.viewContext))
            }
            10 -> {
                target as LiveBroadcastFragment
                // The sheet opens when any of the three conditions that gate its optional actions
                // holds.
                if(target.liveBroadcast.availableCameras.hasMultipleItems()
                        || AppUtil.hasFlashCameraAvailable()
                        || (target.liveBroadcast.isSpeaker && !target.liveBroadcast.isCreator())){
                    // 520 and 511 are the action button styles
                    SmallDialog.SmallDialogBuilder()
                        .apply {
                            withCancelIfGutterEmpty(false)
                            // isPortrait stays false when no capture device is set, so the flash
                            // actions are then offered whenever the device has a flash.
                            var isPortrait = false
                            if(target.liveBroadcast.availableCameras.hasMultipleItems())
                                addAction(ActionWithTitle(R.string.flip_camera).apply { setAction(DeepLinkTask(target, 4)); setStyle(520) })
                            target.cameraCaptureSource.device?.let { isPortrait = it.type == MediaDeviceType.VIDEO_FRONT_CAMERA }
                            if (AppUtil.hasFlashCameraAvailable() && !isPortrait) {
                                // Only the flash action that matches the current torch state is
                                // offered: deactivate when the torch is on, activate when it is
                                // off. Each is routed to a different callback class bound to the
                                // target.
                                if(target.cameraCaptureSource.torchEnabled)
                                    addAction(ActionWithTitle(R.string.deactivate_flash).apply { setAction(ComponentAction(target, 6)); setStyle(520) })
                                else
                                    addAction(ActionWithTitle(R.string.activate_flash).apply { setAction(SwitchedActionRunner(target, 7)); setStyle(520) })
                            }
                            if(target.liveBroadcast.isSpeaker && !target.liveBroadcast.isCreator())
                                addAction(ActionWithTitle(R.string.return_viewer).apply { setAction(MultiAction(target, 7)); setStyle(520) })
                            // Cancel is always added last and gets only a style, with no action
                            // set.
                            addAction(ActionWithTitle(R.string.cancel).apply { setStyle(511) })
                        }
                        .show()
                }
            }
            11 -> {
                target as GeneralMembersListFragment.RecyclerViewAdapter
                target.onFetchFail(value as CommandError)
            }
            12 -> {
                target as ShareLocationFragmentModel
                // The error's message is only logged; beyond that, the user sees the
                // GPS-unavailable error and the error object goes no further.
                Timber.e("Update User Location Error: %s", (value as CommandError).message)
                target.showGpsUnavailableError()
            }
            13 -> {
                target as BillingAddressComposite
                target.billingAddressModel.setCity(value as String)
            }
            14 -> {
                target as ProfileFragment
                val sphere = if(target.person.isLocationGuessed) 3 else 31
                target.launchProfileEdit(sphere)
            }
            15 -> {
                target as StrictPrivacyPopup
                val button = value as LegacyButtonModel
                // consentChecked guards against repeats. The first call marks the button busy,
                // sets the flag and starts sign-out, with the button and target passed on through
                // SwitchingConsumer index 6. Later calls do nothing while the flag stays true.
                if(!target.consentChecked) {
                    button.markBusy()
                    target.consentChecked = true
                    App.signOut(target, SwitchingConsumer(button, target, 6))
                }
            }
            16 -> ((target as WalletListItemComposite).handleClick())
            else -> {
                target as FrameLayout
                val addedComponent = value as ContainerComponent
                // The root view's current height is passed as the bottom value to alterPadding.
                // Nothing happens when rootView is null, and a view not yet laid out reports a
                // height of 0.
                addedComponent.rootView?.let { target.alterPadding(bottom = it.height) }
            }
        }
    }
}
