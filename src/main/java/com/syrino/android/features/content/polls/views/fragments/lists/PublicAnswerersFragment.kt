/*
 * Hosts a tabbed screen showing who publicly answered each choice of a poll. create stores the
 * poll card and a starting tab index in the arguments bundle, and the fragment reads them back
 * lazily. During setup a dark loading dialog stays up while the poll's owning space is fetched.
 * Population then sets the title to the post title, adds a back or dismiss action and switches to
 * the stored tab.
 */
package com.syrino.android.features.content.polls.views.fragments.lists

import actions.CallbackConsumer
import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import java.io.Serializable

@FeedNavigation
class PublicAnswerersFragment : LegacyBaseTabbedParentFragment(), DisableSpaceContext {

    /**
     * A missing argument yields PollCard.empty(), and owningSpaceId is derived from whichever card
     * results.
     */
    val card by lazy { getArgumentSafe("poll_card", PollCard.empty()) }
    private val owningSpaceId by lazy { card.owningSpaceTag.id }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(card: PollCard, selectedAnswerIndex: Int = 0) = PublicAnswerersFragment().apply {
            // An existing arguments bundle is reused, so keys already in it survive alongside the
            // two added here.
            val bundle = arguments ?: Bundle()
            mapOf<String, Serializable>(
                "poll_card" to card,
                "selected_choice" to selectedAnswerIndex
            ).forEach { (key, value) -> bundle.putSerializable(key, value) }
            arguments = bundle
        }
    }

    override fun onPopulateParent() {
        setTitle(card.postTitle)
        setTitleLeftBackOrDismiss()

        // Defaults to 0, the first tab, when no index was stored.
        val selectedAnswerIndex: Int = getArgumentSafe("selected_choice", 0)
        switchToChild(selectedAnswerIndex)
    }

    override fun onSetupParent(onComplete: MNAction) {
        LoadingDialog.showDark()
        // The owning space is fetched before setup completes: then the dialog closes and each choice
        // gets its tab. On failure the dialog closes and onComplete is never called, so setup does not finish.
        OwnableSpace.fetchSpace(this, owningSpaceId, CallbackConsumer(this, onComplete, 3), {
            LoadingDialog.close()
        })
    }

    /**
     * Scrollable tabs keep each choice's label readable when a poll has many choices.
     */
    override val tabMode: Int get() = TabLayout.MODE_SCROLLABLE
}
