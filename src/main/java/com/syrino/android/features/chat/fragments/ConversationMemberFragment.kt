/*
 * A member picker for a space or a given partial member list, running in one of three modes:
 * viewing profiles, opening a one-to-one conversation, or gathering several members for a group
 * conversation. create packs the options into the arguments bundle, and onSetupComponents reads
 * them back to build the member data source, the adapter, the title header, the search bar, the
 * avatar bar of picked members and the list. List taps go through handleSelectAction, which in
 * multi-select mode keeps selectedMembers, the selection flags in chatStartMembers, the title and
 * the Next button in step. deselectMember reverses those same steps, and the mode is read from the
 * arguments on every access.
 */
package com.syrino.android.features.chat.fragments

import app.component.adjust.HeightAdjustHelpers.setHeightMatchParent
import android.os.Bundle
import com.syrino.android.app.navigation.FragmentNavigator
import app.fragments.actions.MultiCallback
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import androidx.annotation.IntDef
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.people.ChatSelectedMemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.empty
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.features.chat.data.start.ChatSelectableMembers
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.SelectableMemberListItemComponent
import com.syrino.android.ui.components.SelectableMemberModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import kotlin.annotation.AnnotationRetention
import timber.log.Timber

class ConversationMemberFragment : FullComponentFragment(), DisableSpaceContext {
    /**
     * Assigned in onSetupComponents, as is adapter; onResume uses adapter, so setup must run
     * before resume or the access throws UninitializedPropertyAccessException.
     */
    lateinit var chatStartMembers: ChatSelectableMembers
    lateinit var adapter: ComponentAdapter<ChatSelectableMemberModel>

    private val titleHeader = TitleComponent(TitleModel.createFor(this))
    private val searchBar = SearchBarComponent(SearchBarModel())
    val memberList = RecyclerComponent(RecyclerModel())
    val presenceBar = AvatarBarComponent(AvatarBarModel())
    /**
     * Starts empty and is the presence bar's dataSource, so anything added or removed here appears
     * in the avatar bar once its model is marked dirty.
     */
    val selectedMembers: ChatSelectedMemberPresence = ChatSelectedMemberPresence(ArrayList())

    /**
     * Remembers the last enabled state of the right header button, so updatePrimaryButton enables
     * it only when it moves from disabled to enabled.
     */
    private var primaryRightEnabled: Boolean = false

    /**
     * SOURCE retention makes this a lint-only check on Int values; at runtime mode is a plain Int,
     * which is why the when blocks below also handle other values.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(ConversationMemberListMode.PROFILE_VIEWER, ConversationMemberListMode.SINGLE_SELECT, ConversationMemberListMode.MULTI_SELECT)
    annotation class ConversationMemberListMode {
        companion object {
            const val PROFILE_VIEWER = 0
            const val SINGLE_SELECT = 1
            const val MULTI_SELECT = 2
        }
    }

    companion object {
        /**
         * JvmOverloads gives Java callers overloads for the trailing defaults, and spaceId's
         * default is read from Network.current() at call time. For example, create(mode =
         * MULTI_SELECT) stores an empty search term, mode 2, the current space id and member count
         * 0.
         */
        @JvmStatic
        @JvmOverloads
        fun create(
            searchTerm: String = String.empty(),
            spaceId: Long = Network.current().id,
            @ConversationMemberListMode mode: Int = ConversationMemberListMode.PROFILE_VIEWER,
            partialConversationMembers: List<PersonThinData> = ArrayList(),
            memberCount: Int = 0,
        ): ConversationMemberFragment {
            val fragment = ConversationMemberFragment()
            fragment.setSkipOnBack(true)
            // A new fragment normally has no arguments yet, so a fresh Bundle is used; any
            // existing one is extended instead.
            val arguments = fragment.arguments ?: Bundle()
            val args = LinkedHashMap<String, Serializable>()
            args["search_term"] = searchTerm
            args["mode"] = mode
            args["space_id"] = spaceId
            args["member_count"] = memberCount
            if (partialConversationMembers.isNotEmpty()) {
                // The list is stored only when non-empty, so an empty list makes setup load the
                // whole space instead; it is wrapped in ArrayList because putSerializable needs a
                // Serializable value.
                args["partial_conversation_members"] = ArrayList(partialConversationMembers)
            }
            for ((key, value) in args) {
                arguments.putSerializable(key, value)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onSetupComponents() {
        setBackgroundColorRes(R.color.grey_1)
        // Partial members take priority: when they are present, the stored space_id is not used.
        chatStartMembers = if (hasArgumentSafe("partial_conversation_members")) {
            val members: List<PersonThinData> = getArgumentSafe("partial_conversation_members", ArrayList())
            ChatSelectableMembers.createFromList(members)
        } else {
            ChatSelectableMembers.create(getArgumentSafe("space_id", Network.current().id))
        }
        chatStartMembers.excludeCurrentUser(true)

        adapter = ComponentAdapter.create(this, chatStartMembers, requireContext()).also { adapter ->
            addObservable(chatStartMembers, adapter)
            adapter.registerComponentBinder(object : ComponentBinder<ChatSelectableMemberModel> {
                // Always true, so this single binder handles every item in the list.
                override fun canBind(data: ChatSelectableMemberModel): Boolean = true
                override fun createComponent(): BaseComponent<*, *> = SelectableMemberListItemComponent(ChatSelectableMemberModel())

                override fun populateComponent(component: BaseComponent<*, *>, data: ChatSelectableMemberModel) {
                    // The cast holds because the components passed here come from createComponent
                    // above.
                    val componentClone = component as SelectableMemberListItemComponent
                    componentClone.model.copy(data)
                    val componentModel = componentClone.model as SelectableMemberModel
                    // Members the current user cannot chat with privately are shown disabled.
                    if (!User.current().isPrivateChatEnabled(componentModel.memberData)) componentModel.markDisabled()
                    // Only MULTI_SELECT turns on multi-select display; an unknown value is logged
                    // and treated like single select.
                    componentModel.multiSelectEnabled = when (mode) {
                        ConversationMemberListMode.PROFILE_VIEWER, ConversationMemberListMode.SINGLE_SELECT -> false
                        ConversationMemberListMode.MULTI_SELECT -> true
                        else -> {
                            Timber.e("Unknown mode: $mode")
                            false
                        }
                    }

                    // The handler captures this bind's memberData, so a recycled row acts on the
                    // member it was last bound to.
                    componentModel.setOnClickHandler { handleSelectAction(componentModel.memberData) }
                    componentModel.markDirty()
                }

                override fun toString(): String = "Members List Item"
            })
            // Both post-fetch handlers mark the list dirty, so it redraws, including its empty
            // state, whichever handler runs after a fetch.
            adapter.setPostFetchEventHandlers({ memberList.model.markDirty() }, { memberList.model.markDirty() })
        }

        // Profile viewing gets an "N members" title and a back button; both selection modes get
        // the start-chat title and a Next button.
        when (mode) {
            ConversationMemberListMode.PROFILE_VIEWER -> {
                val memberCount: Int = getArgumentSafe("member_count", 0)
                titleHeader.model.apply {
                    setTitle(
                        ContextResolver.getStringFormatted(
                            this@ConversationMemberFragment,
                            R.string.space_conjunction_template,
                            memberCount.toString(),
                            ContextResolver.getString(this@ConversationMemberFragment, R.string.members)
                        )
                    )
                    // Only logs; the title still shows 0.
                    if (memberCount == 0) Timber.e("Member count should not be 0")
                    toggleShadow(false)
                    colorStyle = 1
                    cornerStyle = 0
                    setPrimaryLeftAsBack()
                }
            }
            else -> {
                titleHeader.model.apply {
                    setTitle(R.string.start_chat)
                    toggleShadow(false)
                    colorStyle = 1
                    cornerStyle = 0
                    setPrimaryRightButton(R.string.next) { onNextClick(it) }
                }
            }
        }
        titleHeader.model.apply { colorStyle = 1 }

        titleHeader.attachToFragment(this)
        // The selection is empty at setup, so this leaves Next disabled until a member is picked.
        updatePrimaryButton()

        searchBar.model.apply {
            setShowBackArrow(true)
            setSearchTerm(getArgumentSafe("search_term", String.empty()))
            setSearchHint(R.string.search)
            setOnBackArrowClickListener { FragmentNavigator.handleBackPressed() }
            // Each new term re-filters the data source, so the list shows only members that pass
            // the filter.
            setOnNewSearchTermListener { term ->
                chatStartMembers.filterByTerm(term)
                markDirty(false)
            }
        }

        // The search bar is a header only in the two selection modes.
        if (mode != ConversationMemberListMode.PROFILE_VIEWER) addHeaderComponent(searchBar)

        presenceBar.model.also { model ->
            model.showFullName = true
            model.dataSource = selectedMembers
            model.avatarIndicatorMode = Avatar.UpdateTrackingMode.ALL_STATUS
            model.backgroundColorRes = R.color.grey_2
            // find takes the first picked member whose first name equals the clicked label, and !!
            // makes a missing match throw.
            model.setOnAvatarClickListener { label ->
                val selectedMember = selectedMembers.find { m -> m.person.firstName == label }!!.person
                deselectMember(selectedMember)
            }
        }
        addHeaderComponent(presenceBar)

        addHeaderComponent(DividerComponent.separator(MNColor.grey_3, true))

        memberList.model.also { model ->
            model.layoutManager = LinearLayoutManager(context)
            model.adapter = adapter
            model.setHeightMatchParent()
            model.setSwipeToRefreshEnabled(false)
            model.alignEmptyStateComponentToParentTop()
            // The empty-state text shows at the top of the list with a 16dp top margin when no
            // members match.
            TextComponent.create(R.string.no_results, 3145728).also {
                it.withTopMarginRes(R.dimen.pixel_16dp)
                it.horizontalAlignment = 1
                model.setEmptyStateComponent(it)
            }
        }
        addBodyComponent(memberList)
    }

    private fun updatePrimaryButton() {
        // An empty selection always disables the button. For example, picking A enables it,
        // picking B makes no call, and removing both disables it again.
        if (selectedMembers.isEmpty()) {
            titleHeader.model.togglePrimaryRightEnabled(false)
            primaryRightEnabled = false
        } else if (!primaryRightEnabled) {
            titleHeader.model.togglePrimaryRightEnabled(true)
            primaryRightEnabled = true
        }
    }

    fun updateTitle() {
        // Full is checked before the count, so a full group shows the group-full title rather than
        // a count; with 3 picked the template fills in "3" and the selected label.
        val title = when {
            selectedMembers.isEmpty() -> ContextResolver.getString(this, R.string.start_chat)
            selectedMembers.isFull() -> ContextResolver.getString(this, R.string.group_full)
            else -> ContextResolver.getStringFormatted(this, R.string.space_conjunction_template, selectedMembers.count.toString(), ContextResolver.getString(this, R.string.selected))
        }
        titleHeader.model.apply {
            setTitle(title)
            markDirty()
        }
    }

    override fun onResume() {
        super.onResume()

        // Redraws every row and sets the adapter on the recycler model again when the screen comes
        // back.
        adapter.notifyDataSetChanged()
        memberList.model.apply {
            adapter = this@ConversationMemberFragment.adapter
        }
    }

    private fun onNextClick(button: ButtonGutterModel) {
        // Single-select mode or exactly one picked member opens a conversation built from the
        // picked ids, with an empty first list.
        if (mode == ConversationMemberListMode.SINGLE_SELECT || selectedMembers.count == 1) {
            StartConversationViewModel(
                ArrayList(),
                userIds = ArrayList(selectedMembers.memberList.map { it.id }),
            ).enter(true)
            return
        }
        // With two or more selected, the group conversation with them opens (found or begun).
        MultiCallback(this, 2).accept(button)
    }

    private val mode: Int
        /**
         * The value is read from the arguments on every access, and a missing value gives 0, which
         * is PROFILE_VIEWER.
         */
        @ConversationMemberListMode get() = getArgumentSafe("mode", 0)

    // Opens the profile, starts a pair conversation, or adds the member to the selection, depending on the mode
    fun handleSelectAction(data: PersonThinData) {
        when (mode) {
            ConversationMemberListMode.PROFILE_VIEWER -> ProfileFragment.createForUser(data.id).show()
            ConversationMemberListMode.SINGLE_SELECT -> PairConversationDetailFragment.launchForMember(data)
            ConversationMemberListMode.MULTI_SELECT -> {
                // Tapping a member who is already picked removes them; return is safe because
                // deselectMember updates the button itself.
                if (selectedMembers.memberList.any { it.id == data.id }) {
                    deselectMember(data)
                    return
                }
                // Marks the member as selected in the data source, then adds their avatar to the
                // bar.
                chatStartMembers.toggleMemberSelection(data.id)
                selectedMembers.add(Avatar.createForPerson(data, Avatar.UpdateTrackingMode.ALL_STATUS, true))
                presenceBar.model.markDirty()
                // Once the group is full, the remaining members are disabled so no more can be
                // picked; deselectMember turns them back on.
                if (selectedMembers.isFull()) {
                    chatStartMembers.disableAllUnselected()
                }
                updateTitle()
                // Clears the search only if the field has focus, which brings back the full list
                // for the next pick.
                searchBar.clearIfFocused()
            }
        }
        // Runs in every mode; in the non-multi modes the selection does not change, so the button
        // state stays the same.
        updatePrimaryButton()
    }

    fun deselectMember(data: PersonThinData) {
        selectedMembers.remove(data.id)
        presenceBar.model.markDirty()
        // enableAll runs after every removal, undoing disableAllUnselected once the group is no
        // longer full.
        chatStartMembers.toggleMemberSelection(data.id, false).also {
            chatStartMembers.enableAll()
        }
        updateTitle()
        updatePrimaryButton()
    }

    override fun isPopupNavigation(): Boolean = true

    /**
     * Direction -1 checks upward scrolling of the member list, and the parent is asked only when
     * the list cannot scroll.
     */
    override fun canScrollUp(): Boolean = memberList.recycler.canScrollVertically(-1) || super.canScrollUp()

    override fun canScrollDown(): Boolean = memberList.recycler.canScrollVertically(1) || super.canScrollDown()

    /**
     * The body does not scroll itself; scrolling happens in the member list, whose state
     * canScrollUp and canScrollDown report.
     */
    override fun canBodyScroll(): Boolean = false
}
