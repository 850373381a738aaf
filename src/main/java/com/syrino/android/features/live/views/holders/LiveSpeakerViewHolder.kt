package com.syrino.android.features.live.views.holders

import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession
import com.syrino.android.features.live.views.ui.LiveSpeakerView

/**
 * A cell of the speaker grid: shows the video tile it is bound to, at the size the grid gives it.
 */
class LiveSpeakerViewHolder(val speakerView: LiveSpeakerView) : RecyclerView.ViewHolder(speakerView) {

    fun bindTo(tile: VideoTileState, meetingSession: DefaultMeetingSession?, height: Int, width: Int) {
        // The grid lays its cells out with FlexboxLayoutManager, which takes its own layout params.
        speakerView.layoutParams = FlexboxLayoutManager.LayoutParams(width, height)
        meetingSession?.audioVideo?.bindVideoView(speakerView.video, tile.tileId)
    }
}
