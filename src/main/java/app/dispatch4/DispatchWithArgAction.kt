/*
 * Bundles a target, an argument and a branch number into a serializable MNAction; runThrows casts
 * both to the types the chosen branch expects and does its work, while run hands the action to
 * ActionDispatcher. The argument is usually a follow-up callback or a value given to the target.
 * Wrong types for a branch throw ClassCastException when it runs.
 */
package app.dispatch4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import app.callbacks6.ActionRunner
import timber.log.Timber
import java.io.Serializable

/**
 * Serializable action that runs one of several callbacks against [target] and [arg], chosen by [branch].
 */
class DispatchWithArgAction(
  @JvmField val target: Any,
  @JvmField val arg: Any,
  @JvmField val branch: Int,
) : MNAction, Serializable {

  override fun runThrows() {
    when (branch) {
      0 -> {
        val debouncer = target as MNDebouncer
        val debouncedCallback = arg as () -> Unit
        // This follows the same debounce pattern as DebouncedBiConsumer2: calls made while pending
        // are dropped, and the unlock is scheduled only after the callback returns.
        if (!debouncer.isPending()) {
          debouncer.setPending(true)
          debouncedCallback.invoke()
          debouncer.scheduleUnlock()
        }
      }
      1 -> {
        val onSuccess = target as MNAction
        val space = arg as FlexSpace
        Timber.d("Space and User Refresh Complete. Showing Expired Subscription...")
        // onSuccess runs and the global loading dialogs close before the expired-subscription
        // popup for the space is shown.
        MNCallback.safeInvoke(onSuccess)
        AppUtil.closeGlobalLoadingDialogs()
        FragmentNavigator.showFragment(ExpiredSubscriptionPopup.create(space))
      }
      2 -> Conversation.resetUnreadThen((target as Conversation), arg as MNAction)
      3 -> {
        val dialog = target as SmallDialog
        val onPostMoved = arg as MNAction
        // The dialog is dismissed before onPostMoved runs.
        dialog.dismiss()
        onPostMoved.run()
      }
      4 -> (target as ArticleComposite).fetchMorePosts(arg as MNAction)
      5 -> (target as ReadyToGoDialog).successAction.accept((arg as ChimeMeetingData))
      // arg must be a boxed Long; an Int here throws ClassCastException.
      6 -> (target as SearchFragmentModel).spaceId = arg as Long
      7 -> {
        Timber.d("Toggle Cheer Selected")
        // Loading is shown before the cheer toggle. The consumer in arg is wrapped in an
        // ActionRunner with branch 2 rather than passed on directly.
        LoadingDialog.showDark()
        (target as PostCard).toggleCheer(FragmentNavigator.getCurrentFragment(), ActionRunner(arg as MNConsumer<*>, 2))
      }
      else -> {
        // Every other branch value lands here. target must be a Person, whose id is logged, and
        // the consumer receives the string FOLLOW.
        val onSelectionTapped = arg as MNConsumer<String>
        Timber.d("Successfully unfollowed user " + ((target as Person)).id)
        MNCallback.safeInvoke(onSelectionTapped, "FOLLOW")
      }
    }
  }

  override fun run() {
    ActionDispatcher.dispatch(this)
  }
}
