/*
 * Runs one of many unrelated UI follow-up steps, chosen by the kind given at construction. Each
 * step casts target to the type it needs. The steps cover signalling a deep-link context,
 * adjusting footer margins or input padding, building a feed's filter and sort checkbox groups,
 * stopping a refresh, switching a live broadcast camera, and handling attachment clicks. Others
 * dismiss a dialog, leave a location search, clear an auth flag, or open space settings. The feed
 * branch closes the loading dialog on both its failure and success paths. run routes execution
 * through ActionDispatcher.
 */
package app.dispatch

import app.actions2.ScreenAction
import app.dispatch4.ActionDispatcher
import app.fragments.actions.MultiCallback
import app.consumers.MultiplexConsumer
import actions.ActionSwitch
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToFlexSpaceCollection
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.data.json.FeedQueryEntry
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.feed.screens.FeedQueryFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentModel
import com.syrino.android.features.media.attachments.video.VideoAttachmentModel
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.onboarding.screens.authentication.social.BaseSocialAuthFragmentModel
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.DynamicComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.utils.sendNavigationCommand
import com.syrino.mb.R
import java.io.Serializable
import java.util.ArrayList

/**
 * target is untyped, and kind decides the cast, so a mismatched pair throws ClassCastException
 * when it runs. The branches are not in numeric order, so find one by its value.
 */
class DeepLinkTask(val target: Any, val kind: Int): MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                val context = target as DeepLinkContext
                context.signalSuccess()
            }

            10 -> {
                val fragment = target as DynamicComponentFragment
                // Passes the scroll container's bottom-with-margin as the third margin argument,
                // leaving the other arguments null, then requests layout on the fragment's view.
                ViewHelper.alterMargins(
                    fragment.mPinnedFooter, null, null,
                    ViewHelper.getBottomWithMargin(fragment.mScrollContainer), null
                )
                fragment.mView.requestLayout()
            }

            2 -> {
                val fragment = target as FeedQueryFragment
                // Building needs both filters and sorts. If either is missing, the loading dialog
                // closes, an error is shown, and nothing is added.
                if (!fragment.ownableSpace.feedFeature.hasFeedFilters()
                    || !fragment.ownableSpace.feedFeature.hasFeedSorts()
                ) {
                    LoadingDialog.close()
                    DialogUtil.showError(R.string.error_try_again)
                    return
                }
                // Synchronized before the loops below read hasFilter and isSort, so the checked
                // states come from the updated filter.
                fragment.spaceFeedFilter.synchronize(fragment.ownableSpace)
                if (fragment.ownableSpace is Network) {
                    fragment.filterContainer.addChild(TextComponent.create(R.string.filters_description,
                                                                         3212288,
                                                                         1))
                    fragment.filterContainer.addChild(DividerComponent.spaceDivider20dp())
                }
                val checkBoxComponents: MutableList<CheckBoxComponent> = ArrayList()
                fragment.filterContainer.addChild(TextComponent.create(R.string.filter_by_ellipsis,
                                                                     22))
                fragment.filterContainer.addChild(DividerComponent.spaceDivider10dp())
                // Adds one checkbox per feed filter. It is prechecked when spaceFeedFilter already
                // holds that id, and the entry is attached as its data tag.
                for (entry in fragment.ownableSpace.feedFeature.feedFilters) {
                    val component = CheckBoxComponent(CheckBoxModel())
                    component.model.setText(entry.name)
                        .toggleChecked(fragment.spaceFeedFilter.hasFilter(entry.id))
                        .setDataTag(entry)
                    component.setStyle(CheckBoxComponent.Style.CHECK)
                    // Only spaces that are not a Network get space theming. Networks use the
                    // NETWORK color style.
                    if (fragment.ownableSpace is Network) {
                        component.setColorStyle(CheckBoxComponent.ColorStyle.NETWORK)
                    } else {
                        component.setColorStyle(CheckBoxComponent.ColorStyle.SPACE)
                        component.model.setThemeContext(fragment.ownableSpace)
                    }
                    checkBoxComponents.add(component)
                    fragment.filterContainer.addChild(component)
                }

                // The group is built only once every filter checkbox exists, so it covers the full
                // list. It allows multiple selection.
                fragment.filterCheckboxGroup = CheckboxGroup(checkBoxComponents)
                    .setSelectionMode(CheckboxGroup.SelectionMode.MULTI)
                    .setToggleHandler(MultiCallback(fragment, 6))

                // SORT BY
                fragment.sortContainer.addChild(TextComponent.create(R.string.sort_by_ellipsis,
                                                                   22))
                fragment.sortContainer.addChild(DividerComponent.spaceDivider10dp())

                val sortCheckBoxComponents: MutableList<CheckBoxComponent> = ArrayList()
                // Defaults to 0, so the first sort is selected when none matches. If several
                // match, the last one wins: sorts A, B, C with isSort true for B gives 1.
                var selectedIndex = 0
                val feedSorts: List<FeedQueryEntry> = fragment.ownableSpace.feedFeature.feedSorts
                for (i in feedSorts.indices) {
                    val entry = feedSorts[i]
                    val component = CheckBoxComponent(CheckBoxModel())
                    component.model.setText(entry.name).setDataTag(entry)
                    component.setStyle(CheckBoxComponent.Style.RADIO)
                    if (fragment.ownableSpace is Network) {
                        component.setColorStyle(CheckBoxComponent.ColorStyle.NETWORK)
                    } else {
                        component.setColorStyle(CheckBoxComponent.ColorStyle.SPACE)
                        component.model.setThemeContext(fragment.ownableSpace)
                    }
                    fragment.sortContainer.addChild(component)
                    sortCheckBoxComponents.add(component)
                    if (fragment.spaceFeedFilter.isSort(entry.id)) {
                        selectedIndex = i
                    }
                }

                // Single selection, as radio buttons. toggleIndex is applied before the toggle
                // handler is attached.
                fragment.sortCheckboxGroup = CheckboxGroup(sortCheckBoxComponents)
                    .setSelectionMode(CheckboxGroup.SelectionMode.SINGLE)
                    .toggleIndex(selectedIndex)
                    .setToggleHandler(MultiplexConsumer(fragment, 8))

                // The badge update and dialog close come only after both containers are filled.
                fragment.updateFloatingBadge()
                LoadingDialog.close()
            }

            1 -> {
                val composerBar = target as ComposerBarComponent
                // When the button is visible, the input's right padding becomes the button width
                // plus the button's right padding, for example 96 + 16 = 112 px. When the button
                // is hidden, the padding is left unchanged.
                if (composerBar.binding.commitTextButton.isShown) {
                    val commitTextButtonRequiredSpace = composerBar.binding.commitTextButton.width +
                            composerBar.binding.commitTextButton.paddingRight
                    composerBar.binding.inputEdit
                        .setPadding(0, 0, commitTextButtonRequiredSpace, 0)
                }
            }

            3 -> {
                val fragment = target as FlexSpaceCollectionFragment
                // Stops the recycler's refresh indicator.
                fragment.recyclerComponent.toggleRecyclerRefreshing(false)
            }

            4 -> {
                val fragment = target as LiveBroadcastFragment
                val view = fragment.cameraCaptureSource
                // view and cameraCaptureSource are the same object. The torch is turned off first,
                // then the capture source switches camera. The meeting session's camera switches
                // only if a session with audioVideo exists. Last, the new device is recorded as
                // the selected camera.
                fragment.cameraCaptureSource.torchEnabled = false
                view.switchCamera()
                fragment.meetingSession?.audioVideo?.switchCamera()
                fragment.liveBroadcast.selectedCamera = fragment.cameraCaptureSource.device

            }

            5 -> {
                val component = target as CollectionLinkAttachmentComponent
                // Uses the model's own click handler when it has one. Otherwise it navigates to
                // the collection by its collectionId.
                if ((component.model as CollectionLinkAttachmentModel).hasClickHandler()) {
                    (component.model as CollectionLinkAttachmentModel).signalClick()
                } else {
                    sendNavigationCommand(NavigateToFlexSpaceCollection((component.model as CollectionLinkAttachmentModel).collectionAttachment.collectionId))
                }
            }

            6 -> {
                val model = target as VideoAttachmentModel
                // A null thumbnail action does nothing.
                if (model.onReplaceThumbnailClicked != null) {
                    model.onReplaceThumbnailClicked!!.run()
                }
            }

            7 -> {
                val dialog = target as VideoDialog
                dialog.dismiss()
                return
            }

            9 -> {
                val fragment = target as SearchLocationFragment
                // Closes the loading dialog and clears the loading flag before navigating back.
                LoadingDialog.close()
                fragment.mLoading = false
                FragmentNavigator.handleBackPressed()
            }

            8 -> {
                val model = target as BaseSocialAuthFragmentModel
                model.authorizationPending = false
            }

            else -> {
                // Every kind not listed above, including negative values, lands here. It treats
                // target as an OwnableSpace and opens its settings screen with NO_OP_SCREEN and
                // DEFAULT.
                val space = target as OwnableSpace
                WebUiNavigator.inSpace(space)
                    .settings()
                    .show(ScreenAction.NO_OP_SCREEN, ActionSwitch.DEFAULT)
            }
        }

    }

    /**
     * Hands the action to ActionDispatcher instead of calling runThrows directly.
     */
    override fun run() {
        ActionDispatcher.dispatch(this)
    }


}
