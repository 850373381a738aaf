package com.syrino.android.features.chat

import android.widget.EditText
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A2: the member picker's search and selection. */
@RunWith(RobolectricTestRunner::class)
class ConversationMemberSelectionTest : AppTest() {
    /**
     * The term typed in the search bar asks the server for matching members; a picked member shows in the bar
     * (the pick clears the search) and the title counts them, a second tap takes a pick back; Next starts the chat with the member picked.
     */
    @Test
    fun searchAndSelection() {
        val picker = openPicker()
        awaitText("Chen Li")
        search(picker, "chen")
        assertEquals("Chen Li", picker.chatStartMembers.getItem(0).memberData.fullName)
        tap("Chen Li")
        assertEquals(listOf(102L), picker.selectedMembers.memberList.map { it.id })
        awaitText("1 Selected")
        picker.deselectMember(picker.selectedMembers.memberList[0].person)
        awaitText("Start chat")
        // a second tap on a picked member takes the pick back
        tap("Chen Li")
        awaitText("1 Selected")
        tap("Chen Li")
        assertEquals(emptyList<Long>(), picker.selectedMembers.memberList.map { it.id })
        awaitText("Start chat")

        search(picker, "chen")
        tap("Chen Li")
        tap("Next")
        await { FragmentNavigator.getCurrentFragment() is PairConversationDetailFragment }
        val chat = FragmentNavigator.getCurrentFragment() as PairConversationDetailFragment
        await { chat.conversation.getId() != -1L }
        assertEquals("Chen Li", chat.conversation.getTitle())
        chat.send("Hello Chen")
        await({ "Chen to have the message" }) {
            callAs("chen@example.org", "circuit789", "GET", "conversations", "").contains("Hello Chen")
        }
    }

    /** Types [term] into the picker's search bar, as a member does, and waits for the one member it finds. */
    private fun search(picker: ConversationMemberFragment, term: String) {
        val field = findAll(picker.requireView()) { it is EditText && it.isShown }.first() as EditText
        field.requestFocus()
        field.setText(term)
        await { picker.chatStartMembers.count == 1 }
    }
}
