package com.syrino.android.features.media

import android.content.Intent
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MediaActivity
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.media.video.observers.VideoObserver
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A post's video plays full screen (another kind in the browser); the progress reported while watching is where it starts the next time. */
@RunWith(RobolectricTestRunner::class)
class VideoManagerTest : AppTest() {
    private fun source() = VideoSource.createFromCard(PostCard.create(PostData().apply { id = 500 }),
        JSVideoSourceData().apply { type = "video/mp4"; url = "https://cdn.example.org/v/joints.mp4"; videoTrackingId = 7 })

    /** Plays [source] as the app does; the player screen's intent. */
    private fun play(source: VideoSource): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        VideoManager.launch(FragmentNavigator.getCurrentFragment(), source)
        var started: Intent? = null
        Screen.until { app.nextStartedActivity?.also { started = it } != null }
        return started!!
    }

    @Test
    fun watchedProgressIsWhereTheVideoStartsNextTime() {
        signIn()
        // a kind of video no player of the app plays opens in the browser
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (app.nextStartedActivity != null) Unit
        VideoManager.launch(FragmentNavigator.getCurrentFragment(), VideoSource.createFromCard(PostCard.create(PostData().apply { id = 500 }),
            JSVideoSourceData().apply { type = "video/vimeo"; url = "https://video.example.org/v/42" }))
        Screen.run(300)
        assertEquals("https://video.example.org/v/42", app.nextStartedActivity?.data?.toString())

        val first = play(source())
        assertEquals(MediaActivity::class.java.name, first.component?.className)
        assertEquals(0, (first.getSerializableExtra(VideoManager.ARGUMENT_SOURCE) as VideoSource).adjustedCueTo)

        // the player tells its observers where it stands: paused at 42 s of 120 (reported), then playing at 55 s (between reports)
        @Suppress("UNCHECKED_CAST")
        val observers = first.getSerializableExtra(VideoManager.ARGUMENT_OBSERVERS) as List<VideoObserver>
        val status = VideoStatus.create(null, 120, 0)
        for ((state, playhead) in listOf(12 to 42, 11 to 55)) {
            status.state = state
            status.playhead = playhead
            observers.forEach { it.update(FragmentNavigator.getCurrentFragment(), status) }
            Screen.run(500)
        }

        val again = play(source())
        assertEquals(42, (again.getSerializableExtra(VideoManager.ARGUMENT_SOURCE) as VideoSource).adjustedCueTo)

        // the player starts there, its length not known until the video has loaded
        val media = Robolectric.buildActivity(MediaActivity::class.java, again).setup().get()
        assertTrue(Screen.until { media.supportFragmentManager.fragments.any { it is VideoDialog } })
        val player = media.supportFragmentManager.fragments.filterIsInstance<VideoDialog>().first().videoStatus
        assertEquals(42, player.playhead)
        assertEquals(0, player.duration)
    }
}
