/*
 * Follows the composer's GIF path from start to finish. The toolbar's GIF button opens a picker
 * popup. The test takes the first picker item bound in its recycler, waits for its preview to
 * load, selects it and confirms, then posts and polls the space feed on the server. Each step
 * waits on observable state (the GIF count, the loaded preview, the uploaded image asset, a
 * visible Post), because the work behind it finishes later.
 */
package com.syrino.android.features.content

import com.syrino.android.R
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.GifPickerItemComponent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A GIF picked in the composer's picker: back in the composer, its "Post" publishes the post with the GIF. */
@RunWith(RobolectricTestRunner::class)
class GifPostTest : SignedInFeedTest() {
    @Test
    fun pickedGifIsPosted() {
        signInAs("ben@example.org", "builder456")
        val composer = composeQuickPost(10, "Look at this")
        composer.composerToolbarComponent.binding.gifButton.performClick()
        await { Gifs.count == 3 }
        run(1000)
        val popup = com.syrino.android.app.navigation.FragmentNavigator.getCurrentFragment()
            as com.syrino.android.features.content.gifs.screens.GifPickerPopup
        val recycler = popup.recyclerComponent.recycler
        // Only the recycler's currently laid-out children are searched, and any holder that is not
        // a ComponentViewHolder is skipped.
        val item = (0 until recycler.childCount).mapNotNull { (recycler.getChildViewHolder(recycler.getChildAt(it)) as? ComponentViewHolder<*>)?.component }
            .filterIsInstance<GifPickerItemComponent>().first()
        await { item.model.isGifLoaded() } // the server's GIF preview, loaded by Glide
        item.rootView.performClick()
        run(300)
        tapShown(activity.getString(R.string.gif_picker_use))
        await { composer.currentDraft.hasUploadedImageAsset }
        await { shows(activity.getString(R.string.post)) }
        tapShown(activity.getString(R.string.post))
        run(3000)
        // The check passes only when a single server post has both the typed text and a main image
        // URL.
        await { server("spaces/10/feed", "ben@example.org", "builder456").getAsJsonArray("items")
            .map { it.asJsonObject["post"].asJsonObject }.any { it["text"].asString.contains("Look at this") && it.has("main_image_url") } }
    }
}
