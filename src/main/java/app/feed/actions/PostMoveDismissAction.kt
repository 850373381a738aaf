/*
 * Serializable MNAction that puts two unrelated callbacks behind untyped target and argument
 * fields, and kind decides how those fields are cast. MovePostAction passes the dismiss branch to
 * movePost, and the other branch resets the network search loader from the search bar's current
 * term.
 */
package app.feed.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.features.onboarding.screens.searchnetwork.NetworkSearchFragmentModel
import com.syrino.android.ui.dialogs.SmallDialog

import java.io.Serializable

import timber.log.Timber

/**
 * [kind] 0 dismisses a dialog and then runs an action. Any other value refreshes the network
 * search results with the current search term.
 */
class PostMoveDismissAction(
    val target: Any,
    val argument: Any,
    val kind: Int,
) : MNAction, Serializable {

    override fun runThrows() {
        when(kind) {
            0 -> {
                val dialog = target as SmallDialog
                val onPostMoved = argument as MNAction
                // Dismissal comes first, so onPostMoved runs with the dialog already closed.
                dialog.dismiss()
                onPostMoved.run()
            }
            else -> {
                val model = target as NetworkSearchFragmentModel
                val searchBar = argument as SearchBarModel
                val searchTerm = searchBar.searchTerm
                Timber.d("Refreshing Search Results to reflect current search arguments: ${searchTerm}")

                // The term is set before clear, so any reload uses it; notifyDataSetChanged is
                // skipped when the adapter is null.
                model.networksLoader.searchArgument = searchTerm
                model.networksLoader.clear()
                model.resultsModel.adapter?.notifyDataSetChanged()
            }
        }
    }
}
