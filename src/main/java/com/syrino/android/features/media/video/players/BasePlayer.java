/*
 * Abstract base for a video player driven by a fragment. Subclasses supply the playback lifecycle:
 * initialize, play, pause, seek, shutdown and destroy. This class holds the shared collaborators
 * and the current VideoStatus. The status stays null until initializeStatus runs, so getStatus
 * returns null before then. Each updateStatusState call writes the new state and then tells the
 * listener, which can read it back through getStatus.
 */
package com.syrino.android.features.media.video.players;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.models.VideoSource;
import com.syrino.android.data.models.VideoStatus;
import com.syrino.android.features.media.video.observers.PlayerListener;
import com.syrino.android.presenters.utils.SubscriptionHandler;

public abstract class BasePlayer
{
    public static final long UI_SETTLE_DELAY = 800;
    public static final long PROGRESS_UPDATE_RATE_MS = 1000;

    public final Fragment mFragment;
    public final Context mContext;
    public final SubscriptionHandler mHandler;
    public final VideoSource mVideoSource;
    public final PlayerListener mListener;

    public VideoStatus mVideoStatus;
    public View mRootView;

    public BasePlayer(SubscriptionHandler handler, Fragment fragment, VideoSource videoSource, PlayerListener listener)
    {
        mHandler = handler;
        mFragment = fragment;
        // Context is read once here; Fragment.getContext returns null when the fragment is not
        // attached, so it stays null if the player is built before attachment.
        mContext = mFragment.getContext();
        mVideoSource = videoSource;
        mListener = listener;
    }

    //region ---------- ABSTRACT METHODS ----------
    public abstract void initializePlayer(int initialCueTo, MNAction onPlayerReady, MNConsumer<String> onPrepareErrorConsumer);
    public abstract void play();
    public abstract void pause();
    public abstract void seek(int seconds);
    public abstract void destroyPlayer();
    public abstract void shutdownPlayer(MNAction onPlayerShutdown);
    //endregion

    public void attachRootView(View v)
    {
        mRootView = v;
    }

    /**
     * Needs attachRootView to have run first with a view that is a ViewGroup; otherwise the cast
     * or the addView call fails.
     */
    public void attachPlayerView(View playerView)
    {
        ((ViewGroup)mRootView).addView(playerView);
    }

    public VideoStatus getStatus()
    {
        return mVideoStatus;
    }

    public void initializeStatus(int duration, int cueTo)
    {
        mVideoStatus = VideoStatus.create(mVideoSource, duration, cueTo);
    }

    /**
     * Must follow initializeStatus, since mVideoStatus is null before it. The listener is called
     * only after the state is set, so it sees the new value.
     */
    public void updateStatusState(int state)
    {
        mVideoStatus.setState(state);
        mListener.onStatusUpdate();
    }
}
