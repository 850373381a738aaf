package com.syrino.android.data.models;

import java.io.Serializable;

/**
 * Where playback of one video stands: its player state, playhead and length, in seconds. The
 * states the players set: 0 initializing, 10 ready, 11 playing, 12 paused, 20 ended, 100
 * refetching the stream, 900 failed. Written in Java so that the callers may read each field both
 * as a property and through its getter.
 */
public class VideoStatus implements Serializable
{
    private int state;
    private int playhead;
    private int duration;
    private boolean complete;

    public static VideoStatus create(VideoSource source, int duration, int cueTo)
    {
        VideoStatus status = new VideoStatus();
        status.duration = duration;
        status.playhead = cueTo;
        return status;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
        if (state == 20)
        {
            playhead = duration;
        }
    }

    public int getPlayhead()
    {
        return playhead;
    }

    public void setPlayhead(int playhead)
    {
        this.playhead = playhead;
    }

    public int getDuration()
    {
        return duration;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public boolean isDurationKnown()
    {
        return duration > 0;
    }

    /**
     * The playhead as a percent of the length, 0 while the length is unknown.
     */
    public int getPercentWatched()
    {
        return isDurationKnown() ? Math.min(100, Math.max(0, playhead * 100 / duration)) : 0;
    }

    public boolean isComplete()
    {
        return complete;
    }

    public void setComplete(boolean complete)
    {
        this.complete = complete;
    }

    public void markComplete()
    {
        complete = true;
    }
}
