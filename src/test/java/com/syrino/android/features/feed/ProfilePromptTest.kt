package com.syrino.android.features.feed

import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.features.profile.screens.AddMiniBioFragment
import com.syrino.android.data.models.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member without a bio finds the feed's prompt to write one, which saves no empty bio; the bio written there is saved on their profile and the card shows it saved, each readable on the card. */
@RunWith(RobolectricTestRunner::class)
class ProfilePromptTest : SignedInFeedTest() {
    @Test
    fun bioPromptSavesTheAnswer() {
        signInAs("chen@example.org", "circuit789")
        val feed = FragmentNavigator.getCurrentFragment() as GlobalFeedFragment
        val index = feed.feedModel.indexOfFirst { it is ProfilePromptSetCard }
        feed.feedComponent.recyclerComponent.recycler.scrollToPosition(feed.feedComponent.componentAdapter.getAdapterIndex(index))
        run(1000)
        await { shows("Write a short bio") }
        assertTrue(readable("Write a short bio"))
        tapShown("Write a short bio")
        await { shows(activity.getString(R.string.save)) }
        // SAVE does nothing while the field, across the screen, is empty
        tapShown(activity.getString(R.string.save))
        val screen = FragmentNavigator.getCurrentFragment() as AddMiniBioFragment
        assertEquals(screen.rootView.width, screen.mEditText.width)
        typeShown("Fires pots on weekends.")
        tapShown(activity.getString(R.string.save))
        await { server("members/102", "chen@example.org", "circuit789")["mini_bio"]?.asString == "Fires pots on weekends." }
        // back on the feed, the prompt's card shows it done
        await { shows(activity.getString(R.string.info_saved_template, "Bio")) }
        assertTrue(readable(activity.getString(R.string.info_saved_template, "Bio")))

        // an introduction written on a prompt that doesn't save on the server stays on the member, for the caller to save
        val intro = AddIntroFragment().apply { setSaveOnServer(false) }
        intro.show()
        await { FragmentNavigator.getCurrentFragment() === intro }
        typeShown("I throw on the wheel.")
        tapShown(activity.getString(R.string.save))
        assertEquals("I throw on the wheel.", User.current().introductionText)
    }

    /** The card's text stands out from the card under it. */
    private fun readable(text: String) = (findAll(activity.window.decorView) { it is TextView && it.isShown && it.text.toString() == text }.first() as TextView)
        .let { ColorUtils.calculateContrast(it.currentTextColor, opaqueColourUnder(it)) > 3 }
}
