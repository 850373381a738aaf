/*
 * Packs several unrelated small tasks into one serializable action, choosing the task by the
 * integer kind and casting target and payload to the types that task expects. Both constructors
 * fill the same three fields, but the first takes payload first and requires target to be an
 * MNConsumer. run only passes the action to ActionDispatcher, while runThrows holds the work for
 * each kind. A kind paired with objects of the wrong type fails with a ClassCastException at the
 * cast.
 */
package app.actions

import android.content.Intent
import com.syrino.android.app.callbacks.MNTriConsumer
import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.models.User
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch4.ActionDispatcher
import app.media2.ActivityResultConsumer
import settings.SpaceManagementNavigation
import timber.log.Timber
import java.io.Serializable
import kotlinx.coroutines.launch

class SwitchAction : MNAction, Serializable {
    val kind: Int
    val payload: Any?
    val target: Any?

    constructor(payload: Any?, consumer: MNConsumer<*>, kind: Int) {
        this.kind = kind
        this.payload = payload
        this.target = consumer
    }

    constructor(target: Any?, payload: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    override fun runThrows() {
        // Kinds 0 to 4 each have their own branch. Any other kind, for example 5, falls to else,
        // which treats target as a Context and payload as a PostCard for the share confirmation
        // dialog.
        when (kind) {
            1 -> {
                val source = payload as VideoSource
                val callback = target as MNConsumer<Int>
                // The launch intent is built from the source and from observers created for that
                // same source. The activity result is routed to the callback through an
                // ActivityResultConsumer wrapper.
                val intent = VideoManager.createLaunchIntent(source, VideoManager.createObservers(source))
                @Suppress("UNCHECKED_CAST")
                AppUtil.startActivityForResult(intent, ActivityResultConsumer(callback) as MNTriConsumer<Int, Int, Intent?>)
            }
            2 -> {
                val fragment = target as ProfileEditFragment
                val user = payload as User
                Timber.w("Could not load user's background image.")
                fragment.populateUser(user)
            }
            3 -> {
                val model = target as LegacyButtonModel
                val fragment = payload as SpaceManagementFragment
                model.markIdle()
                // The button model is set idle first, and navigation then runs in a coroutine tied
                // to the fragment's lifecycle scope.
                fragment.lifecycleScope.launch {
                    SpaceManagementNavigation(fragment).navigate()
                }
            }
            4 -> {
                val draft = payload as DraftMiveRo
                val callback = target as MNConsumer<Boolean>
                // The stored draft is deleted only when it is not being edited. reset and the true
                // callback happen in both cases.
                if (!draft.isEditing) {
                    DraftMiveRo.deleteDraftMiveRo(draft.hasQuestionTag())
                }
                draft.reset()
                callback.accept(true)
            }
            0 -> {
                val callback = target as MNConsumer<PairConversationDetailFragment>
                val conversation = payload as Conversation
                val fragment = PairConversationDetailFragment()
                // The conversation is attached as a fragment argument under the "conversation" key
                // before the fragment is handed to the callback through MNCallback.safeInvoke.
                HackUtil.attachFragmentArg(fragment, "conversation", conversation)
                MNCallback.safeInvoke(callback, fragment)
            }
            else -> {
                val activity = target as Context
                val postCard = payload as PostCard
                DialogUtil.showShareConfirmationDialog(activity, postCard, false)
            }
        }
    }

    override fun run() {
        ActionDispatcher.dispatch(this)
    }
}
