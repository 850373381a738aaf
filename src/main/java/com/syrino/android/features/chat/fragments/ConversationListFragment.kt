/*
 * Builds the chat conversation list screen. The headers are a title bar, a presence avatar bar, a
 * search bar and a divider; the body is a recycler of conversations, with a start-new-chat footer.
 * Conversations is a shared source: the adapter is built on it, search terms are pushed into it,
 * and its update listener refreshes the adapter until onDestroy replaces that listener with a
 * no-op. Whether the current user has private chat enabled decides which title actions, avatar bar
 * and empty state appear. This is checked once during setup and again on every event from
 * TogglePrivateChatHandler. The lateinit adapter is assigned in onSetupComponents, and onResume,
 * onUpdateFragmentView and setStartNewChatVisible all read it.
 */
package com.syrino.android.features.chat.fragments

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.data.models.User
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.empty
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.component.ConversationListItemComponent
import com.syrino.android.features.chat.component.ConversationListItemModel
import com.syrino.android.features.chat.component.ConversationsListEmptyComponent
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.features.chat.component.start.StartNewChatComponent
import com.syrino.android.features.chat.component.start.StartNewChatModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.EmptyComponent
import com.syrino.android.ui.components.EmptyModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.decorations.SpaceDecoration
import com.syrino.android.ui.fragments.component.FullComponentFragment

class ConversationListFragment : FullComponentFragment(), CurrentNetworkContext {

    /**
     * Assigned once in onSetupComponents, and also stored as the recycler model's adapter. Reading
     * it before that assignment throws.
     */
    lateinit var adapter: ComponentAdapter<Conversation>

    val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val avatarBarComponent = AvatarBarComponent(AvatarBarModel())
    val searchBarComponent = SearchBarComponent(SearchBarModel())
    val recyclerComponent = RecyclerComponent(RecyclerModel())
    private val startNewChatComponent = StartNewChatComponent(StartNewChatModel())
    private val emptyStateComponent = ConversationsListEmptyComponent(ConversationsListEmptyModel())

    /** Whether the list is being edited. */
    var editMode = false

    /**
     * Reapplies the private-chat state after a toggle event. When private chat is off, the search
     * term is cleared both on the bar and in Conversations, the bar is hidden, and both right
     * title items are removed. A ToggleMemberPrivateChatEvent only patches one member's flag
     * inside the loaded private chats. Any other event hides the keyboard and clears
     * Conversations. In every case the avatar bar visibility and the empty state's enabled flag
     * follow the current user's setting.
     */
    private fun handleTogglePrivateChatEvent(event: PrivateChatEvent) {
        val privateChatEnabled = User.current().isPrivateChatEnabled()

        titleComponent.model.apply {
            if (privateChatEnabled) {
                setPrimaryRightIcon(R.drawable.add_boxed_fill_24) { openConversationMember(String.empty()) }

                setSecondaryRightAsSearch { searchBarComponent.model.show() }
            } else {
                searchBarComponent.model.apply {
                    searchTerm = String.empty()
                    Conversations.setSearchTerm(String.empty())
                    gone()
                }

                removePrimaryRightItem()
                removeSecondaryRightItem()
            }
        }
        titleComponent.renderAndPopulate()

        if (event is ToggleMemberPrivateChatEvent) {
            // Tracks whether any member changed, so the full adapter refresh runs only when a
            // loaded conversation was actually touched.
            var memberUpdated = false
            Conversations
                .filter { it.isPrivateChat() }
                .forEach {
                    // Only the first paired member whose id matches is updated in each private
                    // chat. A conversation without that member is left as it is.
                    val member = it.getPairedMembers().firstOrNull { member -> member.id == event.userId }
                    if (member != null) {
                        member.enabledFeatures.privateChat = event.memberPrivateChatEnabled
                        memberUpdated = true
                    }
                }

            if (memberUpdated) {
                recyclerComponent.model.adapter?.notifyDataSetChanged()
            }
        } else {
            AppUtil.hideKeyboard()
            Conversations.clear()
        }

        avatarBarComponent.model.toggleVisible(privateChatEnabled)
        emptyStateComponent.model.markEnabled(privateChatEnabled)
    }

    /**
     * A positive direction asks whether content remains below the visible area; the negative
     * direction in canScrollUp asks about content above it.
     */
    override fun canScrollDown(): Boolean = recyclerComponent.recycler.canScrollVertically(1)
    override fun canScrollUp(): Boolean = recyclerComponent.recycler.canScrollVertically(-1)

    override fun onSetupComponents() {
        // The subscription is registered with this fragment and Lifecycle.State.CREATED, and every
        // event is routed to handleTogglePrivateChatEvent.
        TogglePrivateChatHandler().subscribeToEvent(this, Lifecycle.State.CREATED) {
            handleTogglePrivateChatEvent(it)
        }

        val conversations = Conversations
        val _adapter = ComponentAdapter.create(this, conversations, requireContext())

        addObservable(conversations, _adapter)

        // The two binders have complementary canBind checks, so each conversation matches exactly
        // one of them. Live space and FlexSpace all-member chats get an EmptyComponent that is
        // never populated, and all other conversations get a ConversationListItemComponent.
        _adapter.registerComponentBinder(object : ComponentBinder<Conversation> {
            override fun createComponent(): BaseComponent<*, *> = EmptyComponent(EmptyModel())

            override fun canBind(data: Conversation): Boolean {
                return data.isLiveSpaceChat() || data.isFlexSpaceAllMemberChat()
            }

            override fun populateComponent(component: BaseComponent<*, *>, data: Conversation) {
                // These conversations are not shown in the list
            }

            override fun toString(): String = "Ignore Live Space or FlexSpace Items"
        })
        _adapter.registerComponentBinder(object : ComponentBinder<Conversation> {
            override fun createComponent(): BaseComponent<*, *> = ConversationListItemComponent(ConversationListItemModel())

            override fun canBind(data: Conversation): Boolean {
                return !data.isLiveSpaceChat() && !data.isFlexSpaceAllMemberChat()
            }

            // Each bind replaces the item's conversation and click handler, so a recycled row
            // opens the conversation it now shows.
            override fun populateComponent(component: BaseComponent<*, *>, data: Conversation) {
                (component.model as ConversationListItemModel).apply {
                    conversation = data
                    setOnClickHandler { navigateToConversation(data) }
                    markDirty()
                }
            }

            override fun toString(): String = "Conversation List Item (Except Live Space and FlexSpace)"
        })

        // Both post-fetch handlers make the same call, so after either one the footer and empty
        // state reflect whether a search term is active.
        _adapter.setPostFetchEventHandlers(
            { setStartNewChatVisible(searchBarComponent.model.hasSearchTerm) },
            { setStartNewChatVisible(searchBarComponent.model.hasSearchTerm) }
        )

        adapter = _adapter

        // This listener captures the fragment's adapter, which is why onDestroy swaps it for an
        // empty lambda.
        Conversations.setConversationUpdatedListener {
            adapter.notifyDataSetChanged()
        }

        titleComponent.apply {
            model.apply {
                setTitle(R.string.chat)
                toggleShadow(false)
                setColorStyle(1)
                setCornerStyle(0)
                setPrimaryLeftAsDrawer()

                // Mirrors the title setup in handleTogglePrivateChatEvent, so the initial title
                // matches what a later toggle event would produce.
                if (User.current().isPrivateChatEnabled()) {
                    setPrimaryRightIcon(R.drawable.add_boxed_fill_24) { openConversationMember(String.empty()) }
                    setSecondaryRightAsSearch { searchBarComponent.model.show() }
                } else {
                    removePrimaryRightItem()
                    removeSecondaryRightItem()
                }
            }

            attachToFragment(this@ConversationListFragment)
        }

        avatarBarComponent.apply {
            model.apply {
                // The bar is marked busy until the first presence fetch for the network calls
                // back. Both callbacks clear the busy state.
                markBusy()
                showFullName = true
                showSeeMore = true
                avatarIndicatorMode = Avatar.UpdateTrackingMode.ALL_STATUS
                setBackgroundColorRes(R.color.grey_2)

                with(MemberPresence.createForNetwork()) {
                    // Each presence data change marks the avatar bar dirty.
                    setDataChangedHandler { markDirty() }
                    registerPresenceMonitoring()
                    fetchNext(
                        this@ConversationListFragment,
                        { markNotBusy() },
                        { markNotBusy() }
                    )

                    dataSource = this
                }

                setOnAvatarClickListener(profileConsumer())
                setOnSeeMoreClickListener { openConversationMember(String.empty()) }

                // With private chat off, the avatar bar is configured as usual but starts hidden.
                if (!User.current().isPrivateChatEnabled()) gone()
            }

            addHeaderComponent(this)
        }

        searchBarComponent.apply {
            model.apply {
                showBackArrow = true
                showBackArrowWhileEmpty = true
                showWithFocus = true
                setSearchHint(R.string.search)

                setOnBackArrowClickListener { exitSearch() }

                // Sets the starting header state from the current search term. A blank term shows
                // the empty state and avatar bar and hides the search bar; a non-blank term does
                // the reverse. With private chat off, all three are hidden either way.
                if (searchTerm.isBlank()) updateHeaderVisibility(false) else updateHeaderVisibility(true)

                // Every new query is pushed into the shared Conversations source.
                setOnNewSearchTermListener { query ->
                    Conversations.setSearchTerm(query)
                }
            }

            addHeaderComponent(this)
        }

        addHeaderComponent(DividerComponent.separator(MNColor.grey_3, true))

        emptyStateComponent.apply {
            model.apply {
                markEnabled(User.current().isPrivateChatEnabled())
                setOnClickHandler { openConversationMember(String.empty()) }
            }
        }

        recyclerComponent.apply {
            model.apply {
                adapter = _adapter
                // Pull-to-refresh calls Conversations.updateNotifications.
                setOnRefreshListener { Conversations.updateNotifications() }
                setHeightMatchParent()
                layoutManager = LinearLayoutManager(this@ConversationListFragment.context)
                itemDecorator = SpaceDecoration(R.dimen.pixel_1dp, true)
                alignEmptyStateComponentToParentTop()
                setEmptyStateComponent(this@ConversationListFragment.emptyStateComponent)
                enableNestedScrolling = true
            }

            addBodyComponent(this)
        }

        startNewChatComponent.apply {
            model.apply {
                setOnClickHandler { openConversationMember(String.empty()) }

                // The hasChild check keeps a repeated setup from adding the footer component
                // twice.
                if (!adapter.footer.hasChild(startNewChatComponent)) {
                    adapter.footer.addChild(startNewChatComponent)
                }

                // The footer starts hidden until setStartNewChatVisible(true) shows it.
                gone()
            }
        }
    }

    /**
     * Marks the avatar bar dirty, refreshes the list and resyncs the footer with the current
     * search state.
     */
    override fun onUpdateFragmentView(intent: Intent?) {
        super.onUpdateFragmentView(intent)

        avatarBarComponent.model.markDirty()
        adapter.notifyDataSetChanged()
        setStartNewChatVisible(searchBarComponent.model.hasSearchTerm)
    }

    override fun onResume() {
        super.onResume()

        // Refreshes the list and reattaches the same adapter to the recycler model on every
        // resume.
        adapter.notifyDataSetChanged()
        recyclerComponent.model.adapter = adapter
    }

    override fun onDestroy() {
        Conversations.setConversationUpdatedListener { }
        super.onDestroy()
    }

    /**
     * With a search term (true), the adapter footer is switched on, the start-new-chat item is
     * shown and the empty state is hidden. With false, the item is hidden and the empty state is
     * shown, but toggleFooterVisibility is not called, so the footer container keeps its last
     * setting.
     */
    fun setStartNewChatVisible(shouldShow: Boolean) {
        if (shouldShow) {
            adapter.toggleFooterVisibility(true)

            with(startNewChatComponent.model) {
                show()
            }

            with(recyclerComponent.model.emptyStateComponent.model) {
                gone()
            }
        } else {
            with(startNewChatComponent.model) {
                gone()
            }

            with(recyclerComponent.model.emptyStateComponent.model) {
                show()
            }
        }
    }

    /** Opens the profile of the member whose avatar was tapped in the presence bar. */
    private fun profileConsumer(): MNBiConsumer<AvatarBarModel, Avatar> =
        MNBiConsumer { _, avatar -> ProfileFragment.createForUser(avatar.person.id).show() }

    /**
     * Opens the conversation's messages with a parent root and right navigation enabled.
     */
    private fun navigateToConversation(conversation: Conversation) {
        ConversationMessagesFragment.create(conversation)
            .withParentRoot()
            .forRightNav { rightNavEnabled = true }
            .show()
    }

    /**
     * Hides the search bar, then clears the term both on the bar and in Conversations so the two
     * cannot drift apart. It also hides the keyboard and returns the footer and empty state to
     * their non-search state.
     */
    private fun exitSearch() {
        with(searchBarComponent.model) {
            hide()
            searchTerm = String.empty()
            AppUtil.hideKeyboard()
            Conversations.setSearchTerm(String.empty())
            setStartNewChatVisible(false)
        }
    }

    /**
     * A null uuid becomes an empty string. The mode is 2 when the network has the GROUP_CHAT flag
     * enabled and 1 otherwise.
     */
    fun openConversationMember(uuid: String?) {
        ConversationMemberFragment.create(
            uuid.orEmpty(),
            mode = if (Network.current().isFeatureFlagEnabled(FeatureFlag.GROUP_CHAT)) 2 else 1,
        )
            .show()
    }

    /**
     * Picks one of three header layouts. With private chat off, the empty state, search bar and
     * avatar bar are all hidden. While filtering, only the search bar is shown. Otherwise the
     * empty state and avatar bar are shown and the search bar is hidden.
     */
    fun updateHeaderVisibility(filteringWithSearchTerm: Boolean) {
        if (!User.current().isPrivateChatEnabled()) {
            with(recyclerComponent) {
                model.emptyStateComponent.model.gone()
            }

            searchBarComponent.model.gone()
            avatarBarComponent.model.gone()
        } else if (filteringWithSearchTerm) {
            with(recyclerComponent) {
                model.emptyStateComponent.model.gone()
            }

            searchBarComponent.model.show()
            avatarBarComponent.model.gone()
        } else {
            with(recyclerComponent) {
                model.emptyStateComponent.model.show()
            }
            searchBarComponent.model.gone()
            avatarBarComponent.model.show()
        }
    }
}
