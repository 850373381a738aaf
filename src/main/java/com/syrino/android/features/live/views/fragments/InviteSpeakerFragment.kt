/*
 * Shows a popup screen where the user picks viewers of a live broadcast to invite as speakers. The
 * broadcast comes in through the fragment arguments set by create, and its space feeds the
 * attendee list, which backs the recycler adapter and the search bar. Each selection change goes
 * through handleSelectAction or deselectAttendee, which keep selectedAttendees and the list's
 * per-row selection flags in step. Both then refresh the title and the avatar bar of chosen
 * people. The Invite button passes the current selection to the broadcast.
 */
package com.syrino.android.features.live.views.fragments

import app.component.adjust.HeightAdjustHelpers.setHeightMatchParent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.models.LiveSelectableAttendees
import com.syrino.android.features.live.models.people.LiveSelectedAttendeePresence
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.SelectableMemberListItemComponent
import com.syrino.android.ui.components.EmptyComponent
import com.syrino.android.ui.components.EmptyModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import java.util.LinkedHashMap

class InviteSpeakerFragment : FullComponentFragment(), DisableSpaceContext
{
    // Reads the "broadcast" argument on first use and falls back to LiveBroadcast.empty() when it
    // is absent, as with a fragment not built through create.
    val broadcast: LiveBroadcast by lazy { getArgumentSafe("broadcast", LiveBroadcast.empty()) }
    private val space: LiveSpace
        get() = broadcast.liveSpace
    // Lazy so that the space is read only after the arguments exist; this one instance is both the
    // adapter's data source and the target of searches.
    val attendees: LiveSelectableAttendees by lazy { LiveSelectableAttendees.create(space) }
    val selectedAttendees = LiveSelectedAttendeePresence(9)

    var attendeeAdapter: ComponentAdapter<LiveSelectableAttendeeModel>? = null

    val titleComponent = TitleComponent(TitleModel())
    val searchBarComponent: SearchBarComponent = SearchBarComponent(SearchBarModel())
    private val avatarBarComponent: AvatarBarComponent = AvatarBarComponent(AvatarBarModel())
    val recyclerComponent: RecyclerComponent = RecyclerComponent(RecyclerModel())

    //region Builder
    companion object
    {
        @JvmStatic
        fun create(broadcast: LiveBroadcast): InviteSpeakerFragment
        {
            val fragment = InviteSpeakerFragment()
            // A freshly constructed fragment normally has no arguments, so a new Bundle is used in
            // that case.
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Serializable>()
            // The key must match the one read by the broadcast property.
            map["broadcast"] = broadcast
            for ((key, value) in map) {
                arguments.putSerializable(key, value)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
    //endregion

    //region Lifecycle
    override fun onSetupComponents()
    {
        setBackgroundColorRes(R.color.grey_1)

        titleComponent.model.apply {
            toggleShadow(false)
            setColorStyle(1)
            setPrimaryLeftAsDismiss()
            // Starts disabled on the next line; updateTitle enables it once at least one attendee
            // is selected.
            setPrimaryRightButton(R.string.invite) { broadcast.inviteSpeakers(selectedAttendees) }
            togglePrimaryRightEnabled(false)
            updateTitle()
        }
        titleComponent.attachToFragment(this@InviteSpeakerFragment)

        searchBarComponent.apply {
            model.apply {
                setShowWithFocus(true)
                setSearchHint(R.string.search)
                // Leaving the search resets the list by searching for an empty term.
                setOnBackArrowClickListener { attendees.search("") }
                toggleVisible(true)
                setOnNewSearchTermListener { attendees.search(searchTerm) }
            }
            addBodyComponent(this)
        }

        avatarBarComponent.apply {
            model.apply {
                setShowFullName(true)
                setDataSource(selectedAttendees)
                setAvatarIndicatorMode(Avatar.UpdateTrackingMode.ALL_STATUS)
                setBackgroundColorRes(R.color.grey_2)
                // Tapping an avatar in the bar removes that person from the selection by id.
                setOnAvatarClickListener { _, avatar -> deselectAttendee(avatar.id) }
            }
            addHeaderComponent(this)
        }

        val adapter = ComponentAdapter.create(this@InviteSpeakerFragment, attendees, requireContext()).also {
            it.registerComponentBinder(object : ComponentBinder<LiveSelectableAttendeeModel> {
                override fun createComponent() = SelectableMemberListItemComponent(LiveSelectableAttendeeModel())
                // Only viewers get a selectable row; the binder below takes every other attendee.
                override fun canBind(data: LiveSelectableAttendeeModel): Boolean = data.isViewer
                override fun populateComponent(component: BaseComponent<*, *>, data: LiveSelectableAttendeeModel)
                {
                    (component as SelectableMemberListItemComponent).model.apply {
                        copy(data)
                        setMultiSelectEnabled(true)
                        setOnClickHandler {
                            // isSelected comes from the model just copied from data, so it
                            // reflects the row's state at bind time.
                            if (isSelected) deselectAttendee(data.attendeeId) else handleSelectAction(data.avatar)
                            // The whole list is redrawn, since a selection can disable or
                            // re-enable rows other than the tapped one.
                            attendeeAdapter?.notifyDataSetChanged()
                        }
                        markDirty()
                    }
                }

                override fun toString(): String = "Selectable Viewer for Invite Speaker flow"
            })

            it.registerComponentBinder(object : ComponentBinder<LiveSelectableAttendeeModel> {
                override fun createComponent() = EmptyComponent(EmptyModel())
                // Non-viewers are bound to an EmptyComponent with nothing to populate, so they
                // cannot be selected.
                override fun canBind(data: LiveSelectableAttendeeModel): Boolean = !data.isViewer
                override fun populateComponent(component: BaseComponent<*, *>, data: LiveSelectableAttendeeModel) {}
                override fun toString(): String = "Empty View for Speakers/Invitees"
            })

            // After each fetch the title is recomputed; the second handler does nothing.
            it.setPostFetchEventHandlers(
                { updateTitle() },
                { },
            )
        }

        // Kept in a field so the row click handlers can refresh the adapter.
        attendeeAdapter = adapter

        addBodyComponent(
            RecyclerComponent(RecyclerModel().apply {
                setAdapter(attendeeAdapter)
                setHeightMatchParent()
                setSwipeToRefreshEnabled(false)
                setEnableNestedScrolling(true)
                setLayoutManager(LinearLayoutManager(context))
            })
        )
    }

    // The presence list is updated before the check, so isFull sees the new avatar; once full,
    // every unselected row is disabled.
    fun handleSelectAction(avatar: LiveAttendeeAvatar)
    {
        selectedAttendees.add(avatar)
        attendees.toggleMemberSelection(avatar.id)
        if (selectedAttendees.isFull()) {
            attendees.disableAllUnselected()
        }
        updateTitle()
        avatarBarComponent.model.markDirty()
    }

    // enableAll runs on every deselect, undoing any disabling done by handleSelectAction when the
    // selection was full.
    fun deselectAttendee(id: Long)
    {
        selectedAttendees.remove(id)
        attendees.toggleMemberSelection(id, false)
        attendees.enableAll()
        updateTitle()
        avatarBarComponent.model.markDirty()
    }

    // With nothing selected the title is the invite_speaker string and Invite is disabled; with 3
    // selected it is space_conjunction_template filled with "3" and the selected string, and
    // Invite is enabled.
    fun updateTitle()
    {
        titleComponent.model.apply {
            setTitle(
                if (selectedAttendees.isEmpty()) ContextResolver.getString(this@InviteSpeakerFragment, R.string.invite_speaker)
                else ContextResolver.getStringFormatted(
                    this@InviteSpeakerFragment,
                    R.string.space_conjunction_template,
                    selectedAttendees.count.toString(),
                    ContextResolver.getString(this@InviteSpeakerFragment, R.string.selected),
                ),
            )
            togglePrimaryRightEnabled(!selectedAttendees.isEmpty())
            markDirty()
        }
    }

    // Marks this screen as popup navigation, while swipe-to-dismiss stays off below.
    override fun isPopupNavigation(): Boolean
        = true
    override fun canSwipeToDismiss(): Boolean = false
    //endregion

}
