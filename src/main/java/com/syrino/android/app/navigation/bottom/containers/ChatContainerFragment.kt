/*
 * Bottom-tab container tagged with ChatNavigation, so queued fragments matching that type are
 * shown here, and its stack starts on a ConversationListFragment.
 */
package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.features.bottomtabs.api.ChatNavigation
import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.chat.fragments.ConversationListFragment

@NavigationType(value = ChatNavigation::class)
class ChatContainerFragment : ContainerFragment() {

    override val initialFragment = InitialFragment(ConversationListFragment())
}
