/*
 * Runs a live broadcast screen on top of a conversation detail screen. It plays a Chime meeting's
 * video and audio above the space's chat, with a footer that holds a participant button and the
 * message composer. Setup picks a path by role: viewers fetch the space and join at once, while
 * speakers and creators first pass a camera and microphone permission request and then reach
 * startBroadcastSession, which either joins the meeting or opens the ready-to-go dialog. After a
 * join, onMeetingJoined loads the conversation, builds a DefaultMeetingSession and registers this
 * fragment as its observer, so SDK callbacks drive the video layout, the connection toasts and the
 * end of the broadcast. Property changes on the broadcast and its space, plus realtime promotion
 * and demotion events, feed the same flow; endBroadcast ends it once, and onDestroy leaves the
 * meeting and detaches the observers.
 */
package com.syrino.android.features.live.views.fragments

import app.consumers5.SwitchingConsumer
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import androidx.databinding.Observable
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.PrimaryMeetingPromotionObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.RemoteVideoSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoScalingType
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.CameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultCameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultSurfaceTextureCaptureSourceFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.device.DeviceChangeObserver
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatus
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatusCode
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger
import com.amazonaws.services.chime.sdk.meetings.utils.logger.LogLevel
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.ToastStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.alterPaddingRes
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.isNull
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.decorations.ChatDecoration
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.live.api.LiveSpaceAttendeeDemotedEvent
import com.syrino.android.features.live.api.LiveSpaceAttendeePromotedEvent
import com.syrino.android.features.live.components.LiveBroadcastLoadingComponent
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.features.live.components.PermissionsRequestCompositeModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.adapters.LiveSpeakerAdapter
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.EmptyComponent
import com.syrino.android.ui.components.EmptyModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ToastComponent
import com.syrino.android.ui.components.ToastModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.ToggleGutterModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.IconWithTextView
import java.io.Serializable
import app.component.adjust.HeightAdjustHelpers.setHeightMatchParent
import actions.refreshSpace as fetchSpace

/**
 * Implements the three Chime observer interfaces itself, so the one session built in
 * onMeetingJoined reports straight to this fragment, and stopAudioVideo detaches that same
 * instance.
 */
class LiveBroadcastFragment : BaseConversationDetailFragment(), VideoTileObserver, AudioVideoObserver,
    DeviceChangeObserver {

    // region FIELDS & STATE

    val liveBroadcast: LiveBroadcast by lazy { getArgumentSafe(ARG_LIVE_BROADCAST, LiveBroadcast.empty()) }
    /**
     * Both arguments are read lazily from the Bundle that create fills, so they are first read
     * when used, not at construction. onDismiss is passed on to the permission request model and
     * to ReadyToGoDialog.create.
     */
    val onDismiss: MNAction by lazy { getArgumentSafe(ARG_ON_DISMISS, MNAction {}) }

    var speakerAdapter: LiveSpeakerAdapter? = null
    /**
     * Null until the conversation load in onMeetingJoined succeeds. Every use goes through ?., so
     * calls made before then, or after a failed join, do nothing.
     */
    var meetingSession: DefaultMeetingSession? = null
    /**
     * Set by onMeetingJoined for every role. onDestroy reads it only in its non-speaker branch, so
     * viewer teardown runs only when a meeting was actually joined.
     */
    var viewerJoined: Boolean = false
    /**
     * Returned unchanged by shouldUpdateResume.
     */
    var resumeUpdateRequested: Boolean = false
    /**
     * True once a speaker's audio or video session has started, and false after a poor-network
     * stop. endBroadcast reads it to choose between the reconnect dialog and the plain ended
     * message.
     */
    private var speakerConnected: Boolean = false
    /**
     * The guard that endBroadcast checks and sets on its first line.
     */
    var broadcastEnded: Boolean = false
    /**
     * The single-speaker video surface. setupVideoLayout replaces it, and onVideoTileRemoved hides
     * it and clears it when no tiles remain.
     */
    var speakerView: LiveSpeakerView? = null

    /**
     * Holds the permission request, the chat container and, in multispeaker mode, the speaker grid
     * as its background component.
     */
    val bodyContainer = ContainerComponent(ContainerModel().apply { matchParentHeight = true })
    private val chatContainer = ContainerComponent(ContainerModel())
    /**
     * Assigned at the start of onSetupComponents because IconWithTextView needs viewContext.
     * onSetupBody and onNewMessage read it, so they must not run before that assignment.
     */
    private lateinit var hideChatButton: ViewComponent<IconWithTextView>
    /**
     * Lazy, so the string resources are resolved only when the component is first used, for
     * example by the space observer's id 2 case. The end message is shown for 2000 ms, and the
     * model hides itself when its onLoadingFinishes action runs.
     */
    val loadingComponent by lazy {
        val model = LiveBroadcastLoadingModel()
        model.messagesList = ContextResolver.getStringArray(this, R.array.live_loading_messages).toMutableList()
        model.endMessage = ContextResolver.getString(this, R.string.take_breath_loading_message)
        model.endMessageMillis = 2000L
        model.onLoadingFinishes = MNAction {
            model.toggleGone(true)
        }
        LiveBroadcastLoadingComponent(model)
    }
    private val toastComponent = ToastComponent(ToastModel())

    /**
     * The footer row has the participant button on the left and the composer on the right.
     * setupVideoLayout subtracts its root view height from the screen height.
     */
    val footerSplitContainer = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
    private val participantButton = LegacyButtonComponent(LegacyButtonModel())
    /**
     * Its click handler brings the chat back through setContentVisible(true).
     */
    val showChatButton = LegacyButtonComponent(LegacyButtonModel())
    /**
     * Used only for multispeaker broadcasts; setupVideoLayout gives it the adapter and a flexbox
     * layout.
     */
    private val speakerGrid = RecyclerComponent(RecyclerModel())

    // endregion

    // region CAMERA
    val logger: Logger = ConsoleLogger(LogLevel.OFF)
    /**
     * The capture source, every render view and the meeting session are all built with this single
     * factory.
     */
    val eglCoreFactory: EglCoreFactory = DefaultEglCoreFactory()
    /**
     * Created once with the fragment and reused across sessions. The title toggle, the promotion
     * observer and setupVideoLayout start it; the toggle and onDestroy stop it. Its device follows
     * liveBroadcast.selectedCamera.
     */
    val cameraCaptureSource: CameraCaptureSource = DefaultCameraCaptureSource(
        MBApplication.getContext(),
        logger,
        DefaultSurfaceTextureCaptureSourceFactory(logger, eglCoreFactory)
    )
    // endregion

    // region API CALLBACKS AND ERROR HANDLERS

    // Property ids are data binding ids of the observed models
    private val broadcastObserver = object : Observable.OnPropertyChangedCallback() {
        // The work is posted to the UI thread because it touches views. On id 10 the capture
        // device switches to the broadcast's selected camera. Both the single speaker view and the
        // adapter's local view are then mirrored only when the new device is a front camera.
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            AppUtil.runOnUiThread {
                when (propertyId) {
                    10 -> {
                        cameraCaptureSource.device = liveBroadcast.selectedCamera
                        speakerView?.video?.mirror = cameraCaptureSource.device?.type == MediaDeviceType.VIDEO_FRONT_CAMERA
                        speakerAdapter?.localSpeakerView?.video?.mirror = cameraCaptureSource.device?.type == MediaDeviceType.VIDEO_FRONT_CAMERA
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Posts to the UI thread. Id 0 refreshes the participant count, id 1 ends the broadcast and id
     * 2 puts the loading component into countdown mode; any other id is ignored. The observer is
     * added in onMeetingJoined and removed in onDestroy.
     */
    val spaceObserver = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            AppUtil.runOnUiThread {
                when (propertyId) {
                    0 -> {
                        updateParticipantCount()
                    }

                    1 -> {
                        endBroadcast()
                    }

                    2 -> {
                        loadingComponent.setLoadingMode(LiveBroadcastLoadingModel.LoadingMode.COUNTDOWN)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * On promotion to the primary meeting, the camera starts and is sent as local video. The title
     * is then rebuilt so the speaker controls appear.
     */
    val primaryMeetingObserver = object : PrimaryMeetingPromotionObserver {
        override fun onPrimaryMeetingPromotion(status: MeetingSessionStatus) {
            super.onPrimaryMeetingPromotion(status)
            // The capture source is started before startLocalVideo hands it to the session.
            cameraCaptureSource.start()
            meetingSession?.audioVideo?.startLocalVideo(cameraCaptureSource)

            onSetupTitle()
        }
    }
    // endregion

    companion object {
        /**
         * Handoff.give stores the broadcast under the same ARG_LIVE_BROADCAST key that create
         * uses.
         */
        private const val ARG_LIVE_BROADCAST = "live_broadcast"
        private const val ARG_ON_DISMISS = "on_dismiss"

        @JvmStatic
        fun create(liveBroadcast: LiveBroadcast, onDismiss: MNAction): LiveBroadcastFragment {
            val fragment = LiveBroadcastFragment()
            // Reuses any Bundle already present; a new fragment has none, so a fresh one is
            // created.
            val arguments = fragment.arguments ?: Bundle()
            val params = linkedMapOf<String, Any>(
                ARG_LIVE_BROADCAST to liveBroadcast,
                ARG_ON_DISMISS to onDismiss,
            )
            for ((key, value) in params) {
                // Every value is cast to Serializable. A LiveBroadcast or MNAction that does not
                // implement it throws ClassCastException here, before the fragment is returned.
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }

        /** Starts a handoff of [liveBroadcast] from the [source] screen to the broadcast screen. */
        @JvmStatic
        fun goTo(liveBroadcast: LiveBroadcast, source: Class<*>) = Handoff(liveBroadcast, source)
    }

    /** Holds the callbacks a handoff passes on; give shows the broadcast screen with them. */
    class Handoff(private val liveBroadcast: LiveBroadcast, private val source: Class<*>) {
        /**
         * No-op defaults, so give still works when onSuccess or onError was never called.
         */
        private var onSuccess = MNConsumer<ChimeMeetingData> { }
        private var onError = MNConsumer<CommandError> { }

        /**
         * Each setter returns this Handoff for chaining, as in goTo(b, src).onSuccess { }.onError
         * { }.give(fm).
         */
        fun onSuccess(onSuccess: MNConsumer<ChimeMeetingData>) = apply { this.onSuccess = onSuccess }

        fun onError(onError: MNConsumer<CommandError>) = apply { this.onError = onError }

        /** Shows a LiveBroadcastDialog (which hosts this fragment) for the broadcast on [fragmentManager]. */
        fun give(fragmentManager: FragmentManager, moreOptionsClicked: Boolean = false) {
            val dialog = LiveBroadcastDialog()
            val arguments = dialog.arguments ?: Bundle()
            // Besides the broadcast, the dialog gets the source class, both consumers and the
            // more-options flag. Each must be Serializable for the cast below; Class and Boolean
            // are.
            val params = linkedMapOf<String, Any>(
                ARG_LIVE_BROADCAST to liveBroadcast,
                "source" to source,
                "success" to onSuccess,
                "error" to onError,
                "more_options_clicked" to moreOptionsClicked,
            )
            for ((key, value) in params) {
                arguments.putSerializable(key, value as Serializable)
            }
            dialog.arguments = arguments
            dialog.show(fragmentManager)
        }
    }

    // region SCREEN SETUP OVERRIDES

    override fun onSetupComponents() {
        // Must come first, because later setup steps and onNewMessage read this lateinit field.
        hideChatButton = ViewComponent(IconWithTextView(viewContext))

        setBackgroundColorRes(R.color.grey_1)
        addBodyComponent(bodyContainer)

        // Viewer: join right away
        if (!liveBroadcast.shouldJoinAsAttendees && !liveBroadcast.isCreator()) {
            joinAsViewer()

            // Returns early, so viewers never see the permission request and never reach
            // startBroadcastSession from this method.
            return
        }

        // Speaker / creator without camera or microphone permission: show the request composite
        val needsPermissions = !DevicePermissionHandler.hasPermissions(
            DevicePermissionHandler.Permission.CAMERA,
            DevicePermissionHandler.Permission.RECORD_AUDIO
        )

        if (needsPermissions) {
            val permissionsModel = PermissionsRequestCompositeModel()
            permissionsModel.permissionList = linkedMapOf(
                DevicePermissionHandler.Permission.CAMERA to Pair(
                    R.string.permission_camera_title, R.string.permission_camera_description
                ),
                DevicePermissionHandler.Permission.RECORD_AUDIO to Pair(
                    R.string.permission_rec_audio_title, R.string.permission_rec_audio_description
                )
            )
            // Backing out of the permission request runs the same onDismiss action that was given
            // to create.
            permissionsModel.onDismiss = onDismiss
            val permissionsComposite = PermissionsRequestComposite(permissionsModel)
            permissionsModel.onPermissionsGranted = MNAction {
                // Both granted: the request leaves the body, which the video and the chat take.
                bodyContainer.removeChild(permissionsComposite)
                startBroadcastSession()
            }
            bodyContainer.addChild(permissionsComposite)
        }

        // Permissions already granted: bring the broadcast session online
        if (!needsPermissions) startBroadcastSession()
    }

    override fun onSetupHeader() { /* No internal header */ }

    /**
     * Clears the header and rebuilds it on every call, so calling it again after a role change
     * leaves no stale items. startBroadcastSession, demoteSpeaker and the promotion observer all
     * call it. Speakers and creators get end or stop, camera, microphone and menu controls while
     * the space is active, or only a close button otherwise; everyone else gets a Leave button.
     */
    override fun onSetupTitle() {
        titleHeader.model.clear()
        if (liveBroadcast.isSpeaker || liveBroadcast.isCreator()) {
            val model = liveBroadcast.liveSpace

            if (model.isActive) {
                ButtonGutterModel().apply {
                    setLeftMarginRes(R.dimen.pixel_16dp)
                    setStyle(11018)
                    // Creators end the stream for everyone through requestEnd; other speakers only
                    // get a confirmation that demotes them back to viewing.
                    if (liveBroadcast.isCreator()) {
                        setText(R.string.end_livestream)
                        setOnClickHandler { liveBroadcast.requestEnd() }
                    } else {
                        setText(R.string.stop_livestream)
                        setOnClickHandler { showReturnViewerConfirmation() }
                    }
                    titleHeader.model.addLeftItem(this)
                }

                ToggleGutterModel().apply {
                    setRightMarginRes(R.dimen.pixel_32dp)
                    backgroundResId = R.drawable.rounded_rectangle_4dp_fill
                    backgroundColor = MNColor.black_alpha30
                    setToggleOffResId(R.drawable.camera_off_24)
                    setToggleOnResId(R.drawable.camera_on_24)
                    size = 24
                    padding = R.dimen.pixel_7dp
                    // Turning the camera on starts the source before handing it to the session.
                    // Turning it off stops the session's local video before stopping the source.
                    setOnToggleHandler { enabled ->
                        if (enabled) {
                            cameraCaptureSource.start()
                            meetingSession?.audioVideo?.startLocalVideo(cameraCaptureSource)
                        } else {
                            meetingSession?.audioVideo?.stopLocalVideo()
                            cameraCaptureSource.stop()
                        }
                    }
                    titleHeader.model.addRightItem(this)
                }

                ToggleGutterModel().apply {
                    setRightMarginRes(R.dimen.pixel_32dp)
                    backgroundResId = R.drawable.rounded_rectangle_4dp_fill
                    backgroundColor = MNColor.black_alpha30
                    setToggleOffResId(R.drawable.microphone_off_24)
                    setToggleOnResId(R.drawable.microphone_on_24)
                    size = 24
                    padding = R.dimen.pixel_7dp
                    // Mutes or unmutes only this device's microphone in the meeting; the session
                    // is left running.
                    setOnToggleHandler { enabled ->
                        if (enabled) {
                            meetingSession?.audioVideo?.realtimeLocalUnmute()
                        } else {
                            meetingSession?.audioVideo?.realtimeLocalMute()
                        }
                    }
                    titleHeader.model.addRightItem(this)
                }

                IconGutterModel().apply {
                    setRightMarginRes(R.dimen.pixel_16dp)
                    backgroundRes = R.drawable.rounded_rectangle_4dp_fill
                    backgroundColor = MNColor.black_alpha30
                    titleHeader.model.setColorStyle(201)
                    setIcon3Dot()
                    padding = R.dimen.pixel_7dp
                    // The menu reopens ReadyToGoDialog, whose success action runs
                    // startBroadcastSession again.
                    setOnClickHandler { showReadyToGoDialog() }
                    titleHeader.model.addRightItem(this)
                }
            } else {
                IconGutterModel().apply {
                    setLeftMarginRes(R.dimen.pixel_16dp)
                    backgroundRes = R.drawable.rounded_rectangle_4dp_fill
                    backgroundColor = MNColor.black_alpha30
                    titleHeader.model.setColorStyle(201)
                    setIconRes(R.drawable.close_24)
                    padding = R.dimen.pixel_7dp
                    setOnClickHandler { goBack() }
                    titleHeader.model.addLeftItem(this)
                }
            }
        } else {
            ButtonGutterModel().apply {
                setLeftMarginRes(R.dimen.pixel_16dp)
                setStyle(113)
                setText(R.string.leave)
                setIconBackArrow()
                setOnClickHandler { goBack() }
                titleHeader.model.addLeftItem(this)
            }
        }

        // The header is transparent because shouldHeaderOverlayBody returns true, so the header
        // lies over the body.
        titleHeader.model.setCustomStyle(MNColor.transparent, false)
        titleHeader.withTopMarginRes(R.dimen.pixel_12dp)
        titleHeader.attachToFragment(this)
    }

    override fun onSetupConversationModel() { /* No Model */ }

    override fun onSetupLinkClickHandler(): MNConsumer<String> = MNConsumer<String> { }

    /**
     * Builds the chat overlay: a wrap-content chatContainer in the body that holds the hide button
     * and the message recycler, plus a toast in the informer slot that starts hidden.
     */
    override fun onSetupBody() {
        // Runs the base adapter setup first, because the recycler model below takes this
        // fragment's adapter.
        super.onSetupAdapter()

        chatContainer.setAsWrapContent()
        chatContainer.model.matchParentHeight = false
        bodyContainer.addChild(chatContainer)

        hideChatButton.wrappedView.apply {
            setIconSize(12)
            setBackground(R.drawable.rounded_rectangle_4dp_fill, MNColor.black_alpha30)
            setIcon(R.drawable.arrow_tip_down)
            setIconColor(MNColor.white)
            setTextIconMargin(0)
            alterPaddingRes(R.dimen.pixel_14dp, R.dimen.pixel_8dp, R.dimen.pixel_14dp, R.dimen.pixel_8dp)

            // The hide button is shown only when the conversation has messages; onNewMessage
            // repeats this check when messages arrive.
            if (conversation.isEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        }

        hideChatButton.withRightMarginRes(R.dimen.pixel_16dp)
        hideChatButton.setHorizontalAlignment(2)
        // The top margin is a third of the screen height; for example, a 2400 px screen gives 800
        // px, which pushes the button down the overlay.
        hideChatButton.withTopMargin(Config.getScreenHeight() / 3)
        hideChatButton.model.setOnClickHandler { setContentVisible(false) }

        chatContainer.addChild(hideChatButton)

        recycler.apply {
            val model = model as RecyclerModel
            model.adapter = this@LiveBroadcastFragment.adapter

            setHeightMatchParent(model)
            withHorizontalMarginsRes(R.dimen.pixel_16dp)

            model.alignEmptyStateComponentToParentTop()
            model.setSwipeToRefreshEnabled(false)

            val layoutManager = LinearLayoutManager(this@LiveBroadcastFragment.context)
            // stackFromEnd fills the list from the bottom, so the newest messages sit next to the
            // composer.
            layoutManager.stackFromEnd = true
            model.setLayoutManager(layoutManager);

            model.setItemDecorator(ChatDecoration(this@LiveBroadcastFragment.adapter, sequencer))
            model.setFadingEdgeStyle(1)
            model.setBottomEdgeEnabled(false)
            model.setFadingEdgeLength(R.dimen.pixel_60dp)
            model.setOverScrollMode(View.OVER_SCROLL_NEVER)
            model.setEnableNestedScrolling(true)
            model.setEmptyStateComponent(EmptyComponent(EmptyModel()))

        }
        chatContainer.addChild(recycler)


        toastComponent.apply {
            withHorizontalPaddingRes(R.dimen.pixel_16dp)
            withVerticalPaddingRes(R.dimen.pixel_20dp)
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            withBottomMarginRes(R.dimen.pixel_16dp)
        }

        withInformerHorizontalAlignment(1)
        addInformerComponent(toastComponent)
        // The toast starts gone. showSpeakerLostConnectionToast shows it and hideToast hides it
        // again.
        toastComponent.model.toggleGone(true)
    }

    override fun onSetupComposerBar() {
        super.onSetupComposerBar()

        // Mentions and attachments are turned off for broadcast chat; the composer only takes
        // plain comments.
        with(composer.model) {
            supportAtMentions = false
            supportAttachments = false
            setHintTextRes(R.string.add_comment)
        }
    }

    override fun onSetupFooter() {
        footerSplitContainer.model.apply {
            backgroundColor = MNColor.grey_1
            columnWidth = 312
        }
        addFooterComponent(footerSplitContainer)

        participantButton.model.apply {
            setIconSize(16)
            setIconRes(R.drawable.participants_icon_16)
            // The title starts from the space's abbreviated count; updateParticipantCount replaces
            // it later.
            setTitle(liveBroadcast.liveSpace.abbreviatedCount)
            setOnClickHandler { liveBroadcast.requestParticipantList() }
        }
        participantButton.style = 850
        participantButton.withLeftPaddingRes(R.dimen.pixel_16dp)
        participantButton.withRightPaddingRes(R.dimen.pixel_8dp)
        participantButton.withLeftMarginRes(R.dimen.pixel_8dp)
        footerSplitContainer.leftComponent = participantButton

        // The composer is configured before it is placed as the footer's right component.
        onSetupComposerBar()
        footerSplitContainer.rightComponent = composer

        showChatButton.model.apply {
            setIconSize(16)
            setIconRes(R.drawable.arrow_tip_up)
            setTitle(R.string.show_chat)
            setOnClickHandler { setContentVisible(true) }
        }
        showChatButton.style = 850
        showChatButton.setHorizontalAnchor(2)
        showChatButton.setAsWrapContent()
        showChatButton.withRightMarginRes(R.dimen.pixel_26dp)
    }

    override fun onNewMessage() {
        super.onNewMessage()

        // Mirrors the check in onSetupBody, so the hide button appears once the first message
        // arrives.
        hideChatButton.wrappedView.visibility = if (conversation.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onHandleUserProfileClick(id: Long) { /* No Action */ }

    // endregion

    // region PROPERTY OVERRIDES

    @ColorInt
    override fun getBackgroundColor(): Int {
        // Transparent, so whatever lies behind the chat list stays visible.
        return resolveColor(R.color.transparent)
    }

    override fun shouldShowTimestamps(): Boolean {
        return false
    }

    override fun shouldShowTypingIndicator(): Boolean {
        return false
    }

    override fun shouldShowElevation(): Boolean {
        return true
    }

    override fun shouldMarkMessagesRead(): Boolean {
        return false
    }

    override fun shouldHeaderOverlayBody(): Boolean {
        return true
    }

    override fun updateTitle() { /* Title internal */ }

    // endregion


    // region Chime SDK Observers

    override fun onVideoTileAdded(tileState: VideoTileState) {
        // In multispeaker mode every tile goes to the adapter. Otherwise the tile is kept in
        // liveBroadcast.videoTiles with no duplicate tileId. It is bound to the single speakerView
        // only when it is a content tile, or when hasContentTile is false.
        if (liveBroadcast.isMultispeaker) {
            speakerAdapter?.addVideoTile(tileState)
        } else {
            val exists = liveBroadcast.videoTiles.find { tile -> tile.tileId == tileState.tileId }
            if (exists == null) liveBroadcast.videoTiles.add(tileState)

            if (tileState.isContent || !liveBroadcast.hasContentTile) {
                // A new view is built unless the tile is local, hasLocalTile is true and a
                // speakerView already exists. In that one case the tile is rebound into the
                // existing view.
                if (!tileState.isLocalTile || !liveBroadcast.hasLocalTile || speakerView.isNull()) {
                    setupVideoLayout(tileState.isLocalTile)
                }

                // Binding happens only when a speakerView exists; binding marks the view idle.
                speakerView?.video?.let { videoView ->
                    meetingSession?.audioVideo?.bindVideoView(videoView, tileState.tileId)
                    speakerView?.markIdle()
                }
            }
        }
    }

    /**
     * A non-content tile that is not on screen is only dropped from the list. Such a tile is one
     * that is not last in the list, or any tile while hasContentTile is true. Otherwise the shown
     * tile is unbound and removed, and the view falls back to the new last tile or is cleared. For
     * example, with tiles [A, B] and B shown, removing B unbinds it and re-adds A.
     */
    override fun onVideoTileRemoved(tileState: VideoTileState) {
        if (liveBroadcast.isMultispeaker) {
            speakerAdapter?.removeVideoTile(tileState)
        } else {
            // When the list is empty, -1 is compared with the removed tile's id instead of a real
            // last tile id.
            if (!tileState.isContent && (liveBroadcast.hasContentTile || (liveBroadcast.videoTiles.lastOrNull()?.tileId ?: -1) != tileState.tileId)) {
                liveBroadcast.videoTiles.remove(tileState)
                return
            }

            meetingSession?.audioVideo?.unbindVideoView(tileState.tileId)
            liveBroadcast.videoTiles.remove(tileState)

            if (liveBroadcast.videoTiles.isNotEmpty()) {
                // Re-running the add path rebuilds the view if needed and binds the remaining last
                // tile.
                onVideoTileAdded(liveBroadcast.videoTiles.last())
            } else {
                speakerView?.gone()
                speakerView = null
            }
        }
    }

    override fun onVideoTilePaused(tileState: VideoTileState) { /* No Action */ }

    override fun onVideoTileResumed(tileState: VideoTileState) { /* No Action */ }

    override fun onVideoTileSizeChanged(tileState: VideoTileState) { /* No Action */ }

    override fun onAudioSessionStartedConnecting(reconnecting: Boolean) { /* No Action */ }

    /**
     * Speakers clear any warning and are marked connected. Everyone else is muted locally as soon
     * as audio starts.
     */
    override fun onAudioSessionStarted(reconnecting: Boolean) {
        if (liveBroadcast.isSpeaker) {
            hideToast()
            speakerView?.markIdle()
            speakerConnected = true
        } else {
            meetingSession?.audioVideo?.realtimeLocalMute()
        }
    }

    override fun onAudioSessionDropped() { /* No Action */ }

    /**
     * Every audio stop ends the broadcast. A poor-network stop for a speaker first clears
     * speakerConnected, so endBroadcast offers a reconnect instead of the ended message.
     */
    override fun onAudioSessionStopped(sessionStatus: MeetingSessionStatus) {
        if (liveBroadcast.isSpeaker && sessionStatus.statusCode == MeetingSessionStatusCode.NetworkBecamePoor) {
            speakerConnected = false
        }

        endBroadcast()
    }

    override fun onAudioSessionCancelledReconnect() { /* No Action */ }

    /**
     * The toast changes only for speakers; the idle or busy mark on the view applies to every
     * role.
     */
    override fun onConnectionRecovered() {
        if (liveBroadcast.isSpeaker) hideToast()
        speakerView?.markIdle()
    }

    override fun onConnectionBecamePoor() {
        if (liveBroadcast.isSpeaker) showSpeakerLostConnectionToast()
        speakerView?.markBusy()
    }

    override fun onVideoSessionStartedConnecting() { /* No Action */ }

    /**
     * Closes the dark loading dialog that startBroadcastSession or joinAsViewer opened.
     */
    override fun onVideoSessionStarted(sessionStatus: MeetingSessionStatus) {
        LoadingDialog.close()

        if (liveBroadcast.isSpeaker) {
            hideToast()
            speakerConnected = true
        }

        speakerView?.markIdle()
    }

    /**
     * Only two status codes act here. A poor network warns the speaker, marks the view busy and
     * clears speakerConnected without ending the broadcast; AudioCallEnded ends it. Other codes
     * are ignored.
     */
    override fun onVideoSessionStopped(sessionStatus: MeetingSessionStatus) {
        when (sessionStatus.statusCode) {
            MeetingSessionStatusCode.NetworkBecamePoor -> {
                if (liveBroadcast.isSpeaker) showSpeakerLostConnectionToast()
                speakerView?.markBusy()
                speakerConnected = false
            }

            MeetingSessionStatusCode.AudioCallEnded -> {
                endBroadcast()
            }

            else -> {}
        }
    }

    override fun onCameraSendAvailabilityUpdated(available: Boolean) { /* No Action */ }

    override fun onRemoteVideoSourceAvailable(sources: List<RemoteVideoSource>) { /* No Action */ }

    override fun onRemoteVideoSourceUnavailable(sources: List<RemoteVideoSource>) { /* No Action */ }

    /**
     * Looks for device types in this order: Bluetooth, wired headset, USB headset, built-in
     * speaker, and picks the last device of the first type found. For example, a list holding the
     * built-in speaker and a wired headset picks the headset. If none of these types is present,
     * no device is chosen.
     */
    override fun onAudioDeviceChanged(freshAudioDeviceList: List<MediaDevice>) {
        val device =
            freshAudioDeviceList.lastOrNull { it.type == MediaDeviceType.AUDIO_BLUETOOTH }
                ?: freshAudioDeviceList.lastOrNull { it.type == MediaDeviceType.AUDIO_WIRED_HEADSET }
                ?: freshAudioDeviceList.lastOrNull { it.type == MediaDeviceType.AUDIO_USB_HEADSET }
                ?: freshAudioDeviceList.lastOrNull { it.type == MediaDeviceType.AUDIO_BUILTIN_SPEAKER }

        if (device != null) {
            meetingSession?.audioVideo?.chooseAudioDevice(device)
        }
    }

    // endregion

    // region LIVE STATUS OBSERVERS

    val viewerErrorConsumer = MNConsumer<CommandError> {
        // Every error consumer closes the loading dialog. All except readyToGoErrorConsumer also
        // end the broadcast, so a ready-to-go failure leaves the screen open for another try.
        LoadingDialog.close()
        endBroadcast()
    }
    val speakerErrorConsumer = MNConsumer<CommandError> {
        LoadingDialog.close()
        endBroadcast()
    }
    private val readyToGoErrorConsumer = MNConsumer<CommandError> {
        LoadingDialog.close()
    }
    val joinErrorConsumer = MNConsumer<CommandError> {
        LoadingDialog.close()
        endBroadcast()
    }

    // endregion

    override
    /**
     * Teardown depends on role. Speakers detach both observers and the promotion event, leave as
     * speaker, stop the session and the camera, and release the render views the camera feeds.
     * Non-speakers get viewer teardown only when viewerJoined is set. The base onDestroy runs
     * last.
     */
    fun onDestroy() {
        if (liveBroadcast.isSpeaker) {
            liveBroadcast.removeOnPropertyChangedCallback(broadcastObserver)

            liveBroadcast.liveSpace.removeOnPropertyChangedCallback(spaceObserver)
            liveBroadcast.liveSpace.unregisterRealtimeEvent(liveBroadcast.liveSpace.promotionAttendeeEvent)

            liveBroadcast.leaveAsSpeaker(MBApplication.getMainActivity())

            stopAudioVideo()
            cameraCaptureSource.stop()
            // Each view is removed as a camera sink before it is released, so no frames are sent
            // into a released view.
            speakerView?.video?.let {
                cameraCaptureSource.removeVideoSink(it)
                it.release()
            }

            speakerAdapter?.localSpeakerView?.video?.let {
                cameraCaptureSource.removeVideoSink(it)
                it.release()
            }
        } else if (viewerJoined) {
            liveBroadcast.liveSpace.removeOnPropertyChangedCallback(spaceObserver)
            liveBroadcast.liveSpace.unregisterRealtimeEvent(liveBroadcast.liveSpace.promotionAttendeeEvent)

            liveBroadcast.leaveAsViewer(MBApplication.getMainActivity())
            stopAudioVideo()
        }
        super.onDestroy()
    }

    // region UI INTERACTIONS

    private fun updateParticipantCount() {
        // markDirty redraws the button with the new title.
        with(participantButton.model) {
            setTitle(liveBroadcast.liveSpace.abbreviatedCount)
            markDirty()
        }
    }

    private fun hideToast() {
        toastComponent.model.gone()
    }

    private fun showSpeakerLostConnectionToast() {
        toastComponent.model.apply {
            text = MNString.fromStringRes(R.string.speaker_lost_connection)
            textColor = ToastStyle.getTextColor("warning")
            backgroundColor = ToastStyle.getBackgroundColor("warning")
            markDirty()
            show()
        }
    }

    /**
     * The chat counts as visible only when the container's flag is exactly View.VISIBLE.
     */
    fun isContentVisible(): Boolean {
        return chatContainer.model.visibilityFlag == View.VISIBLE
    }

    /**
     * Ensures the visibility handler is added only once, however often setContentVisible runs.
     */
    private var chatVisibilityHandlerAdded: Boolean = false

    fun setContentVisible(visible: Boolean) {
        chatContainer.model.apply {
            if (!chatVisibilityHandlerAdded) {
                addOnVisibilityChangedHandler { refreshComponents() }
                chatVisibilityHandlerAdded = true
            }
            // Sets the container to VISIBLE or GONE. The handler registered above then runs
            // refreshComponents.
            setVisibilityFlag(iff(visible, View.VISIBLE, View.GONE), true)
        }
    }

    /**
     * Calls the base onSetupComponents rather than this class's override, which would start the
     * join flow again. It then redraws the chat list and the participant count.
     */
    fun refreshComponents() {
        super.onSetupComponents()
        recycler.model.markDirty()
        updateParticipantCount()
    }

    // endregion

    // region ROSTER LOGIC

    override fun shouldUpdateResume(): Boolean {
        return resumeUpdateRequested
    }

    /**
     * Shows the dark loading dialog, refetches the space and then joins as a viewer. A failure at
     * either step goes to viewerErrorConsumer, which closes the dialog and ends the broadcast.
     */
    private fun joinAsViewer() {
        LoadingDialog.showDark();

        // Fetch the latest space data before joining as a viewer
        val id = liveBroadcast.liveSpace.id
        LiveSpace.fetchSpace(
            this,
            id,
            {
                liveBroadcast.joinAsViewer(this, SwitchingConsumer(this, 8), viewerErrorConsumer)
            },
            viewerErrorConsumer
        );
    }

    /**
     * On success the dialog runs startBroadcastSession. On error it only closes the loading
     * dialog.
     */
    fun showReadyToGoDialog() {
        ReadyToGoDialog.create(liveBroadcast, onDismiss,
            { startBroadcastSession() },
            readyToGoErrorConsumer
        ).show()
    }

    /**
     * Only the "yes" action demotes the speaker; cancel does nothing.
     */
    fun showReturnViewerConfirmation() {
        SmallDialog.SmallDialogBuilder().apply {
            withTitle(R.string.return_viewer_confirmation_message)
            withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.yes) { demoteSpeaker() }
            )
            show()
        }
    }

    // endregion

    // region Chime SDK Helpers

    fun onMeetingJoined(meetingData: ChimeMeetingData, joinAsSpeaker: Boolean) {
        viewerJoined = true

        liveBroadcast.liveSpace.apply {
            addOnPropertyChangedCallback(spaceObserver)
            registerRealtimeEvent(promotionAttendeeEvent)
        }

        loadConversation(
            action = MNAction {
                meetingSession = DefaultMeetingSession(
                    meetingData.configuration,
                    logger,
                    requireContext(),
                    eglCoreFactory
                ).apply {
                    // All three observers are added before start(), so the session's first
                    // callbacks already reach this fragment.
                    audioVideo.addAudioVideoObserver(this@LiveBroadcastFragment)
                    audioVideo.addVideoTileObserver(this@LiveBroadcastFragment)
                    audioVideo.addDeviceChangeObserver(this@LiveBroadcastFragment)
                    audioVideo.start()
                    audioVideo.startRemoteVideo()
                    // Remote video always starts; the local camera is sent only when joining as a
                    // speaker.
                    if (joinAsSpeaker) audioVideo.startLocalVideo(cameraCaptureSource)
                }
            },
            onError = MNConsumer<CommandError> { LoadingDialog.close() }
        )
    }

    /**
     * Fetches or reuses the conversation for the space id. On success it stores the conversation,
     * runs the base conversation model setup and refreshes the components, and only then runs
     * action.
     */
    fun loadConversation(action: MNAction, onError: MNConsumer<CommandError>)
        = Conversations.getOrFetch(this, liveBroadcast.liveSpace.id, {
            conversation = it
            // The broadcast's chat hears of new messages (its own and the others') from here on.
            super.onSetupConversationModel()
            refreshComponents()
            action.run()
        }, onError)

    /**
     * Has three branches. Speakers build their video view and then either join, when the space is
     * valid, or get the ready-to-go dialog. Viewers join as viewers. Every other case refetches
     * the space and then opens ready-to-go.
     */
    fun startBroadcastSession() = when {
        liveBroadcast.isSpeaker -> {
            onSetupTitle() // Refresh the title toggles

            liveBroadcast.addOnPropertyChangedCallback(broadcastObserver)

            // isSpeaker is always true in this branch, so the layout is built as local and fed by
            // the camera.
            setupVideoLayout(liveBroadcast.isSpeaker)
            if (liveBroadcast.liveSpace.isValid) {
                speakerView?.markBusy()

                if (liveBroadcast.isMultispeaker) {
                    // Only multispeaker shows the loading dialog
                    LoadingDialog.showDark()
                }

                // The camera is initialized before the join request.
                liveBroadcast.initializeCamera()
                liveBroadcast.joinAsSpeaker(
                    this,
                    { onMeetingJoined(it, true) },
                    {
                        LoadingDialog.close()
                        endBroadcast()
                    }
                )
            } else {
                showReadyToGoDialog()
            }
        }
        liveBroadcast.isViewer -> joinAsViewer()
        else -> {
            LoadingDialog.showDark();
            // Fetch the latest space data before joining as a speaker
            val id = liveBroadcast.liveSpace.id
            LiveSpace.fetchSpace(
                this,
                id,
                {
                    LoadingDialog.close()
                    showReadyToGoDialog()
                },
                viewerErrorConsumer
            )
        }
    }

    /**
     * Multispeaker: a new adapter and a wrapping, centred flexbox grid added as the body
     * background. Single speaker: a new LiveSpeakerView whose render view is either fed by the
     * camera (local, mirrored for the front camera) or aspect-fit (remote). The view is sized to
     * the screen width by the screen height minus the footer height; for example, a 2400 px screen
     * and a 160 px footer give 2240 px.
     */
    fun setupVideoLayout(isLocal: Boolean) = if (liveBroadcast.isMultispeaker) {
        speakerAdapter = LiveSpeakerAdapter.create(liveBroadcast, logger, eglCoreFactory, cameraCaptureSource, isLocal)

        speakerGrid.model.apply {
            adapter = speakerAdapter
            layoutManager = FlexboxLayoutManager(requireContext()).apply {
                flexWrap = FlexWrap.WRAP
                flexDirection = FlexDirection.ROW
                alignItems = AlignItems.CENTER
                justifyContent = JustifyContent.CENTER
            }
            setSwipeToRefreshEnabled(false)
            setEnableNestedScrolling(false)
        }

        bodyContainer.addBackgroundComponent(speakerGrid)
    } else {
        // The footer root view's height, or 0 when the footer has no view yet.
        val headerHeight = footerSplitContainer.rootView?.height ?: 0

        LiveSpeakerView(requireContext()).apply {
            initialize(
                DefaultVideoRenderView(requireContext()).apply {
                    logger = this@LiveBroadcastFragment.logger
                    init(this@LiveBroadcastFragment.eglCoreFactory)

                    if (isLocal) {
                        cameraCaptureSource.addVideoSink(this)
                        cameraCaptureSource.device = liveBroadcast.selectedCamera
                        mirror = cameraCaptureSource.device?.type == MediaDeviceType.VIDEO_FRONT_CAMERA
                        cameraCaptureSource.start()
                    } else {
                        scalingType = VideoScalingType.AspectFit
                    }
                }
            )

            setCustomBackground(this, Config.getScreenWidth()
                , Config.getScreenHeight() - headerHeight);
            speakerView = this
        }
    }

    /**
     * Stops remote and local video, then the session, then detaches the three observers. Does
     * nothing when no session exists.
     */
    private fun stopAudioVideo() = meetingSession?.audioVideo?.apply {
        stopRemoteVideo()
        stopLocalVideo()
        stop()
        removeDeviceChangeObserver(this@LiveBroadcastFragment)
        removeAudioVideoObserver(this@LiveBroadcastFragment)
        removeVideoTileObserver(this@LiveBroadcastFragment)
    }

    fun endBroadcast() {
        // endBroadcast is reached from the audio stop, the video AudioCallEnded stop, the space
        // observer and the error consumers, and several of these can fire for one ending. The flag
        // makes only the first call show a dialog and clear the screen. Choosing reconnect clears
        // it so the new session can end again; until then every later call returns here.
        if (broadcastEnded) return else broadcastEnded = true

        // Dismisses any full-screen container dialog before the end dialog is shown.
        FullScreenContainerDialog.dismissIfShowing()
        // A speaker whose connection dropped may try to reconnect
        if (!speakerConnected && liveBroadcast.isSpeaker) {
            // The first callback demotes the speaker to a viewer. The second clears the guard and
            // starts the session again.
            DialogUtil.showFailedReconnectLivestream({
                demoteSpeaker()
            }) {
                broadcastEnded = false
                startBroadcastSession()
            }
        } else {
            DialogUtil.showInfo(R.string.livestream_ended) {
                goBack()
            }
        }

        // The body and footer are cleared right away, before the user answers the dialog.
        clearCustomBackground()
        setBackgroundColorRes(R.color.grey_1)
        clearBodyComponents()
        clearFooterComponents()
    }

    // endregion

    // region Live Actions

    private fun showSpeakerInviteReceivedDialog(inviter: String) {
        // Cannot be dismissed by tapping outside. "Get ready" opens ReadyToGoDialog; "no thanks"
        // only closes it.
        SmallDialog.SmallDialogBuilder().apply {
            withAutoDismissOnOutsideClick(false)
            withTitle(MNString.fromStringRes(R.string.speaker_invite_received_title_template, inviter))
            withSubtitle(MNString.fromStringRes(
                R.string.speaker_invite_received_message_template, AppConfig.getPrivacyPolicyLink())
            )
            withGutters(
                ActionWithTitle(R.string.no_thanks),
                ActionWithTitle(R.string.get_ready) { showReadyToGoDialog() }
            )
            show()
        }
    }

    /**
     * Rejoins as a viewer. On success it rebuilds the components and the title, so the speaker
     * controls give way to viewer ones. A failure ends the broadcast through speakerErrorConsumer.
     */
    private fun demoteSpeaker() {
        liveBroadcast.joinAsViewer(
            this,
            {
                refreshComponents()
                onSetupTitle()
            },
            speakerErrorConsumer
        )
    }

    // endregion

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collects app bus events, with Lifecycle.State.CREATED as the state passed. Only events
        // whose attendeeId matches this broadcast act: a promotion shows the invite dialog, and a
        // demotion runs demoteSpeaker.
        ContextResolver.launchCollect(this, eventBus.subscribe(), Lifecycle.State.CREATED) { event ->
            if (event is LiveSpaceAttendeePromotedEvent && event.attendeeId == liveBroadcast.attendeeId) {
                showSpeakerInviteReceivedDialog(event.promoter)
            }

            if (event is LiveSpaceAttendeeDemotedEvent && event.attendeeId == liveBroadcast.attendeeId) {
                demoteSpeaker()
            }
        }
    }
}
