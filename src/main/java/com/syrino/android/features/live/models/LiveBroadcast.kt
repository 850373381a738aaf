/*
 * Holds the state of one live broadcast on the client: the live space, the user's role, the
 * meeting data from a join, the cameras and the video tiles shown. The join and leave methods set
 * the role first and then use one of two server paths, chosen by the current network's feature
 * flags at the moment of the call. The request methods show a confirmation dialog and only run the
 * live-space call when the user confirms, using the fragment on top as the subscription handler.
 * The companion factories decide which fields start filled: only the speaker factory sets a title
 * and cameras.
 */
package com.syrino.android.features.live.models

import androidx.databinding.BaseObservable
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.app.navigation.FragmentNavigator
import androidx.annotation.StringRes
import android.content.Context
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.models.User
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlin.jvm.JvmStatic
import java.io.Serializable

class LiveBroadcast(role: LiveBroadcastRole = LiveBroadcastRole.EMPTY)
    : BaseObservable(),
    Serializable
{
    // Evaluated once, at construction, so it keeps the network that was current then even if the
    // current network changes later.
    var parentSpace: OwnableSpace = Network.current()
    var liveSpace: LiveSpace = LiveSpace.EMPTY
    var title: MNString = MNString.EMPTY
    var availableCameras: List<MediaDevice> = listOf()
    var chimeMeetingData: ChimeMeetingData? = null
    var role = role

    // Stays -1 until a join stores meeting data, so leaving through the attendee path before that
    // sends -1.
    val attendeeId get() = chimeMeetingData?.attendeeId ?: -1L

    var shouldRecord = true

    var shouldNotifyMembers: Boolean = true

    var selectedCamera : MediaDevice? = null
        set(value) {
            field = value
            // Data-binding property id of the selected camera
            notifyPropertyChanged(10)
        }

    // Filled from outside this class; the two flags below scan it on every read, so they follow
    // any tile added or removed.
    val videoTiles: MutableList<VideoTileState> = mutableListOf()
    val hasContentTile get() = videoTiles.any { it.isContent }
    val hasLocalTile get() = videoTiles.any { it.isLocalTile }

    // Reads the current network rather than parentSpace, and is checked again on each join and
    // leave, so a flag change between joining and leaving can send the two calls down different
    // paths.
    val shouldJoinAsAttendees: Boolean
        get() = Network.current().isAnyFeatureFlagEnabled(
            FeatureFlag.LIVE_SPACE_ATTENDEES, FeatureFlag.MULTISPEAKER
        )

    val isSpeaker get() = role == LiveBroadcastRole.SPEAKER
    val isViewer get() = role == LiveBroadcastRole.VIEWER
    val isMultispeaker get() = Network.current().isFeatureFlagEnabled(FeatureFlag.MULTISPEAKER)

    fun isCreator(): Boolean {
        // Parsed as EMPTY || (creator match && speaker), so a broadcast with no live space yet,
        // such as one from createForSpeaker, counts as the creator whatever its role.
        return liveSpace is LiveSpace.EMPTY || liveSpace.creatorId == User.current().id && isSpeaker
    }

    fun joinAsSpeaker(handler: SubscriptionHandler, onSuccess: MNConsumer<ChimeMeetingData>, onError: MNConsumer<CommandError>) {
        // The role is set before the request and is not reverted if the join fails.
        this.role = LiveBroadcastRole.SPEAKER
        liveSpace.apply {
            // Only the attendee path stores the meeting data here; the other path hands the
            // callbacks to the space's own speaker join unchanged.
            if (shouldJoinAsAttendees) {
                joinAsAttendee(handler, role, {
                    this@LiveBroadcast.chimeMeetingData = it
                    onSuccess.accept(it)
                }, onError)
            } else {
                joinAsSpeaker(handler, onSuccess, onError)
            }
        }
    }

    // Same flow as joinAsSpeaker, with the role set to VIEWER; on the attendee path the meeting
    // data is stored before onSuccess gets it.
    fun joinAsViewer(handler: SubscriptionHandler, onSuccess: MNConsumer<JsonData>, onError: MNConsumer<CommandError>) {
        this.role = LiveBroadcastRole.VIEWER
        liveSpace.apply {
            if (shouldJoinAsAttendees) {
                joinAsAttendee(handler, role, {
                    this@LiveBroadcast.chimeMeetingData = it
                    onSuccess.accept(it)
                }, onError)
            } else {
                joinAsViewer(handler, { onSuccess.accept(it) }, onError)
            }
        }
    }

    fun leaveAsSpeaker(
        handler: SubscriptionHandler,
        onSuccess: MNAction = MNAction {},
        onError: MNConsumer<CommandError> = MNConsumer<CommandError> {}
    ) {
        liveSpace.leaveAsSpeaker(handler, onSuccess, onError)
    }

    fun leaveAsViewer(
        handler: SubscriptionHandler,
        onSuccess: MNAction = MNAction {},
        onError: MNConsumer<CommandError> = MNConsumer<CommandError> {}
    ) {
        liveSpace.apply {
            // The attendee path leaves by attendeeId, while the older path leaves by the current
            // user's id.
            if (shouldJoinAsAttendees) {
                leaveAsAttendee(handler, attendeeId, onSuccess, onError)
            } else {
                leaveAsViewer(handler, User.current().id, onSuccess, onError)
            }
        }
    }

    // Used for removing a speaker, removing an invite, declining an invite and exiting speaking
    // alike; only the dialog wording differs.
    fun demoteAttendee(
        handler: SubscriptionHandler,
        attendee: LiveAttendeeAvatar,
        onSuccess: MNAction = MNAction {},
        onError: MNConsumer<CommandError> = MNConsumer<CommandError> {}
    ) {
        liveSpace.demoteLiveAttendee(handler, attendee, onSuccess, onError)
    }

    fun inviteAttendees(
        handler: SubscriptionHandler,
        attendees: List<LiveAttendeeAvatar>,
        onSuccess: MNAction = MNAction {},
        onError: MNConsumer<CommandError> = MNConsumer<CommandError> {}
    ) {
        liveSpace.inviteLiveAttendees(handler, attendees, onSuccess, onError)
    }

    //region Requests from the broadcast screens: each asks first, then calls the live space.

    /** The creator ends the livestream for everyone. */
    fun requestEnd() = confirm(MNString.fromStringRes(R.string.confirm_leave_live_title),
        MNString.fromStringRes(R.string.confirm_leave_live_message), R.string.end_livestream) { leaveAsSpeaker(requestHandler()) }

    fun requestParticipantList() = LiveSpaceParticipantsFragment.create(this).show()

    fun showInvitePersonFlow(context: Context) = InviteSpeakerFragment.create(this).show()

    /** Invites the chosen attendees to speak, then closes the picker. */
    fun inviteSpeakers(attendees: Iterable<LiveAttendeeAvatar>) =
        inviteAttendees(requestHandler(), attendees.toList(), MNAction { FragmentNavigator.handleBackPressed() },
            MNConsumer<CommandError> { DialogUtil.showError(it) })

    // With the default callbacks, a failed invite from this dialog shows nothing, unlike
    // inviteSpeakers, which shows the error.
    fun inviteSpeaker(attendee: LiveAttendeeAvatar) = confirm(
        MNString.fromStringRes(R.string.invite_as_speaker_confirmation_title_template, attendee.person.fullName),
        MNString.fromStringRes(R.string.invite_as_speaker_confirmation_message), R.string.invite_as_speaker
    ) { inviteAttendees(requestHandler(), listOf(attendee)) }

    fun removeSpeaker(attendee: LiveAttendeeAvatar) = confirm(
        MNString.fromStringRes(R.string.remove_as_speaker_confirmation_title_template, attendee.person.fullName),
        null, R.string.remove_as_speaker
    ) { demoteAttendee(requestHandler(), attendee) }

    fun removeInvite(attendee: LiveAttendeeAvatar) = confirm(
        MNString.fromStringRes(R.string.remove_invite_confirmation_title_template, attendee.person.fullName),
        null, R.string.remove_invite
    ) { demoteAttendee(requestHandler(), attendee) }

    fun declineInvite(attendee: LiveAttendeeAvatar) = confirm(
        MNString.fromStringRes(R.string.decline_invite_confirmation_title), null, R.string.decline_invite
    ) { demoteAttendee(requestHandler(), attendee) }

    fun exitSpeaking(attendee: LiveAttendeeAvatar) = confirm(
        MNString.fromStringRes(R.string.exit_speaking_confirmation_title), null, R.string.exit_speaking
    ) { demoteAttendee(requestHandler(), attendee) }

    // Taken at call time, so the request is tied to whichever fragment is on top when the user
    // confirms.
    private fun requestHandler(): SubscriptionHandler = FragmentNavigator.getCurrentFragment()

    // The cancel action carries no callback, so onConfirm runs only when the confirm button is
    // tapped; a null subtitle is passed straight to the builder.
    private fun confirm(title: MNString, subtitle: MNString?, @StringRes confirmRes: Int, onConfirm: () -> Unit) {
        SmallDialog.SmallDialogBuilder()
            .withTitle(title)
            .withSubtitle(subtitle)
            .withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(MNString.fromStringRes(confirmRes), MNAction { onConfirm() })
            )
            .show()
    }

    //endregion

    fun clearBroadcastData() {
        // Resetting to EMPTY also makes isCreator true again.
        liveSpace = LiveSpace.EMPTY
        title = MNString.fromStringRes(R.string.default_broadcast_name_template)
        initializeCamera()
    }

    private fun initializeBroadcastData() {
        title = MNString.fromStringRes(R.string.default_broadcast_name_template)
        initializeCamera()
    }

    fun initializeCamera() {
        availableCameras = AppUtil.getCameraDevices()
        // Null when the device reports no cameras; assigning through the setter notifies bindings
        // either way.
        selectedCamera = availableCameras.firstOrNull()
    }

    companion object {
        /** A join's meeting data is kept on the broadcast before the caller hears of it. */
        @JvmStatic
        fun onSpeakerMeetingJoined(broadcast: LiveBroadcast, onJoinSuccess: MNConsumer<Any?>, data: ChimeMeetingData) {
            broadcast.chimeMeetingData = data
            onJoinSuccess.accept(data)
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onViewerMeetingJoined(broadcast: LiveBroadcast, onJoinSuccess: MNConsumer<*>, data: ChimeMeetingData) =
            onSpeakerMeetingJoined(broadcast, onJoinSuccess as MNConsumer<Any?>, data)

        @JvmStatic fun create(liveSpace: LiveSpace): LiveBroadcast {
            // Keeps the EMPTY role and skips the title and camera setup.
            return LiveBroadcast().apply {
                this.liveSpace = liveSpace
            }
        }

        @JvmStatic fun createForSpeaker(parentSpace: OwnableSpace = Network.current()): LiveBroadcast {
            // The live space stays EMPTY here, so it has to be set before leaving or inviting.
            return LiveBroadcast(LiveBroadcastRole.SPEAKER).apply {
                this.parentSpace = parentSpace
                initializeBroadcastData()
            }
        }

        @JvmStatic fun createForViewer(liveSpace: LiveSpace): LiveBroadcast {
            // Unlike the speaker factory, this sets no title and lists no cameras.
            return LiveBroadcast(LiveBroadcastRole.VIEWER).apply {
                this.liveSpace = liveSpace
            }
        }

        fun empty() = LiveBroadcast(LiveBroadcastRole.EMPTY)
    }
}
