/*
 * Routes twelve numbered UI callbacks, plus a default, through one serializable MNConsumer;
 * caseIndex picks the handler and target is cast to the type that handler expects. accept forwards
 * itself and the incoming value to ConsumerBridge.dispatch in every case, while acceptThrows holds
 * each handler's work. Some handlers also cast the incoming value to a Bundle, Int,
 * AppSessionResult or String. caseIndex, target type and value type must therefore all match, or
 * the cast throws. Any caseIndex above 11 or below 0 treats target as a BaseComponent.
 */
package app.ui.handlers

import android.os.Bundle
import app.dispatch.MediaActionDispatcher
import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.live.components.cards.LiveSpacePreviewGalleryComponent
import com.syrino.android.features.live.components.cards.LiveSpacePreviewGalleryModel
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.authentication.signin.SignInFragmentModel
import com.syrino.android.features.onboarding.screens.authentication.signup.strategy.PrivateNetworkSignUpFragmentModel
import com.syrino.android.features.onboarding.screens.user.profile.ProfilePhotoFragmentModel
import com.syrino.android.features.payments.components.CreditCardComposite
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.webui.WebJSFunctions
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.mb.R
import java.io.Serializable
import timber.log.Timber

/** Dispatcher for MNConsumer callbacks relevant to UiEvents **/
class UiEventConsumer(
    val target: Any,
    val caseIndex: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * All thirteen branches make the same call; caseIndex is only read in acceptThrows.
     */
    override fun accept(it: Any?) {
        when (caseIndex) {
            0 -> ConsumerBridge.dispatch(this, it)
            1 -> ConsumerBridge.dispatch(this, it)
            2 -> ConsumerBridge.dispatch(this, it)
            3 -> ConsumerBridge.dispatch(this, it)
            4 -> ConsumerBridge.dispatch(this, it)
            5 -> ConsumerBridge.dispatch(this, it)
            6 -> ConsumerBridge.dispatch(this, it)
            7 -> ConsumerBridge.dispatch(this, it)
            8 -> ConsumerBridge.dispatch(this, it)
            9 -> ConsumerBridge.dispatch(this, it)
            10 -> ConsumerBridge.dispatch(this, it)
            11 -> ConsumerBridge.dispatch(this, it)
            else -> ConsumerBridge.dispatch(this, it)
        }
    }

    override fun acceptThrows(it: Any?) {
        when (caseIndex) {
            0 -> {
                val popup = target as GifPickerPopup
                // The refresh indicator is switched off only if it is showing, but the adapter is
                // told its data changed either way.
                if (popup.recyclerComponent.isRecyclerRefreshing) {
                    popup.recyclerComponent.toggleRecyclerRefreshing(false)
                }
                popup.adapter.notifyDataSetChanged()
            }
            1 -> {
                val component = target as MemberListComponent
                // A first tap on a collapsed row expands it; a tap on an already expanded row
                // opens that member's profile.
                if (component.model.isExpanded) {
                    FragmentNavigator.showFragment(
                        ProfileFragment.createForUser(component.model.member.id)
                    )
                } else {
                    component.expandDetails()
                }
            }
            2 -> {
                val composite = target as EventComposite
                composite.refreshTitle()
            }
            3 -> {
                val fragment = target as PostFragment
                val bundle = it as Bundle
                // as? gives null when the key is absent or holds another type, and then the draft
                // is left untouched.
                val data = bundle.get("Key::thumbnail_data") as? VideoThumbnailCapturedData
                if (data != null) {
                    // The draft takes the captured thumbnail data before notifyAssetChange is
                    // called, so the change notice follows the update.
                    fragment.currentDraft.realtimeAssetUpdate(data)
                    fragment.currentDraft.notifyAssetChange()
                }
            }
            4 -> {
                val component = target as LiveSpacePreviewGalleryComponent
                val direction = it as Int
                // Only horizontal scrolls make the host stop intercepting scrolling; any other
                // direction leaves interception as it was.
                if (ScrollDirection.isHorizontal(direction)) {
                    (component.model as LiveSpacePreviewGalleryModel).feedHost.toggleHostScrollIntercept(false)
                }
            }
            5 -> {
                val fragment = target as LiveBroadcastFragment
                // If there is no meeting session or it has no audioVideo, nothing happens;
                // otherwise local video stops, the title is set up again, and then the session is
                // demoted from the primary meeting, in that order.
                val audioVideo = fragment.meetingSession?.audioVideo
                if (audioVideo != null) {
                    audioVideo.stopLocalVideo()
                    fragment.onSetupTitle()
                    audioVideo.demoteFromPrimaryMeeting()
                }
            }
            6 -> {
                val composite = target as MediaAttachmentComposite
                (composite.model as MediaAttachmentModel).signalClick()
            }
            7 -> {
                val fragmentModel = target as SignInFragmentModel
                val result = it as AppSessionResult
                // The sign-in button is returned to idle before branching, so it leaves the busy
                // state on success and on failure alike.
                fragmentModel.signInButtonModel.markIdle()
                if (result.isSuccess) {
                    Timber.d("Sign In Success!")
                    fragmentModel.goForward()
                } else {
                    Timber.w("Sign In Failed. Routing Error...")
                    // On failure the external credentials are cleared and the password field shows
                    // the error.
                    Onboarding.userCredentials.clearExternalCredentials()
                    val editModel = fragmentModel.passwordModel
                    // A message of "Invalid password" is shown as is, while null or "   " yields
                    // the something_went_wrong resource.
                    val message = result.originalError.message
                    // Fall back to a generic error when the server gave no usable message
                    val text = (if (message != null && !message.isBlank()) MNString.fromString(message) else null)
                        ?: MNString.fromStringRes(R.string.something_went_wrong)
                    editModel.setLeftMessageText(text)
                    editModel.setHasError(true)
                    // markDirty is called last, after both the text and the error flag have been
                    // set.
                    editModel.markDirty()
                }
            }
            8 -> {
                val fragmentModel = target as PrivateNetworkSignUpFragmentModel
                // The LinkedIn bypass starts with a MediaActionDispatcher as its callback, built
                // on this same fragment model with case 4.
                fragmentModel.beginBypassStrategyWithCallback(
                    OnboardingStrategy.LINKEDIN_AUTH,
                    MediaActionDispatcher(fragmentModel, 4)
                )
            }
            9 -> {
                val fragmentModel = target as ProfilePhotoFragmentModel
                fragmentModel.strategy.goForward()
            }
            10 -> {
                val composite = target as CreditCardComposite
                val cardNumber = it as String
                // The incoming string is stored as the card number unchanged.
                composite.cardModel.setCardNumber(cardNumber)
            }
            11 -> {
                val functions = target as WebJSFunctions
                val result = it as String
                // String.toBoolean is true only for "true" in any letter case, so "TRUE" clears
                // headerButtonHandled while "1" or "yes" leaves it as it was.
                if (result.toBoolean()) {
                    functions.headerButtonHandled = false
                }
            }
            else -> {
                val component = target as BaseComponent<*, *>
                // Components without a root view are skipped rather than rendered.
                if (component.hasRootView()) {
                    component.renderAndPopulate()
                }
            }
        }
    }
}
