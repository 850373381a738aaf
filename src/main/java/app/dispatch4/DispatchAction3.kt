/*
 * Bundles one target and a branch number into a serializable MNAction; runThrows casts the target
 * to the type the chosen branch needs and does that branch's work, while run passes the action to
 * ActionDispatcher instead. Branches mix direct calls on the target with global helpers such as
 * dialogs, navigation and search-term stores, so the branch number alone decides which type target
 * must be. A mismatched pair throws ClassCastException when it runs.
 */
package app.dispatch4

import app.feature.helpers.MultiAction
import app.actions4.DispatchAction
import app.billing.ActionDispatch
import app.callbacks6.ErrorConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.media.video.players.ExoPlayerProxy
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.talrinor.views.dialogs.TalriNorCompleteDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import timber.log.Timber
import java.io.Serializable

/**
 * Serializable action that runs one of several callbacks against [target], chosen by [branch].
 */
class DispatchAction3(
  @JvmField val target: Any,
  @JvmField val branch: Int,
) : MNAction, Serializable {

  override fun runThrows() {
    when (branch) {
      0 -> (target as MNDebouncer).scheduleUnlock()
      1 -> (target as DeepLinkContext).signalSuccess()
      2 -> {
        val fragment = target as ConversationListFragment
        // The title toggle and the header hide both run before the conversation search term is
        // reset.
        fragment.titleComponent.model.toggleSecondaryRightVisible()
        fragment.updateHeaderVisibility(false)
        Conversations.setSearchTerm("")
      }
      // The SearchBarModel's current term is copied into Gifs at the moment this runs and is not
      // tracked afterwards.
      3 -> Gifs.setSearchTerm((target as SearchBarModel).searchTerm)
      4 -> (target as MNAction).run()
      5 -> ProfileEditFragment.create(ProfileEditFragment.EditTarget.LOCATION_PICKER).show()
      6 -> {
        // The dark loading dialog is shown first. The delete then receives the current fragment
        // along with MultiAction.CLOSE_LOADING and ErrorConsumer.showErrorDialog.
        LoadingDialog.showDark()
        (target as ActionBarComponent).model.postCardModel.delete(FragmentNavigator.getCurrentFragment(), MultiAction.CLOSE_LOADING, ErrorConsumer.showErrorDialog)
      }
      7 -> {
        val feed = target as FeedComposite
        // The adapter is notified before refreshing is toggled off on the recycler component.
        feed.componentAdapter.notifyDataSetChanged()
        feed.recyclerComponent.toggleRecyclerRefreshing(false)
      }
      // The error dialog is given a DispatchAction2 on the same player, with branch 5, as its
      // action.
      8 -> DialogUtil.showError(R.string.error_unsupported_video_type, DispatchAction2((target as ExoPlayerProxy), 5))
      9 -> {
        val fragment = target as PersonalLinksEditFragment
        // The keyboard is hidden from the fragment's root view before validateItems runs.
        AppUtil.hideKeyboard(fragment.rootView)
        fragment.validateItems()
      }
      10 -> {
        val fragment = target as SettingsBillingFragment
        // The replace-card screen is built from the fragment's customerData and billingCountries
        // as they stand when this branch runs.
        fragment.openUpdateCard(UpdateCardFragment.createForReplaceCard(fragment.customerData, fragment.billingCountries))
      }
      11 -> (target as WalletListItemModel).markIdle()
      12 -> (target as TalriNorCompleteDialog).onDismissListener.run()
      13 -> {
        Timber.d("Reject Action Selected")
        // The consumer is handed false through MNCallback.safeInvoke.
        MNCallback.safeInvoke(target as MNConsumer<Boolean>, false)
      }
      else -> {
        // Any branch value other than 0 to 13 ends here. target must be a PostCard that is also an
        // EventCard, or the cast below throws.
        val eventPostCard = target as PostCard
        val toggleRegister = DispatchAction(eventPostCard, 16)
        // Recurring events get dialog kind 6, which offers toggleRegister (DispatchAction with
        // branch 16) and ActionDispatch with branch 14. A one-off event runs toggleRegister at
        // once, with no dialog.
        if (((eventPostCard as EventCard).event.isRecurring)) {
          DialogUtil.showSingleVsAllInstanceDialog(6, true, toggleRegister, ActionDispatch(eventPostCard, 14))
        } else {
          toggleRegister.run()
        }
      }
    }
  }

  override fun run() {
    ActionDispatcher.dispatch(this)
  }
}
