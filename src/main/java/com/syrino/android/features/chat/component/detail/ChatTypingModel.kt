package com.syrino.android.features.chat.component.detail

import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Who is typing in the conversation, from the typing events received. An event that says a member
 * stopped typing, or that expires, takes them off.
 */
class ChatTypingModel : BaseComponentModel<ChatTypingModel>() {
    private val typingEvents = mutableListOf<TypingEventData>()

    val typingUsers: List<PersonTinyData>
        get() = typingEvents.map { it.user }

    val anyUsersTyping: Boolean
        get() = typingEvents.isNotEmpty()

    fun processTypingEvent(event: TypingEventData) {
        removeTypingUser(event.user)
        if (event.isTyping) typingEvents.add(event)
    }

    /**
     * Drops the event once its time is up, unless a newer event of that member replaced it; the
     * indicator then shows who is still typing, or goes.
     */
    fun expireTypingEvent(event: TypingEventData) {
        if (!typingEvents.remove(event)) return
        toggleGone(!anyUsersTyping)
        markDirty()
    }

    fun removeTypingUser(user: PersonTinyData) {
        typingEvents.removeAll { it.user.id == user.id }
    }
}
