package com.syrino.android.features.content

import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import app.callbacks3.CallbackConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.feed.components.posts.MiveRoComposite
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.dialogs.ViewImageDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** A photo picked in the composer stands behind its texts and is posted with the post, with no text as well; a tap on the post's image opens it full screen. */
@RunWith(RobolectricTestRunner::class)
class ImagePostTest : SignedInFeedTest() {
    @Test
    fun pickedPhotoPostsAndOpensFullScreen() {
        signInAs("ben@example.org", "builder456")
        val composer = composeQuickPost(10, "")
        // what the media chooser hands over: a photo of the device (a 1x1 PNG)
        val photo = File(activity.cacheDir, "bench.png").apply { writeBytes(android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0)) }
        CallbackConsumer(composer.composerToolbarComponent, 2).accept(MNOptional(LocalFileInfo.create("image/png", "bench.png", Uri.fromFile(photo))))
        run(1000)
        // the composer draws the photo behind its texts (the screen's background picture), as the post will show it
        val background = (composer.requireView() as ViewGroup).getChildAt(0) as ImageView
        await { background.drawable != null }
        tapShown(activity.getString(R.string.post))
        await { postsOnServer(10, "", "ben@example.org", "builder456").isNotEmpty() }
        val id = postsOnServer(10, "", "ben@example.org", "builder456")[0]
        await { FragmentNavigator.getCurrentFragment() is GlobalFeedFragment }
        val feed = FragmentNavigator.getCurrentFragment() as GlobalFeedFragment
        val recycler = feed.feedComponent.recyclerComponent.recycler
        fun card() = (0 until recycler.childCount).mapNotNull { (recycler.getChildViewHolder(recycler.getChildAt(it)) as? ComponentViewHolder<*>)?.component }
            .filterIsInstance<MiveRoComposite>().firstOrNull { it.postCard.postId == id }
        await { card()?.postCard?.hasMainImage == true }
        card()!!.mediaComposite.rootView.performClick()
        run(1000)
        await { activity.supportFragmentManager.fragments.any { it is ViewImageDialog } }
    }
}
