package com.syrino.android.features.content

import android.widget.EditText
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.SignedInFeedTest
import com.syrino.android.features.feed.screens.PostFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A poll composed in a space (its question and two typed choices; its add button says Add choice) posts, and its card shows the question. */
@RunWith(RobolectricTestRunner::class)
class PollPostTest : SignedInFeedTest() {
    @Test
    fun typedChoicesArePosted() {
        signInAs("ada@example.org", "lovelace123")
        FragmentNavigator.showComposer(space(10), 0) // the space's poll menu: multiple choice
        await { FragmentNavigator.getCurrentFragment() is PostFragment }
        run(1000)
        await { shows(activity.getString(R.string.add_choice)) }
        val fields = findAll((FragmentNavigator.getCurrentFragment() as PostFragment).requireView()) { it.isShown && it is EditText }.map { it as EditText }
        // a keyboard enters each key at the cursor; the question's "?" comes by itself after its first key
        listOf("Which glue", "Hide glue", "PVA").zip(fields).forEach { (text, field) -> field.requestFocus()
            val keys = field.onCreateInputConnection(android.view.inputmethod.EditorInfo())!!
            text.forEach { keys.commitText(it.toString(), 1); run(50) } }
        run(500)
        tapShown(activity.getString(R.string.post))
        await { shows(activity.getString(R.string.dont_notify)) }
        tapShown(activity.getString(R.string.dont_notify))
        val poll = { server("spaces/10/feed", "ada@example.org", "lovelace123").getAsJsonArray("items").map { it.asJsonObject["post"].asJsonObject }
            .firstOrNull { it["title"]?.asString == "Which glue?" } }
        await { poll() != null }
        assertEquals(listOf("Hide glue", "PVA"), poll()!!.getAsJsonArray("choices").map { it.asJsonObject["text"].asString })
        await { shows("Which glue?") }
    }
}
