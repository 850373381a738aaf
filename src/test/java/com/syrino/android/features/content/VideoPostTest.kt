/*
 * Runs the video upload through a Robolectric-built upload service. Bindings to its component get
 * that service's binder, and the start intent the app sends is handed to onStartCommand by hand.
 * Once the draft has an uploaded video the post goes out. The test then finds its card in the
 * global feed, taps the video attachment and inspects the activity intent this starts.
 */
package com.syrino.android.features.content

import android.content.ComponentName
import android.net.Uri
import app.callbacks3.CallbackConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MediaActivity
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.feed.components.posts.MiveRoComposite
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.services.VideoUploadService
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

/** A video picked in the composer uploads and posts; a tap on the post's video opens the video screen on the uploaded file. */
@RunWith(RobolectricTestRunner::class)
class VideoPostTest : SignedInFeedTest() {
    @Test
    fun pickedVideoPostsAndPlays() {
        signInAs("ben@example.org", "builder456")
        val app = shadowOf(activity.application)
        // the system's part: the upload service that the app starts and binds
        val service = Robolectric.buildService(VideoUploadService::class.java).create().get()
        // Registers the built service's binder, so binding to this component connects to that
        // service.
        app.setComponentNameAndServiceForBindService(ComponentName(activity, VideoUploadService::class.java), service.onBind(null))
        val composer = composeQuickPost(10, "Dovetail clip")
        // Fills 4096 bytes with each index as a byte, so index 256 wraps back to 0. This content
        // is compared byte for byte at the end.
        val clip = File(activity.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        CallbackConsumer(composer.composerToolbarComponent, 2).accept(MNOptional(LocalFileInfo.create("video/mp4", "clip.mp4", Uri.fromFile(clip))))
        run(300)
        // Takes started services one by one until one carries the file info extra. If none does,
        // the sequence stops at null and first throws.
        val started = generateSequence { app.nextStartedService }.first { it.hasExtra(VideoUploadService.FILE_INFO_EXTRA) }
        // The service does not receive the start on its own here, so its start command is
        // delivered directly with start id 1.
        service.onStartCommand(started, 0, 1)
        await { composer.currentDraft.hasUploadedVideoAsset }
        tapShown(activity.getString(R.string.post))
        await { postsOnServer(10, "Dovetail clip", "ben@example.org", "builder456").isNotEmpty() }
        val id = postsOnServer(10, "Dovetail clip", "ben@example.org", "builder456")[0]

        await { FragmentNavigator.getCurrentFragment() is GlobalFeedFragment }
        val recycler = (FragmentNavigator.getCurrentFragment() as GlobalFeedFragment).feedComponent.recyclerComponent.recycler
        fun video() = (0 until recycler.childCount).mapNotNull { (recycler.getChildViewHolder(recycler.getChildAt(it)) as? ComponentViewHolder<*>)?.component }
            .filterIsInstance<MiveRoComposite>().firstOrNull { it.postCard.postId == id }?.mediaComposite?.component as? VideoAttachmentComponent
        await { video() != null }
        // Clears earlier recorded activity starts, so the next intent read comes from the tap.
        while (app.nextStartedActivity != null) Unit
        video()!!.binding.root.performClick()
        var screen: android.content.Intent? = null
        // The also call keeps each non-null intent while the wait checks it.
        await { app.nextStartedActivity?.also { screen = it } != null }
        assertEquals(MediaActivity::class.java.name, screen!!.component?.className)
        // the video screen streams the uploaded file
        val source = screen!!.getSerializableExtra(VideoManager.ARGUMENT_SOURCE) as VideoSource
        // Reading the source's streaming URI must return exactly the bytes written to the clip
        // file.
        assertArrayEquals(clip.readBytes(), URL(source.streamingUri).readBytes())
    }
}
