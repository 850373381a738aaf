package com.syrino.android.features.chat.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions.ActionBiConsumer
import app.actions.DialogAction
import app.actions.FlowAction
import app.actions.GifPickerBiConsumer
import app.actions.UiAction
import app.actions4.ConsumerAdapter
import app.actions4.DeferredActionTask
import app.billing.TaggedConsumer
import app.callbacks.DispatchConsumer2
import app.callbacks.MultiCallback
import app.callbacks6.MultiActionBiConsumer
import app.dialogs.DeferredAction
import app.dispatch.ActionDispatch
import app.dispatch.MultiCaseDeepLinkConsumer
import app.dispatch.SwitchConsumer
import app.dispatch.UiCallbackConsumer
import app.dispatch7.ConsumerDispatch
import app.dispatch7.SwitchedSerializableConsumer
import app.fragments.actions.CallbackConsumer
import app.actions.CaptureConsumer
import app.callbacks5.ResponseConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.ChatAttributionModel
import com.syrino.android.features.chat.component.detail.ChatComponentModel
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.features.chat.component.detail.ChatSeparatorComponent
import com.syrino.android.features.chat.component.detail.ChatSeparatorModel
import com.syrino.android.features.chat.component.detail.ChatTypingComponent
import com.syrino.android.features.chat.component.detail.ChatTypingModel
import com.syrino.android.features.chat.component.detail.message.ChatEmojiComponent
import com.syrino.android.features.chat.component.detail.message.ChatFileComponent
import com.syrino.android.features.chat.component.detail.message.ChatLinkComponent
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.chat.component.detail.message.ChatThumbnailComponent
import com.syrino.android.features.chat.data.ChatSequencer
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.decorations.ChatDecoration
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * A conversation's message screen: the title (who the conversation is with, and its menu), the
 * messages as the chat sequencer lays them out, who is typing, and the composer. Private, group,
 * space and live chats extend it; the steps of the setup are open so each can change its part.
 *
 * The many small callbacks of the screen are the lambda classes of app/ that handle a
 * BaseConversationDetailFragment (each names its case below).
 */
abstract class BaseConversationDetailFragment : FullComponentFragment() {

    companion object {
        const val ARG_CONVERSATION = "conversation"

        /** A private conversation screen for [conversation], to be shown by the caller. */
        @JvmStatic
        fun beginCreate(conversation: Conversation): PairConversationDetailFragment =
            HackUtil.attachFragmentArg(PairConversationDetailFragment(), ARG_CONVERSATION, conversation)
    }

    //region State

    private var conversationValue: Conversation? = null
    private var sequencerValue: ChatSequencer? = null

    /** The conversation shown: the one handed in as argument unless one was set later. */
    var conversation: Conversation
        get() = conversationValue
            ?: ((arguments?.getSerializable(ARG_CONVERSATION) as? Conversation) ?: Conversation.empty())
                .also { conversationValue = it }
        set(value) {
            conversationValue = value
            sequencerValue = null
        }

    val sequencer: ChatSequencer
        get() = sequencerValue ?: ChatSequencer.create(conversation).also { sequencerValue = it }

    /** The composer's draft lies under the conversation's draft key. */
    val draftSource: Conversation
        get() = conversation

    lateinit var adapter: ComponentAdapter<ChatComponentModel>

    val titleHeader = TitleComponent(TitleModel.createFor(this))
    val recyclerComponent = RecyclerComponent(RecyclerModel())
    val recycler: RecyclerComponent
        get() = recyclerComponent
    val placeholderComponent: PlaceholderComponent = PlaceholderComponent.darkSpinnerPlaceholder()
    val loadingPlaceholder: PlaceholderComponent
        get() = placeholderComponent
    val avatarBarComponent = AvatarBarComponent(AvatarBarModel())
    val typingComponent = ChatTypingComponent(ChatTypingModel())
    val composer = ComposerBarComponent(ComposerBarModel())

    /** Gets the GIF that the picker returns. */
    var gifConsumer: MNConsumer<*>? = null
    var isInitialLoad = true
    var createdAtMillis = 0L

    private var customBackground: View? = null

    //endregion

    //region Screen setup

    override fun canBodyScroll(): Boolean = false

    /** A space's chat belongs to that space; every other conversation to the network. */
    override fun getPrimarySpaceContext(): OwnableSpace =
        if (conversation.isFlexSpaceAllMemberChat()) FlexSpace.get(conversation.getId()) else Network.current()

    override fun onSetupComponents() {
        onSetupConversationModel()
        onSetupHeader()
        onSetupTitle()
        onSetupBody()
        onSetupFooter()
        withBodyBackgroundColor(getBackgroundColor())
    }

    /** Ties the conversation's realtime events to this screen. */
    open fun onSetupConversationModel() {
        conversation.setNewMessageEventListener(UiAction(this, 0))
        conversation.setRemovedMessageEventListener(ActionDispatch(this, 1))
        conversation.setDataUpdatedEventListener(DeferredActionTask(this, 1))
        if (shouldShowTypingIndicator()) {
            conversation.setTypingEventListener(MultiCaseDeepLinkConsumer(this, 2))
        }
        // A new conversation registers once it is found (Conversation.tryFetchingIfNew).
        if (!conversation.isNew()) conversation.registerReceiver()
    }

    /** The members of a group or space chat that are here now. */
    open fun onSetupHeader() {
        if (!conversation.isMultiUser()) return
        avatarBarComponent.model.apply {
            dataSource = MemberPresence.createForConversation(conversation).also { presence ->
                presence.fetchNext(this@BaseConversationDetailFragment, getMemberPresenceFetchNextOnSuccess(), { })
            }
            avatarIndicatorMode = Avatar.UpdateTrackingMode.PRESENCE_ONLY
        }
        addHeaderComponent(avatarBarComponent)
    }

    open fun onSetupTitle() {
        if (!shouldHaveTitleComponent()) return
        titleHeader.model.setPrimaryLeftAsBack()
        updateTitle()
        titleHeader.attachToFragment(this)
    }

    open fun onSetupBody() {
        onSetupAdapter()

        recyclerComponent.model.apply {
            adapter = this@BaseConversationDetailFragment.adapter
            // The newest messages stay at the bottom.
            layoutManager = LinearLayoutManager(viewContext).apply { stackFromEnd = true }
            // The messages take the height the header and composer leave.
            setHeightMatchParent()
            itemDecorator = ChatDecoration(this@BaseConversationDetailFragment.adapter, sequencer)
            isSwipeToRefreshEnabled = false
            enableNestedScrolling = enableNestedScrolling()
            // Shown once the first page is in (FlowAction 0 / TaggedConsumer 2).
            toggleGone(true)
        }
        recyclerComponent.model.onStartScroll = SwitchedSerializableConsumer(this, recyclerComponent, 3)

        addBodyComponent(placeholderComponent)
        addBodyComponent(recyclerComponent)
        if (shouldShowTypingIndicator()) {
            typingComponent.model.toggleGone(true)
            addBodyComponent(typingComponent)
        }

        // An existing conversation loads its messages; a new one opens empty.
        conversation.tryFetchingIfNew(this, TaggedConsumer(this, 2))
    }

    /** The adapter over the sequencer's rows, one component kind per row kind. */
    open fun onSetupAdapter() {
        val linkClickHandler = onSetupLinkClickHandler()
        val onProfileClick = DispatchConsumer2(this, 2)
        adapter = ComponentAdapter.create(this, sequencer, viewContext).apply {
            registerComponentBinder(chatBinder<ChatSeparatorModel>({ ChatSeparatorComponent(ChatSeparatorModel()) }) { row ->
                (this as ChatSeparatorComponent).model.apply {
                    timestamp = row.timestamp
                    hasShadow = shouldShowElevation()
                }
            })
            registerComponentBinder(chatBinder<ChatAttributionModel>({ ChatAttributionComponent(ChatAttributionModel()) }) { row ->
                (this as ChatAttributionComponent).model.apply {
                    timestamp = row.timestamp
                    member = row.member
                    updateTrackingMode = row.updateTrackingMode
                    onUserProfileClickHandler = onProfileClick
                    hasShadow = shouldShowElevation()
                }
            })
            for ((types, create) in messageComponents) {
                registerComponentBinder(object : ComponentBinder<ChatComponentModel> {
                    override fun canBind(data: ChatComponentModel): Boolean =
                        data is ChatMessageModel && data.message.type in types

                    override fun createComponent(): BaseComponent<*, *> = create()

                    override fun populateComponent(component: BaseComponent<*, *>, data: ChatComponentModel) {
                        (component.model as ChatMessageModel).apply {
                            message = (data as ChatMessageModel).message
                            hasShadow = shouldShowElevation()
                            onLinkClickHandler = linkClickHandler
                            markDirty()
                        }
                    }
                })
            }
            // After each page the list scrolls (ConsumerDispatch 2); the first time it also marks
            // the conversation read.
            setPostFetchEventHandlers(ConsumerDispatch(this@BaseConversationDetailFragment, this, 2), MNConsumer { })
        }
    }

    private val messageComponents: List<Pair<Set<String>, () -> BaseComponent<*, *>>> = listOf(
        setOf("emoji") to { ChatEmojiComponent(ChatMessageModel()) },
        setOf("image", "video") to { ChatThumbnailComponent(ChatMessageModel()) },
        setOf("link") to { ChatLinkComponent(ChatMessageModel()) },
        setOf("file") to { ChatFileComponent(ChatMessageModel()) },
        setOf("text", "") to { ChatTextComponent(ChatMessageModel()) },
    )

    private inline fun <reified M : ChatComponentModel> chatBinder(
        crossinline create: () -> BaseComponent<*, *>,
        crossinline populate: BaseComponent<*, *>.(M) -> Unit
    ): ComponentBinder<ChatComponentModel> = object : ComponentBinder<ChatComponentModel> {
        override fun canBind(data: ChatComponentModel): Boolean = data is M

        override fun createComponent(): BaseComponent<*, *> = create()

        override fun populateComponent(component: BaseComponent<*, *>, data: ChatComponentModel) {
            component.populate(data as M)
            component.model.markDirty()
        }
    }

    /** Links tapped in a message open in the browser. */
    open fun onSetupLinkClickHandler(): MNConsumer<String> = MNConsumer { url -> AppUtil.launchBrowser(url) }

    open fun onSetupComposerBar() {
        composer.model.apply {
            setDraftRepositoryKey(conversation.getDraftRepositoryKey())
            setOnAttachFileClickListener(ActionBiConsumer(this@BaseConversationDetailFragment, 0))
            setOnAttachGifClickListener(GifPickerBiConsumer(this@BaseConversationDetailFragment, this))
            setOnCommitClickListener(CallbackConsumer(this@BaseConversationDetailFragment, 2))
            setOnTypingListener(MultiActionBiConsumer(this@BaseConversationDetailFragment, 1))
        }
    }

    open fun onSetupFooter() {
        onSetupComposerBar()
        addFooterComponent(composer)
    }

    //endregion

    //region Messages

    /** A message came in: the rows are laid out again and the list goes to the bottom. */
    open fun onNewMessage() {
        sequencer.rebuild()
        if (this::adapter.isInitialized) adapter.notifyDataSetChanged()
        scrollToBottom()
        if (shouldMarkMessagesRead() && isResumed) conversation.markRead(this)
    }

    /** Sends the composer's draft; on success the draft is cleared and the list refreshed. */
    fun sendComposerMessage(model: ComposerBarModel) {
        conversation.sendMessage(
            this,
            conversation.getDraft(),
            DialogAction(this, DeferredAction(model, this, 2), 0),
            MNConsumer { error ->
                model.markIdle()
                DialogUtil.showError(error)
            }
        )
    }

    /** Called once, when the first page of messages is in. */
    open fun onInitialScroll(fragment: BaseConversationDetailFragment) {
        if (fragment.shouldMarkMessagesRead()) fragment.conversation.markRead(fragment)
    }

    open fun onHandleUserProfileClick(id: Long) {
        ProfileFragment.createForUser(id).show()
    }

    override fun scrollToBottom() {
        if (!this::adapter.isInitialized || adapter.itemCount == 0 || !recyclerComponent.hasRootView()) return
        recyclerComponent.recycler.scrollToPosition(adapter.itemCount - 1)
    }

    //endregion

    //region Title

    /** The conversation's name and menu; a tap on the name opens who it is with. */
    open fun updateTitle() {
        titleHeader.model.apply {
            clearCenter()
            clearRight()
            val onTitleClick = when {
                conversation.isSingleUser() -> SwitchConsumer(this@BaseConversationDetailFragment, 2)
                conversation.isFlexSpaceAllMemberChat() -> CaptureConsumer(this@BaseConversationDetailFragment, 0)
                else -> ResponseConsumer(this@BaseConversationDetailFragment, 3)
            }
            setAvatarTitle(conversation.getFirstAvatarUrl(), MNString.fromString(conversation.getTitle()), null, onTitleClick)
            addRightItem(IconGutterModel().setIcon3Dot().setOnClickHandler(
                ConsumerAdapter(this@BaseConversationDetailFragment, MultiCallback(this@BaseConversationDetailFragment, 1), 2)))
            markDirty()
        }
    }

    //endregion

    //region Properties of the kinds of chat

    @ColorInt
    open fun getBackgroundColor(): Int = resolveColor(R.color.white)

    open fun shouldShowTimestamps(): Boolean = true

    open fun shouldShowTypingIndicator(): Boolean = true

    open fun shouldShowElevation(): Boolean = false

    open fun shouldMarkMessagesRead(): Boolean = true

    open fun shouldHeaderOverlayBody(): Boolean = false

    open fun shouldHaveTitleComponent(): Boolean = true

    open fun enableNestedScrolling(): Boolean = false

    /** Whether coming back to the screen reloads it. */
    open fun shouldUpdateResume(): Boolean = false

    /** What a presence page does when it is in: the avatar bar redraws. */
    open fun getMemberPresenceFetchNextOnSuccess(): MNConsumer<Int> = UiCallbackConsumer(this, 1)

    //endregion

    //region Background and navigation

    /** Puts [view] behind the screen's content (the live video). */
    fun setCustomBackground(view: View, width: Int, height: Int) {
        clearCustomBackground()
        (view.parent as? ViewGroup)?.removeView(view)
        mView.addView(view, 0, FrameLayout.LayoutParams(width, height))
        customBackground = view
    }

    fun clearCustomBackground() {
        customBackground?.let { mView.removeView(it) }
        customBackground = null
    }

    fun goBack() {
        FragmentNavigator.handleBackPressed()
    }

    //endregion

    //region Lifecycle

    override fun onResume() {
        super.onResume()
        conversation.setConversationActive(true)
        if (shouldUpdateResume() && this::adapter.isInitialized) {
            adapter.forceRefresh(FlowAction(this, 0), MNConsumer { })
        }
    }

    override fun onPause() {
        conversation.setConversationActive(false)
        super.onPause()
    }

    override fun onDestroy() {
        conversation.unregisterReceiver()
        super.onDestroy()
    }

    //endregion
}
