package com.syrino.android.features.chat

import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A1: the search term of the conversation list. */
@RunWith(RobolectricTestRunner::class)
class ConversationListSearchTest : AppTest() {
    /** A search term asks the server again; a term that matches nothing empties the list, and an empty one brings it back. */
    @Test
    fun searchFiltersTheList() {
        signIn("ada@example.org", "lovelace123")
        ConversationListFragment().show()
        awaitText("Ben Okafor")
        Conversations.setSearchTerm("okafor")
        await { Conversations.count == 1 }
        Conversations.setSearchTerm("no such words")
        await { !Conversations.hasNext }
        assertEquals(0, Conversations.count)
        Conversations.setSearchTerm("")
        awaitText("Ben Okafor")
        assertTrue(Conversations.first().isSingleUser())
    }
}
