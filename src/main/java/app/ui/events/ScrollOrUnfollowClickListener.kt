package app.ui.events

import android.view.View
import app.consumers.UnfollowMemberConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.debug.bugreporter.screens.LogsFragment
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import app.dispatch7.ActionDispatch as SwitchConsumer
import app.consumers5.SwitchConsumer2 as FailureConsumer

/** Click listener whose behaviour is chosen by [caseIndex]; acts on [target] with [secondary]. */
class ScrollOrUnfollowClickListener(private val target: Any, private val secondary: Any, private val caseIndex: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (caseIndex) {
            0 -> {
                val fragment = target as LogsFragment
                val adapter = secondary as LogsFragment.LogsAdapter
                // Scrolls to the last item; with an empty adapter the position passed is -1.
                fragment.recyclerView.scrollToPosition(adapter.itemCount - 1)
            }
            else -> {
                val adapter = target as FaceExplorerComponent.HorizontalFaceListAdapter
                val member: PersonThinData = secondary as MemberData
                // The dialog is shown before the request starts; on success the member is marked
                // unfollowed and SwitchConsumer redraws the card; FailureConsumer takes a failure.
                LoadingDialog.showDark()
                NetworkPresenter.unFollowUser(adapter.mFragment, member.id,
                        MNAction { UnfollowMemberConsumer(member.id, SwitchConsumer(adapter, 2)).accept(null) }, FailureConsumer(adapter, 8))
            }
        }
    }
}
