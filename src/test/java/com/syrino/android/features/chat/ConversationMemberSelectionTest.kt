package com.syrino.android.features.chat

import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A2: the member picker's search and selection. */
@RunWith(RobolectricTestRunner::class)
class ConversationMemberSelectionTest : AppTest() {
    /** The search term asks the server for matching members; a picked member shows in the bar and the title counts them. */
    @Test
    fun searchAndSelection() {
        val picker = openPicker()
        awaitText("Chen Li")
        picker.chatStartMembers.filterByTerm("chen")
        await { picker.chatStartMembers.count == 1 }
        assertEquals("Chen Li", picker.chatStartMembers.getItem(0).memberData.fullName)
        tap("Chen Li")
        assertEquals(listOf(102L), picker.chatStartMembers.selectedIds)
        awaitText("1 Selected")
        picker.deselectMember(picker.chatStartMembers.getItem(0).memberData)
        awaitText("Start chat")
    }
}
