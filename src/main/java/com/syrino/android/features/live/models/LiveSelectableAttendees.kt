/*
 * Loads the attendees of one live space page by page into a selectable list, for picking who to
 * invite. Each fetch asks the space for the next page with the current search term, wraps the
 * results as selectable models and notifies observers. Paging stops on a short page or on any
 * error, and selection is toggled by attendee id.
 */
package com.syrino.android.features.live.models

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.people.SelectableMembers
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlin.jvm.JvmStatic
import timber.log.Timber

class LiveSelectableAttendees private constructor(private val liveSpace: LiveSpace)
    : SelectableMembers<LiveSelectableAttendeeModel>() {

    override fun fetchNext(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ) {
        if (!hasNext) {
            Timber.d("Members List is fully loaded. Nothing more to paginate.")
            // Reports 0 new members so callers can stop asking without a special case.
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }

        Timber.d("Fetching Page $page of Members...")

        // The page number is read and then advanced before the reply, so a failed request still
        // moves the counter on.
        liveSpace.getMembers(
            handler,
            page++,
            PAGE_SIZE,
            searchTerm,
            { members ->
                addMembers(members)
                // With PAGE_SIZE 10, a reply of 7 ends paging and reports 7; a full reply of 10
                // allows one more fetch, which may come back empty.
                if (members.size < PAGE_SIZE) {
                    hasNext = false
                }
                MNCallback.safeInvoke(onSuccess, members.size)
            },
            { error ->
                hasNext = false
                MNCallback.safeInvoke(onError, error)
            }
        )
    }

    override fun toggleMemberSelection(id: Long, selected: Boolean) {
        // Matches on attendeeId; an id not among the loaded members is ignored.
        startMembers.find { it.attendeeId == id }?.isSelected = selected
    }

    /** Starts the list over for [term]; the list's next fetch asks for matching attendees. */
    fun search(term: String) {
        searchTerm = term
    }

    private fun addMembers(members: List<LiveAttendeeData>) {
        // Appends, so earlier pages stay in the list.
        startMembers.addAll(members.map { LiveSelectableAttendeeModel.create(it) })
        notifyChange()
    }

    companion object {
        const val PAGE_SIZE = 10

        @JvmStatic
        fun create(liveSpace: LiveSpace) = LiveSelectableAttendees(liveSpace)
    }
}
