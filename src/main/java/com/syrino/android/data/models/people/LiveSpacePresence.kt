/*
 * Keeps the ordered participant list of a live space, which mixes section headers, separators and
 * avatars: an optional speakers header with speakers and hosts, then a separator and a viewers
 * header followed by viewers. Pages of 20 members arrive through fetchNext and
 * handleMembersFetched. After that, add, addWithRole and remove patch the list in place, and
 * memberIdSet blocks duplicate ids. Each change can post event-bus events that carry an inserted
 * count and position, a removed position, or a full refresh. A new searchTerm clears everything
 * and resets paging.
 */
package com.syrino.android.data.models.people

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.SearchableModel
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.live.api.LiveSpacePresenceEvent
import com.syrino.android.features.live.api.LiveSpacePresenceItemRemovedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceItemsAddedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceRefreshedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceSearchTermUpdatedEvent
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.ParticipantItem
import com.syrino.android.features.live.models.ParticipantSectionItem
import com.syrino.android.features.live.models.ParticipantSeparatorItem
import com.syrino.android.presenters.utils.SubscriptionHandler

import timber.log.Timber

class LiveSpacePresence private constructor(private val liveSpace: LiveSpace) : SpacePresence<ParticipantItem>(), SearchableModel {

    /**
     * Holds the next page to request. It starts at 1 and is raised after every response, including
     * an empty one, so a value above 1 means at least one page has been handled.
     */
    private var currentPage = 1
    /**
     * Holds the ids of avatars in memberList. Its add result is used to skip duplicates, and
     * remove and clear keep it in step with the list.
     */
    private val memberIdSet: MutableSet<Long> = LinkedHashSet()

    /**
     * The setter is ignored unless the MULTISPEAKER flag is on, and it is also ignored when the
     * value is unchanged. A new term clears the list and resets to page 1 before the update event
     * is sent.
     */
    override var searchTerm: String = ""
        set(value) {
            if (Network.current().isFeatureFlagEnabled(FeatureFlag.MULTISPEAKER) && value != field) {
                field = value
                clear()
                MBApplication.getEventBus().send(LiveSpacePresenceSearchTermUpdatedEvent, MBApplication.getScope())
            }
        }

    /**
     * Does nothing until the first page has been handled. If the id is already known, the avatar
     * is silently removed and re-added, and one refresh event is sent. Events are collected first
     * and sent only when sendPresenceEvents is true, which the recursive call turns off.
     */
    fun add(user: Avatar, sendPresenceEvents: Boolean = true) {
        // Members are only tracked once the first page has been loaded
        if (currentPage > 1) {
            val liveSpacePresenceEvents = arrayListOf<LiveSpacePresenceEvent>()
            if (memberIdSet.contains(user.id)) {
                remove(user.id, false)
                add(user, false)
                liveSpacePresenceEvents.add(LiveSpacePresenceRefreshedEvent)
            } else {
                var insertAt: Int

                // A non-host arriving when there is no viewers header appends a separator and a
                // header, reported as 2 items at their start. For example, with 5 items insertAt
                // is 5, and the header lands at 6.
                if (!user.isHost && !hasViewerSection()) {
                    insertAt = memberList.size
                    memberList.add(ParticipantSeparatorItem())
                    val viewersSection = ParticipantSectionItem()
                    viewersSection.role = ParticipantSectionItem.Type.VIEWERS
                    memberList.add(viewersSection)
                    liveSpacePresenceEvents.add(LiveSpacePresenceItemsAddedEvent(2, insertAt))
                }

                if (memberIdSet.add(user.id)) {
                    when {
                        // An invitee goes first among the viewers, directly below the header. For
                        // example, a header at 4 puts the invitee at 5.
                        user is LiveAttendeeAvatar && user.isInvitee -> {
                            insertAt = viewersSectionIndex() + 1
                            memberList.add(insertAt, user)
                        }
                        // A host goes right after the last speaker or host, which is ahead of the
                        // separator, or at index 0 when there is none. Without a viewers section,
                        // a host falls through and is appended.
                        user.isHost && hasViewerSection() -> {
                            insertAt = if (indexOfLastSpeaker() > -1) indexOfLastSpeaker() + 1 else 0
                            memberList.add(insertAt, user)
                        }
                        else -> {
                            insertAt = memberList.size
                            memberList.add(user)
                        }
                    }
                    liveSpacePresenceEvents.add(LiveSpacePresenceItemsAddedEvent(1, insertAt))
                }
            }
            if (sendPresenceEvents) {
                liveSpacePresenceEvents.forEach { MBApplication.getEventBus().send(it, MBApplication.getScope()) }
            }
        }
    }

    fun addWithRole(user: LiveAttendeeAvatar, role: LiveBroadcastRole) {
        user.role = role.value
        add(user)
    }

    fun hasViewerSection(): Boolean = viewersSectionIndex() >= 0

    /**
     * Also forgets the tracked ids and returns to page 1, so add is ignored until the next page
     * has been handled.
     */
    override fun clear() {
        super.clear()
        memberIdSet.clear()
        currentPage = 1
    }

    /**
     * Scans from the end for the last attendee marked as speaker, or the last plain Avatar that is
     * a host, and returns -1 when it finds none. After previous(), nextIndex equals the index of
     * the element just returned.
     */
    fun indexOfLastSpeaker(): Int {
        val listIterator = memberList.listIterator(memberList.size)
        while (listIterator.hasPrevious()) {
            val current = listIterator.previous()
            if (current is LiveAttendeeAvatar && current.isSpeaker
                || current !is LiveAttendeeAvatar && current is Avatar && current.isHost
            ) {
                return listIterator.nextIndex()
            }
        }
        return -1
    }

    fun viewersSectionIndex(): Int {
        val listIterator = memberList.listIterator(memberList.size)
        while (listIterator.hasPrevious()) {
            val current = listIterator.previous()
            if (current is ParticipantSectionItem
                && current.role == ParticipantSectionItem.Type.VIEWERS
            ) {
                return listIterator.nextIndex()
            }
        }
        return -1
    }

    /**
     * When hasNext is false, reports success with 0 so the caller sees an empty page rather than
     * an error. Otherwise it requests page currentPage, size 20, with the current search term.
     * Results go through handleMembersFetched and failures go straight to onError.
     */
    override fun fetchNext(handler: SubscriptionHandler,
                           onSuccess: MNConsumer<Int>,
                           onError: MNConsumer<CommandError>) {
        if (!hasNext) {
            Timber.d("All Live Space Members have been loaded. Nothing more to paginate...")
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }
        liveSpace.getMembers(
            handler,
            currentPage,
            20,
            searchTerm,
            { result -> handleMembersFetched(this, onSuccess, result.toMutableList()) },
            { error -> MNCallback.safeInvoke(onError, error) },
        )
    }

    /**
     * Returns the removed avatar's former index, or -1 when the id is absent, in which case
     * nothing changes.
     */
    fun remove(userId: Long, sendPresenceEvents: Boolean = true): Int {
        val deletePosition = memberList.indexOfFirst { current -> current is Avatar && current.id == userId }
        if (deletePosition > -1) {
            val memberEvent: LiveSpacePresenceEvent
            val deletedAvatar = memberList[deletePosition] as Avatar
            val previousMember = memberList.getOrNull(deletePosition - 1)
            val nextMember = memberList.getOrNull(deletePosition + 1)
            memberList.removeAt(deletePosition)
            memberIdSet.remove(userId)
            val liveSpacePresenceEvents = arrayListOf<LiveSpacePresenceEvent>()
            // If an avatar is still next to the gap, its section stays and a single removal is
            // reported. Otherwise the avatar was alone in its section, so the header before it is
            // dropped, followed by the leading separator for a host or the last item otherwise.
            // For example, removing the only viewer from [speakers header, host, separator,
            // viewers header, viewer] leaves [speakers header, host] and sends a refresh event.
            if (previousMember is Avatar || nextMember is Avatar) {
                memberEvent = LiveSpacePresenceItemRemovedEvent(deletePosition)
                liveSpacePresenceEvents.add(memberEvent)
            } else {
                previousMember?.let { memberList.remove(it) }
                when {
                    deletedAvatar.isHost -> {
                        if (memberList.firstOrNull() is ParticipantSeparatorItem) {
                            memberList.removeFirstOrNull()
                        }
                    }
                    else -> memberList.removeLastOrNull()
                }
                memberEvent = LiveSpacePresenceRefreshedEvent
                liveSpacePresenceEvents.add(memberEvent)
            }
            if (sendPresenceEvents) {
                liveSpacePresenceEvents.forEach { MBApplication.getEventBus().send(it, MBApplication.getScope()) }
            }
            return deletePosition
        }
        return deletePosition
    }

    companion object {

        @JvmStatic
        fun createForSpace(space: LiveSpace) = LiveSpacePresence(space)

        /**
         * Merges one fetched page. On page 1, a leading speaker gets a speakers header at index 0.
         * Each new id is then appended in response order. The first non-speaker seen with no
         * viewers header creates that header, preceded by a separator only when the list starts
         * with a speakers header.
         */
        fun handleMembersFetched(presence: LiveSpacePresence,
                                         onSuccess: MNConsumer<Int>,
                                         result: MutableList<LiveAttendeeData>) {
            Timber.d("Fetched ${result.size} Live Space Members...")
            // Any non-empty page keeps hasNext true, so paging stops only after an empty page
            // arrives.
            presence.hasNext = result.isNotEmpty()
            if (presence.hasNext) {
                val memberList = presence.memberList
                val firstMemberInResponse = result.first()
                if (presence.currentPage == 1 && firstMemberInResponse.isSpeaker()) {
                    val speakersSection = ParticipantSectionItem()
                    speakersSection.role = ParticipantSectionItem.Type.SPEAKER
                    memberList.add(0, speakersSection)
                    presence.memberIdSet.add(firstMemberInResponse.getId())
                    presence.memberList.add(LiveAttendeeAvatar.create(firstMemberInResponse))
                    // Dropping the speaker here also lowers the reported count. For example, a
                    // 20-member first page that starts with a speaker reports 19.
                    result.removeFirst()
                }
                if (result.isNotEmpty()) {
                    for (responseMember in result) {
                        if (presence.memberIdSet.add(responseMember.getId())) {
                            if (!responseMember.isSpeaker() && !presence.hasViewerSection()) {
                                val firstMember = memberList.firstOrNull()
                                if (firstMember is ParticipantSectionItem
                                    && firstMember.role == ParticipantSectionItem.Type.SPEAKER
                                ) {
                                    val separator = ParticipantSeparatorItem()
                                    memberList.add(separator)
                                }
                                val viewersSection = ParticipantSectionItem()
                                viewersSection.role = ParticipantSectionItem.Type.VIEWERS
                                memberList.add(viewersSection)
                            }
                            presence.memberList.add(LiveAttendeeAvatar.create(responseMember))
                        }
                    }
                }
            }
            // The page advances even for an empty result. The count passed to onSuccess still
            // includes any ids that were skipped as duplicates.
            presence.currentPage++
            MNCallback.safeInvoke(onSuccess, result.size)
        }
    }
}
