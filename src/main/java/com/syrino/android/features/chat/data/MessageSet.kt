package com.syrino.android.features.chat.data

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.extensions.parseAsISO8601
import kotlin.math.abs

/**
 * Utility for grouping chat messages together while removing direct access to the underlying list
 * of [ChatMessageData]s. It also allows comparison of two chat message sets to determine if they
 * exceed the threshold for displaying a separator.
 * @property messages Collection of [ChatMessageData] that are contained in this set.
 */
class MessageSet : Iterable<ChatMessageData>
{
    private val messages = mutableListOf<ChatMessageData>()

    /* Public Methods */
    fun add(message: ChatMessageData)
    {
        // Insert before the first message that is not older than the new one
        var index = 0
        // Strict "<" keeps the list in ascending createdAtEpoch order and places a new message
        // ahead of existing ones with the same epoch. Adding 20 to [10, 20, 30] stops at index 1
        // and gives [10, 20(new), 20, 30].
        while (index < messages.size && messages[index].createdAtEpoch < message.createdAtEpoch)
        {
            index++
        }

        messages.add(index, message)
    }

    /**
     * Checks if the time between [otherSet] and this set exceeds the chat separator threshold.
     */
    fun exceedsSeparatorThreshold(otherSet: MessageSet?): Boolean
    {
        // A missing neighbouring set never produces a separator.
        if (otherSet == null) return false

        // The gap is between the start of otherSet and the end of this set. abs() makes it count
        // the same whichever set is older. Both sets must be non-empty, or first()/last() throws.
        return abs(otherSet.firstMessage.ageInSeconds - lastMessage.ageInSeconds) >
            AppConfig.chatSeparatorSeconds
    }

    fun getMessage(index: Int): ChatMessageData = messages[index]

    fun hasMessage(messageId: Long): Boolean = messages.any { it.id == messageId }

    fun removeMessage(messageId: Long): Boolean
    {
        return messages.removeAll { it.id == messageId }
    }

    fun isEmpty(): Boolean = messages.isEmpty()

    /**
     * Moves the messages created at or after [timestamp] into a new set. If no older messages
     * would remain, this set is left unchanged and an empty set is returned.
     */
    fun splitFrom(timestamp: Long): MessageSet
    {
        val (newSet, previousMessages) = messages.partition {
            it.createdAtEpoch >= timestamp
        }

        // When every message is at or after timestamp, nothing moves. An empty set is returned, so
        // this set never ends up empty.
        if (previousMessages.isEmpty()) return MessageSet()

        messages.clear()
        messages.addAll(previousMessages)

        val newMessageSet = MessageSet()
        newMessageSet.messages.addAll(newSet)

        return newMessageSet
    }


    /* Property Accessors */
    val firstMessageEpoch: Long
        get() = firstMessage.createdAt.parseAsISO8601().toEpochSecond()

    val lastMessageEpoch: Long
        get() = lastMessage.createdAt.parseAsISO8601().toEpochSecond()

    val creator: MemberData
        get() = messages.first().user

    val creatorId: Long
        get() = messages.first().getCreatorId()

    /**
     * first() and last() throw NoSuchElementException on an empty set, so every accessor here
     * needs at least one message.
     */
    val firstMessage: ChatMessageData
        get() = messages.first()

    val lastMessage: ChatMessageData
        get() = messages.last()

    val firstMessageId: Long
        get() = firstMessage.id

    val lastMessageId: Long
        get() = lastMessage.id

    val createdAt: String
        get() = messages.first().createdAt

    val count: Int
        get() = messages.size

    override fun iterator(): Iterator<ChatMessageData>
    {
        // This iterator reads the live list by index. Adding or removing during iteration shifts
        // or skips elements instead of failing.
        return object : Iterator<ChatMessageData> {
            var index = 0

            override fun hasNext(): Boolean
            {
                return index < messages.size
            }

            override fun next(): ChatMessageData
            {
                return messages[index++]
            }
        }
    }

    companion object
    {
        fun create(firstMessage: ChatMessageData): MessageSet
        {
            return MessageSet().apply { add(firstMessage) }
        }
    }
}
