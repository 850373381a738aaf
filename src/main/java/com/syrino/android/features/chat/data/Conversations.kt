/*
 * Holds one process-wide, observable list of conversations, filled page by page from the server
 * and kept to one entry per id. fetchNext asks for the current page with the current search term,
 * and onPageFetched and onConversationsFetchFailed handle the page that comes back or the failure.
 * setSearchTerm and updateNotifications clear the list so paging starts again from page one. Other
 * screens add, replace and remove single conversations, and changes are announced through
 * forceUpdate to data-binding observers and the one registered listener.
 */
package com.syrino.android.features.chat.data

import androidx.databinding.BaseObservable
import app.actions4.ForwardingConsumer
import app.callbacks6.ResultDispatcher2
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The user's chat conversations, one app-wide list shown by the conversation list: paged from the
 * server, most recent first, filtered by the search term; it also caches the conversations opened
 * elsewhere.
 */
object Conversations : BaseObservable(), IndexablePageableModel<Conversation> {
    override val loadStrategy: Int get() = 2
    /**
     * Stays true until a page comes back empty, so a run of fetches ends with one request that
     * returns nothing.
     */
    override var hasNext = true
        private set
    override val hasPrevious: Boolean get() = false

    private const val FIRST_PAGE = 1
    private const val PAGE_SIZE = 20
    private val conversations = mutableListOf<Conversation>()
    /**
     * The page the next fetchNext asks for; it starts at 1 and goes up by one per page received.
     */
    private var nextPage = FIRST_PAGE
    private var searchTerm = ""
    /**
     * Only one listener is kept: setting another replaces it, and null removes it.
     */
    private var conversationUpdatedListener: MNAction? = null

    @JvmStatic
    fun setSearchTerm(term: String) {
        // Only a new term resets the list.
        if (term != searchTerm) {
            clear()
            // Set after clear, because clear resets the term to empty.
            searchTerm = term
            forceUpdate()
        }
    }

    @JvmStatic
    fun setConversationUpdatedListener(listener: MNAction?) {
        conversationUpdatedListener = listener
    }

    /** Tells the list and its observers that conversations changed. */
    @JvmStatic
    fun forceUpdate() {
        notifyChange()
        MNCallback.safeInvoke(conversationUpdatedListener)
    }

    /**
     * Sends no notification; callers follow it with forceUpdate or a fetch.
     */
    override fun clear() {
        nextPage = FIRST_PAGE
        searchTerm = ""
        hasNext = true
        conversations.clear()
    }

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        // Once paging has ended, reports zero items without making a request.
        if (!hasNext) {
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }
        Timber.d("Fetching Page $nextPage of conversations...")
        @Suppress("UNCHECKED_CAST")
        NetworkPresenter.getConversations(handler, nextPage, PAGE_SIZE, searchTerm,
            ResultDispatcher2(onSuccess as MNConsumer<Any?>, 1),
            ForwardingConsumer(onError as MNConsumer<Any?>, 1))
    }

    /**
     * Only forward paging exists, so a backward fetch always fails with a bad-state error.
     */
    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    /** A page came: its conversations join the list, and paging ends on an empty one. */
    @JvmStatic
    fun onPageFetched(onSuccess: MNConsumer<Any?>, data: ListData<*>) {
        // Advances even when the page is empty.
        ++nextPage
        hasNext = data.items.isNotEmpty()
        data.items.forEach {
            val conversation = Conversation.create(it as ConversationData)
            // A conversation already in the list is replaced in place, and a new one is appended.
            // For example, list [7] and page [5, 7] give [7, 5].
            val index = conversations.indexOfFirst { c -> c.getId() == conversation.getId() }
            if (index > -1) conversations[index] = conversation else conversations.add(conversation)
        }
        // Reports the page's size, not how many entries were new.
        MNCallback.safeInvoke(onSuccess, data.items.size)
        forceUpdate()
    }

    @JvmStatic
    fun onConversationsFetchFailed(onError: MNConsumer<Any?>?, error: CommandError) {
        Timber.e("Could not fetch conversations: $error")
        // Only the page counter is reset; hasNext and the loaded conversations stay as they were.
        nextPage = FIRST_PAGE
        MNCallback.safeInvoke(onError, error)
    }

    /** Refetches the list from its first page, as a pull to refresh does. */
    @JvmStatic
    fun updateNotifications() {
        // The term is kept across clear, which would drop it, so the refresh keeps the current
        // search.
        val term = searchTerm
        clear()
        searchTerm = term
        // Success and failure alike just notify observers.
        fetchNext(MBApplication.getMainActivity(), MNConsumer { forceUpdate() }, MNConsumer { forceUpdate() })
    }

    /** Keeps one conversation per id: a known one is replaced, a new one comes first. */
    @JvmStatic
    fun registerConversation(conversation: Conversation, notify: Boolean) {
        val index = conversations.indexOfFirst { it.getId() == conversation.getId() }
        // A new conversation goes to the front, unlike paged ones, which are appended.
        if (index > -1) conversations[index] = conversation else conversations.add(0, conversation)
        if (notify) forceUpdate()
    }

    @JvmStatic
    fun findConversationById(conversationId: Long): Conversation? =
        conversations.firstOrNull { it.getId() == conversationId }

    @JvmStatic
    fun findCachedPairConversation(member: PersonThinData?): Conversation? =
        member?.let { conversations.firstOrNull { c -> c.isSingleUser() && c.getPairedMember()?.id == it.id } }

    @JvmStatic
    fun findCachedGroupConversation(users: List<PersonThinData>): Conversation? {
        val ids = users.map { it.id }.toSet()
        // Member ids are compared as sets, so order does not matter: users 3 and 5 match a group
        // of 5 and 3.
        return conversations.firstOrNull { it.isGroupChat() && it.getPairedMembers().map { m -> m.id }.toSet() == ids }
    }

    /** The cached conversation, or the server's once fetched. */
    @JvmStatic
    fun getOrFetch(handler: SubscriptionHandler, conversationId: Long, onSuccess: MNConsumer<Conversation>?, onError: MNConsumer<CommandError>?) {
        // A cached conversation answers at once; otherwise the fetched one is cached and observers
        // are notified before onSuccess runs.
        findConversationById(conversationId)?.let {
            MNCallback.safeInvoke(onSuccess, it)
            return
        }
        NetworkPresenter.getConversation(handler, conversationId, MNConsumer<ConversationData> { data ->
            val conversation = Conversation.create(data)
            registerConversation(conversation, true)
            MNCallback.safeInvoke(onSuccess, conversation)
        }, MNConsumer<CommandError> { MNCallback.safeInvoke(onError, it) })
    }

    @JvmStatic
    fun openPairConversation(member: PersonThinData) {
        PairConversationDetailFragment.launchForMember(member)
    }

    @JvmStatic
    fun archiveConversation(conversationId: Long) {
        // Does nothing for an id not in the list; onConversationArchived removes the entry.
        findConversationById(conversationId)?.archive(MBApplication.getMainActivity())
    }

    @JvmStatic
    fun onConversationArchived(conversation: Conversation) = removeConversationById(conversation.getId())

    @JvmStatic
    fun removeConversationById(conversationId: Long) {
        // Notifies only when something was removed.
        if (conversations.removeAll { it.getId() == conversationId }) forceUpdate()
    }

    /** Drops the one-to-one conversations with a member (a blocked member). */
    @JvmStatic
    fun removeConversationWithMember(memberId: Long) {
        if (conversations.removeAll { it.isSingleUser() && it.getPairedMember()?.id == memberId }) forceUpdate()
    }

    @JvmStatic
    fun updateFromRealtime(payload: ChatUnreadCountData) {
        // Payloads for conversations not in the list are ignored.
        findConversationById(payload.conversationId)?.let {
            it.updateFromRealtime(payload)
            forceUpdate()
        }
    }

    override val count: Int get() = conversations.size

    override fun iterator(): Iterator<Conversation> = conversations.iterator()

    override fun getItem(index: Int): Conversation = conversations[index]

    /**
     * Matches by equals, and returns -1 when the item is absent.
     */
    override fun getItemPosition(item: Conversation): Int = conversations.indexOf(item)
}
