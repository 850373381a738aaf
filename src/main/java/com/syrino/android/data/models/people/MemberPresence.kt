/*
 * Keeps the member avatars of a network, space or conversation, loading them through fetchNext and
 * reordering them as live presence events arrive. A fetch asks NetworkPresenter for the space's
 * presence members, and appendFetchedMembers turns each one into an Avatar and appends it to the
 * inherited memberList, after which hasNext is false. Between registerPresenceMonitoring and
 * unregisterPresenceMonitoring, one callback instance receives presence payloads, and
 * onPresenceUpdate moves an online member to the front before running the data changed handler.
 * Instances come from the companion factories, since the constructor is private.
 */
package com.syrino.android.data.models.people

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Presence
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.presenters.utils.SubscriptionHandler

import timber.log.Timber

/**
 * This model is meant to be used for tracking presence/membership of a given Space or Network
 */
class MemberPresence : SpacePresence<Avatar>
{
    /**
     * Held in one field so that unregisterPresenceMonitoring passes the same instance that
     * registerPresenceMonitoring added.
     */
    private val callback = MNConsumer<PresenceData>(::onPresenceUpdate)

    /**
     * The id of the space this data model operates on.
     */
    private val spaceId: Long
    /**
     * The id of the tag this data model operates on.
     */
    private val tagId: Long
    /**
     * If set, this member presence model is operating on a conversation.
     */
    var conversation: Conversation? = null
    /**
     * If set, this action will be run after data is changed in this model.
     */
    private var dataChangedHandler: MNAction? = null

    private constructor(spaceId: Long, tagId: Long)
    {
        this.spaceId = spaceId
        this.tagId = tagId
    }

    override fun fetchNext(handler: SubscriptionHandler,
                           onSuccess: MNConsumer<Int>,
                           onError: MNConsumer<CommandError>)
    {
        // hasNext only turns false in appendFetchedMembers, so after one successful fetch every
        // later call reports 0 new items without making a request.
        if (!hasNext)
        {
            Timber.d("Member Presence has been loaded. Nothing more to paginate.")
            MNCallback.safeInvoke(onSuccess, 0)
        }
        else
        {
            NetworkPresenter.getSpacePresenceMembers(handler, spaceId, tagId,
                                                     { result -> appendFetchedMembers(onSuccess, result) },
                                                     { error -> MNCallback.safeInvoke(onError, error) })
        }
    }

    fun registerPresenceMonitoring()
    {
        Presence.registerCallback(callback)
    }

    fun setDataChangedHandler(handler: MNAction?)
    {
        dataChangedHandler = handler
    }

    fun unregisterPresenceMonitoring()
    {
        Presence.unregisterCallback(callback)
    }

    fun onPresenceUpdate(payload: PresenceData)
    {
        if (!payload.isOnline)
        {
            return
        }

        // Offline payloads have already returned above; an online payload whose id is not in the
        // list moves nothing, but the handler below still runs.
        val existingModel = memberList.firstOrNull { it.id == payload.id }
        existingModel?.let {
            // Move the existing member to the front of the list
            memberList.remove(it)
            memberList.add(0, it)
        }

        MNCallback.safeInvoke(dataChangedHandler)
    }

    fun appendFetchedMembers(onSuccess: MNConsumer<Int>,
                                     result: ListData<MemberData>)
    {
        Timber.d("Fetched ${result.items.size} Members...")
        hasNext = false

        memberList.addAll(result.items.map {
            // The tracking mode depends on the conversation: a private chat gives ALL_STATUS,
            // while a chat that is not private, or no conversation at all (null falls to else),
            // gives PRESENCE_ONLY.
            Avatar.createForPerson(it, when (conversation?.isPrivateChat())
            {
                true -> Avatar.UpdateTrackingMode.ALL_STATUS
                else -> Avatar.UpdateTrackingMode.PRESENCE_ONLY
            })
        })

        // Also stores the raw fetched members on the conversation data; with no conversation this
        // line does nothing.
        conversation?.data?.users = result.items

        MNCallback.safeInvoke(onSuccess, result.items.size)
    }

    companion object
    {
        @JvmStatic
        fun createForNetwork(): MemberPresence = MemberPresence(Network.current().id, -1L)

        @JvmStatic
        fun createForSpace(spaceId: Long, secondarySpaceId: Long = -1L): MemberPresence
                = MemberPresence(spaceId, secondarySpaceId)

        @JvmStatic
        fun empty(): MemberPresence = MemberPresence(-1L, -1L)

        @JvmStatic
        fun createForConversation(conversation: Conversation): MemberPresence
        {
            // A pair chat is only logged; the model is still built, with the conversation id used
            // as the space id.
            if (conversation.isSingleUser())
            {
                Timber.w("Member presence model was created for a pair chat!")
            }

            val model = MemberPresence(conversation.getId(), -1L)
            model.conversation = conversation

            return model
        }
    }
}
