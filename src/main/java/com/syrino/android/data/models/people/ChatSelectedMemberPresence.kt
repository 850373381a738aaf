package com.syrino.android.data.models.people

import com.syrino.android.data.models.shared.Avatar

/**
 * The members picked for a new group chat.
 */
class ChatSelectedMemberPresence(initialList: List<Avatar>) : SelectedMemberPresence<Avatar>(initialList)
{
    override fun isFull(): Boolean = count >= MAX_GROUP_MEMBERS

    companion object
    {
        private const val MAX_GROUP_MEMBERS = 50
    }
}
