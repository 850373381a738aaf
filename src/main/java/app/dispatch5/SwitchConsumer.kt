/*
 * A serializable consumer that picks one of twelve branches from the integer taskType and casts
 * both the stored target and the received object to the types that branch expects. accept hands
 * this instance and the object to ConsumerBridge.accept, while acceptThrows holds the branch
 * logic. Cases 0 to 10 are matched one by one, and every other value falls into the FlexSpace
 * branch. Because the casts use `as`, a target or object of the wrong type throws
 * ClassCastException.
 */
package app.dispatch5

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.comments.views.CommentActionView
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.payments.components.CreditCardModel
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.settings.components.SettingsSwitchCardModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.BaseAboutFragment
import java.io.Serializable
import timber.log.Timber

/**
 * Both values are fixed at construction, so a given instance always runs the same branch, and
 * target must match that branch's expected type.
 */
class SwitchConsumer(
  val target: Any,
  val taskType: Int
) : MNConsumer<Any?>, Serializable
{

  // Passes itself along with obj, so the bridge sees this instance's target and taskType.
  override fun accept(obj: Any?)
  {
    ConsumerBridge.accept(this, obj)
  }

  override fun acceptThrows(obj: Any?)
  {
    // In every branch the casts come before any side effect, so a type mismatch throws before
    // anything is changed.
    when (taskType)
    {
      0 ->
      {
        val cameraFragment = target as CameraFragment
        val cameraControlComponent = obj as CameraControlComponent
        // Opens the gallery for the same fragment with 0 as the second argument, and passes a
        // DispatchConsumer built with task 0 and bound to that fragment.
        ExternalServiceHelper.openPhotoGallery(cameraFragment, 0, DispatchConsumer(cameraFragment, 0))
      }

      1 ->
      {
        val commentComponent = target as CommentComponent
        val commentActionView = obj as CommentActionView
        (commentComponent.model as CommentModel).signalOptionsClick()
      }

      2 ->
      {
        val videoSource = target as VideoSource
        val imageModel = obj as ImageModel
        VideoManager.launch(MBApplication.getMainActivity(), videoSource)
      }

      3 ->
      {
        val postFragment = target as PostFragment
        val booleanValue = (obj as Boolean)!!
        // Only a true value marks the post as saved and dismisses a full-screen dialog if one is
        // showing; false changes nothing.
        if (booleanValue) {
          postFragment.saved = true
          FullScreenContainerDialog.dismissIfShowing()
        }
      }

      4 ->
      {
        val floatingActionButtonModel = target as FloatingActionButtonModel
        val commandError = obj as CommandError
        // On a command error the button is hidden first and then marked dirty.
        floatingActionButtonModel.gone()
        floatingActionButtonModel.markDirty()
      }

      5 ->
      {
        val handler = target as SubscriptionHandler
        val buttonModel = obj as ButtonModel
        // The button is marked busy before sign-out starts, and a DispatchConsumer2 with task 12
        // receives the same button for the follow-up.
        buttonModel.markBusy()
        App.signOut(handler, DispatchConsumer2(buttonModel, 12))
      }

      6 ->
      {
        val paymentSelectorComposite = target as PaymentSelectorComposite
        val checkboxGroup = obj as CheckboxGroup
        // If the first payment type is selected, the card form is hidden and Next is enabled
        // without conditions; otherwise the card form is shown and Next is enabled only when all
        // mandatory card fields are complete.
        if (paymentSelectorComposite.paymentTypeGroup.isFirstSelected) {
          (paymentSelectorComposite.creditCardComponent.model as CreditCardModel).gone()
          paymentSelectorComposite.nextButton.model.markEnabled()
        } else {
          (paymentSelectorComposite.creditCardComponent.model as CreditCardModel).show()
          (paymentSelectorComposite.nextButton.model as LegacyButtonModel).markEnabled(
            paymentSelectorComposite.creditCardComponent.model.areAllMandatoryFieldsCompleted()
          )
        }
      }

      7 ->
      {
        val onToggled = target as MNBiConsumer<SettingsSwitchCardModel, Boolean>
        val switchModel = obj as SettingsSwitchCardModel
        // Calls the callback through MNCallback.safeInvoke with the switch model and its current
        // toggled value.
        MNCallback.safeInvoke(onToggled, switchModel, switchModel.toggled)
      }

      8 ->
      {
        val externalSelectWalletFragment = target as ExternalSelectWalletFragment
        // The chosen wallet is stored in the shared onboarding credentials before the Next button
        // is enabled.
        Onboarding.userCredentials.selectedWallet = obj as Wallet
        externalSelectWalletFragment.applyNextButtonEnabled(true)
      }

      9 ->
      {
        // Gives the model's visibilityFlag to the consumer that arrives as obj, so obj must be a
        // non-null MNConsumer.
        val baseComponentModel = target as BaseComponentModel<*>
        (obj as MNConsumer<Any?>)!!.accept(baseComponentModel.visibilityFlag)
      }

      10 ->
      {
        val aboutFragment = target as BaseAboutFragment<*>
        val dynamicTitleHeaderComponent = obj as DynamicTitleHeaderComponent
        // The URL that is logged comes from the same header video that the launch is built from.
        Timber.d("Video Link Clicked: %s", aboutFragment.space.headerVideo.url)
        VideoManager.launch(aboutFragment, VideoSource.createFromHeader(aboutFragment.space.headerVideo))
      }

      else -> {
        // Handles every taskType outside 0 to 10: obj must be a String, which goes to
        // DraftPoll.createForSpace together with the space, and the PostFragment created from it
        // is shown at once.
        val flexSpace = target as FlexSpace
        PostFragment.create(DraftPoll.createForSpace(flexSpace, obj as String)).show()
      }
    }
  }
}
