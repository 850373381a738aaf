/*
 * Builds an event card from an event model: an optional header image, then a card holding a top
 * bar split container and, in detail mode, date, recurrence, location and footer rows.
 * onSetupComponents sets the fixed spacing, sizes and styles of the child components.
 * onPopulateView empties the composite and card each time and re-adds children based on the
 * event's state: started, ended, RSVP response, local or virtual, single or multi-day, recurring.
 * getActionWithTitle picks the call-to-action label and handler, which both the footer text and
 * performAction use. Children are fields built once and reconfigured on every population.
 */
package com.syrino.android.features.feed.components.events

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageFitType
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.measureTextForStyle
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.formatSmartDateLong
import com.syrino.android.extensions.formatSmartDateMedium
import com.syrino.android.extensions.formatStandardTime
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.views.IconWithTextView

import kotlin.math.roundToInt

/**
 * The composite's model supplies eventCardModel, which holds the event, its theme context and the
 * callbacks for RSVP, instance paging and CTA presses.
 */
class EventInfoComposite(model: EventInfoModel) : BaseCompositeComponent<EventInfoComposite, EventInfoModel>(model)
{
  /**
   * A getter, not a stored value, so every read returns the card model's current event, including
   * after showPreviousInstance or showNextInstance switches instances.
   */
  val event get() = model.eventCardModel.event

  /**
   * Computed once at construction from the screen width and AspectRatio.getRatio(3), then
   * truncated to an int. The header image request and the image view both use it.
   */
  val imageHeight = (Config.getScreenWidth() / AspectRatio.getRatio(3)).toInt()

  private val headerImage = ImageComponent(ImageModel())
  private val cardContainer = ContainerComponent.createCard()
  private val topBarSplitContainer = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())

  private val rsvpComponent = EventRSVPComponent(EventRSVPModel())

  /**
   * Built lazily so the IconWithTextView is created from rootView's context on first access
   * instead of during construction. The first access therefore has to happen once rootView exists.
   */
  private val leftIcon: ViewComponent<IconWithTextView> by lazy { ViewComponent(IconWithTextView(rootView.context)) }
  private val centerIcon: ViewComponent<IconWithTextView> by lazy { ViewComponent(IconWithTextView(rootView.context)) }
  private val rightIcon: ViewComponent<IconWithTextView> by lazy { ViewComponent(IconWithTextView(rootView.context)) }
  private val actionButton = LegacyButtonComponent(LegacyButtonModel())

  private val dateLink = LinkComponent(LinkModel())
  private val endDateLink = LinkComponent(LinkModel())
  private val recurrenceLink = LinkComponent(LinkModel())
  private val locationLink = LinkComponent(LinkModel())
  private val locationDetailText = TextComponent(TextModel())
  private val bottomSplitContainer = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
  private val addToCalendarText = TextComponent(TextModel())
  private val actionText = TextComponent(TextModel())
  private val seeAllText = TextComponent(TextModel())

  val isDetailMode get() = model.isDetailMode

  /**
   * Checks the when branches in order and the first match wins. Two branches return early:
   * directions for a local event without an external link, and go-to-chat for live_chat. A blank
   * title tells callers there is no action to show.
   */
  private fun getActionWithTitle(): ActionWithTitle
  {
    // These defaults survive when no branch applies, for example a local event with neither an
    // external link nor a location. The caller then gets a blank title and a no-op action.
    var title = ""
    var action: MNAction = MNAction {}

    when
    {
      // Keeps the blank title and no-op action. The override further down has the same restriction
      // test, so it cannot give this case a handler.
      event.isRestricted && !event.isRsvpYes -> {}
      event.isLocalEvent ->
      {
        when
        {
          !event.hasExternalEventLink && event.hasLocation ->
          {
            return ActionWithTitle(getString(R.string.get_directions),
                                   MNAction { getNavigationHelper(event.fullLocation) })
          }

          event.hasExternalEventLink ->
          {
            title = getString(R.string.event_info)
            action = MNAction {
              event.openExternalEventLink(model.eventCardModel.themeContext)
            }
          }
        }
      }
      // Returning here skips the external-link override below, so a chat event keeps its combined
      // CTA callback and click handling even if it also has an external link.
      event.type == "live_chat" ->
      {
        return ActionWithTitle(getString(R.string.go_to_chat),
                               MNAction {
                                 model.eventCardModel.onEventRightCtaPressed()
                                 event.handleEventClick()
                               })
      }
      // This is checked before the online meeting types, so a Zoom event that is also a webinar
      // gets the Zoom label.
      event.isZoomType ->
      {
        title = getString(R.string.zoom_link)
        action = MNAction { model.eventCardModel.onEventRightCtaPressed() }
      }
      // Only reached for events that are neither local, live_chat nor Zoom. The label is built
      // from the template and the event's link name.
      event.type.isEqualAny("online_meeting", "webinar", "live_video") &&
      event.hasExternalEventCustomType ->
      {
        title = viewContext.resolveString(
          R.string.custom_meeting_link_template,
          event.eventLinkName
        )

        action = MNAction {
          model.eventCardModel.onEventRightCtaPressed()
          event.openExternalEventLink(model.eventCardModel.themeContext)
        }
      }
      event.hasExternalEventLink ->
      {
        title = getString(if (event.type == "live_video") R.string.video_link else R.string.meeting_link)
        action = MNAction {
          event.openExternalEventLink(model.eventCardModel.themeContext)
        }
      }
    }

    // Replaces any action chosen above, but keeps the title. Example: a Zoom event with an
    // external link, no event pass and no restriction keeps the zoom_link title, but its action
    // now only opens the link and no longer calls onEventRightCtaPressed.
    if (!event.hasEventPass && event.hasExternalEventLink && (!event.isRestricted || event.isRsvpYes))
    {
      action = MNAction {
        event.openExternalEventLink(
          model.eventCardModel.themeContext
        )
      }
    }

    return ActionWithTitle(title, action)
  }

  // Switches to a smaller text style when the text doesn't fit into its column
  private fun fitTextStyle(eventIcon: IconWithTextView, text: String, hasRsvpIcon: Boolean)
  {
    // With the RSVP item present, the top bar is treated as three equal columns; without it, as
    // two.
    val columns = if(hasRsvpIcon) 3 else 2
    val padding = R.dimen.pixel_16dp.dimenInt * 2
    // Width left for one column after the 16dp card padding on each side and 8dp per column side.
    // Example: a 1080 px screen, 16dp = 48 px and 8dp = 24 px gives (1080 - 96) / 3 - 48 = 280 px
    // for three columns, or 444 px for two.
    val maxWidth = (Config.getScreenWidth().toFloat() - padding) / columns - R.dimen.pixel_8dp.dimenInt * 2

    val textSize = text.measureTextForStyle(R.style.TextStyle4_Black_Regular_Center)

    // Both branches set a style, so a reused view that was shrunk for a long text returns to the
    // normal style when a shorter text fits.
    if (textSize > maxWidth) eventIcon.setTextStyle(R.style.TextStyle6_Black_Regular_Center)
    else eventIcon.setTextStyle(R.style.TextStyle4_Black_Regular_Center)
  }

  /**
   * The parameter model shadows the composite's own model, so the card model is reached through
   * this@EventInfoComposite. After paging, the link model is marked dirty so it redraws.
   */
  private fun configureRecurrenceArrows(model: LinkModel)
  {
    model.setLeftIconClickListener {
      this@EventInfoComposite.model.eventCardModel.showPreviousInstance()
      model.markDirty()
    }
    model.setRightIconClickListener {
      this@EventInfoComposite.model.eventCardModel.showNextInstance()
      model.markDirty()
    }
    model.setLeftIconArrowTipBackward()
    // Each arrow is grey_5 when there is an instance in that direction and grey_7 when there is
    // none. The click listeners are attached in both cases.
    model.setLeftIconColor(if (event.hasPreviousInstance) MNColor.grey_5 else MNColor.grey_7)
    model.setRightIconArrowTipForward()
    model.setRightIconColor(if (event.hasNextInstance) MNColor.grey_5 else MNColor.grey_7)
  }

  override fun onPopulateView()
  {
    // Starts each population from an empty composite and card, so components re-added below never
    // appear twice.
    clearAllComponents()
    cardContainer.clearChildren()

    // The split containers are reused between events. Clearing them drops left, center and right
    // components from the previous population.
    topBarSplitContainer.clearComponentAndViews()
    bottomSplitContainer.clearComponentAndViews()


    // AC: Card image
    if (event.hasHeader)
    {
      val hasVideo = event.hasVideo

      headerImage.model.apply {
        val url = event.headerImageUrl

        // Asks for an image sized to the full screen width by imageHeight and cropped to fit,
        // matching the height given to the image view below.
        imageUrl = ImgUtil.generateImagePath(
          url,
          Config.getScreenWidth(),
          this@EventInfoComposite.imageHeight,
          ImageFitType.FIT_CROP,
        )

        if (hasVideo)
        {
          // The video source is captured now, so a tap plays the source of the event shown at
          // population time.
          val videoSource = event.videoSource
          setIconPlay()
          setOnClickHandler { videoSource.play() }
        }
        else
        {
          clearIcon()
          setOnClickHandler {
            event.openExternalEventLink(this@EventInfoComposite.model.eventCardModel.themeContext)
          }
        }

        imageHeight = this@EventInfoComposite.imageHeight
      }

      // A negative margin of half the top bar height pulls the card up over the bottom of the
      // header. For example, a 48 px bar gives -24 px.
      cardContainer.withTopMargin(
        -(R.dimen.component_event_info_top_bar_height.dimenInt / 2)
      )
      addComponent(headerImage)
    }
    else
    {
      // Reset explicitly because the reused card may still carry the negative margin from an event
      // that had a header.
      cardContainer.withTopMargin(0)
    }

    addComponent(cardContainer)

    cardContainer.apply {
      // Elevation is set on the card's root view in pixels, using the same 3dp value as its bottom
      // margin.
      withBottomMarginRes(R.dimen.pixel_3dp)
      rootView.elevation = R.dimen.pixel_3dp.dimenInt.toFloat()
    }


    // AC: Top Row Container
    topBarSplitContainer.setHorizontalAlignment(1)
      .model
      .apply {
        // The divider appears only in the compact card, not in detail mode.
        setShowDivider(!isDetailMode)
        setBackgroundGrey8()
        // Clears the colored right cell. Compact mode sets it again only for a started event with
        // a button, or for a "yes" RSVP.
        clearCustomRightComponentBgColor()
      }

    // AC: Top row info IconWithTextViews
    leftIcon
      .wrappedView
      .resetTextStyle()

    leftIcon.withHorizontalMargins(0)
    leftIcon.setHorizontalAlignment(1)
    // Opens the calendar in the event's own timezone, not the device's.
    leftIcon.model.setOnClickHandler {
      leftIcon.wrappedView.launchCalendar(event.getEventTimezone())
    }

    centerIcon.setHorizontalAlignment(1)
    centerIcon.model.setOnClickHandler {
      event.openExternalEventLink(model.eventCardModel.themeContext)
    }

    rightIcon.setHorizontalAlignment(1)

    // Set event action button model
    actionButton.withRightMargin(0)

    // Only a multi-line location sets a subtitle. Clearing it here keeps a subtitle from a
    // previous event from showing under a one-line location.
    with(locationLink.model)
    {
      clearSubtitle()
    }

    if (model.isDetailMode)
    {
      when
      {
        // Checked before RSVP state, so once the event has started, the top bar shows live or
        // ended status instead of RSVP controls.
        event.hasStarted() ->
        {
          cardContainer.addChild(topBarSplitContainer)

          val titleText = getString(when
          {
            event.hasEnded() -> R.string.event_has_ended
            event.isLocalEvent -> R.string.happening_now
            else -> R.string.were_live
          })

          val titleStyle =
            if (event.hasEnded()) R.style.TextStyle4_Grey4_Bold
            else R.style.TextStyle4_Black_Bold

          var title = ""
          // This label is chosen separately from getActionWithTitle. The button's handler still
          // comes from performAction. Example: for a running Zoom event the button reads
          // join_with_zoom, and a tap runs the action getActionWithTitle returns. Ended events,
          // and restricted events without a "yes" RSVP, get no button.
          if (!event.hasEnded() && (!event.isRestricted || event.isRsvpYes))
          {
            if (event.isLocalEvent)
            {
              if (event.hasExternalEventLink)
              {
                title = getString(R.string.event_info)
              }
              else if (event.hasLocation)
              {
                title = getString(R.string.get_directions)
              }
            }
            else if (event.isZoomType)
            {
              title = getString(R.string.join_with_zoom)
            }
            else if (event.hasExternalEventLink || event.type == "live_chat")
            {
              title = getString(R.string.join_now)
            }
          }

          topBarSplitContainer
            .setLeftComponent(
              leftIcon
                .withLeftMarginRes(R.dimen.pixel_8dp)
                .apply {
                  wrappedView.setText(titleText)
                  wrappedView.setTextStyle(titleStyle)
                  setHorizontalAlignment(0)
                }
            )
            .setRightComponent(
              if (title.isBlank())
              {
                // With no button, the right slot is emptied and the column width changes to suit a
                // label-only bar.
                topBarSplitContainer.model.setColumnWidth(4)
                null
              }
              else
              {
                topBarSplitContainer.model.setColumnWidth(0)
                // The click calls performAction, which works out the action again at tap time from
                // the event's state at that moment.
                actionButton.model.setTitle(title).setOnClickHandler { performAction() }
                actionButton.setStyle(1051)
                actionButton
              }
            )
            .setHorizontalAlignment(0)
            .model
            .markDirty()
        }

        // Reached only for events that have not started yet.
        event.rsvpEnabled ->
        {
          cardContainer.addChild(topBarSplitContainer)

          if (event.isRsvpYes)
          {
            topBarSplitContainer
              .setVerticalAlignment(1)
              .setHorizontalAlignment(0)
              .setLeftComponent(
                leftIcon.apply {
                  withLeftMarginRes(R.dimen.pixel_8dp)
                  with(wrappedView)
                  {
                    setText(R.string.you_are_going_bang)
                    setTextStyle(R.style.TextStyle4_White_Bold)
                    // The bar background comes from the theme, so the text takes the theme's
                    // text-on-button color. The change-RSVP text uses the disabled form of that
                    // color.
                    setOverrideTextColor(this@EventInfoComposite.themeContext.getTextOnButtonColor())
                  }
                }
              )
              .setRightComponent(
                rightIcon.apply {
                  withRightMarginRes(R.dimen.pixel_8dp)
                  with(wrappedView)
                  {
                    setText(R.string.change_rsvp)
                    setTextStyle(R.style.TextStyle5_White_Alpha60)
                    setOverrideTextColor(this@EventInfoComposite.themeContext.getTextOnButtonColor().toDisabledColor())
                    setOnClickListener {
                      this@EventInfoComposite.model.eventCardModel.onChangeRsvpClicked()
                    }
                  }
                }
              )
              .model
              .setBackgroundFromTheme(model.themeContext)
              .setThemeContext(model.themeContext)
              .setColumnWidth(311)
              .setStyle(2)
              .markDirty()
          }
          else if (!event.canUserRsvp && event.response == "none")
          {
            // Rsvps are closed
            topBarSplitContainer
              .setLeftComponentOnly(
                leftIcon.apply {
                  withHorizontalMarginsRes(R.dimen.pixel_8dp)
                  with(wrappedView)
                  {
                    setText(R.string.rsvps_are_closed)
                    setTextStyle(R.style.TextStyle4_Grey4_Bold)
                  }
                }
              )
              .model
              .setColumnWidth(4)
              .markDirty()
          }
          else
          {
            topBarSplitContainer
              .setLeftComponentOnly(
                rsvpComponent.apply {
                  // RSVP choices go through handleRsvp. updateFromModel then syncs the component
                  // with the card model's current state.
                  setOnRsvpClickListener { _, requestedResponse ->
                    handleRsvp(requestedResponse)
                  }
                  model.updateFromModel(this@EventInfoComposite.model.eventCardModel)
                }
              )
              .model
              .setColumnWidth(3)
              .markDirty()
          }
        }

        else ->
        {
          // Not started and RSVP disabled, so the card gets no top bar.
          cardContainer.removeChild(topBarSplitContainer)
        }
      }

      // AC: Middle details
      if (event.isSingleDay()) // The event is on the same day
      {
        // Single-day events show one row with the date as title and a start-to-end time range as
        // subtitle.
        dateLink.model.apply {

          if (event.isRecurring)
          {
            configureRecurrenceArrows(this)
          }
          else
          {
            // The reused link may still have arrows from a recurring event, so the calendar icon,
            // its color and the right icon are all reset.
            setLeftIconResId(R.drawable.calendar_24)
            resetLeftIconColor()
            clearRightIcon()
          }

          setTitle(event.eventStart.formatSmartDateLong())

          setSubtitle(
            "${event.eventStart.formatStandardTime()} - " +
            event.eventEnd.formatStandardTime(true))
          setSubtitleAligment(0)
        }

        cardContainer.addChild(dateLink)
      }
      else // the event spans multiple days
      {
        with(dateLink.model)
        {
          if (event.isRecurring)
          {
            configureRecurrenceArrows(this)
          }
          else
          {
            setLeftIconResId(R.drawable.calendar_24)
            resetLeftIconColor()
            clearRightIcon()
          }
          // Multi-day events split the schedule over two rows: the start date and time here, and
          // the end date and time in endDateLink.
          setTitle(event.eventStart.formatSmartDateMedium())
          setSubtitle(getString(R.string.time_at_to_template, event.eventStart.formatStandardTime()))
          setSubtitleAligment(1)
        }

        with(endDateLink.model)
        {
          setTitle(event.eventEnd.formatSmartDateMedium())
          setSubtitle(getString(R.string.time_at_template, event.eventEnd.formatStandardTime(true)))
        }

        cardContainer.addChild(dateLink)
        cardContainer.addChild(endDateLink)
      }

      // Adds a row with the repeat icon and the event's recurrence rule text under the dates.
      if (event.isRecurring)
      {
        with(recurrenceLink.model)
        {
          setLeftIconResId(R.drawable.repeat_24)
            .setTitle(event.recurrenceRuleText)
        }

        cardContainer.addChild(recurrenceLink)
      }

      // Location rows appear only for local events that have a location. Virtual events, and local
      // events without one, use the link row in the else branch.
      if (event.isLocalEvent && event.hasLocation)
      {
        // AC: Map Section, never present for virtual events.
        cardContainer.addChild(locationLink)

        with(locationLink.model)
        {
          setLeftIconLocation()
          // Index 0 is read without a size check, so this relies on at least one location line
          // whenever hasLocation is true. A second line becomes the subtitle, and a third is shown
          // as separate detail text.
          setTitle(event.eventLocationData[0])
          setOnClickHandler {
            getNavigationHelper(event.fullLocation)
          }
          setPaintLeftIcon(true)

          if (event.eventLocationData.size > 1)
          {
            setSubtitle(event.eventLocationData[1])
          }
        }

        if (event.eventLocationData.size > 2)
        {
          locationDetailText.model.setText(event.eventLocationData[2])
          cardContainer.addChild(locationDetailText)
        }
      }
      else // Event is virtual or has no location
      {
        with(locationLink.model)
        {
          // Custom link types show their remote icon as an avatar. Built-in types use a local
          // drawable, tinted only when shouldPaintEventTypeIcon is true.
          if (event.hasExternalEventCustomType)
          {
            setLeftAvatarUrl(event.externalEventLinkIcon)
          }
          else
          {
            setLeftIconResId(event.internalEventIcon)
            setPaintLeftIcon(event.shouldPaintEventTypeIcon)
          }

          setTitle(event.eventLinkName)
          setSubtitle(event.externalEventLinkSubtitle)
          setOnClickHandler {
            event.openExternalEventLink(model.eventCardModel.themeContext)
          }
        }

        cardContainer.addChild(locationLink)
      }

      // AC: Add to Calendar
      bottomSplitContainer
        .setLeftComponent(
          addToCalendarText.apply {
            // Adding to the calendar uses rootView's context, read when the tap happens.
            model.setOnClickHandler {
              event.addToCalendar(rootView.context)
            }
          }
        )

      // Add the bottom divider and action stuff
      val actionWithTitle = getActionWithTitle()

      // A blank title from getActionWithTitle leaves the footer's center slot empty instead of
      // showing empty clickable text.
      val centerComponent =
        if (actionWithTitle.title.isNotBlank()) actionText.apply {
          model.setText(actionWithTitle.title.get(this@EventInfoComposite))
            .setOnClickHandler { actionWithTitle.action.run() }
        }
        else null

      bottomSplitContainer
        .setCenterComponent(centerComponent) // Can be null
        .model
        .setColumnWidth(312)

      cardContainer.addChild(bottomSplitContainer)

      // Only recurring events get "see all". For other events the right slot stays empty because
      // the container was cleared at the start of population.
      if (event.isRecurring)
      {
        seeAllText.model.setOnClickHandler {
          model.eventCardModel.onSeeAllInstancesClicked()
        }
        bottomSplitContainer.setRightComponent(seeAllText)
      }
    }
    else
    {
      // Compact mode. The right slot stays null, which leaves room for two columns, unless RSVP is
      // enabled and the user can RSVP or already has.
      var rightComponent: BaseComponent<*, *>? = null

      if (event.rsvpEnabled && (event.canUserRsvp || event.hasUserRsvp()))
      {
        // Once started, only a running event with an external link gets a button. A started event
        // with an RSVP but no link shows nothing on the right.
        if (event.hasStarted())
        {
          if (!event.hasEnded() && event.hasExternalEventLink)
          {
            // Paints the right cell with the theme's button color so the join or info button sits
            // on a colored cell.
            topBarSplitContainer
              .model.setCustomRightComponentBgColor(model.themeContext.getButtonColor().get(this))

            actionButton.setStyle(123)
            actionButton
              .model
              .setTitle(if (event.isLocalEvent) R.string.event_info else R.string.join_now)
              .setOnClickHandler {
                event.openExternalEventLink(model.eventCardModel.themeContext)
              }
            rightComponent = actionButton
          }
        }
        else if (event.hasUserRsvp())
        {
          // The icon and text are set only for "yes", "no" and "maybe". Any other response leaves
          // whatever the reused view showed before.
          rightComponent = rightIcon

          when (event.response)
          {
            "yes" ->
            {
              // Only a "yes" response colors the right cell. "No" and "maybe" keep the cleared
              // background from earlier in population.
              topBarSplitContainer.model.setCustomRightComponentBgColor(
                rightIcon.model.themeContext.getButtonColor().get(this)
              )

              rightIcon.wrappedView.setIcon(R.drawable.check_circle_fill_16)
              rightIcon.wrappedView.setText(R.string.you_are_going_bang)
              rightIcon.wrappedView.setColor(
                rightIcon.model.themeContext.getTextOnButtonColor()
              )
            }

            "no" ->
            {
              rightIcon.wrappedView.setIcon(R.drawable.close_circle_outline_16)
              rightIcon.wrappedView.setText(R.string.not_going)
              rightIcon.wrappedView.setIconColorRes(R.color.grey_5)
              rightIcon.wrappedView.setOverrideTextColorRes(R.color.grey_4)
            }

            "maybe" ->
            {
              rightIcon.wrappedView.setIcon(R.drawable.poll_question_circle_16)
              rightIcon.wrappedView.setText(R.string.maybe)
              rightIcon.wrappedView.setIconColorRes(R.color.grey_5)
              rightIcon.wrappedView.setOverrideTextColorRes(R.color.grey_1)
            }
          }

          // Shrink the text style if it overflows its column
          fitTextStyle(rightIcon.wrappedView as IconWithTextView, rightIcon.wrappedView.text, true)

          // Tapping the response opens the RSVP change flow instead of sending a new response
          // directly.
          rightIcon.model.setOnClickHandler {
            model.eventCardModel.onChangeRsvpClicked()
          }
        }
        else
        {
          // Not started and no response yet, but the user can RSVP, so an RSVP button is shown.
          actionButton.setStyle(1051)
          actionButton
            .model
            .setTitle(R.string.rsvp)
            .setOnClickHandler { model.eventCardModel.onRsvpButtonClicked() }
          rightComponent = actionButton
        }
      }

      // Passing null empties the right slot, so a button or icon from a previous event is removed.
      topBarSplitContainer.setRightComponent(rightComponent)

      // Initialize and update all the text
      with(leftIcon.wrappedView)
      {
        setIcon(if (event.isRecurring) R.drawable.repeat_16 else R.drawable.calendar_16)

        // Single-day events show one medium date. Multi-day events fill the range template with
        // the start and end dates.
        val dateText =
          if (event.isSingleDay()) event.eventStart.formatSmartDateMedium()
          else resolveString(R.string.date_x_to_x_template,
                             event
                               .eventStart
                               .formatSmartDateMedium(),
                             event
                               .eventEnd
                               .formatSmartDateMedium())

        setText(dateText)


        // The three-column width is used only when a right component was set above. This is why
        // the right slot is decided before the text is fitted.
        fitTextStyle(this, dateText, topBarSplitContainer.rightComponent != null)
        setIconColorRes(R.color.grey_5)
        setOverrideTextColorRes(R.color.grey_1)
      }

      topBarSplitContainer.setLeftComponent(leftIcon)

      val topBarComponent = centerIcon

      // Custom link icons are shown untinted. Built-in icons get grey_5 only when the event asks
      // for painting; otherwise any earlier tint is cleared.
      if (event.hasExternalEventCustomType)
      {
        topBarComponent.wrappedView.setIcon(event.externalEventLinkIcon)
        topBarComponent.wrappedView.clearIconColor()
      }
      else
      {
        topBarComponent.wrappedView.setIcon(event.internalEventIcon)

        if (event.shouldPaintEventTypeIcon)
          topBarComponent.wrappedView.setIconColorRes(R.color.grey_5)
        else
          topBarComponent.wrappedView.clearIconColor()
      }

      val eventLinkName = event.eventLinkName
      topBarComponent.wrappedView.setText(eventLinkName)

      // The link name is resolved against the view's context so the measured width matches the
      // text shown.
      fitTextStyle(topBarComponent.wrappedView as IconWithTextView,
                   eventLinkName.get(topBarComponent.wrappedView.context),
                   topBarSplitContainer.rightComponent != null)

      // The center item always exists. The column width depends on whether a right component is
      // present, in step with the column count fitTextStyle used.
      topBarSplitContainer
        .setCenterComponent(topBarComponent)
        .model
        .setStyle(1)
        .setColumnWidth(
          if (topBarSplitContainer.rightComponent != null) 300 else 1
        )

      cardContainer.addChild(topBarSplitContainer)
    }
  }

  /**
   * Sets the spacing, sizes, text limits and styles that onPopulateView never changes. Per-event
   * text, icons, handlers and visibility are set there.
   */
  override fun onSetupComponents()
  {
    cardContainer
      .withHorizontalMarginsRes(R.dimen.pixel_16dp)
      .model
      .setWhiteColorLightBorder(true)

    topBarSplitContainer
      .setVerticalAlignment(1)
      .setHorizontalAlignment(1)
      .model.apply {
        // Fixes the top bar height to the same dimension that onPopulateView halves for the
        // negative card margin under a header image.
        setStyle(2)
        setInternalPaddingRes(R.dimen.pixel_8dp)
        setHeight(R.dimen.component_event_info_top_bar_height.dimenInt)
      }


    // < ----------------------------- ACTION BUTTON ------------------------------ >
    actionButton
      .withTopMargin(
        (R.dimen.pixel_8dp.dimenInt * 0.66).roundToInt()
      )

    // < ------------------------------- RSVP -------------------------------------- >
    rsvpComponent.withHorizontalMarginsRes(R.dimen.pixel_8dp)

    // < --------------------------- ICON COMPONENTS ------------------------------- >
    leftIcon
      .wrappedView
      .apply {
        setIconSize(16)
        setTextMaxLines(2)
        setOverrideTextColorRes(R.color.grey_1)
        setTextPosition(2)
        // Only the left icon balances line breaks across its two lines.
        setBreakStrategyBalanced()
        setTextIconMarginRes(R.dimen.pixel_3dp)
      }
    centerIcon
      .wrappedView
      .apply {
        setIconSize(16)
        setTextMaxLines(2)
        setOverrideTextColorRes(R.color.grey_1)
        // Only the center icon turns on autosizing. It still goes through fitTextStyle during
        // population, like the other icons.
        enableAutosizing(true)
        setTextPosition(2)
        setTextIconMarginRes(R.dimen.pixel_3dp)
      }
    rightIcon
      .wrappedView
      .apply {
        setIconSize(16)
        setTextMaxLines(2)
        setTextPosition(2)
        setTextIconMarginRes(R.dimen.pixel_3dp)
      }

    actionButton.model.setSize(1)

    // < --------------------------------- LINKS ----------------------------------- >
    dateLink
      .applyDefaultSpacing(addTopMargin = true)
      .model
      .setTitleMaxLines(1)
      .setSubtitleMaxLines(1)
      .setHasMinHeight(false)
    endDateLink
      .applyDefaultSpacing()
      .model
      .setTitleMaxLines(1)
      .setSubtitleMaxLines(1)
      .setSubtitleAligment(1)
      .setHasMinHeight(false)
    recurrenceLink.applyDefaultSpacing(addTopMargin = true)
    locationLink
      .applyDefaultSpacing(addTopMargin = true)
      .model.apply {
        setAvatarSize(0)
        setTitleMaxLines(2)
        setSubtitleMaxLines(2)
        setSubtitleAligment(0)
        setHasMinHeight(false)
        setDisableAvatarCircleTransformation(true)
      }

    // withLeftMargin runs after applyDefaultSpacing, so it overrides that left margin with 16dp
    // plus the link side margin, while the right margin stays at 16dp.
    locationDetailText
      .applyDefaultSpacing()
      .withLeftMargin(R.dimen.pixel_16dp.dimenInt + R.dimen.component_link_side_margins.dimenInt)
      .setStyle(5309440)
      .model
      .setMaxLines(2)

    // < ------------------------------- FOOTER ------------------------------------ >
    bottomSplitContainer
      .applyDefaultSpacing()
      .withVerticalMarginRes(R.dimen.pixel_8dp)
      .model
      .setColumnWidth(312)
      .setShowDivider(true)

    // Sets the vertical margin of the footer divider that setShowDivider turns on above.
    bottomSplitContainer.model.setDividerVerticalMarginRes(R.dimen.pixel_5dp)

    // The three footer texts share a style and 8dp padding on all sides to enlarge their tap
    // areas. Their handlers are set during population.
    addToCalendarText
      .setStyle(5636096)
      .withHorizontalPaddingRes(R.dimen.pixel_8dp)
      .withVerticalPaddingRes(R.dimen.pixel_8dp)
      .model
      .setText(R.string.add_to_calendar)

    actionText
      .setStyle(5636096)
      .withHorizontalPaddingRes(R.dimen.pixel_8dp)
      .withVerticalPaddingRes(R.dimen.pixel_8dp)

    seeAllText
      .setStyle(5636096)
      .withHorizontalPaddingRes(R.dimen.pixel_8dp)
      .withVerticalPaddingRes(R.dimen.pixel_8dp)
      .model
      .setText(R.string.see_all)
  }

  override fun onRenderLayout()
  {

  }

  /**
   * Every component gets 16dp horizontal margins. Top and bottom margins are optional. The result
   * is cast back to C so calls like .model keep their concrete type.
   */
  private fun <C: BaseComponent<*, *>> C.applyDefaultSpacing(addTopMargin: Boolean = false, addBottomMargin: Boolean = false): C
  {
    if (addTopMargin)
      withTopMarginRes(R.dimen.pixel_16dp)

    if (addBottomMargin)
      withBottomMarginRes(R.dimen.pixel_16dp)

    return withHorizontalMarginsRes(R.dimen.pixel_16dp) as C
  }

  fun performAction()
  {
    // Recomputes the action on every call, so it reflects the event's state at tap time, not at
    // population time.
    getActionWithTitle().action.run()
  }

  /** Opens [address] in the maps app, for directions. */
  private fun getNavigationHelper(address: String)
  {
    // Builds a geo: URI with zero coordinates and the address as an encoded query. For example, "1
    // Main St" becomes geo:0,0?q=1%20Main%20St. NEW_TASK lets the activity start from a
    // non-activity context.
    viewContext.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW,
                                                     android.net.Uri.parse("geo:0,0?q=" + android.net.Uri.encode(address)))
                                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
  }

  fun handleRsvp(requestedResponse: String)
  {
    // Sends the response with the current fragment. The first callback reloads the card model,
    // which refreshes the event's RSVP state. The second callback does nothing.
    event.handleRsvpClick(FragmentNavigator.getCurrentFragment(),
                          requestedResponse,
                          {
                            model.eventCardModel.loadModel()
                          },
                          { })
  }

  companion object
}
