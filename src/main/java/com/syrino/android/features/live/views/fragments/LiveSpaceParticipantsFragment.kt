/*
 * Shows a live broadcast's participant presence list in a recycler, with a title bar that can swap
 * places with a search bar. The broadcast is read lazily from the arguments that create stores.
 * Its live space's participantPresence is both the adapter's data source and the holder of the
 * current search term. Three binders each accept one item type: section labels, avatar rows and
 * separators. Presence events from the event bus drive adapter notifications, and add, remove and
 * refresh events are ignored while a search term is set.
 */
package com.syrino.android.features.live.views.fragments

import app.component.adjust.HeightAdjustHelpers.setHeightMatchParent
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.getEventBus
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.live.api.LiveSpacePresenceEvent
import com.syrino.android.features.live.api.LiveSpacePresenceItemRemovedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceItemsAddedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceRefreshedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceSearchTermUpdatedEvent
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.models.ParticipantItem
import com.syrino.android.features.live.models.ParticipantSectionItem
import com.syrino.android.features.live.models.ParticipantSeparatorItem
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import app.payments.actions.DisabledSpaces

/**
 * Lists the participants of a live broadcast's space.
 */
class LiveSpaceParticipantsFragment :
  FullComponentFragment(),
  DisableSpaceContext {

  /**
   * Builds the fragment and stores the broadcast under "live_broadcast", the same key
   * broadcastLazy reads back.
   */
  companion object {
    @JvmStatic
    fun create(broadcast: LiveBroadcast) = LiveSpaceParticipantsFragment().apply {
      // A newly constructed fragment has no arguments bundle, so one is created; any bundle that
      // already exists is kept and extended.
      val argumentsBundle = arguments ?: Bundle()
      argumentsBundle.putSerializable("live_broadcast", broadcast)
      arguments = argumentsBundle
    }
  }

  val titleComponent: TitleComponent = TitleComponent(TitleModel())
  val searchBarComponent: SearchBarComponent = SearchBarComponent(SearchBarModel())
  /**
   * Resolved on first access and then cached, so it must not be read before arguments are set; a
   * missing argument yields LiveBroadcast.empty() instead of failing.
   */
  val broadcastLazy: Lazy<LiveBroadcast> =
    lazy { getArgumentSafe("live_broadcast", LiveBroadcast.empty()) as LiveBroadcast }
  /**
   * Stays null until onSetupComponents runs, so the event handler's safe calls drop any presence
   * events that arrive before setup.
   */
  private var adapter: ComponentAdapter<ParticipantItem>? = null

  // region: Overrides
  /* ------------------------------------------------------------------------ */

  override fun canSwipeToDismiss(): Boolean = false

  /**
   * Runs before onViewCreated starts collecting presence events, so the cleared list is what the
   * first notifications apply to.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)

    // Clear the participant presence every time the fragment is attached.
    liveSpace.participantPresence.clear()
  }

  override fun onSetupComponents() {
    setBackgroundColorRes(R.color.grey_1)

    titleComponent.model.apply {
      toggleShadow(false)
      colorStyle = 1
      setPrimaryLeftAsDismiss()
      setTitle(R.string.participants)

      // Search and invite are offered only for multispeaker broadcasts, and invite only to the
      // creator; a single-speaker broadcast gets just the title and dismiss.
      if (broadcast.isMultispeaker) {
        if (broadcast.isCreator()) {
          setPrimaryRightIcon(R.drawable.add_boxed_fill_24) { showInvitePersonFlow() }
        }

        setSecondaryRightAsSearch { toggleSearchView() }
      }
    }.also { titleComponent.attachToFragment(this) }

    searchBarComponent.model.apply {
      showBackArrow = true
      showBackArrowWhileEmpty = true
      showWithFocus = true
      searchHint = MNString.fromStringRes(R.string.search)
      onBackArrowClickListener = { toggleSearchView() }
    }.apply {
      // This second apply still targets the search bar model, so the bar starts visible only when
      // its model already holds a non-blank term.
      toggleVisible(!searchTerm.isBlank())
      // Each new term typed into the bar is written to participantPresence, where it affects which
      // items the adapter is given.
      onNewSearchTermListener = { updateSearchTerm(searchTerm) }
    }.also { addBodyComponent(searchBarComponent) }

    val participants = liveSpace.participantPresence

    // The adapter reads participantPresence directly, so notifications must match changes to that
    // same object; each registered binder accepts one ParticipantItem type through canBind.
    adapter = ComponentAdapter.create(this, participants, requireContext()).also { adapter ->
      adapter.registerComponentBinder(getParticipantSectionLabelBinder())
      adapter.registerComponentBinder(getAttributionComponentBinder(broadcast))
      adapter.registerComponentBinder(getParticipantSeparatorBinder())
    }

    // The list fills the remaining height, has pull-to-refresh off, and scrolls with nested
    // scrolling on.
    RecyclerModel().apply {
      this.adapter = this@LiveSpaceParticipantsFragment.adapter
      setHeightMatchParent()
      setSwipeToRefreshEnabled(false)
      setEnableNestedScrolling(true)
      layoutManager = LinearLayoutManager(context)
    }.also {
      addBodyComponent(RecyclerComponent(it))
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Collects bus events while the fragment's lifecycle is at least CREATED and ignores anything
    // that is not a LiveSpacePresenceEvent.
    ContextResolver.launchCollect(this, getEventBus().subscribe(), Lifecycle.State.CREATED) { event ->
      if (event !is LiveSpacePresenceEvent) return@launchCollect
      // Recomputed for each event from the presence search term, so it reflects the term at the
      // moment the event is handled.
      val searching = !liveSpace.participantPresence.searchTerm.isBlank()
      when (event) {
        is LiveSpacePresenceItemsAddedEvent -> {
          // While a term is set, incremental changes are not applied; the list is fully rebound
          // when a search term update event arrives.
          if (searching) return@launchCollect
          // The range starts at startIndex and spans count items; for example, startIndex 3 and
          // count 2 mark positions 3 and 4 as new.
          adapter?.notifyItemRangeInserted(event.startIndex, event.count)
        }
        is LiveSpacePresenceItemRemovedEvent -> {
          if (searching) return@launchCollect
          adapter?.notifyItemRemoved(event.index)
        }
        is LiveSpacePresenceRefreshedEvent -> {
          if (searching) return@launchCollect
          adapter?.notifyDataSetChanged()
        }
        is LiveSpacePresenceSearchTermUpdatedEvent -> {
          // A new term can change every visible row, so a full rebind is used instead of
          // item-level notifications.
          adapter?.notifyDataSetChanged()
        }
        else -> Unit
      }
    }
  }

  override fun isPopupNavigation(): Boolean = true
  /**
   * Gives this screen an empty disabled space built from the fragment itself as its primary space
   * context.
   */
  override fun getPrimarySpaceContext(): OwnableSpace = DisabledSpaces.emptySpace(this)

  // endregion

  // region: Computed Properties
  /* ------------------------------------------------------------------------ */

  val broadcast: LiveBroadcast
    get() = broadcastLazy.value

  /**
   * Read through broadcast on each access, so it always belongs to the broadcast passed to create.
   */
  val liveSpace: LiveSpace
    get() = broadcast.liveSpace

  // endregion

  // region: Binders
  /* ------------------------------------------------------------------------ */

  private fun getParticipantSectionLabelBinder() = object : ComponentBinder<ParticipantItem> {
    override fun createComponent(): BaseComponent<*, *> = TextComponent(TextModel().setOverrideTextColor(MNColor.white))

    override fun canBind(data: ParticipantItem) = data is ParticipantSectionItem

    override fun populateComponent(component: BaseComponent<*, *>, data: ParticipantItem) {
      val textComponent = component as TextComponent
      (data as ParticipantSectionItem).apply {
        textComponent.model.apply {
          // Shows the section's role value; markDirty flags the model so the component picks up
          // the new text on a reused row.
          text = role.value
          markDirty()
        }
        textComponent.setStyle(3145760)
        textComponent.withDefaultHorizontalMargins()
        textComponent.withTopPaddingRes(R.dimen.pixel_20dp)
      }
    }

    override fun toString(): String = "Space Participants: Section Role Binder"
  }

  private fun getAttributionComponentBinder(broadcast: LiveBroadcast) =
    object : ComponentBinder<ParticipantItem> {
      override fun createComponent(): BaseComponent<*, *> = AttributionComponent(AttributionModel())

      // Any ParticipantItem that is an Avatar gets an attribution row with the person's photo,
      // name and segment title.
      override fun canBind(data: ParticipantItem): Boolean = data is Avatar

      override fun populateComponent(component: BaseComponent<*, *>, data: ParticipantItem) {
        val attributionComponent = component as AttributionComponent
        (data as Avatar).apply {
          attributionComponent.model.apply {
            style = AttributionModel.Style.DETAIL_DARK
            imageUrl = person.avatarUrl
            titleText = person.fullName
            subTitleText = person.segment.title
            // For example, a LiveAttendeeAvatar with isInvitee true in a multispeaker broadcast
            // gets the invited badge; every other case sets null, which also clears a badge left
            // on a reused component.
            badge = if (broadcast.isMultispeaker) {
              when (data) {
                is LiveAttendeeAvatar -> if (data.isInvitee) {
                  BadgeModel.createInvitedBadge()
                } else {
                  null
                }
                else -> null
              }
            } else {
              null
            }
            // The more menu is shown only for LiveAttendeeAvatar rows in multispeaker broadcasts,
            // and its click handler is set only for LiveAttendeeAvatar rows.
            shouldShowMoreMenuButton = broadcast.isMultispeaker && data is LiveAttendeeAvatar
            if (data is LiveAttendeeAvatar) {
              // The listener captures this row's avatar, so the dialog acts on the person the row
              // shows.
              onMoreMenuButtonClickListener = { showParticipantMoreMenuDialog(data) }
            }
            markDirty()
          }
        }
      }

      override fun toString(): String = "Space Participant: Attribution Binder"
    }

  private fun getParticipantSeparatorBinder(): ComponentBinder<ParticipantItem> {
    return object : ComponentBinder<ParticipantItem> {
      /**
       * Each separator row gets a new grey divider from getListItemDivider.
       */
      override fun createComponent() = getListItemDivider()
      override fun canBind(data: ParticipantItem) = data is ParticipantSeparatorItem
      override fun populateComponent(component: BaseComponent<*, *>, data: ParticipantItem) {
        (component as DividerComponent).apply {
          withDefaultHorizontalMargins()
          withTopMarginRes(R.dimen.pixel_20dp)
          model.markDirty()
        }
      }

      override fun toString(): String = "Space Participant: Separator Binder"
    }
  }

  // endregion

  // region: Components
  /* ------------------------------------------------------------------------ */

  private fun getListItemDivider() = DividerComponent.separator(MNColor.grey_6)

  // endregion

  // region: Actions
  /* ------------------------------------------------------------------------ */

  private fun showInvitePersonFlow() {
    broadcast.showInvitePersonFlow(requireContext())
  }

  private fun toggleSearchView() {
    // Both components toggle together, so exactly one of the title bar and the search bar is shown
    // after each call if exactly one was shown before it.
    titleComponent.toggleVisible()
    searchBarComponent.toggleVisible()

    // Read after the toggle, so true means the search bar was just opened.
    val searching = searchBarComponent.visible
    // Focus and the keyboard follow the bar: it is focused with the keyboard shown when it opens,
    // and focus is cleared with the keyboard hidden when it closes.
    searchBarComponent.updateWithoutListening {
      if (searching) {
        focusAndShowKeyboard()
      } else {
        clearFocusAndHideKeyboard()
      }
    }

    // Closing search resets the term to empty, so the full participant list returns.
    if (!searching) {
      updateSearchTerm("")
    }
  }

  private fun updateSearchTerm(term: String) {
    // No adapter call is made here; the list refreshes when a
    // LiveSpacePresenceSearchTermUpdatedEvent reaches the collector in onViewCreated.
    liveSpace.participantPresence.searchTerm = term
  }

  /**
   * The dialog always starts with View profile and ends with Cancel, with at most one role action
   * between them, chosen by who is viewing and whose row it is.
   */
  fun showParticipantMoreMenuDialog(avatar: LiveAttendeeAvatar) {
    val isInvitee = avatar.isInvitee
    // A row counts as the viewer's own when its avatar id equals the broadcast's attendeeId.
    val isSelf = avatar.id == broadcast.attendeeId

    val builder = SmallDialog.SmallDialogBuilder()
    builder.withCancelIfGutterEmpty(false)
    builder.addAction(ActionWithTitle(R.string.view_profile).apply {
      setAction { avatar.person.showProfile() }
      setStyle(520)
    })

    // The creator gets at most one management action per row. It is remove invite for an invitee,
    // remove as speaker for another host, and invite as speaker for any other row but their own.
    if (broadcast.isCreator()) {
      if (isInvitee) {
        builder.addAction(ActionWithTitle(R.string.remove_invite).apply {
          setAction { broadcast.removeInvite(avatar) }
          setStyle(520)
        })
      } else if (avatar.isHost && !isSelf) {
        builder.addAction(ActionWithTitle(R.string.remove_as_speaker).apply {
          setAction { broadcast.removeSpeaker(avatar) }
          setStyle(520)
        })
      } else if (!isSelf) {
        builder.addAction(ActionWithTitle(R.string.invite_as_speaker).apply {
          setAction { broadcast.inviteSpeaker(avatar) }
          setStyle(520)
        })
      }
    } else if (isSelf) {
      // Someone who is not the creator gets a role action only on their own row; for example, a
      // host tapping their own row sees View profile, Exit speaking and Cancel.
      if (isInvitee) {
        builder.addAction(ActionWithTitle(R.string.decline_invite).apply {
          setAction { broadcast.declineInvite(avatar) }
          setStyle(520)
        })
      } else if (avatar.isHost) {
        builder.addAction(ActionWithTitle(R.string.exit_speaking).apply {
          setAction { broadcast.exitSpeaking(avatar) }
          setStyle(520)
        })
      }
    }

    builder.addAction(ActionWithTitle(R.string.cancel).apply {
      // Cancel has no action set and uses a different style from the other entries.
      setStyle(511)
    })
    builder.show()
  }

  // endregion
}
