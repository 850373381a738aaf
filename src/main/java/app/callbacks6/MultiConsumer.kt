/*
 * Gathers eleven unrelated callbacks into one serializable consumer, each chosen by kind, with two
 * captured objects in first and second and a result or error passed to acceptThrows. Several
 * branches hand the data to a static handler or a model method, and others update screen state
 * themselves. The branches cover user creation, network and conversation fetches, event and
 * location lists, poll answers, media refetch errors, profile photo actions, and tying a button to
 * a checkbox. Each kind expects first, second and the argument to have specific types, so changing
 * a caller means keeping these three casts in step.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.features.BaseEventImpl
import com.syrino.android.app.models.spaces.features.FlexSpaceEventImpl
import com.syrino.android.app.network.CommandError
import app.onboarding.profile.ProfilePhotoCameraAction
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.media.video.players.ExoPlayerProxy
import com.syrino.android.features.onboarding.screens.user.profile.ProfilePhotoFragmentModel
import com.syrino.android.features.payments.screens.PastDuePopup
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkModel
import com.syrino.mb.R
import timber.log.Timber
import java.io.Serializable

class MultiConsumer(val first: Any?, val second: Any?, val kind: Int) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(o: Any?) {
    when(kind){
      0 -> {
        val onUserCreated = this.first as MNBiConsumer<String, UserData>
        val token:UserTokenData = this.second as UserTokenData
        val userData:UserData =  o as UserData
        MNCallback.safeInvoke(onUserCreated,token.tokenString,userData)
      }
      1 -> {
        NetworkImpl.handleNetworkFetched(this.first as NetworkImpl,this.second as MNAction,o as NetworkData)
      }
      2 -> {
        // The event is cast to the flexible-space type, but only its parentId is read, and only
        // for the warning log.
        val event: BaseEventImpl<*> = this.first as FlexSpaceEventImpl
        val onError: MNConsumer<CommandError> = this.second as MNConsumer<CommandError>
        val error: CommandError = o as CommandError
        Timber.w("Failed to fetch upcoming Event for Space " + event.parentId)
        // The error goes straight to onError instead of through MNCallback.safeInvoke, unlike most
        // other branches.
        onError.accept(error)
      }
      3 -> {
        var user = this.first as User
        val onSuccess = this.second as MNAction?
        val data:UserData = o as UserData
        // The fetched data replaces the user's data before the time zone check, so the log line
        // below prints the value the server sent next to the device zone.
        user.data = data
        if (!data.isEmpty()) {
          user.setTimeZone(TimeKeeper.getDeviceTimeZoneID())
          // Changes are committed only when time_zone is among the pending changes, so a refresh
          // that recorded no such change sends no update.
          if (user.pendingChanges.containsKey("time_zone")) {
            Timber.d("Updating user time zone from '" + user.data.timeZone + "' -> '" + user.timeZone + "'")

            val activity: MainActivity = MBApplication.getMainActivity()
            user.commitChanges(activity, false, false)
          }
        }
        // onDataUpdated and the success callback run whether or not the fetched data was empty,
        // and the past-due popup check comes last.
        user.onDataUpdated()
        MNCallback.safeInvoke(onSuccess)
        if (user.shouldShowPastDueReminderPopup()) {
          // create() may return null, in which case no popup is shown.
          PastDuePopup.create()?.show()
        }
      }
      4 -> {
        // The consumer hears the conversation's users once the fetched data is in place.
        val data = o as ConversationData
        (this.first as Conversation).onConversationFetched(
            MNAction { (this.second as MNConsumer<Any?>).accept(data.users) },
            data
        )
      }
      5 -> {
        val eventsList: EventsList = this.first as EventsList
        val onSuccess: MNConsumer<Any?> = this.second as MNConsumer<Any?>
        val result: ListData<*> = o as ListData<*>
        // An empty page stops further loading: if a page comes back with zero items, hasMore
        // becomes false.
        eventsList.hasMore = result.isNotEmpty()
        MNCallback.safeInvoke(onSuccess, result.items)
      }
      6 -> {
        var eventInfoComposite: EventInfoComposite = this.first as EventInfoComposite
        var model: LinkModel = this.second as LinkModel
        val error: CommandError = o as CommandError
        val message: String = error.message ?: ContextResolver.getString(eventInfoComposite, R.string.error_try_again)
        ToastUtil.showError(message)
        model.markIdle()
      }
      7 -> {

        PollCard.applyAnswerResponse(
            this.first as PollCard,
            this.second as MNAction, o as PostData
        )
      }
      8 -> {
        val player = this.first as ExoPlayerProxy
        val errorHandler = this.second as MNAction
        val error: CommandError = o as CommandError
        Timber.e("Could not refetch media: " + error.message)
        // The player's status is updated before errorHandler runs, so the handler sees the new
        // state.
        player.updateStatusState(900)
        errorHandler.run()
      }
      9 -> {
        val fragmentModel: ProfilePhotoFragmentModel = this.first as ProfilePhotoFragmentModel
        val model: StackedAvatarModel = this.second as StackedAvatarModel
        val updatedModel: StackedAvatarModel = o as StackedAvatarModel
        // A fresh MNDebouncer is built for each call, and the action it returns is run at once.
        MNDebouncer()
            .debouncedAction(ProfilePhotoCameraAction(fragmentModel, model))
            .run()
      }
      10 -> {
        val searchLocationFragment: SearchLocationFragment = this.first as SearchLocationFragment
        val query: String? = this.second as String?
        val result: ListData<*>? = o as ListData<*>?
        // Ignore results for a query that is no longer in the search field
        if (searchLocationFragment.mEditText.trimmedText == query) {
          if (!HackUtil.isNullOrEmpty(result!!.items)) {
            // A full page means more may follow: 100 or more items keep mHasMore true, while 37
            // items set it to false.
            searchLocationFragment.mHasMore =
                result.items.size >= 100
            @Suppress("UNCHECKED_CAST")
            searchLocationFragment.mLocations.addAll(ArrayList(result.items) as ArrayList<Nothing>)
          } else {
            searchLocationFragment.mHasMore = false
          }
          // After a matching result, the adapter is refreshed and the requesting flag is cleared
          // whether or not any items arrived, and then the empty state is recomputed.
          searchLocationFragment.mAdapter.notifyDataSetChanged()
          searchLocationFragment.mRequesting = false
          searchLocationFragment.updateEmptyState()
        }
      }
      else -> {
        val button: LegacyButtonComponent = this.first as LegacyButtonComponent
        val checkbox: CheckBoxComponent = this.second as CheckBoxComponent
        val model: CheckBoxModel = o as CheckBoxModel
        val buttonModel: LegacyButtonModel = button.model as LegacyButtonModel
        // The button is enabled only while the checkbox is checked, and that state is read from
        // the checkbox component's own model, not from the consumer's argument.
        buttonModel.markEnabled((checkbox.model as CheckBoxModel).isChecked)
      }

    }
  }
}
