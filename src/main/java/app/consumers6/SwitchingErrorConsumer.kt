/*
 * Turns one callback value into an action picked by branch: a failed member fetch, a finished post
 * creation, a received Kaltura grant, a plan change click or a failed adapter fetch. As in
 * SwitchingConsumer, first, second and the incoming value are cast per branch, so a mismatched
 * pairing throws ClassCastException when acceptThrows runs. Most branches update shared objects
 * before the caller's callback runs, so that callback sees the new state.
 */
package app.consumers6

import app.actions.CaptureConsumer
import app.dialogs.AppCallbacks
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.chat.data.start.ChatSelectableMembers
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.settings.fragments.SettingsPlanToggleFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import java.io.Serializable
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * Consumer whose behaviour is chosen by [branch]; [first] and [second] hold the captured values.
 */
class SwitchingErrorConsumer(
    val first: Any?,
    val second: Any?,
    val branch: Int
) : MNConsumer<Any?>, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(o: Any?) {
        when (branch) {
            0 -> {
                val chatSelectableMembers = first as ChatSelectableMembers
                val onError = second as MNConsumer<Any?>
                o as CommandError
                Timber.e("Could not perform members fetch: ${o.message}")

                // Steps the page counter back by one, for example from 3 to 2, before the error
                // reaches onError.
                chatSelectableMembers.page = (chatSelectableMembers.page.minus(1))

                MNCallback.safeInvoke(onError, o)
            }

            1 -> {
                val draftMiveRo = first as DraftMiveRo
                val onSuccess = second as MNConsumer<Any?>
                o as PostData
                Timber.d("Post creation was successful!")

                run {
                    // An empty original post is left as is and only a non-empty one is refreshed
                    // from the response.
                    if (draftMiveRo.originalPost.isNotEmpty()) {
                        draftMiveRo.originalPost.updateFromPostData(o)
                    }

                    // The stored draft is deleted only for a new post and kept while editing.
                    if (!draftMiveRo.isEditing) {
                        DraftMiveRo.deleteDraftMiveRo(draftMiveRo.hasQuestionTag())
                    }

                    // Reset runs before onSuccess, so the callback sees an emptied draft;
                    // onSuccess is called directly here, not through safeInvoke.
                    draftMiveRo.reset()
                    onSuccess.accept(o)
                }
            }

            2 -> {
                val grant = first as Ref.ObjectRef<KalturaGrantData>
                val action = second as MNAction
                o as KalturaGrantData
                // The grant is stored before the action runs, so code the action triggers, such as
                // branch 2 of SwitchingConsumer, can read it.
                grant.element = o
                action.run()
            }

            3 -> {
                val settingsPlanToggleFragment = first as SettingsPlanToggleFragment
                val planData = second as PlanData
                o as LegacyButtonModel
                // The button is marked busy before the plan change request, and the
                // CaptureConsumer passed as the last callback is built from the same button.
                o.markBusy()
                NetworkPresenter.changeBundlePlan(settingsPlanToggleFragment, settingsPlanToggleFragment.bundle.id, planData.id, AppCallbacks.planChangeCallback, CaptureConsumer(o, 18))
            }

            else -> {
                val componentAdapter = first as ComponentAdapter<*>
                val onError = second as MNConsumer<Any?>
                o as CommandError
                // The adapter's own handler runs first, then the caller's onError.
                MNCallback.safeInvoke(componentAdapter.postFetchErrorHandler, o)
                MNCallback.safeInvoke(onError, o)
                // Both flags are cleared only after the handlers return, so the handlers still see
                // them set.
                componentAdapter.fetchingNext = false
                componentAdapter.forceRefreshing = false
            }
        }
    }
}
