/*
 * Shows a popup camera preview before a user joins a live broadcast as a speaker. Setup adds four
 * parts in order: a toolbar, a preview fed by one shared camera capture source, a media setup
 * panel built from the same camera list, and a footer with a join button. The broadcast and the
 * callbacks come in as serialized fragment arguments set by create, and they are read lazily on
 * first use. Joining passes the running capture source to the success callback inside
 * ChimeMeetingData and then closes the fragment. onDestroy stops the capture source, detaches the
 * preview's video and releases it.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import android.widget.FrameLayout
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.CameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultCameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.DefaultSurfaceTextureCaptureSourceFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger
import com.amazonaws.services.chime.sdk.meetings.utils.logger.LogLevel
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import java.util.LinkedHashMap

class JoinAsSpeakerFragment : FullComponentFragment(), DisableSpaceContext {
    // region Component Tree
    lateinit var cameraPreviewComponent: ViewComponent<LiveSpeakerView>
    lateinit var mediaSetupComposite: LiveBroadcastMediaSetupComposite
    // endregion Component Tree

    // region Lifecycle
    override fun onDestroy() {
        // Reading the lateinit preview assumes onSetupComponents has already run; if it has not,
        // Kotlin throws UninitializedPropertyAccessException here.
        val video = this.cameraPreviewComponent.wrappedView.video
        // Capture stops first, then the sink is removed, and only then is the view released, so no
        // frames are sent to a released view.
        cameraCaptureSource.stop()
        cameraCaptureSource.removeVideoSink(video)
        video.release()
        super.onDestroy()
    }

    override fun canSwipeToDismiss()
        : Boolean = false

    override fun onSetupComponents() {
        this.addToolbar()
        // The camera list is fetched once and given to both the preview and the media setup, so
        // both start on the same first device.
        val cameraDevices = AppUtil.getCameraDevices()
        this.addCameraPreview(cameraDevices)
        this.addMediaSetup(cameraDevices)
        this.addActions()
    }
    // endregion Lifecycle

    // region Public
    companion object {
        private const val LIVE_BROADCAST = "live_broadcast"
        private const val DISMISS = "dismiss"
        private const val SUCCESS = "success"
        private const val ERROR = "error"

        @JvmStatic
        fun create(
            liveBroadcast: LiveBroadcast,
            onDismiss: MNAction,
            onSuccess: MNConsumer<ChimeMeetingData> = MNConsumer<ChimeMeetingData> { },
            onError: MNConsumer<CommandError> = MNConsumer<CommandError> { }
        ): JoinAsSpeakerFragment {
            val fragment = JoinAsSpeakerFragment()
            // A newly constructed fragment has no arguments, so a fresh Bundle is normally used
            // here.
            val arguments = fragment.arguments ?: Bundle()
            val args = LinkedHashMap<String, Any>()
            args[LIVE_BROADCAST] = liveBroadcast
            args[DISMISS] = onDismiss
            args[SUCCESS] = onSuccess
            args[ERROR] = onError
            // Every value is cast to Serializable; a callback whose class is not serializable
            // makes this cast throw ClassCastException.
            for ((key, value) in args) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun isPopupNavigation()
        : Boolean = true
    // endregion Public

    // region Private
    val liveBroadcast
        : LiveBroadcast by lazy { this.getArgumentSafe(LIVE_BROADCAST, LiveBroadcast.empty()) }

    /**
     * If an argument is missing, each lazy falls back to a no-op callback, so calling it does
     * nothing instead of failing.
     */
    private val dismissActionLazy
        : Lazy<MNAction> = lazy { this.getArgumentSafe(DISMISS, MNAction { }) }

    val successConsumerLazy
        : Lazy<MNConsumer<ChimeMeetingData>>
        = lazy { this.getArgumentSafe(SUCCESS, MNConsumer<ChimeMeetingData> { }) }

    val errorConsumerLazy
        : Lazy<MNConsumer<CommandError>> = lazy { this.getArgumentSafe(ERROR, MNConsumer<CommandError> { }) }

    /**
     * Chime SDK logging is switched off; this same logger is passed to the capture source, its
     * surface factory and the render view.
     */
    private val logger: Logger = ConsoleLogger(LogLevel.OFF)

    /**
     * This one EGL factory is shared by the surface texture capture factory and the preview render
     * view's init.
     */
    private val eglCoreFactory
        : EglCoreFactory = DefaultEglCoreFactory()

    /**
     * This is built when the fragment is constructed, before it has a host context, so it uses the
     * application context instead of requireContext.
     */
    val cameraCaptureSource
        : CameraCaptureSource = DefaultCameraCaptureSource(
        context = MBApplication.getContext(),
        logger = this.logger,
        surfaceTextureCaptureSourceFactory = DefaultSurfaceTextureCaptureSourceFactory(
            logger = this.logger,
            eglCoreFactory = this.eglCoreFactory
        )
    )

    /**
     * The button is created with the fragment, but its theme, title and click handler are set only
     * in addActions.
     */
    private var joinButton: LegacyButtonComponent = LegacyButtonComponent(LegacyButtonModel())

    private fun addActions() {
        this.addFooterComponent(
            DividerComponent.separator(R.dimen.pixel_2dp, MNColor.grey_7).apply {
                withBottomMarginRes(R.dimen.pixel_16dp)
                withHorizontalMarginsRes(R.dimen.pixel_16dp)
            }
        )

        // Join
        this.addFooterComponent(this.joinButton.apply {
            // The button takes its theme from the broadcast's parent space, and a click runs
            // onJoin.
            this.model.also { model ->
                model.setThemeContext(this@JoinAsSpeakerFragment.liveBroadcast.parentSpace.theme)
                model.setTitle(R.string.join_speaker)
                model.setOnClickHandler { onJoin() }
            }
            this.setStyle(860)
            this.withHorizontalMarginsRes(R.dimen.pixel_16dp)
            this.withBottomMarginRes(R.dimen.pixel_16dp)
        })
    }

    private fun addCameraPreview(cameraDevices: List<MediaDevice>) {
        // Add camera preview
        val context = this.requireContext()

        this.cameraPreviewComponent = ViewComponent(
            LiveSpeakerView(context).also { liveSpeakerView: LiveSpeakerView ->
                // Init video render view for the attendee
                val height = ContextResolver.getDimen(this, R.dimen.pixel_185dp)
                // Width is the preview height divided by the ratio and then truncated by toInt;
                // for example, a height of 370 with a ratio of 2.0 gives 185.0, which is passed as
                // 185.
                val width = height / AspectRatio.getRatio(2)
                val videoRenderView = DefaultVideoRenderView(requireContext()).also {
                    it.logger = logger
                    it.init(eglCoreFactory)
                    // The render view is registered as a sink before start is called, so it
                    // receives the first captured frames.
                    cameraCaptureSource.addVideoSink(it)
                }
                // With no cameras, firstOrNull gives a null device; mirroring is turned on only
                // when the chosen device is a front camera.
                cameraCaptureSource.device = cameraDevices.firstOrNull()
                liveSpeakerView.video.mirror = cameraCaptureSource.device?.type == MediaDeviceType.VIDEO_FRONT_CAMERA
                // Capture starts here, inside view construction, and keeps running until onDestroy
                // or until whoever receives it from onJoin stops it.
                cameraCaptureSource.start()
                liveSpeakerView.initialize(
                    videoRenderView = videoRenderView,
                    width = width.toInt(),
                    height = height
                )
                // The preview fills the width and wraps its height.
                liveSpeakerView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                liveSpeakerView.setBackgroundColor(MNColor.black)
            }
        ).apply {
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            withTopMarginRes(R.dimen.pixel_24dp)
            withBottomMarginRes(R.dimen.pixel_16dp)
        }

        this.addBodyComponent(this.cameraPreviewComponent)
    }

    private fun addMediaSetup(cameraDevices: List<MediaDevice>) {
        this.mediaSetupComposite = LiveBroadcastMediaSetupComposite(
            LiveBroadcastMediaSetupModel().also {
                it.availableCameras = cameraDevices
                // The selection takes the same first entry as the preview device, so the panel and
                // the preview agree on the initial camera.
                it.selectedCamera = it.availableCameras.firstOrNull()

                // The handler is empty, so picking a different camera in this panel does not
                // change cameraCaptureSource.device.
                it.onCameraSelectedHandler = { _ -> }
            }
        ).apply {
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            withBottomMarginRes(R.dimen.pixel_16dp)
        }

        this.addBodyComponent(this.mediaSetupComposite)
    }

    private fun addToolbar() {
        TitleComponent(
            TitleModel().also {
                it.setColorStyle(0)
                // The dismiss button calls the DISMISS callback, which is read from the arguments
                // the first time it is needed.
                it.setPrimaryLeftAsDismiss { this.dismissActionLazy.value.invoke() }
                it.toggleShadow(false)
                it.setTitle(R.string.ready_to_go)
            }
        ).attachToFragment(this)
    }

    private fun onJoin() {
        // attendeeJoinInfo is null here; the receiver gets the live capture source that the
        // preview is using, not a new one.
        this.successConsumerLazy.value(ChimeMeetingData(
            attendeeJoinInfo = null,
            cameraCaptureSource = this.cameraCaptureSource
        ))

        // The fragment closes right after the success callback returns.
        this.closeFragment()
    }
    // endregion Private
}
