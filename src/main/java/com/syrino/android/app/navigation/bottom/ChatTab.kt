/*
 * Gives the chat tab its id, routing annotation and icon; its badge is worked out again on every
 * read of indicatorStyle.
 */
package com.syrino.android.app.navigation.bottom

import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.features.bottomtabs.api.ChatNavigation
import com.syrino.android.features.bottomtabs.views.BottomTabView
import com.syrino.android.features.chat.data.Conversations

/** The chats; the count is of conversations with unread messages. */
class ChatTab(tab: TabLayout.Tab, bottomTabView: BottomTabView) : BottomNavigationTab(tab, bottomTabView) {
    override val tabId = R.id.chat_tab
    override val navigationAnnotation = ChatNavigation::class.java
    override val iconDrawableResId = R.drawable.chat_fill_24
    /**
     * Filters all conversations on each read: three unread gives COUNT(3) with style 1, none gives
     * NONE, so no badge.
     */
    override val indicatorStyle: IndicatorStyle
        get() = Conversations.filter { it.isUnread() }.size.let { if (it > 0) IndicatorStyle.COUNT(it) else IndicatorStyle.NONE }
}
