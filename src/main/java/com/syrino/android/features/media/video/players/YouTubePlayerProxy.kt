/*
 * Hosts a YouTube video inside the app's player framework and turns the YouTube player's callbacks
 * into numeric status updates and playhead polling for the shared video status. The constructor
 * places a YouTube fragment into a generated container, and initializePlayer attaches that
 * container and starts initialization with the configured API key. A successful initialization
 * stores the player, registers playback and state listeners, and loads or cues the video. From
 * then on, play, pause and seek go to the stored player, and a handler-driven poll keeps duration
 * and playhead current. The handler is shared by polling and by the delayed shutdown callback, so
 * destroyPlayer clears both.
 */
package com.syrino.android.features.media.video.players

import android.os.Handler
import android.view.View
import android.widget.FrameLayout

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.models.VideoSource
import com.syrino.android.extensions.resolveString
import com.syrino.android.features.media.video.observers.PlayerListener
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

import kotlin.jvm.JvmStatic

import timber.log.Timber

@StabilityInferred(parameters = 0)
class YouTubePlayerProxy(
    handler: SubscriptionHandler,
    fragment: Fragment,
    source: VideoSource,
    listener: PlayerListener
) : BasePlayer(handler, fragment, source, listener) {

    /**
     * Main-thread queue for the one-second poll and the delayed shutdown callback; destroyPlayer
     * empties it in one call.
     */
    private val handler = Handler()
    /**
     * One Runnable instance is kept so that removeCallbacks can find and cancel a pending poll.
     */
    private val pollRunnable = Runnable { pollPlayback() }

    /**
     * The container gets a generated id because the fragment transaction and replace() locate
     * their target by view id.
     */
    private val playerContainer: FrameLayout = FrameLayout(mContext).apply { id = View.generateViewId() }
    private val playerFragment = YouTubePlayerSupportFragment()

    /**
     * Stays null until initialization succeeds without a restore, so play, pause, seek and release
     * do nothing before then.
     */
    private var player: YouTubePlayer? = null

    ///////////////////////////////////////////////////////////////////////////
    // Overridden Functions
    ///////////////////////////////////////////////////////////////////////////

    init {
        // commit() is asynchronous, so the fragment is placed later; the container itself is
        // attached to the view only in initializePlayer.
        mFragment.childFragmentManager.beginTransaction()
            .replace(playerContainer.id, playerFragment)
            .commit()
    }

    override fun destroyPlayer() {
        Timber.d("Destroying Player...")
        // Passing null removes every pending poll and any shutdown callback still queued on this
        // handler.
        handler.removeCallbacksAndMessages(null)
        player?.release()
    }

    override fun initializePlayer(initialPlayheadPosition: Int, onComplete: MNAction?, onError: MNConsumer<String>?) {
        Timber.d("Initializing YouTube...")
        attachPlayerView(playerContainer)

        // The YouTube load and cue calls take a start time in milliseconds, while callers pass
        // seconds.
        val initialPlayheadPositionMillis = TimeKeeper.secondsToMillis(initialPlayheadPosition).toInt()
        val videoId = UrlUtil.extractYouTubeVideoId(mVideoSource.uri)
        val youTubeOnInitializedListener = object : YouTubePlayer.OnInitializedListener {

            override fun onInitializationSuccess(
                provider: YouTubePlayer.Provider?,
                youTubePlayer: YouTubePlayer?,
                wasRestored: Boolean
            ) {
                // On a restored player the method returns before assigning player, attaching
                // listeners or invoking onComplete.
                if (wasRestored) {
                    return
                }

                player = youTubePlayer?.apply {
                    setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
                    setShowFullscreenButton(false)

                    setPlaybackEventListener(object : YouTubePlayer.PlaybackEventListener {
                        override fun onBuffering(isBuffering: Boolean) {
                            Timber.d("Video Buffering: $isBuffering")
                        }

                        override fun onPaused() {
                            Timber.d("Video Paused")
                            updateStatusState(12)
                        }

                        override fun onPlaying() {
                            Timber.d("Video Playing")
                            // Cancels any queued poll first, so repeated onPlaying calls keep only
                            // one polling chain running instead of several chains each posting
                            // every second.
                            handler.removeCallbacks(pollRunnable)
                            pollPlayback()
                        }

                        override fun onSeekTo(newPositionMillis: Int) {
                            Timber.d("Video Seek: $newPositionMillis")
                        }

                        override fun onStopped() {
                            Timber.d("Video Stopped")
                            updateStatusState(13)
                        }
                    })

                    setPlayerStateChangeListener(object : YouTubePlayer.PlayerStateChangeListener {
                        override fun onAdStarted() {
                            Timber.d("Video Ad Started")
                        }

                        override fun onError(errorReason: YouTubePlayer.ErrorReason?) {
                            Timber.e("Video Error: ${errorReason?.name ?: "Unknown"}")
                            updateStatusState(900)
                        }

                        override fun onLoaded(videoId: String?) {
                            Timber.d("Video Loaded: $videoId")
                        }

                        override fun onLoading() {
                            Timber.d("Video Loading")
                        }

                        override fun onVideoEnded() {
                            Timber.d("Video Ended")
                            updateStatusState(20)
                        }

                        override fun onVideoStarted() {
                            Timber.d("Video Started")
                            updateStatusState(10)
                        }
                    })
                }

                // Runs after the listeners are attached and before the video is loaded or cued.
                initializeStatus(0, initialPlayheadPosition)

                Timber.d("Video Player Initialized. Auto Play: ${mVideoSource.isAutoPlay}")
                // loadVideo starts playback at the given offset, while cueVideo only prepares the
                // video at that offset and waits for play.
                if (mVideoSource.isAutoPlay) {
                    player?.loadVideo(videoId, initialPlayheadPositionMillis)
                } else {
                    player?.cueVideo(videoId, initialPlayheadPositionMillis)
                }

                MNCallback.safeInvoke(onComplete)
            }

            override fun onInitializationFailure(
                provider: YouTubePlayer.Provider?,
                youtubeResult: YouTubeInitializationResult?
            ) {
                Timber.e("Video player initialization failure: ${youtubeResult?.name}")
                // The message text is looked up through the container view's resources. The same
                // string is used when initialize throws below.
                MNCallback.safeInvoke(onError, playerContainer.resolveString(R.string.error_youtube_initialization_failure))
            }
        }

        // An IllegalArgumentException from initialize is reported through the same onError path as
        // an asynchronous initialization failure.
        try {
            playerFragment.initialize(AppConfig.getYoutubeApiKey(), youTubeOnInitializedListener)
        } catch (e: IllegalArgumentException) {
            Timber.e("Could not initialize YouTube player: ${e.message}")
            MNCallback.safeInvoke(onError, playerContainer.resolveString(R.string.error_youtube_initialization_failure))
        }
    }

    override fun pause() {
        Timber.d("Pause requested...")
        player?.pause()
    }

    override fun play() {
        Timber.d("Play requested...")
        player?.play()
    }

    override fun seek(seconds: Int) {
        Timber.d("Seek to $seconds seconds requested...")
        player?.seekToMillis(TimeKeeper.secondsToMillis(seconds).toInt())
    }

    override fun shutdownPlayer(onComplete: MNAction?) {
        Timber.d("Shutting Down Player...")
        // onComplete runs 800 ms later on the shared handler. If destroyPlayer runs first, its
        // removeCallbacksAndMessages(null) drops this pending callback.
        handler.postDelayed({ MNCallback.safeInvoke(onComplete) }, 800)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Helper Functions
    ///////////////////////////////////////////////////////////////////////////

    // Updates duration and playhead, then re-polls every second while playing
    private fun pollPlayback() {
        player?.apply {
            // Duration is written only once, the first time the player reports a positive value.
            // Before the video's length is known the player reports 0, which is skipped.
            if (!mVideoStatus.isDurationKnown && durationMillis > 0) {
                Timber.d("Duration Determined: $durationMillis")
                mVideoStatus.duration = TimeKeeper.millisToSeconds(durationMillis.toLong())
            }

            mVideoStatus.playhead = TimeKeeper.millisToSeconds(currentTimeMillis.toLong())

            Timber.d("Playhead: ${mVideoStatus.playhead} Seconds (${mVideoStatus.percentWatched}%% Watched)")

            // When playback is not running the chain stops here, and onPlaying restarts it.
            if (isPlaying) {
                updateStatusState(11)
                handler.postDelayed(pollRunnable, 1000)
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Companion Objects
    ///////////////////////////////////////////////////////////////////////////

    companion object {
        /**
         * Checks whether the YouTube app package is installed on the device.
         */
        @JvmStatic
        fun isYouTubeInstalled(): Boolean {
            return OsUtil.isAppInstalled("com.google.android.youtube")
        }

        @JvmStatic
        fun openYouTubeInPlayStore() {
            // Opens the Play Store page for the same package that isYouTubeInstalled checks.
            AppUtil.launchPlayStorePage("com.google.android.youtube")
        }
    }
}
