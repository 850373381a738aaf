/*
 * Base for poll cards: it keeps a ChoicesEntity built from the post's choices and rebuilds it
 * whenever onFeedDataUpdated runs, so the vote count and choices follow the post last stored in
 * feedData. create picks a subclass from the post's pollType and falls back to a plain card with
 * fixed colours for unknown types. Answering sends an analytics event, posts the choice over the
 * network and, on success, stores the returned post, refreshes the choices, then runs the caller's
 * callback; applyAnswerResponse performs the same last three steps for a post fetched elsewhere.
 */
package com.syrino.android.features.feed.models

import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.ChoicesEntity
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextComponent
import timber.log.Timber

abstract class PollCard(feedData: FeedData) : PostCard(feedData) {

    /**
     * Built once from the post at construction; writing feedData.post alone leaves it stale until
     * onFeedDataUpdated rebuilds it.
     */
    val choices = ChoicesEntity().also { it.initialize(post.choices) }

    abstract val foregroundColor: MNColor
    abstract val backgroundColor: MNColor
    override val contrastStyle: Int get() = 2
    override fun getContextTheme(): ThemeData = owningSpaceTag.overrideTheme
    override val canCurrentUserEdit: Boolean get() = isHostOrModeratorOrCreator()

    val pollType: String get() = post.pollType
    /**
     * Lighter overlay (alpha 20) on light button colours, heavier (alpha 50) otherwise.
     */
    val pollSelectorBackgroundColor: MNColor
        get() = if (contextTheme.isButtonColorLight) MNColor.black_alpha20 else MNColor.black_alpha50
    val responseCount: Int get() = choices.totalTally
    val areAnswersPublic: Boolean get() = post.areAnswersPublic

    companion object {
        /** The poll post fetched again after an answer: the card takes its data, then [onComplete] runs. */
        @JvmStatic
        fun applyAnswerResponse(card: PollCard, onComplete: MNAction, post: PostData) {
            card.feedData.post = post
            card.onFeedDataUpdated()
            onComplete.run()
        }

        @JvmStatic
        @JvmOverloads
        fun empty(feedData: FeedData = FeedData()): PollCard = object : PollCard(feedData) {
            override val foregroundColor: MNColor get() = MNColor.black_alpha50
            override val backgroundColor: MNColor get() = MNColor.black_alpha20
        }

        fun create(feedData: FeedData): PollCard =
            when (feedData.post.pollType) {
                "list" -> PollMultipleChoiceCard(feedData)
                "percentage" -> PollPercentageCard(feedData)
                "continuous" -> PollHotColdCard(feedData)
                else -> {
                    Timber.d("Invalid Poll passed in create(): ID: '${feedData.id}', poll type: '${feedData.post.pollType}'")
                    empty(feedData)
                }
            }
    }

    override fun onFeedDataUpdated() {
        choices.initialize(post.choices)
    }

    /**
     * Style ids follow contrastStyle; with this class's value of 2 the style is 122 unless a
     * subclass overrides it. The text is the pluralised vote count, a space, then the location and
     * date text.
     */
    fun setupPollInfoText(component: TextComponent, isDetailMode: Boolean) {
        // Muted text style chosen to match the card's contrast style
        component.setStyle(
            when (contrastStyle)
            {
                1 -> 121
                2 -> 122
                else -> 120
            })
            .setHorizontalAlignment(1)
            .withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_2dp)
            .model
            .setThemeContext(contextTheme)
            .setText(
                MNString.fromPluralStringRes(
                    R.plurals.x_votes_with_bullet_template,
                    responseCount,
                    responseCount
                ).append(" ")
                 .append(buildLocationAndDateText(isDetailMode))
            )
    }

    fun answerPoll(handler: SubscriptionHandler, choice: ChoiceBodyData, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        // The event is sent before the request, so it is recorded even when answering fails.
        Analytics.sendGAEvent(
            "user_content_interaction",
            "create_answer",
            postId.toString())
        NetworkPresenter.answerPoll(
            handler,
            postId,
            choice,
            { postData: PostData ->
                feedData.post = postData
                onFeedDataUpdated()
                onSuccess.run()
            },
            onError)
    }

    /**
     * Changes only the choices entity; feedData.post keeps its old choices.
     */
    fun updateChoice(choice: ChoiceData) = choices.updateChoice(choice)
}
