/*
 * Conversation wraps a ConversationData record and keeps its loaded messages in memory as an
 * ordered list of MessageSet groups, with a parallel id set for fast lookups. Messages enter
 * through addMessage from four sources: the data's last message at creation or clear, pages loaded
 * by fetchPrevious, server replies to sendMessage, and realtime events wired up by
 * registerReceiver. Server actions go through NetworkPresenter and change the local data only in
 * their success callbacks, then notify the registered handlers or the Conversations registry.
 * archive, markRead and toggleMute do nothing while isNew() is true, so tryFetchingIfNew has to
 * resolve a new conversation first, and every registerReceiver call should be matched by
 * unregisterReceiver.
 */
package com.syrino.android.features.chat.data

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.app.realtime.events.ChatMessageEvent
import com.syrino.android.app.realtime.events.ChatRemovedEvent
import com.syrino.android.app.realtime.events.ChatTypingEvent
import com.syrino.android.app.realtime.triggers.ChatTypingTrigger
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.utils.MemberUtil
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The constructor is private, so instances come only from the companion factories, which decide
 * whether the last message is seeded and whether paging starts enabled.
 */
class Conversation private constructor(
    val data: ConversationData
) : IndexablePageableModel<MessageSet>, java.io.Serializable {

    /**
     * Held for callers only: written by setConversationActive and read back by
     * isConversationActive.
     */
    private var isConversationActive : Boolean = false
    /**
     * Starts true so the first fetchPrevious goes to the network. The factories for brand-new and
     * partial conversations, fetchPrevious on a partial one, and an empty fetched page all set it
     * to false. clear() sets it back to true.
     */
    override var hasPrevious = true
        private set

    /**
     * All four handlers are optional; realtime callbacks use safe calls and the fetch path uses
     * MNCallback.safeInvoke, so a null handler is skipped.
     */
    var onDataUpdatedHandler : MNAction? = null
    var onNewMessageEventHandler : MNAction? = null
    var onRemovedMessageEventHandler : MNAction? = null
    var onTypingEventHandler : MNConsumer<TypingEventData>? = null
    /**
     * The listener objects are kept so that unregisterReceiver can pass the same instances back to
     * RealtimeSession.
     */
    private var realtimeNewMessageEvent : RealtimeEvent? = null
    private var realtimeRemovedMessageEvent : RealtimeEvent? = null
    private var realtimeTypingEvent : RealtimeEvent? = null
    /**
     * The key is generated once per instance and is used by getDraft and clearDraft. The JvmName
     * on this property and on the ones below keeps the property getters from clashing with the
     * explicit get/is methods of the same JVM name.
     */
    @get:JvmName("draftRepositoryKeyValue") val draftRepositoryKey = DraftRepository.generateKey()
    /**
     * Sets are kept in ascending order of their first message time. A new message joins an
     * existing set only when it has the same creator and passes both the gap and separator checks
     * against that set's last message.
     */
    private val messageList : MutableList<MessageSet> = mutableListOf()
    /**
     * Mirrors every message id held across all sets. addMessage, removeMessage and count rely on
     * it, so any change to messageList must keep the two in step.
     */
    private val messageIds : HashSet<Long> = HashSet()

    // Property forms of the getters below, as the screens and the lambda classes read them.
    @get:JvmName("idValue") val id: Long get() = getId()
    @get:JvmName("memberCountValue") val memberCount: Int get() = getMemberCount()
    @get:JvmName("isMutedValue") val isMuted: Boolean get() = isMuted()
    @get:JvmName("isNewValue") val isNew: Boolean get() = isNew()
    @get:JvmName("isSingleUserValue") val isSingleUser: Boolean get() = isSingleUser()
    @get:JvmName("isGroupChatValue") val isGroupChat: Boolean get() = isGroupChat()
    @get:JvmName("isAllMemberChatValue") val isAllMemberChat: Boolean get() = isAllMemberChat()
    @get:JvmName("isPrivateChatDisabledValue") val isPrivateChatDisabled: Boolean get() = isPrivateChatDisabled()
    @get:JvmName("hasBlockedMembersValue") val hasBlockedMembers: Boolean get() = getHasBlockedMembers()
    @get:JvmName("hasLastMessageValue") val hasLastMessage: Boolean get() = getHasLastMessage()
    @get:JvmName("pairedMemberValue") val pairedMember: PersonThinData? get() = getPairedMember()
    @get:JvmName("lastMessageValue") val lastMessage: ChatMessageData get() = getLastMessage()
    @get:JvmName("lastMessageAtValue") val lastMessageAt: String get() = getLastMessageAt()
    @get:JvmName("titleValue") val title: String get() = getTitle()
    @get:JvmName("avatarUrlsValue") val avatarUrls: List<String> get() = getAvatarUrls()
    @get:JvmName("typeValue") val type: ConversationType? get() = getType()
    @get:JvmName("unreadCountValue") val unreadCount: Int get() = getUnreadCount()

    fun getAvatarUrls(): List<String> = data.avatarUrls
    /**
     * Counts messages, not sets; getMessageSetCount returns the number of sets.
     */
    override val count: Int
        get() = messageIds.size
    /**
     * When the repository holds nothing under the key, or holds another type, a fresh DraftChat is
     * returned; this method does not store it.
     */
    fun getDraft(): DraftChat = (DraftRepository.get(draftRepositoryKey) as? DraftChat) ?: DraftChat()
    fun getDraftRepositoryKey(): String = draftRepositoryKey
    fun getFirstAvatarUrl(): String = data.avatarUrls.firstOrElse("")
    /**
     * Stops at the first other user the current user has blacklisted; an empty otherUserIds list
     * gives false.
     */
    fun getHasBlockedMembers(): Boolean {
        for (memberId in data.otherUserIds) {
            if (User.current().hasBlacklistedMember(memberId)) {
                return true
            }
        }
        return false
    }
    /**
     * True as soon as any set exists, including the one seeded from data.lastMessage.
     */
    fun getHasLastMessage(): Boolean = messageList.isNotEmpty()
    fun getId(): Long = data.id
    /**
     * Falls back to an empty ChatMessageData instead of null, so callers check isNotEmpty() or
     * getHasLastMessage() rather than handling null.
     */
    fun getLastMessage(): ChatMessageData = messageList.lastOrNull()?.lastMessage ?: ChatMessageData()
    fun getLastMessageAt(): String = data.lastMessageAt
    /**
     * The sender is "you" or the last message's full name. Image, video, link and file messages
     * become a fixed phrase, and any other type uses its HTML text with tags stripped. For
     * example, another member's image gives the attribution template filled with that member's
     * full name and sent_image.
     */
    fun getLatestMessageToastText(): MNString {
        val username = if (getLastMessage().isCurrentUser) MNString.fromStringRes(R.string.you)
        else MNString.fromString(MemberUtil.getFullName(getLastMessage().user))
        val dataType = when (getLastMessage().type) {
            "image" -> MNString.fromStringRes(R.string.sent_image)
            "video" -> MNString.fromStringRes(R.string.sent_video)
            "link" -> MNString.fromStringRes(R.string.sent_link)
            "file" -> MNString.fromStringRes(R.string.sent_file)
            else -> MNString.fromString(HtmlUtil.stripHtml(getLastMessage().htmlText))
        }

        return MNString.fromStringRes(R.string.chat_toast_attribution_body_template, username, dataType)
    }
    fun getMemberCount(): Int = data.memberCount
    fun getMessageSetCount(): Int = messageList.size
    fun getMiniAvatarUrl(): String {
        // Only group and all-member chats show the sender's avatar; one-to-one chats and empty
        // conversations return an empty string.
        return if (getLastMessage().isNotEmpty() && isMultiUser()) {
            getLastMessage().user.avatarUrl
        } else {
            ""
        }
    }
    /**
     * Picks the last user in data.users whose id differs from the current user's. With users
     * [current, B] it returns B; it returns null when the list is empty or holds only the current
     * user.
     */
    fun getPairedMember(): PersonThinData? = data.users.lastOrNull { it.id != User.current().id }
    fun getPairedMembers(): List<PersonThinData> = data.users
    /**
     * Unlike the toast text, this uses the sender's first name and chooses a template by chat
     * kind.
     */
    fun getPreviewText(): MNString {
        if (isEmpty() || !getHasLastMessage()) {
            return MNString.fromStringRes(R.string.chat_was_started)
        }

        val text = when (getLastMessage().type) {
            "image" -> MNString.fromStringRes(R.string.sent_image)
            "video" -> MNString.fromStringRes(R.string.sent_video)
            "link" -> MNString.fromStringRes(R.string.sent_link)
            "file" -> MNString.fromStringRes(R.string.sent_file)
            else -> MNString.fromString(HtmlUtil.stripHtml(getLastMessage().htmlText))
        }

        val username = if (getLastMessage().isCurrentUser) MNString.fromStringRes(R.string.you)
        else MNString.fromString(getLastMessage().user.firstName)

        // Worked cases: in a single-user chat where the other person sent text "hi", the result is
        // just "hi"; if the current user sent it, last_message_template("you", "hi"). In a group
        // chat an image gives last_message_non_text_template with the sender and sent_image.
        return when {
            isMultiUser() -> if (getLastMessage().type == "text") {
                MNString.fromStringRes(R.string.last_message_template, username, text)
            } else {
                MNString.fromStringRes(R.string.last_message_non_text_template, username, text)
            }
            getLastMessage().type != "text" -> MNString.fromStringRes(R.string.last_message_non_text_template, username, text)
            getLastMessage().isCurrentUser -> MNString.fromStringRes(R.string.last_message_template, username, text)
            else -> text
        }
    }
    fun getRealtimeChannel(): String = data.channelName
    /**
     * A one-to-one chat shows the other member's full name and falls back to data.title when no
     * such member is listed.
     */
    fun getTitle(): String = if (isSingleUser()) {
        getPairedMember()?.fullName ?: data.title
    } else {
        data.title
    }
    fun getType(): ConversationType? = data.type
    fun getUnreadCount(): Int = data.unreadMessageCount
    fun getUpdatedAtAgeInSeconds(): Long = data.lastMessageAgeInSeconds

    /**
     * Places the message into the message set it belongs to, creating or splitting sets where needed.
     */
    fun addMessage(messageData: ChatMessageData, isPaging: Boolean) {
        // A known id means an edited message. Removing it first lets it be placed again by its
        // current timestamp, so it is never held twice across the sets.
        val isUpdate = messageIds.contains(messageData.id)
        if (isUpdate) {
            Timber.w("Updating chat message: ${messageData.id}")
            removeMessage(messageData.id)
        }

        // Three placements follow: the first message overall, a message at or after the newest
        // loaded one, or an older message that needs a slot among the existing sets.
        val messageMillis = messageData.getCreatedAtEpoch()
        when {
            messageList.isEmpty() -> {
                messageList.add(MessageSet.create(messageData))
                messageIds.add(messageData.id)
            }
            // Equal timestamps count as newer and take this fast path. Example: the newest message
            // is at 1000 by creator 7; a new one at 1000 by creator 7 that passes both threshold
            // checks is appended to the last set, and otherwise it starts a new set at the end.
            messageMillis >= getLastMessage().getCreatedAtEpoch() -> {
                if (getLastMessage().getCreatorId() == messageData.getCreatorId()
                    && !messageData.exceedsGapThreshold(getLastMessage())
                    && !messageData.exceedsSeparatorThreshold(getLastMessage())) {
                    messageList.last().add(messageData)
                } else {
                    messageList.add(MessageSet.create(messageData))
                }
                messageIds.add(messageData.id)
            }
            else -> {
                // Sets are scanned oldest first. Each branch returns right after changing the
                // list, so iteration never continues over a list that has changed.
                messageList.forEachIndexed { i, set ->
                    val isLast = (i + 1) >= messageList.size
                    when {
                        // Because the previous index's second branch already covers times before
                        // this set's start, this branch can only match at index 0, that is, for a
                        // message older than everything loaded.
                        messageMillis < set.firstMessageEpoch -> {
                            // When isPaging is true, a new message older than the first loaded set
                            // is dropped, and its id is never added to messageIds. An update of a
                            // loaded message is kept. Realtime messages arrive with isPaging true.
                            if (isPaging && !isUpdate) {
                                return
                            }
                            // The older message is checked against the first set's last message
                            // for creator and both thresholds; if any check fails, it becomes a
                            // new set at the front.
                            if (set.creatorId == messageData.getCreatorId()
                                && !messageData.exceedsGapThreshold(set.lastMessage)
                                && !messageData.exceedsSeparatorThreshold(set.lastMessage)) {
                                set.add(messageData)
                            } else {
                                messageList.add(i, MessageSet.create(messageData))
                            }
                            messageIds.add(messageData.id)
                            return
                        }
                        ((messageMillis >= set.firstMessageEpoch) && isLast)
                            || ((messageMillis >= set.firstMessageEpoch)
                            && (messageMillis < messageList[i + 1].firstMessageEpoch)) -> {
                            if (set.creatorId == messageData.getCreatorId()
                                && !messageData.exceedsGapThreshold(set.lastMessage)
                                && !messageData.exceedsSeparatorThreshold(set.lastMessage)) {
                                set.add(messageData)
                            } else {
                                // A message that cannot join set i gets its own set right after
                                // it. The part that splitFrom returns for that time is put after
                                // the new set when it is not empty, so set i's later part stays
                                // behind the new message in time order.
                                messageList.add(i + 1, MessageSet.create(messageData))
                                set.splitFrom(messageMillis).apply {
                                    if (!isEmpty()) {
                                        messageList.add(i + 2, this)
                                    }
                                }
                            }
                            messageIds.add(messageData.id)
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * A new conversation returns at once without calling onComplete. On failure onComplete still
     * runs, but Conversations is not told about the archive.
     */
    fun archive(handler: SubscriptionHandler,
        onComplete : MNAction = MNAction {}) {

        if (isNew()) {
            return
        }

        Timber.d("Archiving Conversation...")
        NetworkPresenter.archiveConversation(handler, getId(), {
            Conversations.onConversationArchived(this)
            onComplete.run()
        }, {
            onComplete.run()
        })
    }

    /**
     * Reseeds the list from data.lastMessage so previews keep working, and re-enables paging
     * backwards from that message.
     */
    override fun clear() {
        messageList.clear()
        messageIds.clear()
        if (data.lastMessage.isNotEmpty()) {
            addMessage(data.lastMessage, false)
        }
        hasPrevious = true
    }

    fun clearDraft() {
        DraftRepository.set(draftRepositoryKey, DraftChat())
    }

    /**
     * Only backwards paging exists; hasNext is always false, so this path always reports
     * badApplicationState.
     */
    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        Timber.e("Not Supported: Fetch Next Invoked")
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        if (!hasPrevious) {
            Timber.d("Conversation Messages are fully loaded. Nothing more to paginate.")
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }

        // Id -1 marks a partial conversation with no server record, so paging is turned off and
        // reported as zero new messages.
        if (isPartialConversation()) {
            Timber.d("No space ID to fetch messages from...")
            hasPrevious = false
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }


        // The cursor is the id of the oldest loaded message; 0L is sent when nothing is loaded
        // yet.
        val lastMessageId = if (messageList.isEmpty()) {
            0L
        } else {
            messageList.first().firstMessageId
        }
        Timber.d("Fetching Messages from Last Message: $lastMessageId...")
        NetworkPresenter.getMessages(
            handler, getId(),
            lastMessageId, AppConfig.getChatPageSize(),
            { d: ListData<ChatMessageData> -> onMessagesFetched(onSuccess, d) },
            { error: CommandError -> MNCallback.safeInvoke(onError, error) }
        )
    }

    override val hasNext: Boolean
        get() = false

    override val loadStrategy: Int
        get() = 1

    /**
     * Both space chat types count as all-member chats, whatever their member count.
     */
    fun isAllMemberChat(): Boolean = getType().isEqualAny(ConversationType.FLEX_SPACE, ConversationType.LIVE_SPACE)
    fun isConversationActive(): Boolean = isConversationActive
    fun isEmpty(): Boolean = messageList.isEmpty()
    fun isFlexSpaceAllMemberChat(): Boolean = getType() == ConversationType.FLEX_SPACE
    fun isGroupChat(): Boolean = getType() == ConversationType.PRIVATE && data.memberCount > 2
    fun isLiveSpaceChat(): Boolean = getType() == ConversationType.LIVE_SPACE
    fun isMultiUser(): Boolean = isGroupChat() || isAllMemberChat()
    /**
     * With the feature flag off this is false even when data.isMuted is true, and toggleMute then
     * always requests muting.
     */
    fun isMuted(): Boolean = AppSession.currentNetwork.isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING) && data.isMuted
    fun isNew(): Boolean = data.isEmpty
    fun isPartialConversation(): Boolean = getId() == -1L
    fun isPrivateChat(): Boolean = getType() == ConversationType.PRIVATE
    /**
     * Every entry in data.users is passed as a vararg, including the current user when listed.
     */
    fun isPrivateChatDisabled(): Boolean {
        return getType() == ConversationType.PRIVATE && !User.current()
            .isPrivateChatEnabled(*getPairedMembers().toTypedArray())
    }
    fun isSingleUser(): Boolean = getType() == ConversationType.PRIVATE && data.memberCount <= 2
    fun isUnread(): Boolean = data.unreadMessageCount > 0

    /**
     * Only the local count changes here. The chat indicator is cleared only for flex-space chats,
     * and onComplete runs synchronously before this returns.
     */
    private fun resetUnreadThen(onComplete: MNAction) {
        data.unreadMessageCount = 0
        if (isFlexSpaceAllMemberChat()) {
            IndicatorsRepository.clearChatIndicator(getId())
        }

        onComplete.run()
    }

    /**
     * As with archive, a new conversation returns without calling onComplete. On failure
     * onComplete runs but the unread count stays as it was.
     */
    fun markRead(handler: SubscriptionHandler,
        onComplete: MNAction = MNAction {}
    ) {
        if (isNew()) {
            return
        }

        Timber.d("Marking Conversation as Read...")
        NetworkPresenter.markMessagesRead(handler, getId(), {
            resetUnreadThen(onComplete)
        }, {
            onComplete.run()
        })
    }

    /**
     * Checks the raw data flag, not isMuted(), so it acts even when the muting feature flag is
     * off.
     */
    fun mute(handler: SubscriptionHandler) {
        if (!data.isMuted) {
            toggleMute(handler)
        }
    }

    fun registerReceiver() {
        Timber.d("Registering New Message Receiver...")
        // Each call creates three new listeners and overwrites the stored references.
        // unregisterReceiver only removes the ones stored last.
        // The realtime events come on the connection's thread; their handlers run on the UI thread.
        realtimeNewMessageEvent = ChatMessageEvent { messageData: ChatMessageData ->
            app.consumers5.SwitchConsumer(this, 1).accept(messageData)
        }.also {
            // Each listener is registered under the channel name read at this moment.
            // unregisterReceiver reads the name again, so it must be the same then for removal to
            // match.
            RealtimeSession.registerPrivateEventListener(getRealtimeChannel(), it)
        }

        Timber.d("Registering Message Removed Receiver...")
        realtimeRemovedMessageEvent = ChatRemovedEvent { removedMessage: ChatRemovedData ->
            app.callbacks3.CallbackDispatcher(this, 1).accept(removedMessage)
        }.also {
            RealtimeSession.registerPrivateEventListener(getRealtimeChannel(), it)
        }

        Timber.d("Registering Typing Indicator Receiver...")
        realtimeTypingEvent = ChatTypingEvent { typingData: TypingEventData ->
            app.consumers5.SwitchConsumer2(this, 3).accept(typingData)
        }.also {
            RealtimeSession.registerPrivateEventListener(getRealtimeChannel(), it)
        }
    }

    /**
     * An empty draft is reported as success without any network call.
     */
    fun sendMessage(handler: SubscriptionHandler,
        draft: DraftChat, onSuccess : MNAction, onError : MNConsumer<CommandError>) {

        val messages = ChatMessageBody.create(draft)
        if (messages.isEmpty()) {
            Timber.w("Chat draft did not contain content but send was requested!")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        Timber.d("Processing ${messages.size} Chat Messages...")
        ChainedExecutor().apply {

            messages.forEach {
                // Recipients are every listed user except the current one. When data.users is
                // empty, the body keeps whatever userIds ChatMessageBody.create set.
                if (data.users.isNotEmpty()) {
                    val userIds = data.users.filter { user -> user.id != User.current().id }
                        .map { user -> user.id }.toMutableList()
                    it.userIds = userIds
                }

                // One task per message body. Each server reply goes through onConversationFetched,
                // which adds the returned last message and copies the returned data into this
                // conversation.
                addTask(ChainedExecutor.ChainedTask("Send Message", true) { onTaskComplete, onTaskError ->
                    NetworkPresenter.sendChatMessage(handler, getId(), it, { result: ConversationData ->
                        onConversationFetched(onTaskComplete, result)
                    }, onTaskError)
                })
            }

            execute(onSuccess, onError)
        }
    }

    fun setConversationActive(isConversationActive: Boolean) {
        this.isConversationActive = isConversationActive
    }

    fun setDataUpdatedEventListener(handler: MNAction) {
        onDataUpdatedHandler = handler
    }

    fun setNewMessageEventListener(handler: MNAction) {
        onNewMessageEventHandler = handler
    }

    /**
     * Only the user list is replaced; memberCount is unchanged, so isGroupChat and isSingleUser
     * still go by the old count.
     */
    fun setPairedMembers(items: List<PersonThinData>) {
        data.users = items
    }

    fun setRemovedMessageEventListener(handler: MNAction) {
        onRemovedMessageEventHandler = handler
    }

    fun setTypingEventListener(handler: MNConsumer<TypingEventData>) {
        onTypingEventHandler = handler
    }

    /**
     * If Realtime has no channel under this name, the signal is dropped without any error.
     */
    fun signalTyping(typing: Boolean) {
        Timber.d("Signalling Typing Indicator")
        Realtime.getChannel(getRealtimeChannel())?.let {
            it.triggerEvent(ChatTypingTrigger(typing))
        }
    }

    fun toggleMute(
        handler: SubscriptionHandler,
        onComplete: MNAction = MNAction {}
    ) {
        if (isNew()) {
            return
        }

        // The target state is computed before the request, and local data changes only in
        // onMuteUpdated. A failed request just runs onComplete.
        val isMuted = !isMuted()
        Timber.d("Muting Conversation: ${getId()}")
        NetworkPresenter.updateMuteForConversation(handler, getId(), isMuted, {
            onMuteUpdated(isMuted, onComplete)
        }) {
            onComplete.run()
        }
    }

    /**
     * Reports true when a server-backed conversation is already present or found, and false when
     * the lookup fails or returns empty data.
     */
    fun tryFetchingIfNew(handler: SubscriptionHandler,
        onComplete: MNConsumer<Boolean>) {

        if (!isNew()) {
            MNCallback.safeInvoke(onComplete, true)
            return
        }

        // Group chats are matched in the cache by their whole user list, others by the paired
        // member alone.
        val cachedConversation = if (isGroupChat()) {
            Conversations.findCachedGroupConversation(data.users)
        } else {
            Conversations.findCachedPairConversation(getPairedMember())
        }

        // A cached match takes its data and starts realtime listeners, as a match found on the
        // network does.
        if (cachedConversation != null) {
            data.copyFrom(cachedConversation.data)
            registerReceiver()
            MNCallback.safeInvoke(onComplete, true)

            return
        }

        // The lookup sends every user id in data.users, including the current user's when listed.
        val userIds = data.users.map { it.id }
        NetworkPresenter.getMemberConversation(handler, userIds, { conversationData: ConversationData ->
            onConversationFound(onComplete, conversationData)
        }) {
            MNCallback.safeInvoke(onComplete, false)
        }
    }

    /**
     * Each reference is nulled after removal, so a second call does nothing.
     */
    fun unregisterReceiver() {
        Timber.d("Unregistering New Message Receiver...")
        realtimeNewMessageEvent?.let {
            RealtimeSession.unregisterPrivateEventListener(getRealtimeChannel(), it)
        }

        realtimeNewMessageEvent = null
        Timber.d("Unregistering Remove Message Receiver...")
        realtimeRemovedMessageEvent?.let {
            RealtimeSession.unregisterPrivateEventListener(getRealtimeChannel(), it)
        }

        realtimeRemovedMessageEvent = null
        Timber.d("Unregistering Typing Indicator Receiver...")
        realtimeTypingEvent?.let {
            RealtimeSession.unregisterPrivateEventListener(getRealtimeChannel(), it)
        }

        realtimeTypingEvent = null
    }

    /**
     * Only the local count is overwritten; no server call is made.
     */
    fun updateFromRealtime(payload: ChatUnreadCountData) {
        data.unreadMessageCount = payload.unreadConversationMessageCount
    }

    /**
     * Applies only to PRIVATE chats, and does nothing when the user is not listed or has no
     * enabledFeatures.
     */
    fun updatePrivateChatUserFlag(userId: Long, privateChatEnabled: Boolean) {
        if (getType() == ConversationType.PRIVATE) {
            getPairedMembers()
                .firstOrNull { it.id == userId }
                ?.enabledFeatures
                ?.let { it.privateChat = privateChatEnabled }
        }
    }

    /**
     * Uses List.indexOf, so it returns -1 for a set not in the list and relies on MessageSet
     * equality.
     */
    override fun getItemPosition(item: MessageSet): Int = messageList.indexOf(item)
    override fun getItem(index: Int): MessageSet = messageList[index]

    /**
     * Reads the live list by index, so sets added or removed while iterating shift what next()
     * returns instead of raising an error.
     */
    override fun iterator(): Iterator<MessageSet> {
        return object : Iterator<MessageSet> {
            var index = 0
            override fun hasNext(): Boolean = index < messageList.size
            override fun next(): MessageSet = messageList[index++]
        }
    }

    //region Callbacks
    fun onConversationFetched(successCallback: MNAction, data: ConversationData) {
        // The returned last message is added before the data copy. A known id counts as an update,
        // so a resent message replaces its local copy.
        addMessage(data.lastMessage, false)
        this.data.copyFrom(data)
        Conversations.registerConversation(this, true)
        MNCallback.safeInvoke(successCallback)
    }

    private fun onConversationFound(
        successCallback: MNConsumer<Boolean>, conversationData: ConversationData) {

        if (conversationData.isNotEmpty) {
            data.copyFrom(conversationData)
            // Found on the server: its realtime events start, as for a cached one.
            registerReceiver()
            Conversations.registerConversation(this, true)
            MNCallback.safeInvoke(successCallback, true)
        } else {
            MNCallback.safeInvoke(successCallback, false)
        }
    }

    /**
     * Fetched messages are added with isPaging false, so older messages are kept rather than
     * dropped. Afterwards data.lastMessage and updatedAt follow the newest loaded message.
     */
    private fun onMessagesFetched(successCallback: MNConsumer<Int>, data: ListData<ChatMessageData>) {
        Timber.d("Fetched ${data.items.size} Messages...")
        if (data.size() > 0) {
            data.items.forEach { messageData ->
                addMessage(messageData, false)
            }
            messageList.last().lastMessage.let {
                this.data.apply {
                    lastMessage = it
                    updatedAt = it.createdAt
                }
            }
        }

        // Example: a page of 30 keeps paging on and reports 30; an empty page turns paging off and
        // reports 0. The caller's callback runs before onDataUpdatedHandler.
        hasPrevious = data.items.isNotEmpty()
        MNCallback.safeInvoke(successCallback, data.size())
        MNCallback.safeInvoke(onDataUpdatedHandler)
    }

    /**
     * Local state is updated before the caller's callback, and the registry refresh comes last.
     */
    private fun onMuteUpdated(isMuted: Boolean, successCallback: MNAction) {
        data.isMuted = isMuted
        MNCallback.safeInvoke(successCallback)
        Conversations.forceUpdate()
    }

    private fun onNewRealtimeMessage(messageData: ChatMessageData) {
        // Empty payloads are ignored. For real ones the data-updated handler runs before the
        // new-message handler.
        if (!messageData.isNotEmpty()) {
            return
        }

        addMessage(messageData, true)
        onDataUpdatedHandler?.run()
        onNewMessageEventHandler?.run()
    }

    private fun onRealtimeMessageDeleted(removedMessage: ChatRemovedData) {
        // Both handlers run even when the id was not loaded and removeMessage did nothing.
        removeMessage(removedMessage.id)
        onDataUpdatedHandler?.run()
        onRemovedMessageEventHandler?.run()
    }

    private fun onUserTypingEvent(typingData: TypingEventData) {
        // Echoes of the current user's own typing are dropped; events without a user are passed
        // on.
        if (typingData.user != null
            && typingData.user.id == User.current().id
        ) {
            return
        }

        MNCallback.safeInvoke(onTypingEventHandler, typingData)
    }
    //endregion

    fun removeMessage(messageId: Long) {
        // Unknown ids return at once, which keeps updates of unloaded messages cheap.
        if (!messageIds.contains(messageId)) {
            return
        }

        var setWithMessage : MessageSet? = null
        // Only the first set that reports the removal is changed, and a set left empty is dropped
        // so the list holds no empty sets. If no set reports it, the id stays in messageIds.
        for (messageSet in messageList) {
            if (messageSet.removeMessage(messageId)) {
                setWithMessage = messageSet
                break
            }
        }

        setWithMessage ?: return
        if (setWithMessage.isEmpty()) {
            messageList.remove(setWithMessage)
        }

        messageIds.remove(messageId)
    }

    companion object {

        // The network callbacks in static form, as the app's callback classes call them.
        @JvmStatic
        fun onMuteUpdated(conversation: Conversation, isMuted: Boolean, successCallback: MNAction) =
            conversation.onMuteUpdated(isMuted, successCallback)

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onMessagesFetched(conversation: Conversation, successCallback: MNConsumer<Any?>, data: ListData<*>) =
            conversation.onMessagesFetched(successCallback, data as ListData<ChatMessageData>)

        @JvmStatic
        fun resetUnreadThen(conversation: Conversation, onComplete: MNAction) = conversation.resetUnreadThen(onComplete)

        @JvmStatic
        fun beginWithMembers(members: List<Person>): Conversation {
            // Builds local-only data with no server id, timestamps from the server clock, and
            // memberCount taken from the members passed. Example: three members give memberCount
            // 3, so isGroupChat is true and tryFetchingIfNew searches the group cache.
            return ConversationData().apply {
                title = ""
                type = ConversationType.PRIVATE
                avatarUrls = members.map {
                    it.avatarUrl
                }.toList()

                createdAt = TimeKeeper.getInstance().serverTimeISO8601
                updatedAt = TimeKeeper.getInstance().serverTimeISO8601
                lastMessageAt = TimeKeeper.getInstance().serverTimeISO8601
                users = members.map{ it.toPersonThin() }
                memberCount = users.size
            }.let {
                Conversation(it).apply {
                    // Nothing exists on the server to page through yet.
                    hasPrevious = false
                }
            }
        }

        @JvmStatic
        fun beginWithPartialConversation(partialConversation: ConversationData): Conversation {
            // The partial data is used as is; unlike create, its last message is not seeded into
            // the list.
            return Conversation(partialConversation).apply {
                hasPrevious = false
            }
        }

        @JvmStatic
        fun create(conversation: ConversationData): Conversation {
            // Seeds the list with the data's last message so previews work before any page is
            // fetched.
            return Conversation(conversation).apply {
                if (conversation.lastMessage.isNotEmpty()) {
                    addMessage(conversation.lastMessage, false)
                }
            }
        }

        @JvmStatic
        fun empty(): Conversation {
            // Default data with paging left enabled and no messages.
            return Conversation(ConversationData())
        }
    }
}
