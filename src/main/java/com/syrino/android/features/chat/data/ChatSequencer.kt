/*
 * Turns a Conversation's message sets into one flat list of chat rows for paged display. Paging
 * calls go to the Conversation, and when a page arrives rebuild regenerates the whole row list and
 * the caller gets the change in row count. Each set yields an optional time separator, an
 * attribution row and one row per message, in that order. Count, item lookup and iteration read
 * the rebuilt list, while hasNext, hasPrevious and loadStrategy come straight from the
 * Conversation.
 */
package com.syrino.android.features.chat.data

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.component.detail.ChatAttributionModel
import com.syrino.android.features.chat.component.detail.ChatComponentModel
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.features.chat.component.detail.ChatSeparatorModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class ChatSequencer private constructor(private val conversation : Conversation) : IndexablePageableModel<ChatComponentModel> {

    /**
     * Only rebuild fills this list, so it lags behind the conversation until rebuild runs again.
     */
    private val chatItems : MutableList<ChatComponentModel> = mutableListOf()

    companion object {
        const val EMPTY_STATE_ITEM_OFFSET = 3
        const val TRANSITORY_AT_CONVERSATION_TOP_COMPONENT_OFFSET = 2

        @JvmStatic
        fun create(conversation : Conversation) : ChatSequencer {
            return ChatSequencer(conversation)
        }
    }

    /**
     * Clears both the rows and their source so they stay in step; count stays 0 until a fetch
     * triggers rebuild.
     */
    override fun clear() {
        chatItems.clear()
        conversation.clear()
    }

    override fun fetchNext(
        handler : SubscriptionHandler,
        onSuccess : MNConsumer<Int>,
        onError : MNConsumer<CommandError>
    ) {
        conversation.fetchNext(handler, MNConsumer<Int> {
            // Rebuild and report how many items were added
            val originalCount = chatItems.size
            rebuild()
            MNCallback.safeInvoke(onSuccess, chatItems.size - originalCount)
        }, onError)
    }

    override fun fetchPrevious(
        handler : SubscriptionHandler,
        onSuccess : MNConsumer<Int>,
        onError : MNConsumer<CommandError>
    ) {
        conversation.fetchPrevious(handler, MNConsumer<Int> {
            // Rebuild and report how many items were added
            val originalCount = chatItems.size
            rebuild()
            MNCallback.safeInvoke(onSuccess, chatItems.size - originalCount)
        }, onError)
    }

    override val count: Int get() {
        return chatItems.size
    }

    override val hasNext : Boolean
        get() = conversation.hasNext

    override val hasPrevious : Boolean
        get() = conversation.hasPrevious

    override val loadStrategy: Int get() {
        return conversation.loadStrategy
    }

    /**
     * The iterator reads the live list by index, so a rebuild during iteration changes what it
     * returns; calling next past the end throws IndexOutOfBoundsException.
     */
    override fun iterator() : Iterator<ChatComponentModel> {
        return object : Iterator<ChatComponentModel> {
            var index = 0

            override fun hasNext() : Boolean {
                return index < chatItems.size
            }

            override fun next() : ChatComponentModel {
                return chatItems[index++]
            }
        }
    }

    fun rebuild() {
        // The list restarts from empty on every call, so each rebuild creates new model objects
        // for all rows.
        chatItems.clear()

        var previousItemSet : MessageSet? = null

        for (itemSet in conversation) {
            // A separator always comes before the first set, and after that only when
            // exceedsSeparatorThreshold returns true against the previous set. For example, sets
            // of 2 and 3 messages with no threshold break give separator, attribution, 2 messages,
            // attribution, 3 messages: 8 rows.
            if (previousItemSet == null || itemSet.exceedsSeparatorThreshold(previousItemSet)) {
                chatItems.add(ChatSeparatorModel().apply {
                    timestamp = itemSet.createdAt
                })
            }

            chatItems.add(ChatAttributionModel().apply {
                timestamp = itemSet.createdAt
                member = itemSet.creator
                // Private chats track every avatar status; any other chat tracks presence only.
                updateTrackingMode =
                    when {
                        conversation.isPrivateChat() -> Avatar.UpdateTrackingMode.ALL_STATUS
                        else -> Avatar.UpdateTrackingMode.PRESENCE_ONLY
                    }
            })

            for (message in itemSet) {
                chatItems.add(ChatMessageModel().apply {
                    this.message = message
                })
            }

            previousItemSet = itemSet
        }
    }

    override fun getItem(index : Int) : ChatComponentModel {
        return chatItems[index]
    }

    /**
     * indexOf relies on equality and returns -1 when the item is not found, which can happen for
     * models kept from before the last rebuild.
     */
    override fun getItemPosition(item : ChatComponentModel) : Int {
        return chatItems.indexOf(item)
    }
}
