/*
 * A single serializable consumer stands in for many UI callbacks. dispatchId picks one of fourteen
 * numbered branches or a fallback. Each branch casts captured and the incoming value to the types
 * it needs, so a mismatched pair throws ClassCastException from acceptThrows. Results enter
 * through accept, which hands this consumer to ConsumerBridge. The chosen branch then does its UI
 * work, such as redrawing a component, showing a dialog or reporting a fetch failure.
 */
package app.ui.callbacks

import app.callbacks6.ClickAction
import app.dispatch4.ConsumerBridge
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.Tag
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.detail.components.LegacyCheerBarModel
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.onboarding.screens.authentication.social.linkedin.LinkedInDialog
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.web3.screens.InternalSelectWalletFragment
import com.syrino.android.features.web3.screens.InternalWalletConfirmationFragment
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.utils.ViewHelper
import java.io.Serializable
import timber.log.Timber

/**
 * Shared consumer whose [dispatchId] selects which callback body runs against [captured].
 */
class ViewCallbackConsumer(
    val captured: Any,
    val dispatchId: Int,
) : MNConsumer<Any>, Serializable {

    @Throws(Throwable::class)
    override fun acceptThrows(t: Any) {
        // Any dispatchId outside 0 to 13, negative ones included, falls to the else branch, which
        // expects a LegacyButtonModel and a CommandError.
        when (dispatchId) {
            // Forwards a button press as a click signal on the empty conversations list model.
            0 -> {
                val it = captured as ConversationsListEmptyModel
                val button = t as LegacyButtonModel
                it.signalClick()
            }
            1 -> {
                val it = captured as ComposerToolbarComponent
                val hashtags = t as List<*>
                // Hashtags stay toggled only while the list is non-empty and the model already has
                // them toggled, so an empty list always turns them off.
                it.toggleHashtags(
                    (hashtags.isNotEmpty() && it.model.hashtagsToggled)
                )
            }
            2 -> {
                val cheerBarComponent = captured as LegacyCheerBarComponent
                t as LegacyCheerBarModel
                // Redraws only when the bar is neither disabled nor busy: loading views are
                // removed and content views shown, then the view is populated before its state is
                // updated.
                if (!cheerBarComponent.isDisabled && !cheerBarComponent.isBusy()) {
                    cheerBarComponent.isShowingLoading = false
                    ViewHelper.removeViews(cheerBarComponent.loadingViews)
                    ViewHelper.showViews(cheerBarComponent.contentViews)
                    cheerBarComponent.populateView()
                    cheerBarComponent.updateState()
                }
            }
            3 -> {
                val tag = captured as Tag
                t as TextGutterModel
                // Opens the space-only quick posts dialog for the captured tag's space type; t
                // must be a TextGutterModel.
                DialogHelper.showSpaceOnlyQuickPostsDialog(tag.toSpaceType())
            }
            4 -> {
                val broadcastFragment = captured as LiveBroadcastFragment
                t as String
                // A speaker must first confirm leaving the livestream, through a ClickAction
                // carrying the URL and id 4; anyone else opens the URL at once.
                if (broadcastFragment.liveBroadcast.isSpeaker) {
                    DialogUtil.showLeaveLivestreamConfirm(ClickAction(broadcastFragment, t, 4))
                } else {
                    UrlUtil.handleUrl(t)
                }
            }
            5 -> {
                // Hands a member list fetch error to the captured adapter.
                val fetchFail = t as CommandError
                (captured as GeneralMembersListFragment.RecyclerViewAdapter).onFetchFail(fetchFail)
            }
            6 -> {
                val fragment = captured as NotificationFragment
                val mTextGutterModel = t as TextGutterModel
                // Scrolls the notification list back to the top.
                fragment.mRecyclerView.scrollToPosition(0)
            }
            7 -> {
                val button = captured as ButtonModel
                val result = t as Boolean
                // Clears the busy mark on the captured button once the Boolean result arrives.
                button.markBusy(false)
            }
            8 -> {
                val client = captured as LinkedInDialog.LinkedInWebViewClient
                val throwable = t as CommandError
                // The loading dialog is closed and the error logged before the LinkedIn dialog
                // finishes with the failure.
                LoadingDialog.close()
                Timber.w(throwable)
                LinkedInDialog.finishWithFailure(client.dialog, throwable)
            }
            9 -> {
                val builder = captured as PlanAboutLauncher.BundleNavigationBuilder
                // Passes the fetch error to the bundle navigation builder's failure handling.
                builder.onFailure(t as CommandError)
            }
            10 -> {
                val it = captured as PriceBreakdownComposite
                t as TextModel
                val safeCallback = it.priceBreakdownSafeCallback
                // Invokes the composite's price breakdown callback through MNCallback.safeInvoke,
                // with the composite as argument.
                MNCallback.safeInvoke(safeCallback, it)
            }
            11 -> {
                val it = captured as InternalSelectWalletFragment
                val button = t as ButtonModel
                // The analytics event is sent on every press, even when no wallet is selected; in
                // that case the next line returns and nothing else happens.
                Analytics.sendEvent("clicked member_funnel", "click", "member_funnel", "bundle_buy_crypto_wallet_form_internal_go_to_confirmation_screen")
                val wallet = it.selectedWallet ?: return
                // Builds the confirmation screen from the fragment's plan, bundle, selected wallet
                // and dismiss handler, then shows it.
                InternalWalletConfirmationFragment.Companion.create(
                    it.plan,
                    it.bundleArgument,
                    wallet,
                    it.dismissHandlerArgument
                ).show()
            }
            12 -> {
                val it = captured as WebFragment
                val throwable = t as CommandError
                // Logs the authorization failure message, then shows the web fragment's load
                // error.
                Timber.d("Aborting Web UI Launch: Authorization Failure: " + throwable.message)
                it.showLoadError()
            }
            13 -> {
                val it = captured as LegacyEditComponent
                val model = t as LegacyEditModel
                // Copies the model's input text into the edit field, then moves the cursor to the
                // end so typing continues after it.
                it.inputEditText.setText(model.inputText)
                it.inputEditText.setCursorToEnd()
            }
            else -> {
                // Fallback: returns the button to idle and shows the command error in a dialog.
                val button = captured as LegacyButtonModel
                val command = t as CommandError
                button.markIdle()
                DialogUtil.showError(command)
            }
        }
    }

    override fun accept(obj: Any) = ConsumerBridge.accept(this, obj)
}
