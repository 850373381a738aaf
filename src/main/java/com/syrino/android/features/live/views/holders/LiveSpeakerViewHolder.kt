package com.syrino.android.features.live.views.holders

import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession
import com.syrino.android.features.live.views.ui.LiveSpeakerView

/**
 * A cell of the speaker grid: shows the video tile it is bound to, at the size the grid gives it.
 */
class LiveSpeakerViewHolder(val speakerView: LiveSpeakerView) : RecyclerView.ViewHolder(speakerView) {

    fun bindTo(tile: VideoTileState, meetingSession: DefaultMeetingSession?, height: Int, width: Int) {
        speakerView.layoutParams = RecyclerView.LayoutParams(width, height)
        meetingSession?.audioVideo?.bindVideoView(speakerView.video, tile.tileId)
    }
}
