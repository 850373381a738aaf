/*
 * Feeds a RecyclerView grid of video tiles taken from the broadcast's shared videoTiles list,
 * which this adapter reorders in place. Tiles are added and removed as the meeting reports them.
 * View creation starts the camera for the local tile, and binding attaches each tile to the
 * meeting session and sizes it to fill the parent. An optional local preview placeholder shows the
 * camera before the real local tile arrives. When a content tile is present, the grid is limited
 * to the content and the tile after it.
 */
package com.syrino.android.features.live.views.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoPauseState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.CameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.holders.LiveSpeakerViewHolder
import com.syrino.android.features.live.views.ui.LiveSpeakerView

class LiveSpeakerAdapter private constructor(
    private val liveBroadcast: LiveBroadcast,
    private val logger: Logger,
    private val eglCoreFactory: EglCoreFactory,
    private val cameraCaptureSource: CameraCaptureSource
) : RecyclerView.Adapter<LiveSpeakerViewHolder>() {

    /**
     * This stays null until updateMeetingSession is called, and until then view unbinding is
     * skipped and holders are bound with a null session.
     */
    private var meetingSession: DefaultMeetingSession? = null
    /**
     * This is set in onCreateViewHolder and read in onBindViewHolder, which RecyclerView calls
     * only after a holder has been created.
     */
    private lateinit var parent: ViewGroup

    var localSpeakerView: LiveSpeakerView? = null

    /**
     * This is true while the camera feeds the preview placeholder's view directly rather than
     * through a meeting tile.
     */
    private var hasPreviewTile = false

    // Adds a placeholder local tile at the top of the list
    private fun createPreviewTile() {
        hasPreviewTile = true
        // The placeholder has tile id 0 and is marked local, so it sorts as the LOCAL view type
        // and blocks a second local tile in addVideoTile.
        liveBroadcast.videoTiles.add(0, VideoTileState(0, "0", 0, 0, VideoPauseState.Unpaused, true))
    }

    fun addVideoTile(videoTileState: VideoTileState) {
        val tiles = liveBroadcast.videoTiles
        // A tile already in the list is ignored, so repeated callbacks for one tile id do not
        // duplicate it.
        if (tiles.any { it.tileId == videoTileState.tileId }) return

        // The first tile to arrive detaches the camera from the preview view. The flag is cleared
        // only if that view has been created, while the placeholder itself stays in the list.
        if (hasPreviewTile) {
            localSpeakerView?.video?.let {
                cameraCaptureSource.removeVideoSink(it)
                hasPreviewTile = false
            }
        }

        if (videoTileState.isLocalTile) {
            // A local tile is added only when no local tile is in the list, and that includes the
            // preview placeholder.
            if (liveBroadcast.videoTiles.none { it.isLocalTile }) {
                liveBroadcast.videoTiles.add(videoTileState)
                notifyDataSetChanged()
            }
        } else if (videoTileState.isContent) {
            // The sharer's camera tile is moved to the front and unbound so it can rebind in its
            // new slot, and then the content tile goes in front of it. For example, [A, B] with
            // content from B becomes [B, A] and then [content B, B, A].
            if (tiles.isNotEmpty() && tiles[0].attendeeId != videoTileState.attendeeId) {
                val attendeeTile = tiles.firstOrNull { it.attendeeId == videoTileState.attendeeId }
                if (attendeeTile != null) {
                    tiles.remove(attendeeTile)
                    meetingSession?.audioVideo?.unbindVideoView(attendeeTile.tileId)
                    tiles.add(0, attendeeTile)
                }
            }
            tiles.add(0, videoTileState)

            notifyDataSetChanged()
        } else {
            liveBroadcast.videoTiles.add(videoTileState)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return if (liveBroadcast.hasContentTile) {
            // With a content tile, only the first two entries are shown, which the reordering
            // makes the content and the sharer's camera. Lists shorter than two show as many
            // entries as they hold.
            if (liveBroadcast.videoTiles.size < 2) liveBroadcast.videoTiles.size else NUM_SCREEN_SHARING_TILES
        } else {
            liveBroadcast.videoTiles.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The local check runs first, so a tile flagged as both local and content is created
            // as LOCAL.
            liveBroadcast.videoTiles[position].isLocalTile -> LOCAL
            liveBroadcast.videoTiles[position].isContent -> CONTENT
            else -> REMOTE
        }
    }

    fun removeVideoTile(videoTileState: VideoTileState) {
        val tiles = liveBroadcast.videoTiles
        val tileIndex = tiles.indexOfFirst { it.tileId == videoTileState.tileId }
        if (tileIndex >= 0) {
            tiles.removeAt(tileIndex)
            // The removed tile's state is used for the unbind and the local check, not the entry
            // taken out of the list.
            meetingSession?.audioVideo?.unbindVideoView(videoTileState.tileId)
            if (videoTileState.isLocalTile) {
                localSpeakerView?.video?.let {
                    cameraCaptureSource.removeVideoSink(it)
                    hasPreviewTile = false
                }
                // Removing the local tile stops the camera and drops the saved view, so a later
                // LOCAL view creation sets it up again.
                cameraCaptureSource.stop()
                localSpeakerView = null
            }
            notifyDataSetChanged()
        }
    }

    fun updateMeetingSession(meetingSession: DefaultMeetingSession) {
        this.meetingSession = meetingSession
        notifyDataSetChanged()
    }

    fun getColumnCount(): Int {
        val count = itemCount
        // Despite its name, this gives the number of rows used to divide the parent's height. Up
        // to 3 items take one row each. Above that, rows come from count / 2 plus count % 2: 4
        // items give 2 rows and 5 give 2 + 1 = 3.
        return if (count in 0..3) {
            itemCount
        } else {
            itemCount / NUM_COLUMNS + itemCount % NUM_COLUMNS
        }
    }

    override fun onBindViewHolder(holder: LiveSpeakerViewHolder, position: Int) {
        holder.bindTo(
            liveBroadcast.videoTiles[position],
            meetingSession,
            if (getColumnCount() > 0) parent.height / getColumnCount() else parent.height,
            if (itemCount in 0..3) parent.width else parent.width / 2
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveSpeakerViewHolder {
        this.parent = parent

        val liveSpeakerView = LiveSpeakerView(parent.context)
        val videoRenderView = DefaultVideoRenderView(parent.context)
        videoRenderView.logger = logger
        videoRenderView.init(eglCoreFactory)
        liveSpeakerView.initialize(videoRenderView)
        // Only a LOCAL view drives the camera. It gets the broadcast's selected camera and is
        // mirrored for a front camera, then capture starts and the view is saved for later
        // detaching.
        if (viewType == LOCAL) {
            val localVideoView = liveSpeakerView.video
            if (hasPreviewTile) {
                // The camera feeds the view directly only while the preview placeholder is active;
                // otherwise the meeting tile binding supplies the video.
                cameraCaptureSource.addVideoSink(localVideoView)
            }
            cameraCaptureSource.device = liveBroadcast.selectedCamera
            localVideoView.mirror = cameraCaptureSource.device?.type == MediaDeviceType.VIDEO_FRONT_CAMERA
            cameraCaptureSource.start()
            localSpeakerView = liveSpeakerView
        }
        return LiveSpeakerViewHolder(liveSpeakerView)
    }

    companion object {
        const val LOCAL = 0
        const val REMOTE = 1
        const val CONTENT = 2
        const val NUM_SCREEN_SHARING_TILES = 2
        const val NUM_COLUMNS = 2

        /**
         * With hasPreview, the placeholder is inserted before the adapter is returned, so the
         * first layout already shows a local tile at the top.
         */
        fun create(
            liveBroadcast: LiveBroadcast,
            logger: Logger,
            eglCoreFactory: EglCoreFactory,
            cameraCaptureSource: CameraCaptureSource,
            hasPreview: Boolean = false
        ): LiveSpeakerAdapter {
            val adapter = LiveSpeakerAdapter(liveBroadcast, logger, eglCoreFactory, cameraCaptureSource)
            if (hasPreview) {
                adapter.createPreviewTile()
            }
            return adapter
        }
    }
}
