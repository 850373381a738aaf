/*
 * Plays a VideoSource through ExoPlayer and reports playback as numeric states, playhead and
 * duration on the shared status kept by BasePlayer. The constructor builds the player and a media
 * source chosen by the source type. initializePlayer then adds a listener, prepares and cues, and
 * attaches a PlayerView. Listener callbacks turn ExoPlayer states into status states, and while
 * playing updatePlayhead reposts itself every second on the main thread. Source errors on
 * access-controlled streams refetch the URI and rebuild the source, other errors set 900 and
 * release the player, and only destroyPlayer releases it.
 */
package com.syrino.android.features.media.video.players

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.ui.PlayerView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.MimeType
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.observers.PlayerListener
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber

class ExoPlayerProxy(
    handler: SubscriptionHandler,
    fragment: Fragment,
    source: VideoSource,
    listener: PlayerListener
) : BasePlayer(handler, fragment, source, listener)
{
    /**
     * Main-thread handler for the one-second playhead poll, the delayed dialog close and the
     * delayed shutdown callback; the STATE_READY branch and destroyPlayer clear every message on
     * it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single task that updatePlayhead reposts while playback continues.
     */
    private val playheadRunnable = Runnable { updatePlayhead() }

    private val player: ExoPlayer
    /**
     * Reassigned when an access-controlled stream's URI is refetched after a source error.
     */
    private var mediaSource: MediaSource

    init
    {
        // Built before any media source is set; prepareAndCue attaches mediaSource to it.
        player = SimpleExoPlayer.Builder(mContext).build()

        val userAgent = Util.getUserAgent(mContext, AppUtil.appName)
        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)

        // Only "video/mighty" reads streamingUri, through createAccessControlledSource with its
        // own data source factory; every other type loads uri, and any unmatched type plays as
        // progressive MP4.
        mediaSource = when (mVideoSource.type)
        {
            "video/mighty" -> createAccessControlledSource()
            "video/hls" -> {
                Timber.d("Initializing Player for DASH...")
                HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(mVideoSource.uri))
            }
            "video/dash" -> {
                Timber.d("Initializing Player for DASH...")
                DashMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(mVideoSource.uri))
            }
            else -> {
                Timber.d("Initializing Player for MP4...")
                ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(mVideoSource.uri))
            }
        }
    }

    override fun initializePlayer(
        initialPlayheadPosition: Int,
        onNext: MNAction?,
        onError: MNConsumer<String>?
    )
    {
        Timber.d("Initializing ExoPlayer...")
        player.addListener(object : Player.Listener
        {
            // Fires when either playWhenReady or the playback state changes, so play() and pause()
            // on a ready player also reach the STATE_READY branch.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int)
            {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                when (playbackState)
                {
                    Player.STATE_IDLE -> {
                        Timber.w("Player Idle. No Media!")
                    }
                    Player.STATE_BUFFERING -> {
                        LoadingDialog.showBlack {
                            pause()
                        }
                        Timber.d("Video Buffering at ${player.currentPosition}...")
                    }
                    Player.STATE_READY -> {
                        LoadingDialog.close()
                        // Clearing any pending poll first means repeated READY callbacks never
                        // stack a second one-second loop; it also cancels a pending delayed dialog
                        // close.
                        mainHandler.removeCallbacksAndMessages(null)

                        // State 10 when playback should proceed, otherwise 12, which
                        // ProgressObserver always reports.
                        if (player.playWhenReady)
                        {
                            Timber.d("Playback Started...")
                            updateStatusState(10)
                        }
                        else
                        {
                            Timber.d("Playback Paused...")
                            updateStatusState(12)
                        }

                        // Refreshes the playhead and restarts the poll only if playing; when
                        // paused the loop stays stopped.
                        updatePlayhead()
                    }
                    Player.STATE_ENDED -> {
                        Timber.d("Video Ended")
                        // The dialog closes 800 ms later, and no poll restarts because
                        // updatePlayhead reposts only in STATE_READY.
                        mainHandler.postDelayed(LoadingDialog::close, 800L)
                        updateStatusState(20)
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException)
            {
                super.onPlayerError(error)
                LoadingDialog.close()
                val action = Runnable {
                    destroyPlayer()
                }
                // Only source, renderer and unexpected ExoPlaybackException types are handled; any
                // other type, or a PlaybackException of another class, only closes the dialog.
                when ((error as? ExoPlaybackException)?.type)
                {
                    ExoPlaybackException.TYPE_SOURCE -> {
                        Timber.w("Media source exception occurred: ${error.message}")

                        // Access controlled streams may have an expired URI, so refetch it a limited number of times
                        if (mVideoSource.type == "video/mighty" && mVideoSource.streamingFetchCount <= 2)
                        {
                            // Observers skip state 100 while the URI is refetched, and a refetch
                            // starts only while streamingFetchCount is at most 2.
                            updateStatusState(100)
                            mVideoSource.fetchStreamingUri(mHandler, {
                                mediaSource = createAccessControlledSource()
                                // Passing false keeps the current position, so playback resumes
                                // where the error occurred instead of restarting.
                                player.setMediaSource(mediaSource, false)
                                player.prepare()
                                play()
                            }, {
                                // A failed refetch ends like the other fatal errors: state 900,
                                // then release.
                                updateStatusState(900)
                                action.run()
                            })
                        }
                        else
                        {
                            updateStatusState(900)
                            action.run()
                        }
                    }
                    ExoPlaybackException.TYPE_RENDERER -> {
                        Timber.e("Video renderer exception occurred: ${error.message}")
                        updateStatusState(900)
                        action.run()
                    }
                    ExoPlaybackException.TYPE_UNEXPECTED -> {
                        Timber.e("Unexpected playback exception occurred: ${error.message}")
                        updateStatusState(900)
                        action.run()
                    }
                }
            }
        })

        prepareAndCue(initialPlayheadPosition)

        val playerView = PlayerView(mContext).apply {
            player = this@ExoPlayerProxy.player
        }

        // onNext is invoked only after the view is attached.
        attachPlayerView(playerView)

        MNCallback.safeInvoke(onNext)
    }

    /**
     * Prepares mediaSource, seeks to playhead (in seconds) when it fits, seeds the status and
     * applies auto play.
     */
    fun prepareAndCue(playhead: Int)
    {
        // An existing status is reset to state 0, which the observers ignore; with a null status
        // the reset is skipped.
        if (mVideoStatus != null) updateStatusState(0)

        player.setMediaSource(mediaSource)
        player.prepare()
        var cue = TimeKeeper.secondsToMillis(playhead)
        // Right after prepare() the duration is usually still C.TIME_UNSET, which maps to 0 here
        // and leaves the status duration for updatePlayhead to fill.
        val duration = if (player.duration != C.TIME_UNSET) player.duration else 0L

        // Example: a 90-second cue on a known 60-second video resets to 0 and no seek happens;
        // with an unknown duration the 90-second seek goes ahead unchecked.
        if (duration <= 0)
        {
            Timber.d("Could not determine duration on media initialization. Deferring...")
        }
        else if (cue >= duration)
        {
            cue = 0
            Timber.d("Video cue position reset to zero. Position was at or beyond video end.")
        }

        if (cue > 0)
        {
            Timber.d("Cuing video playhead to $cue milliseconds")
            player.seekTo(cue)
        }

        // The status starts from the duration in seconds (0 when unknown) and the position after
        // any seek.
        initializeStatus(TimeKeeper.millisToSeconds(duration), TimeKeeper.millisToSeconds(player.currentPosition))

        Timber.d("Video Player Initialized. Auto Play: ${mVideoSource.isAutoPlay}")

        // Set last, so the READY callback reports 10 for auto play or 12 otherwise.
        player.playWhenReady = mVideoSource.isAutoPlay
    }

    /**
     * Fills the duration once the player knows it, writes the playhead in seconds, and keeps the
     * one-second poll alive only while ready and playing.
     */
    private fun updatePlayhead()
    {
        if (!mVideoStatus.isDurationKnown &&
            player.duration != C.TIME_UNSET)
        {
            Timber.d("Duration Determined: ${player.duration}")
            // Fills a duration that prepareAndCue could not read at preparation time.
            mVideoStatus.duration = TimeKeeper.millisToSeconds(player.duration)
        }

        mVideoStatus.playhead = TimeKeeper.millisToSeconds(player.currentPosition)

        Timber.d("Playhead: ${mVideoStatus.playhead} Seconds (${mVideoStatus.percentWatched}%% Watched)")

        // While playing, poll the playhead again every second
        when
        {
            // Any other combination ends the loop until a new READY callback starts it again.
            player.playbackState == Player.STATE_READY &&
            player.playWhenReady -> {
                updateStatusState(11)
                mainHandler.postDelayed(playheadRunnable, 1000L)
            }
        }
    }

    /**
     * Stops without releasing, since only destroyPlayer releases. State 13 is not written over an
     * ended (20) video, and onComplete runs 800 ms later on the main thread.
     */
    override fun shutdownPlayer(onComplete: MNAction?)
    {
        Timber.d("Shutting Down Player...")
        player.stop()
        if (mVideoStatus.state != 20)
            updateStatusState(13)
        mainHandler.postDelayed({ MNCallback.safeInvoke(onComplete) }, 800L)
    }

    /**
     * Clearing the handler after release drops queued polls, the delayed dialog close and any
     * onComplete still pending from shutdownPlayer.
     */
    override fun destroyPlayer()
    {
        Timber.d("Destroying Player...")
        player.release()
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Only flips playWhenReady; on a ready player the listener then reports 10 and restarts the
     * poll.
     */
    override fun play()
    {
        Timber.d("Play requested...")
        player.playWhenReady = true
    }

    override fun pause()
    {
        Timber.d("Pause requested...")
        player.playWhenReady = false
    }

    /**
     * The status playhead changes on the next poll or state callback, not here.
     */
    override fun seek(seconds: Int)
    {
        Timber.d("Seek to $seconds seconds requested...")
        player.seekTo(TimeKeeper.secondsToMillis(seconds))
    }

    /**
     * The source of a "video/mighty" video, built from its current streamingUri (the other types
     * load uri). The streaming MIME type decides the format. HLS is checked before DASH, and
     * anything else is played as progressive MP4.
     */
    private fun createAccessControlledSource(): MediaSource
    {
        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(Util.getUserAgent(mContext, AppUtil.appName))
        val url = mVideoSource.streamingUri
        return when
        {
            MimeType.isTypeVideoHLSCompatible(mVideoSource.streamingMimeType) -> {
                Timber.d("Initializing Player for Access Controlled HLS...")
                HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(url))
            }
            MimeType.isTypeVideoDASHCompatible(mVideoSource.streamingMimeType) -> {
                Timber.d("Initializing Player for Access Controlled DASH...")
                DashMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(url))
            }
            else -> {
                Timber.d("Initializing Player for Access Controlled MP4...")
                ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(url))
            }
        }
    }
}
