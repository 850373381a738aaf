/*
 * Builds an event post's card from the shared PostCardComposite pieces. The header holds the story
 * and an optional attribution, the body holds the title, the info block and the parts for the
 * current mode, and the footer holds the action bar. onSetupComponents creates only the components
 * that the current mode uses, and onPopulateView takes the same isDetailMode branch to place them.
 * Attendees are fetched per event instance; the RSVP section appears only once attendeeAvatars is
 * set and currentInstanceIndex matches the instance on screen.
 */
package com.syrino.android.features.feed.components.events

import android.content.Intent
import android.net.Uri
import app.actions4.ResultConsumerAdapter
import app.callbacks3.CallbackDispatcher
import app.consumers5.SwitchConsumer
import com.syrino.android.R
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.data.models.generic.SimpleIndexablePageableModel
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel

/**
 * Card of an event post: who posted it, the event's title and its info block (dates, place, link,
 * RSVP). In detail it adds who is going (a tap lists the RSVPs); in the feed, the action bar.
 */
class EventComposite(model: EventCompositeModel) : PostCardComposite<EventComposite, EventCompositeModel, EventCard>(model) {

    private lateinit var titleText: TextComponent
    private lateinit var eventInfo: EventInfoComposite

    lateinit var rsvpPresenceTopDivider: DividerComponent
    lateinit var rsvpTitleComponent: TextComponent
    lateinit var rsvpPresenceBar: AvatarBarComponent
    lateinit var rsvpPresenceBottomDivider: DividerComponent

    /** Who is going to the instance [currentInstanceIndex]; filled once fetched. */
    var attendeeAvatars: SimpleIndexablePageableModel<Avatar>? = null
    /**
     * Compared with the event's current instance index; any mismatch makes addRsvpPresence fetch
     * again.
     */
    var currentInstanceIndex: String? = null

    /**
     * The base class types the model as PostCardCompositeModel; the constructor only accepts an
     * EventCompositeModel, so this cast holds.
     */
    private val eventModel: EventCompositeModel get() = model as EventCompositeModel

    override fun onSetupComponents() {
        // The base call must run first because it creates mainContainerComponent, which the three
        // create-and-add calls attach their containers to.
        super.onSetupComponents()
        createAndAddHeaderContainer()
        createAndAddContainer()
        createAndAddFooterContainer()

        createStory()
        createAttributionTitle()
        createTags()
        titleText = TextComponent(TextModel())
        eventInfo = EventInfoComposite(EventInfoModel())
        // The components of the other mode stay uninitialized lateinit fields, so reading them
        // outside their mode throws.
        if (isDetailMode) {
            rsvpPresenceTopDivider = DividerComponent.lineDividerLightBg()
            rsvpTitleComponent = TextComponent(TextModel())
            rsvpPresenceBar = AvatarBarComponent(AvatarBarModel())
            rsvpPresenceBottomDivider = DividerComponent.lineDividerLightBg()
            createCheerBar()
        } else {
            createActionBar()
        }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // Clearing all three containers keeps repeated populates from stacking duplicate children.
        headerContainerComponent.clearChildren()
        containerComponent.clearChildren()
        footerContainerComponent.clearChildren()
        height = model.height.get(this)
        minimumHeight = model.minimumHeight.get(this)

        val card = postCard
        addStory(headerContainerComponent)
        if (card.shouldShowAttribution) addAttributionTitle(headerContainerComponent)

        refreshTitle()
        titleText.withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_16dp)
            .model
            .setOnClickHandler { handleEventAction() }
        containerComponent.addChild(titleText)

        eventInfo.model.apply {
            eventCardModel = eventModel
            isDetailMode = this@EventComposite.isDetailMode
            setThemeContext(card.contextTheme)
            markDirty()
        }
        containerComponent.addChild(eventInfo)

        // This branch mirrors the one in onSetupComponents, since the parts added here exist only
        // in their own mode.
        if (isDetailMode) {
            addRsvpPresence()
            if (card.shouldShowTags) addTags()
            if (card.cheeringEnabled) addCheerBar()
        } else {
            if (card.shouldShowTags) addTags()
            addActionBar(footerContainerComponent)
        }
    }

    /** Shows who is going to the instance on screen, fetching them when the instance changed. */
    private fun addRsvpPresence() {
        val event = eventModel.event
        val attendees = attendeeAvatars
        // For example, if attendees were fetched while currentInstanceIndex was "3" and the event
        // now shows instance "4", the indexes differ, so a new fetch starts.
        if (attendees == null || currentInstanceIndex != event.currentInstance.index) {
            // Requests the members with a "yes" RSVP for event.instanceIndex. Returning right away
            // leaves the dividers, heading and avatar bar out of this populate.
            NetworkPresenter.getEventMembersByRSVP(this, postCard.postId, "yes", 1, 10, event.instanceIndex,
                ResultConsumerAdapter(this, event, 1), CallbackDispatcher(this, 5))
            return
        }
        containerComponent.addChild(rsvpPresenceTopDivider)
        rsvpTitleComponent.withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_8dp)
            .model
            .setText("${viewContext.getString(R.string.rsvp_going)} (${event.getRsvpCount("yes")})")
            .setOnClickHandler(SwitchConsumer(this, 5))
        containerComponent.addChild(rsvpTitleComponent)
        rsvpPresenceBar.model.apply {
            dataSource = attendees
            markDirty()
        }
        containerComponent.addChild(rsvpPresenceBar)
        containerComponent.addChild(rsvpPresenceBottomDivider)
    }

    /** Shows the title of the instance on screen (it changes with the instance). */
    fun refreshTitle() {
        titleText.model.setText(eventModel.event.title).markDirty()
    }

    /** The title's tap: opens the event in detail; in detail, runs the event's own action. */
    fun handleEventAction() {
        if (isDetailMode) eventModel.event.handleEventClick() else onCardClicked()
    }

    /** Opens the event's address in the maps app. */
    fun onAddressClicked() {
        // Encoding keeps spaces and punctuation in the location intact as the q parameter; the 0,0
        // coordinates give the maps app no fixed point, so it searches the query instead.
        val address = Uri.encode(eventModel.event.fullLocation)
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when viewContext is not an
        // Activity.
        viewContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=$address"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object
}
