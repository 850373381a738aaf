/*
 * Runs one of three behaviours chosen by kind on two untyped arguments, each cast as its branch
 * needs. Kind 0 filters an invite fragment's contacts by the search bar's term and swaps the
 * adapter's data. Kind 1 pushes the bar's term and the model's space id into SearchResults, or
 * clears them, then updates the model. Any other kind shows a block-member confirmation dialog.
 * Because the class is Serializable, both arguments must also be serializable for the action to be
 * serialized.
 */
package app.clicks2

import app.callbacks6.UiActionConsumer
import app.dispatch4.ActionDispatcher
import app.listeners.DispatchingAction
import app.text.TextChecks
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.features.invite.adapters.models.Contacts
import com.syrino.android.features.invite.screens.InviteContactsFragment
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import timber.log.Timber
import java.io.Serializable

/** Action whose behaviour on its two arguments is selected by [kind]. */
class ContactSearchAction(
    private val secondArg: Any,
    private val firstArg: Any,
    private val kind: Int,
) : MNAction, Serializable {

    /**
     * Builds a kind 1 action with the parameters reversed relative to the primary constructor, so
     * the fragment model lands in secondArg and the bar in firstArg, matching the casts in branch
     * 1.
     */
    constructor(
        searchBar: SearchBarModel,
        searchFragment: SearchFragmentModel,
    ) : this(searchFragment, searchBar, 1)

    override fun runThrows() {
        when (kind) {
            0 -> {
                val fragment = secondArg as InviteContactsFragment
                val searchBar = firstArg as SearchBarModel

                val fullContactList = fragment.contactList
                val searchTerm = searchBar.searchTerm.lowercase()
                // Both sides are lowercased, so this is a case-insensitive substring test on name
                // or phone; e.g. the term "ANN" keeps a contact named "Joanne".
                val filteredContacts = fullContactList.filter {
                    it.name.lowercase().contains(searchTerm) ||
                        it.phone.lowercase().contains(searchTerm)
                }

                val innerFilteredContacts = ArrayList(filteredContacts)
                val adapter = fragment.inviteContactsListAdapter
                adapter.updateSource(Contacts.create(innerFilteredContacts))
                // The adapter is told that every row of the full list was removed and every
                // filtered row inserted; e.g. 10 contacts filtered to 3 gives a removal of range
                // (0, 10), then an insertion of range (0, 3).
                adapter.notifyItemRangeRemoved(0, fullContactList.size)
                adapter.notifyItemRangeInserted(0, innerFilteredContacts.size)
            }
            1 -> {
                val searchBar = firstArg as SearchBarModel
                val model = secondArg as SearchFragmentModel

                // A blank term clears SearchResults instead of storing it; both paths then reach
                // the phase update and markDirty below.
                if (!TextChecks.isBlank(searchBar.searchTerm)) {
                    Timber.d(
                        "Refreshing Search Results to reflect current search arguments: ${searchBar.searchTerm}, ${model.spaceId}"
                    )
                    SearchResults.setSearchTermAndSpaceId(searchBar.searchTerm, model.spaceId)
                    model.searchResultsModel.notifyDataSetChanged()
                } else {
                    SearchResults.clear()
                }

                model.updatePhaseForSearch()
                model.searchResultsModel.markDirty()
            }
            else -> {
                val person = secondArg as Person
                val onSelectionTapped = firstArg as MNConsumer<Any?>

                Timber.d("Block Selected")
                // The title carries the person's first name; the gutters hold a cancel action and
                // a Block action that wraps the person and the selection consumer in a
                // DispatchingAction of kind 4.
                val builder = SmallDialog.SmallDialogBuilder(SmallDialog())
                builder.withTitle(
                    MNString.fromStringRes(
                        R.string.block_member_title_question_template,
                        person.firstName
                    )
                )
                builder.withSubtitle(R.string.block_member_subtitle)
                builder.withGutters(
                    DialogUtil.createCancelAction(UiActionConsumer.MORE_MENU),
                    ActionWithTitle(
                        R.string.block,
                        DispatchingAction(person, onSelectionTapped, 4)
                    )
                )
                builder.show()
            }
        }
    }

    /**
     * run does not call runThrows itself; it hands this action to ActionDispatcher.dispatch.
     */
    override fun run() {
        ActionDispatcher.dispatch(this)
    }
}
