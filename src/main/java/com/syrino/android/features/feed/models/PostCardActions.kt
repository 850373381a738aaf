/*
 * Turns each post-menu choice into a call on the card, on the current user, or on a navigator,
 * always for the card given at construction. Network calls take the fragment on screen at call
 * time as their handler. Success either calls notifyChange so the card's views redraw, or drops
 * the card from Feed. Report, block, mute and save share one error dialog, and the event-only
 * actions return early for any other card kind.
 */
package com.syrino.android.features.feed.models

import app.tasks.TaskChainAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragment
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.util.concurrent.atomic.AtomicInteger

/**
 * What the post menus do with a card: cheer, comment, open, edit, move, delete, hide, report,
 * block its creator, mute it, save it, and for events message the attendees or open the settings.
 */
class PostCardActions(private val card: PostCard) {

    /**
     * A getter, not a stored value: each use reads the fragment on screen at that moment, so an
     * action run after navigation uses the new screen.
     */
    private val handler get() = FragmentNavigator.getCurrentFragment()

    private val showError = MNConsumer<CommandError> { DialogUtil.showError(it) }

    fun onCheerSelected() {
        // On success the card calls notifyChange, so its bound views show the new cheer state.
        card.toggleCheer(handler, MNAction { card.notifyChange() })
    }

    fun onCommentSelected(feedContext: Int) {
        // This is the same detail screen as a tap on the card, but it is created with true where
        // FeedCard.getFragment passes false.
        FragmentNavigator.showFragment(PostDetailFragment.create(card, true))
    }

    fun onCardSelected() {
        FragmentNavigator.showFragment(card.getFragment())
    }

    fun onEditSelected(showForAllPostInstances: Boolean) {
        // CourseItemCard must be tested before ArticleCard, because ArticleCard.create returns
        // course items as ArticleCards; swapping the branches would send them to the article
        // editor.
        when (card) {
            is EventCard -> if (showForAllPostInstances) {
                WebUiNavigator.inNetwork().editEvent(card).show()
            } else {
                WebUiNavigator.inNetwork().editEventInstance(card).show()
            }
            is CourseItemCard -> WebUiNavigator.inSpace(OwnableSpace.get(card.owningSpaceId)).editCourseWork(card).show()
            is ArticleCard -> WebUiNavigator.inSpace(OwnableSpace.get(card.owningSpaceId)).editArticle(card).show()
            is PollCard, is MiveRoCard -> FragmentNavigator.showFragment(PostFragment.fromPostCard(card))
            else -> Timber.w("Post ${card.postId} of type ${card.postType} cannot be edited")
        }
    }

    fun onMoveSelected() {
        MovePostFragment.createForPost(card).show()
    }

    /** A post is deleted behind a loading dialog; an event asks first (one date or all, or a message to its attendees). */
    fun onDeleteSelected() = TaskChainAction(card, AtomicInteger(), MNConsumer<Any?> { Feed.removeCard(card) }, 1).run()

    /** The post was hidden from the user's feeds. */
    fun onHideSelected() {
        // Only the local Feed changes here; this method sends no request.
        Feed.removeCard(card)
    }

    fun onReportSelected() {
        // The creator is reported, with the post id and the type "Post" attached; success only
        // logs.
        User.current().reportMember(handler, card.creator.id, REPORT_REASON, card.postId, "Post",
            MNAction { Timber.d("Post ${card.postId} reported") }, showError)
    }

    fun onBlockCreatorSelected() {
        User.current().toggleBlacklistMember(MNAction { Feed.removeCard(card) }, showError, card.creator.id)
    }

    fun onMuteSelected() = toggleMute(true)

    fun onUnmuteSelected() = toggleMute(false)

    private fun toggleMute(muted: Boolean) {
        // The flag is the wanted state (true mutes), and success redraws the card.
        User.current().togglePostMute(handler, card.postId, muted, MNAction { card.notifyChange() }, showError)
    }

    /**
     * Saving and unsaving both go through toggleBookmark, which takes no wanted state, so both
     * menu entries run the same call.
     */
    fun onBookmarkSelected() = card.toggleBookmark(handler, MNAction { card.notifyChange() }, showError)

    fun onUnBookmarkSelected() = card.toggleBookmark(handler, MNAction { card.notifyChange() }, showError)

    @JvmOverloads
    fun onSendMessageSelected(preSelectedOption: String = "") {
        val eventCard = card as? EventCard ?: return
        // The default "" or any blank value opens the popup with nothing picked; otherwise that
        // one option starts picked.
        val popup = if (preSelectedOption.isBlank()) EventMessageAllPopup.create(eventCard)
        else EventMessageAllPopup.create(eventCard, preSelectedOptions = arrayListOf(preSelectedOption))
        popup.show()
    }

    fun onEventSettingsSelected() {
        val eventCard = card as? EventCard ?: return
        WebUiNavigator.inNetwork().eventSettings(eventCard.event).show()
    }

    companion object {
        private const val REPORT_REASON = "inappropriate"
    }
}
