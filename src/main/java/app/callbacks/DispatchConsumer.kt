/*
 * Bundles fifteen single-argument callbacks into one serializable MNConsumer selected by
 * caseIndex. The target is the object a case acts on, and the accepted argument is cast to the
 * type that case expects. accept forwards this instance and the value to
 * ConsumerBridge.acceptValue for every index, and acceptThrows holds the per-case logic. Indices 0
 * to 13 each have their own branch, and all other values reach the final LegacyButtonModel branch.
 * Several cases build further multi-case callbacks (TaggedConsumer, ActionDispatch,
 * SwitchingConsumer2, CallbackConsumer, SwitchBiConsumer) with their own indices. Those numbers
 * therefore only have meaning together with the class they are passed to.
 */
package app.callbacks

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.lifecycleScope

import app.actions3.ProfileLaunchCoroutine
import app.callbacks4.SwitchBiConsumer
import app.callbacks6.CallbackConsumer
import app.callbacks6.SwitchingConsumer2
import app.dispatch.ActionDispatch
import app.dispatch4.ConsumerBridge
import app.dispatch7.TaggedConsumer

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.extensions.alterPadding
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.features.chat.component.detail.message.ChatThumbnailComponent
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.screens.authentication.signup.SignUpFragmentModel
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import kotlinx.coroutines.launch

/**
 * Multi-case SAM interop shim for MNConsumer.
 */
class DispatchConsumer constructor(@JvmField val target: Any?, @JvmField val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Each branch forwards the same two arguments, so caseIndex has no effect on this call.
     */
    override fun accept(value: Any?) {
        when (caseIndex) {
            0 -> ConsumerBridge.acceptValue(this, value)
            1 -> ConsumerBridge.acceptValue(this, value)
            2 -> ConsumerBridge.acceptValue(this, value)
            3 -> ConsumerBridge.acceptValue(this, value)
            4 -> ConsumerBridge.acceptValue(this, value)
            5 -> ConsumerBridge.acceptValue(this, value)
            6 -> ConsumerBridge.acceptValue(this, value)
            7 -> ConsumerBridge.acceptValue(this, value)
            8 -> ConsumerBridge.acceptValue(this, value)
            9 -> ConsumerBridge.acceptValue(this, value)
            10 -> ConsumerBridge.acceptValue(this, value)
            11 -> ConsumerBridge.acceptValue(this, value)
            12 -> ConsumerBridge.acceptValue(this, value)
            13 -> ConsumerBridge.acceptValue(this, value)
            else -> ConsumerBridge.acceptValue(this, value)
        }
    }

    /**
     * Both target and arg are cast without checks at the start of every branch, so a wrong or null
     * value throws before the case does anything.
     */
    override fun acceptThrows(arg: Any?) {
        when (caseIndex) {
            0 -> {
                val fragment: MainFragment = target as MainFragment
                val bundle: Bundle = arg as Bundle
                fragment.`rerenderTabs`(false)
                return
            }
            1 -> {
                val thumbnailComponent: ChatThumbnailComponent = target as ChatThumbnailComponent
                val attachment: MediaAttachmentModel = arg as MediaAttachmentModel
                // The image comes from the owning component's message thumbnailUrl, which requires
                // the component's model to be a ChatMessageModel; any other model type throws at
                // that cast.
                ViewImageDialog.createUsingUrl((thumbnailComponent.model as ChatMessageModel).message.thumbnailUrl)
                        .show()
                return
            }
            2 -> {
                val fragment: ConversationListFragment = target as ConversationListFragment
                val gutterModel: IconGutterModel = arg as IconGutterModel
                // The conversation that opens is chosen by the current text of the fragment's
                // search bar.
                val searchTerm = fragment.`searchBarComponent`.getModel().searchTerm
                fragment.`openConversationMember`(searchTerm)
                return
            }
            3 -> {
                val fragment: CourseContentFragment = target as CourseContentFragment
                val videoSourceData: JSVideoSourceData = arg as JSVideoSourceData
                val url = videoSourceData.url
                // The VideoSource combines the fragment's space and card with the received source
                // data. The result of the video launch goes to a TaggedConsumer with index 3 on
                // the same fragment.
                val videoSource = VideoSource.createFromCard(fragment.`space`, fragment.`card`, videoSourceData)
                VideoManager.launchForFragmentResult(fragment, videoSource, TaggedConsumer(fragment, 3))
                return
            }
            4 -> {
                val composite: EventInfoComposite = target as EventInfoComposite
                val linkModel: LinkModel = arg as LinkModel
                // Opens a map at the event's googleMapAddress.
                AppUtil.launchMap(composite.event.googleMapAddress)
                return
            }
            5 -> {
                val adapter: GeneralMembersListFragment.RecyclerViewAdapter = target as GeneralMembersListFragment.RecyclerViewAdapter
                val error: CommandError = arg as CommandError
                adapter.`onFetchFail`(error)
                return
            }
            6 -> {
                val signUpModel: SignUpFragmentModel = target as SignUpFragmentModel
                val buttonModel: ButtonModel = arg as ButtonModel
                // Submission continues through an ActionDispatch with index 8 that targets the
                // same sign-up model.
                signUpModel.`submitSignUp`(ActionDispatch(signUpModel, 8))
                return
            }
            7 -> {
                val composite: BillingAddressComposite = target as BillingAddressComposite
                val addressLine2: String = arg as String
                // Stores the received string as the second address line of the composite's billing
                // model.
                composite.billingAddressModel.setAddressLine2(addressLine2)
                return
            }
            8 -> {
                val fragment: InternalPlanAboutFragment = target as InternalPlanAboutFragment
                val callback: MNConsumer<*> = arg as MNConsumer<*>
                // Requests bundles for the fragment's space, excludes the fragment's own bundle,
                // and restricts the query to flex space types and internal bundles. Both consumers
                // built here carry the callback received as arg: a SwitchingConsumer2 with index 4
                // together with the fragment, and a CallbackConsumer with index 3.
                NetworkPresenter.getBundles(fragment, BundleQueryOptions()
                        .withExcludedBundleIds(longArrayOf(fragment.`bundle`.id))
                        .withSpaceIds(longArrayOf(fragment.`space`.id))
                        .withFlexSpaceTypes()
                        .withInternalBundles(), SwitchingConsumer2(callback, fragment, 4, null), CallbackConsumer(callback, 3))
                return
            }
            9 -> {
                val fragment: ProfileEditFragment = target as ProfileEditFragment
                val avatarComponent: StackedAvatarComponent = arg as StackedAvatarComponent
                fragment.`launchAvatarEditor`()
                return
            }
            10 -> {
                val fragment: ProfileFragment = target as ProfileFragment
                val badge: BadgeModel = arg as BadgeModel
                // A badge with non-blank text starts a ProfileLaunchCoroutine in the fragment's
                // lifecycleScope, which ties the coroutine to that fragment's lifecycle. An empty
                // or whitespace-only badge instead calls launchProfileEdit(2).
                if (badge.text.isNotBlank()) fragment.`lifecycleScope`.launch(block = ProfileLaunchCoroutine(fragment, null)) else fragment.`launchProfileEdit`(2)
                return
            }
            11 -> {
                val executor: ParallelExecutor = target as ParallelExecutor
                val component: BaseComponent<*, *> = arg as BaseComponent<*, *>
                // Only a component whose model reports isBusy gets a task, and an idle component
                // adds nothing. The task is labelled "Waiting for idle", passes false and carries
                // a SwitchBiConsumer with index 3 on the component.
                if (component.model.isBusy) { executor.`addTask`(ParallelExecutor.ParallelTask("Waiting for idle", false, SwitchBiConsumer(component, 3))) }
                return
            }
            12 -> {
                val layout: FrameLayout = target as FrameLayout
                val component: ContainerComponent = arg as ContainerComponent
                // Padding changes only when the container has a root view; otherwise the layout is
                // left as it is. The first padding argument is passed as null and the second as
                // the root view's height, so a root view 120 pixels high passes 120.
                val rootView: View? = component.rootView
                if (rootView != null) layout.`alterPadding`(null, rootView.height)
                return
            }
            13 -> {
                val dialog: FullScreenContainerDialog = target as FullScreenContainerDialog
                val enabled: Boolean = arg as Boolean
                // Only a false value acts: the dialog is dismissed and then enableDismiss(false)
                // is called, while true changes nothing.
                if (!enabled) { dialog.dismiss(); dialog.`enableDismiss`(false) }
                return
            }
            else -> {
                // Reached by any index outside 0 to 13.
                val buttonModel: LegacyButtonModel = target as LegacyButtonModel
                val error: CommandError = arg as CommandError
                // The button is set back to idle before the error dialog for the CommandError is
                // shown.
                buttonModel.`markIdle`()
                DialogUtil.showError(error)
                return
            }
        }
    }
}
