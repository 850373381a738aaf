/*
 * Pages through a space's members for choosing chat participants, or serves an injected list in
 * one step instead. Callers call fetchNext repeatedly; each network call asks for PAGE_SIZE
 * members of the current page, along with the search term and the ids in the exclusion list. The
 * page counter, search term, hasNext flag and startMembers list belong to the base class and carry
 * over between calls. selectedMembers and selectedIds are recomputed from startMembers on every
 * read.
 */
package com.syrino.android.features.chat.data.start

import app.consumers6.SwitchingConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.people.SelectableMembers
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class ChatSelectableMembers private constructor(
        private val spaceId: Long,
        private val listOfPeople: List<PersonThinData> = emptyList()
) : SelectableMembers<ChatSelectableMemberModel>()
{
    private val excludeMembersList = ArrayList<ChatSelectableMemberModel>()

    val selectedMembers: List<ChatSelectableMemberModel>
        get() = startMembers.filter { it.isSelected }

    val selectedIds: List<Long>
        get() = selectedMembers.map { it.memberData.id }

    /** Starts the list over for [term]; the next fetch asks for matching members. */
    fun filterByTerm(term: String)
    {
        searchTerm = term
    }

    fun excludeCurrentUser(excludeCurrentUser: Boolean)
    {
        if (excludeCurrentUser)
        {
            // Checked first so that repeated calls with true keep only one entry for the current
            // user.
            val isCurrentUserExists = excludeMembersList.any {
                it.memberData.id == User.current().id
            }

            if (!isCurrentUserExists)
            {
                excludeMembersList.add(ChatSelectableMemberModel.create(User.current().toPersonThin()))
            }
        }
        else
        {
            // Matches by id, so any entry for the current user is dropped whichever model instance
            // was added.
            excludeMembersList.removeAll { it.memberData.id == User.current().id }
        }
    }

    override fun fetchNext(
            handler: SubscriptionHandler,
            onSuccess: MNConsumer<Int>,
            onError: MNConsumer<CommandError>
    )
    {
        if (!hasNext)
        {
            Timber.d("Members List is fully loaded. Nothing more to paginate.")
            // Reports zero new members without making a request.
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }

        // A non-empty injected list skips the network: it is added in full once and hasNext is
        // cleared, so later calls take the early return above.
        if (listOfPeople.isNotEmpty())
        {
            Timber.d("Fetching overridden by injected list of members...")
            hasNext = false
            startMembers.addAll(listOfPeople.map { ChatSelectableMemberModel.create(it) })
            MNCallback.safeInvoke(onSuccess, startMembers.size)
        }
        else
        {
            Timber.d("Fetching Page $page of Members...")
            // The counter moves on before the request so the next call asks for the following
            // page; the error handler steps it back only if it still equals pageToFetch + 1, e.g.
            // fetching page 2 sets page to 3, and a failure restores 2.
            val pageToFetch = page++
            val excludeMembersIds = excludeMembersList.map { it.memberData.id }
            NetworkPresenter.getSpaceAllMembers(handler,
                    spaceId,
                    pageToFetch,
                    PAGE_SIZE,
                    null,
                    null,
                    searchTerm,
                    excludeMembersIds,
                    SwitchingConsumer(this, onSuccess, 0),
                    { error ->
                        if (page == pageToFetch + 1) page = pageToFetch
                        MNCallback.safeInvoke(onError, error)
                    })
        }
    }

    companion object
    {
        const val PAGE_SIZE: Int = 15

        @JvmStatic
        fun create(spaceId: Long = Network.current().id): ChatSelectableMembers
        {
            return ChatSelectableMembers(spaceId)
        }

        @JvmStatic
        fun createFromList(listOfPeople: List<PersonThinData>): ChatSelectableMembers
        {
            // Built with space id -1; with a non-empty list, fetchNext never sends this id.
            return ChatSelectableMembers(-1, listOfPeople)
        }
    }
}
