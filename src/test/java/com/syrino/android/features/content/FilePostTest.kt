package com.syrino.android.features.content

import android.net.Uri
import com.syrino.android.R
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.media.data.LocalFileInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** A file picked with the composer's File button uploads and posts as the post's attachment. */
@RunWith(RobolectricTestRunner::class)
class FilePostTest : SignedInFeedTest() {
    @Test
    fun pickedFilePostsAsAttachment() {
        signInAs("ben@example.org", "builder456")
        val composer = composeQuickPost(10, "Cut list")
        val list = File(activity.cacheDir, "cutlist.txt").apply { writeText("4 legs, 2 rails") }
        // what the File button's picker result hands on (FilePickResultHandler)
        composer.composerToolbarComponent.model.onFilePicked!!.accept(LocalFileInfo.create("text/plain", "cutlist.txt", Uri.fromFile(list)))
        await { composer.currentDraft.hasUploadedFileAsset }
        tapShown(activity.getString(R.string.post))
        // the post the server holds carries the file
        fun posted() = serverData().getAsJsonArray("posts").map { it.asJsonObject }.firstOrNull { it["creator_id"].asLong == 101L && it.has("files") }
        await { posted() != null }
        assertEquals(posted().toString(), "cutlist.txt", posted()!!.getAsJsonArray("files")[0].asJsonObject["name"].asString)
        // the feed's card shows it
        await { shows("cutlist.txt") }
    }
}
