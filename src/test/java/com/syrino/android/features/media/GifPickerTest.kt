package com.syrino.android.features.media

import android.widget.EditText
import com.syrino.android.R
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.testing.AppTest
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The GIF picker: a search lists the matching GIFs; the one tapped and confirmed is uploaded into the draft. */
@RunWith(RobolectricTestRunner::class)
class GifPickerTest : AppTest() {
    @Test
    fun searchedGifIsAttachedToTheDraft() {
        signIn()
        val key = DraftRepository.generateKey()
        val draft = DraftMiveRo.create(Network.current())
        DraftRepository.set(key, draft)
        val popup = GifPickerPopup.create(key, AnalyticsContext("Compose"))
        FragmentNavigator.showFragmentForResult(popup)
        assertTrue(Screen.until { Gifs.count == 3 }) // before a term: every GIF
        Screen.run(1000)

        (Screen.find { it is EditText } as EditText).setText("workshop")
        assertTrue(Screen.until { Gifs.count == 2 })
        val recycler = popup.recyclerComponent.recycler
        val item = (0 until recycler.childCount).mapNotNull { (recycler.getChildViewHolder(recycler.getChildAt(it)) as? ComponentViewHolder<*>)?.component }
            .filterIsInstance<GifPickerItemComponent>().first()
        item.model.setGifLoaded(true) // Glide reports the preview in
        item.rootView.performClick()
        Screen.run(300)
        Screen.tap(RuntimeEnvironment.getApplication().getString(R.string.gif_picker_use))

        assertTrue(Screen.until { draft.hasUploadedImageAsset })
        assertEquals(item.model.originalUrl, draft.pendingImageAsset.assetUrl)

        // the footer row and the loader row keep their own layout params (one instance on both rows
        // ties both views to one ViewHolder: "Scrapped or attached views may not be recycled")
        assertTrue(Screen.until { !Gifs.hasNext })
        val adapter = popup.adapter
        val footer = adapter.onCreateViewHolder(recycler, ComponentAdapter.ViewTypes.FOOTER)
        adapter.onBindViewHolder(footer, adapter.itemCount - 1)
        assertNotSame(adapter.onCreateViewHolder(recycler, ComponentAdapter.ViewTypes.LOADER_FORWARD).itemView.layoutParams,
            footer.itemView.layoutParams)

        // a page that does not come in is asked for again, not the first page once more
        Gifs.clear()
        Gifs.fetchNext(FragmentNavigator.getCurrentFragment(), {}, {})
        assertTrue(Screen.until { Gifs.count == 3 })
        Gifs.handleFetchError({}, CommandError.badApplicationState())
        Gifs.fetchNext(FragmentNavigator.getCurrentFragment(), {}, {})
        assertTrue(Screen.until { !Gifs.hasNext })
        assertEquals(3, Gifs.count)
    }
}
