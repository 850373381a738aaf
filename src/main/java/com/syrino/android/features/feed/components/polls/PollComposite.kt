package com.syrino.android.features.feed.components.polls

import app.consumers.MultiplexConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.UserPollData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.cards.post.StoryComponent
import com.syrino.android.features.feed.cards.post.StoryModel
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.components.ActionBarModel
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.dialogs.LoadingDialog

/**
 * Base of a poll post's card: the story line, the question, the answer area of the poll's kind
 * ([pollComponent], from [createPollComponent]), the votes and date line, and the action bar in the
 * feed. A vote is sent to the server; the poll shows the new tallies once it answers.
 */
abstract class PollComposite(model: PollCompositeModel) : BaseCompositeComponent<PollComposite, PollCompositeModel>(model) {

    lateinit var pollComponent: BaseComponent<*, *>
    private lateinit var cardContainer: ContainerComponent
    private val storyComponent = StoryComponent(StoryModel())
    private val questionText = TextComponent(TextModel())
    private val infoText = TextComponent(TextModel())
    private val actionBar = ActionBarComponent(ActionBarModel())

    val pollCard: PollCard get() = model.cardModel

    val pollModel: PollModel get() = pollComponent.model as PollModel

    val isDetailMode: Boolean
        get() = model.feedHost.isHostDetailMode || FeedContext.isDetailMode(model.feedHost.hostContext)

    /** The answer area of this kind of poll, on a [PollModel]. */
    abstract fun createPollComponent(): BaseComponent<*, *>

    override fun onSetupComponents() {
        pollComponent = createPollComponent()
        cardContainer = ContainerComponent.createWhiteCard()
        addComponent(cardContainer)
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        val card = pollCard
        cardContainer.clearChildren()
        cardContainer.model.setBackgroundColor(card.backgroundColor)
        // a poll's detail lies on the card's colour, as its comments (contrast style 2) are drawn for
        if (isDetailMode) model.feedHost.setHostBackgroundColor(card.backgroundColor[this])

        storyComponent.model.setFeedContext(model.feedHost.hostContext).postCard = card
        cardContainer.addChild(storyComponent)

        questionText.withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_16dp)
            .model
            .setText(card.postTitle)
            .setOverrideTextColor(card.foregroundColor)
            .setOnClickHandler(MNDebouncer().debouncedConsumer { if (!isDetailMode) card.getFragment().show() })
        cardContainer.addChild(questionText)

        pollModel.apply {
            feedHost = model.feedHost
            this.card = card
            markDirty()
        }
        cardContainer.addChild(pollComponent)

        card.setupPollInfoText(infoText, isDetailMode)
        infoText.model.setOverrideTextColor(card.foregroundColor)
        cardContainer.addChild(infoText)

        if (!isDetailMode) {
            actionBar.model.apply {
                feedHost = model.feedHost
                postCardModel = card
                markDirty()
            }
            cardContainer.addChild(actionBar)
        }
    }

    /** Sends the user's answer; on success the user is marked as having answered and the poll redraws. */
    open fun onVoteSubmitted(choice: ChoiceBodyData) {
        pollModel.markBusy()
        val card = pollCard
        card.answerPoll(FragmentNavigator.getCurrentFragment(), choice, MNAction {
            User.current().addPollAnswer(card.postId, UserPollData().apply {
                postId = card.postId
                choiceIds = listOf(choice.id)
            })
            pollModel.markIdle()
            LoadingDialog.close()
            renderAndPopulate()
        }, MultiplexConsumer(this, 7))
    }
}
