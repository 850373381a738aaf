/*
 * Shows a paged list of the members who gave one RSVP answer to an event, fetched from the network
 * and drawn as expandable member rows. The arguments packed by create are read back in
 * onSetupComponents, which must run before fetch or the header touch space, card or rsvpType. The
 * base list fragment drives paging through resetPagination, canFetchMore and fetch, and
 * needsRefresh reports that updateInstance switched the event instance. For recurring events,
 * header arrows move the card to another instance, notify the instance listener and redraw the
 * header.
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.RsvpResponse
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.extensions.formatSmartDateLong
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.MemberListModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment

class RsvpMembersList : LegacyBaseTabbedChildListFragment<MemberData>()
{
    /**
     * Set only by updateInstance and returned from needsRefresh, so the base fragment can reload
     * for the new instance.
     */
    private var refreshRequested = false
    /**
     * Next page to request; fetch post-increments it, so the first call asks for page 1 and the
     * next for page 2.
     */
    private var page = 1
    /**
     * Cleared when a fetch returns an empty page, which stops canFetchMore; resetPagination
     * restores it together with page 1.
     */
    private var moreAvailable = true
    /** Whether the last page held members (more may follow): the same flag as moreAvailable. */
    var hasMembers: Boolean
        get() = moreAvailable
        set(value) { moreAvailable = value }
    /**
     * Instance sent with each fetch for recurring events; seeded from the card and replaced by
     * updateInstance.
     */
    private var instanceIndex = ""
    var instanceIndexChangedListener: MNConsumer<String>? = null

    private lateinit var space: OwnableSpace
    lateinit var card: EventCard
    lateinit var rsvpType: String
        private set

    private val headerLink = LinkComponent(LinkModel())
    /**
     * Compared with == against each member as rows are bound, so it decides which rows draw
     * expanded.
     */
    var expandedMember = MemberData()

    override fun onSetupComponents() {
        // Each argument has a fallback when missing: the current network, a card over empty feed
        // data, or no RSVP type.
        space = getArgumentSafe<OwnableSpace>(ARGUMENT_SPACE, Network.current())
        card = getArgumentSafe(ARGUMENT_EVENT_CARD, EventCard(FeedData()))
        rsvpType = getArgumentSafe(ARGUMENT_RSVP_TYPE, RsvpResponse.NONE)
        instanceIndex = card.instanceIndex

        super.onSetupComponents()

        // Header shows the member count and, for recurring events, the instance navigation
        clearHeaderComponent()
        addHeaderComponent(headerLink)
        updateHeaderTitle()
    }

    override fun getEmptyText() = RsvpResponse.getEmptyResultDisplayString(rsvpType).get(this)

    override fun needsRefresh() = refreshRequested

    override fun resetPagination() {
        page = 1
        moreAvailable = true
    }

    override fun canFetchMore() = moreAvailable

    override fun createListItem(): BaseComponent<*, *> = MemberListComponent(MemberListModel())

    override fun fetch(onSuccess: MNConsumer<List<MemberData>>, onError: MNConsumer<CommandError>) {
        // Only recurring events send an instance index; others send null. Any non-empty page keeps
        // paging even when shorter than DEFAULT_FETCH_COUNT, so only an empty page ends it.
        NetworkPresenter.getEventMembersByRSVP(
            this,
            card.postId,
            rsvpType,
            page++,
            DEFAULT_FETCH_COUNT,
            if (card.isRecurring) instanceIndex else null,
            { members: List<MemberData> ->
                moreAvailable = members.isNotEmpty()
                onSuccess.accept(members)
            },
            { error: CommandError -> onError.accept(error) }
        )
    }

    /** Redraws the rows from the adapter's current members. */
    fun updateMembersList() = adapter.notifyDataSetChanged()

    fun setOnInstanceIndexChangedListener(handler: MNConsumer<String>) {
        instanceIndexChangedListener = handler
    }

    /**
     * Records the instance and flags a refresh, but neither resets the page nor fetches.
     */
    fun updateInstance(instanceIndex: String) {
        this.instanceIndex = instanceIndex
        refreshRequested = true
    }

    private fun updateHeaderTitle() {
        // For NONE the count is space members minus all who answered, e.g. 40 members and 25 RSVPs
        // gives 15; unknown types give 0.
        val maybeCount = when (rsvpType) {
            "no" -> card.event.noCount
            "yes" -> card.event.yesCount
            "maybe" -> card.event.maybeCount
            RsvpResponse.NONE -> space.memberCount - card.event.totalRsvpCount
            else -> 0
        }
        with(headerLink) {
            setStyle(1)
            setHorizontalAlignment(1)
            with(model) {
                // Hidden when there is nothing to count, except for recurring events, whose arrows
                // must stay reachable at zero.
                toggleHidden(maybeCount <= 0 && !card.isRecurring)
                if (card.isRecurring) {
                    if (card.event.hasPreviousInstance) {
                        setLeftIconArrowTipBackward()
                        // After the neighbouring instance loads, updateHeaderTitle runs again and
                        // re-reads card.event for the new counts and arrows.
                        setLeftIconClickListener { navigateInstance(NAVIGATE_PREV) { updateHeaderTitle() } }
                    }
                    if (card.event.hasNextInstance) {
                        setRightIconArrowTipForward()
                        setRightIconClickListener { navigateInstance(NAVIGATE_NEXT) { updateHeaderTitle() } }
                    }
                    // The count is passed twice, once to pick the plural form and once as a format
                    // argument, followed by the instance start date.
                    title = MNString.fromPluralStringRes(
                        R.plurals.member_count_pipe_template,
                        maybeCount,
                        maybeCount,
                        card.event.eventStart.formatSmartDateLong())
                } else {
                    title = MNString.fromPluralStringRes(R.plurals.member_count, maybeCount, maybeCount)
                }
                markDirty()
            }
        }
    }

    fun navigateInstance(direction: Int, completion: MNAction) {
        val onSwitched = MNAction {
            // Reads card.instanceIndex when the callback fires, after the fetch has run.
            instanceIndexChangedListener?.accept(card.instanceIndex)
            completion.call()
        }
        // Completion runs on error too, so the header is redrawn either way.
        val onError = MNConsumer<CommandError> { completion.call() }
        // Any other direction does nothing and never calls completion.
        when(direction) {
            NAVIGATE_PREV -> card.event.fetchPreviousInstance(this, onSwitched, onError)
            NAVIGATE_NEXT -> card.event.fetchNextInstance(this, onSwitched, onError)
        }
    }

    override fun populateListItem(component: BaseComponent<*, *>, data: MemberData) {
        val item = component as MemberListComponent
        with(item.model) {
            // Set on every bind, so a component reused for another member shows that member's own
            // expansion.
            setExpanded(expandedMember == data)
            setMember(data, space)
            setSpaceIdContext(space.id)
            markDirty()
        }
        // Expanding only records the member; updateMembersList must be called to redraw the other
        // rows.
        item.setOnExpandedListener { expandedMember = data }
    }

    companion object {
        private const val ARGUMENT_SPACE = "space"
        private const val ARGUMENT_EVENT_CARD = "event_card"
        private const val ARGUMENT_RSVP_TYPE = "rsvp_type"

        private const val DEFAULT_FETCH_COUNT = 10

        private const val NAVIGATE_PREV = 0
        private const val NAVIGATE_NEXT = 1

        fun create(space: OwnableSpace, card: EventCard, rsvpType: String): RsvpMembersList {
            val fragment = RsvpMembersList()
            // Reuses any existing arguments bundle, else starts a new one; the keys match those
            // read in onSetupComponents.
            val args = fragment.arguments ?: Bundle()

            args.putSerializable(ARGUMENT_SPACE, space)
            args.putSerializable(ARGUMENT_EVENT_CARD, card)
            args.putSerializable(ARGUMENT_RSVP_TYPE, rsvpType)
            fragment.arguments = args

            return fragment
        }
    }
}
