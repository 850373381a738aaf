/*
 * Dispatches on mode across three unrelated results. SAVED stores the saved post ids on the
 * current user, SUCCESS shows a PairConversationDetailFragment, and any other mode reports a
 * CommandError. In every branch the action runs last.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.SavedPostsData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import java.io.Serializable
import timber.log.Timber

class MultiActionResultConsumer(
    val action: MNAction,
    val mode: Int
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(o: Any) {
        when (mode) {
            SAVED -> {
                val data = o as SavedPostsData
                // The saved ids are written before the action runs, so anything the action
                // triggers reads the updated ids from User.current().
                User.current().setSavedPosts(data.savedPostIds)
                action.run()
            }
            SUCCESS -> {
                val fragment: MBFragment = o as PairConversationDetailFragment
                fragment.show()
                action.run()
            }
            else -> {
                val error = o as CommandError
                Timber.e(error)
                // A 422 status shows the server error in a dialog. Any other status, for example
                // 500, falls back to a toast with a fixed string resource. Every error is logged
                // through Timber first.
                if (error.isStatus(422)) {
                    DialogUtil.showError(error)
                } else {
                    ToastUtil.showError(R.string.connect_wallet_error)
                }
                action.run()
            }
        }
    }

    companion object {
        const val SAVED = 0
        const val SUCCESS = 1
        const val FAILURE = 2
    }
}
