/*
 * Keeps a set of chosen attendees that counts as full once it holds as many entries as invites
 * remain, and removes attendees by id.
 */
package com.syrino.android.features.live.models.people

import com.syrino.android.data.models.people.SelectedMemberPresence
import com.syrino.android.features.live.models.LiveAttendeeAvatar

class LiveSelectedAttendeePresence(private val remainingInvites: Int)
    : SelectedMemberPresence<LiveAttendeeAvatar>() {

    override fun isFull(): Boolean {
        // With zero remaining invites the set is full even when empty.
        return count >= remainingInvites
    }

    override fun remove(id: Long): Boolean {
        // Every entry with a matching id is dropped, and the result is true only if at least one
        // was removed.
        return memberList.removeAll { it.id == id }
    }
}
