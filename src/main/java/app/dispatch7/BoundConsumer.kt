/*
 * Callback bound to an owner object and an integer kind. acceptThrows casts target and the
 * incoming value to the types that kind expects, then drives that owner: it feeds fetched members
 * to a list adapter, starts a name-suggestion request, updates a post draft, or routes a header
 * tap to the drawer or to back navigation. Both fields are fixed at construction, so one class
 * serves many unrelated screens and components. accept hands every value, with this instance, to
 * ConsumerBridge. A target or value of the wrong type for the kind throws ClassCastException from
 * the cast at the top of its branch.
 */
package app.dispatch7

import com.syrino.android.data.json.MemberData
import android.os.Bundle
import actions.ConsumerSwitch
import app.callbacks6.ResultConsumer
import app.consumers5.SwitchConsumer
import app.consumers5.SwitchConsumer2
import app.dispatch4.ConsumerBridge
import app.fragments.actions.TwoArgActionRunner
import app.callbacks6.ClickConsumer
import app.onboarding.callbacks3.NameSuggestionConsumer
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.features.FlexSpaceFeedImpl
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.body.CustomerBodyData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import com.syrino.android.features.detail.components.MemberAttributionCardComponent
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.presenters.network.pusher.events.FlexSpacePusherEventListener
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.SignedInAsModel
import com.syrino.android.features.onboarding.component.SocialSignInButtonModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.NetworkNameFragment
import com.syrino.android.features.onboarding.screens.authentication.signup.NetworkCreateSignUpFragmentModel
import com.syrino.android.features.onboarding.screens.user.profile.ProfilePhotoFragmentModel
import com.syrino.android.features.payments.components.CreditCardComposite
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.features.settings.fragments.billing.UpdateAddressFragment
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.components.headers.DynamicTitleHeaderModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber
import app.callbacks6.ErrorConsumer

/**
 * target is the object a branch acts on, and kind chooses the branch; any kind not listed in
 * acceptThrows takes the else branch, which treats target as a BaseComponent and value as a Float.
 */
class BoundConsumer(@JvmField val target: Any?, @JvmField val kind: Int) :
    MNConsumer<Any?>, Serializable {
  @Throws(Exception::class)
  override fun acceptThrows(value: Any?) {
    when (kind) {
      10 -> {
        val adapter = target as SpaceMembersListFragment.RecyclerViewAdapter
        val data = value as ListData<*>
        // Only page items that are MemberData reach the adapter; filterIsInstance drops other item
        // types, and an empty page passes an empty list.
        adapter.onFetchSuccess(data.items.filterIsInstance<MemberData>())
      }
      5 -> {
        val fragment = target as LargeLocationPromptCard
        val e = value as CommandError
        DialogUtil.showError(e)
        fragment.clearTransitionState()
      }
      9 -> {
        val fragment = target as LiveBroadcastFragment
        val model = value as ViewComponentModel
        // Visibility is toggled from whatever isContentVisible reports, so two calls in a row
        // restore the original state.
        fragment.setContentVisible(!fragment.isContentVisible())
      }
      12 -> {
        val fragment = target as NetworkCreateSignUpFragmentModel
        val model = value as SocialSignInButtonModel
        fragment.beginBypassStrategy(
            OnboardingStrategy.FACEBOOK_AUTH,
            OnboardingScreen.NETWORK_CATEGORY,
            OnboardingStrategy.CREATE_NETWORK)
      }
      11 -> {
        val fragment = target as NetworkNameFragment
        val model = value as OnboardingFooterModel
        Timber.d("Requested Name Suggestion")
        val footerModel = fragment.viewModel.footerModel
        // If the view model has no footer model, the busy and disabled flags are skipped but the
        // name request is still sent.
        if (footerModel != null) {
          footerModel.isActionButtonBusy = true
          footerModel.isNextButtonEnabled = false
          footerModel.markDirty()
        }
        // The server time is read once here and given to NameSuggestionConsumer together with the
        // fragment, which is also the first argument to generateNetworkName.
        val serverTimeMillis = TimeKeeper.getInstance().serverTimeMillis
        NetworkPresenter.generateNetworkName(
            fragment,
            NameSuggestionConsumer(serverTimeMillis, fragment),
            SwitchConsumer2(fragment, 13))
      }
      8 -> {
        val fragment = target as InviteFragment
        val model = value as NavigationButtonModel
        // The analytics event, carrying the fragment's spaceId, is sent before the SMS app opens;
        // the message text is read through inviteMessageProperty with the fragment as receiver.
        Analytics.sendSpaceEvent(
            "clicked sms from invite screen", "click", "button", "invite_sms", fragment.spaceId)
        ExternalServiceHelper.openSmsApp(fragment.inviteMessageProperty.get(fragment))
      }
      19 -> {
        val dynamicTitleHeaderModel = target as DynamicTitleHeaderModel
        val dynamicTitleHeaderComponent = value as DynamicTitleHeaderComponent
        // The current fragment decides; one without a drawer button falls back to back
        // navigation.
        val hasDrawerButton =
            FragmentNavigator.getCurrentFragment()?.hasDrawerButton() == true
        // getCurrentFragment may return null; the safe call compared with true treats that case as
        // having no drawer button, so back navigation runs.
        if (hasDrawerButton) {
          MBApplication.getMainActivity()
              .openDrawer(true)
        } else {
          FragmentNavigator.handleBackPressed()
        }
      }
      6 -> {
        val fragment = target as PostFragment
        val sendPushNotification = value as Boolean
        // The Boolean becomes the draft's notifyAllMembers flag before onPostSettingsChanged is
        // called, so that call sees the new value.
        fragment.currentDraft.notifyAllMembers = sendPushNotification
        fragment.onPostSettingsChanged()
      }
      14 -> {
        val fragment = target as CreditCardComposite
        val billingAddressPostalCode = value as String
        // Only the postal code of the card's billing address is replaced; a value that is not a
        // String throws on the cast.
        fragment.cardModel.billingAddress.zipCode = billingAddressPostalCode
      }
      16 -> {
        val fragment = target as UpdateAddressFragment
        val buttonGutterModel = value as ButtonGutterModel
        // Nothing happens unless the address passes validation. On success the button is marked
        // busy before the update request, and the request sends the composite's current billing
        // address wrapped by CustomerBodyData.create.
        if (fragment.addressComposite.performValidation()) {
          buttonGutterModel.markBusy()
          val address = fragment.addressComposite.model.billingAddress
          NetworkPresenter.updateCustomerData(
              fragment, CustomerBodyData.create(address),
              TwoArgActionRunner(buttonGutterModel, fragment, 8),
              SwitchConsumer2(buttonGutterModel, 16))
        }
      }
      1 -> {
        val conversation = target as Conversation
        val message = value as ChatMessageData
        // The same SwitchConsumer receives the message on both paths, whether it comes from the
        // fetch or was already complete; fetch errors go to ErrorConsumer.ignoreCommandError.
        val messageConsumer = SwitchConsumer(conversation, 1)
        // Messages with overflow are fetched in full before being handled
        if (message.hasOverflow) {
          NetworkPresenter.getMessage(
              FragmentNavigator.getCurrentFragment(), conversation.id, message.id,
              messageConsumer, ErrorConsumer.ignoreCommandError)
        } else {
          messageConsumer.accept(message)
        }
      }
      7 -> {
        val fragment = target as FlexSpacePusherEventListener
        val space = value as FlexSpace
        // The refresh runs against the main activity; the listener and the space are both passed
        // into the TwoArgActionRunner, and refresh errors go to ClickConsumer.ignoreCommandError.
        fragment.network.refresh(
            MBApplication.getMainActivity(),
            TwoArgActionRunner(fragment, space, 2),
            ClickConsumer.ignoreCommandError)
      }
      2 -> {
        val fragment = target as DebugConsoleFragment
        val consoleEntry = value as TextGutterModel
        fragment.console.requestFocus()
        fragment.console.scrollToEnd()
      }
      17 -> {
        val hooks = target as WebJSHooks
        val error = value as Throwable
        // The throwable is logged first, then its message is passed to the page's contacts error
        // function; a null message is sent as an empty string.
        Timber.w(error)
        hooks.getJSFunctions()
            .getContactsError(error.message ?: "")
      }
      15 -> {
        val linkEditComponent = target as LinkEditComponent
        val editComponent = value as LinkEditComponent
        // The model comes from target and must be a LinkEditModel; the error flag is set first,
        // and then the model is marked idle and dirty.
        val linkEditModel = linkEditComponent.model as LinkEditModel
        linkEditModel.hasError = true
        linkEditModel.markIdle()
        linkEditModel.markDirty()
      }
      18 -> {
        val htmlBlocksComponent = target as HtmlBlocksComponent
        val component = value as ImageComponent
        // The loaded ImageComponent is passed straight to the owning HtmlBlocksComponent.
        htmlBlocksComponent.onImageLoaded(component)
      }
      0 -> {
        val feed = target as FlexSpaceFeedImpl
        val error = value as CommandError
        // A failed top-feed fetch is logged as a warning that names the feed and its parent ID;
        // the CommandError itself does not appear in the message.
        Timber.w(
            "Failed to fetch top feed IDs for '${feed.data.name}' (ID: ${feed.parentId})"
        )
      }
      3 -> {
        val fragment = target as MemberAttributionCardComponent
        val commandError = value as CommandError
        fragment.clearTransitionState()
      }
      4 -> {
        val fragment = target as EventsList
        val broadcastData = value as Bundle
        // The list is refreshed before refreshPending is cleared.
        fragment.refreshList()
        fragment.refreshPending = false
      }
      13 -> {
        val fragment = target as ProfilePhotoFragmentModel
        val model = value as SignedInAsModel
        fragment.beginStrategy(OnboardingStrategy.ACCOUNT_MANAGEMENT)
      }
      else -> {
        val component = target as BaseComponent<*, *>
        // Kinds not listed above land here. The Float is delivered only while the component has a
        // root view, and the cast sits inside the check, so a call with no root view returns
        // without casting the value.
        if (component.hasRootView()) {
          component.onAlphaChanged(value as Float)
        }
      }
    }
  }

  override fun accept(value: Any?) {
    // Every branch, including else, makes the same call, so kind does not change what accept does;
    // the value goes to ConsumerBridge unchanged, with this instance as the first argument.
    when (kind) {
      0 -> ConsumerBridge.accept(this, value)
      1 -> ConsumerBridge.accept(this, value)
      2 -> ConsumerBridge.accept(this, value)
      3 -> ConsumerBridge.accept(this, value)
      4 -> ConsumerBridge.accept(this, value)
      5 -> ConsumerBridge.accept(this, value)
      6 -> ConsumerBridge.accept(this, value)
      7 -> ConsumerBridge.accept(this, value)
      8 -> ConsumerBridge.accept(this, value)
      9 -> ConsumerBridge.accept(this, value)
      10 -> ConsumerBridge.accept(this, value)
      11 -> ConsumerBridge.accept(this, value)
      12 -> ConsumerBridge.accept(this, value)
      13 -> ConsumerBridge.accept(this, value)
      14 -> ConsumerBridge.accept(this, value)
      15 -> ConsumerBridge.accept(this, value)
      16 -> ConsumerBridge.accept(this, value)
      17 -> ConsumerBridge.accept(this, value)
      18 -> ConsumerBridge.accept(this, value)
      19 -> ConsumerBridge.accept(this, value)
      else -> ConsumerBridge.accept(this, value)
    }
  }
}
