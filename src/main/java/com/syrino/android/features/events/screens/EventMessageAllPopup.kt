/*
 * A popup fragment in which the user writes a message to an event's members, picked by RSVP
 * response, and sends it on its own or together with deleting the event. The factory methods pack
 * the card and the options into the argument bundle. Lazy properties read them back once, and
 * onSetupComponents builds the body from them. Text edits and checkbox toggles call
 * updateButtonStates, which decides whether the buttons are enabled. submitMessage picks the
 * network call from messageReason. The count of members with no response needs ownerSpace, which
 * setupOptionCheckbox loads asynchronously and then uses to set itself up again for "none".
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import android.text.InputType
import actions.refreshSpace
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.constants.RsvpResponse
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import java.util.Locale
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * The body depends on messageReason. STANDARD shows only the send button. EVENT_DELETE adds a
 * delete-without-message button and, for a whole recurring series, swaps the RSVP checkboxes for a
 * single fixed button.
 */
class EventMessageAllPopup : FullComponentFragment(), DisableSpaceContext
{
    // The reasons are plain Int constants, so any Int can be stored. Each when in this class sends
    // a value it doesn't list to its STANDARD branch.
    @Retention(AnnotationRetention.SOURCE)
    annotation class MessageReason
    {
        companion object
        {
            const val STANDARD: Int = 0
            const val EVENT_EDIT: Int = 1
            const val EVENT_DELETE: Int = 2
        }
    }

    companion object
    {
        // The default "Send to" selection when a caller gives none: members who answered yes or
        // maybe.
        private val defaultPreSelectedOptions = arrayListOf("yes", "maybe")

        // Builds a STANDARD popup. Every value is cast to Serializable before it goes into the
        // bundle, so an EventCard that isn't Serializable would throw ClassCastException here.
        @JvmStatic
        @JvmOverloads
        fun create(
            card: EventCard,
            instanceOnly: Boolean = false,
            preSelectedOptions: ArrayList<String> = defaultPreSelectedOptions
        ): EventMessageAllPopup {
            val fragment = EventMessageAllPopup()

            // The elvis keeps any bundle the fragment already has and only creates a new one when
            // arguments is null.
            val args = fragment.arguments ?: Bundle()
            linkedMapOf<String, Any>(
                "card" to card,
                "instance_only" to instanceOnly,
                "message_reason" to MessageReason.STANDARD,
                "preselected_options" to preSelectedOptions
            ).forEach { (key, value) -> args.putSerializable(key, value as Serializable) }
            fragment.arguments = args

            return fragment
        }

        // Same as create, except that the stored reason is EVENT_DELETE, which changes the title,
        // the hint, the buttons and the submit path.
        @JvmStatic
        @JvmOverloads
        fun createForDelete(
            card: EventCard,
            instanceOnly: Boolean = false,
            preSelectedOptions: ArrayList<String> = defaultPreSelectedOptions
        ): EventMessageAllPopup {
            val fragment = EventMessageAllPopup()

            val args = fragment.arguments ?: Bundle()
            linkedMapOf<String, Any>(
                "card" to card,
                "instance_only" to instanceOnly,
                "message_reason" to MessageReason.EVENT_DELETE,
                "preselected_options" to preSelectedOptions
            ).forEach { (key, value) -> args.putSerializable(key, value as Serializable) }
            fragment.arguments = args

            return fragment
        }
    }

    // Passes an EventCard built from an empty FeedData as the default to getArgumentSafe, for when
    // the "card" argument is absent.
    private val card: EventCard by lazy { getArgumentSafe("card", EventCard(FeedData())) }
    // Single-occurrence mode needs both the argument and a recurring card. For example,
    // instance_only=true on a non-recurring card yields false.
    private val instanceOnly: Boolean by lazy {
        getArgumentSafe("instance_only", false) && card.isRecurring
    }
    // True only for a recurring card targeted as a whole. For example, isRecurring=true with
    // instanceOnly=false gives true; instanceOnly=true gives false.
    private val recurringSeries: Boolean by lazy { card.isRecurring && !instanceOnly }
    private val messageReason: Int by lazy { getArgumentSafe("message_reason", MessageReason.STANDARD) }
    private val preSelectedOptions: ArrayList<String> by lazy { getArgumentSafe("preselected_options", defaultPreSelectedOptions) }

    private val topBar: TitleComponent = TitleComponent(TitleModel())
    private val statusText: TextComponent = TextComponent(TextModel())
    private val yourMessageLabel: TextComponent = TextComponent(TextModel())
    private val messageInput: LegacyEditComponent = LegacyEditComponent(LegacyEditModel())
    private val sendToLabel: TextComponent = TextComponent(TextModel())
    // Stays an empty group unless the RSVP checkboxes are shown. updateButtonStates reads size 0
    // as meaning no selection is needed.
    private var optionGroup: CheckboxGroup = CheckboxGroup(emptyList())
    // This initial check is overwritten from preSelectedOptions before the box is displayed.
    private val yesCheckBox: CheckBoxComponent = CheckBoxComponent(CheckBoxModel().setChecked())
    private val maybeCheckBox: CheckBoxComponent = CheckBoxComponent(CheckBoxModel())
    private val noCheckBox: CheckBoxComponent = CheckBoxComponent(CheckBoxModel())
    private var noneCheckBox: CheckBoxComponent = CheckBoxComponent(CheckBoxModel())
    private val allGoingButton: LegacyButtonComponent = LegacyButtonComponent(LegacyButtonModel())
    private val primaryButton: LegacyButtonComponent = LegacyButtonComponent(LegacyButtonModel())
    private val secondaryButton: LegacyButtonComponent = LegacyButtonComponent(LegacyButtonModel())

    // Null until refreshSpace succeeds. While it is null, getResponseCount("none") returns -1.
    var ownerSpace: OwnableSpace? = null
    // Set when the space request starts and cleared on failure. buildOptionLabel uses it to choose
    // between an ellipsis and a not-available mark.
    var spaceLoadRequested = false
    /** True while a message (or a delete with one) is on its way to the server. */
    var isSending = false

    override fun onSetupComponents()
    {
        topBar.model.configureFor(this)
            .setColorStyle(0)
            .setTitle(
                when (messageReason)
                {
                    MessageReason.EVENT_DELETE ->
                        if (recurringSeries) R.string.delete_repeat_event
                        else R.string.delete_event
                    MessageReason.EVENT_EDIT -> R.string.share_changes
                    else -> R.string.message_event_members
                }
            )
        topBar.attachToFragment(this)

        withBodyMarginsRes(
            R.dimen.pixel_16dp,
            R.dimen.pixel_16dp,
            R.dimen.pixel_0dp,
            R.dimen.pixel_0dp
        )

        // Blank for STANDARD. In that case the status text is left out and the label below takes
        // the larger 40dp top margin instead of 24dp.
        val statusString = when (messageReason)
        {
            MessageReason.EVENT_EDIT -> {
                ContextResolver.getString(this, R.string.send_message_to_rsvp_members_updated)
            }
            MessageReason.EVENT_DELETE -> {
                ContextResolver.getString(this, R.string.send_message_to_rsvp_members_canceled)
            }
            else -> ""
        }

        if (!statusString.isBlank())
        {
            statusText.setStyle(4260352)
                .setHorizontalAlignment(1)
                .withTopMarginRes(R.dimen.pixel_24dp)
                .model.setText(statusString)
            addBodyComponent(statusText)
        }

        yourMessageLabel.setStyle(5309440)
            .withTopMarginRes(
                if (!statusString.isBlank()) R.dimen.pixel_24dp
                else R.dimen.pixel_40dp
            )
            .model.setText(
                ContextResolver.getString(this, R.string.your_message)
                    .uppercase(Locale.ROOT)
            )
        addBodyComponent(yourMessageLabel)

        // For deletion, the hint is a cancellation notice that includes the event title.
        val messageHint = if (messageReason == MessageReason.EVENT_DELETE)
        {
            ContextResolver.getStringFormatted(
                this, R.string.we_regret_to_inform_event_canceled_template, card.event.title
            )
        }
        else
        {
            ContextResolver.getString(this, R.string.write_your_message_here)
        }

        messageInput.apply {
            setStyle(LegacyEditComponent.Style.FIXED_FIELD_BORDERS)
            setInputStyle(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
            // Every keystroke re-evaluates the buttons, because the primary button needs non-blank
            // text.
            setTextChangeHandler { _, _ -> updateButtonStates() }
            model.apply {
                setHintText(messageHint)
                setInputLimit(AppConfig.getMaximumAnnouncementLength())
                setShowInputLimit(true)
            }
        }
        addBodyComponent(messageInput)

        // The checkboxes are shown unless a whole recurring series is being deleted.
        if (showsRsvpOptions())
        {
            sendToLabel.setStyle(5309440)
                .withTopMarginRes(R.dimen.pixel_20dp)
                .withBottomMarginRes(R.dimen.pixel_24dp)
                .model.setText(
                    ContextResolver.getString(this, R.string.send_to)
                        .uppercase(Locale.ROOT)
                )
            addBodyComponent(sendToLabel)

            // Initial checks come from preSelectedOptions. setupOptionCheckbox then unchecks any
            // option with no members. For example, "yes" preselected with 0 yes responses ends up
            // unchecked and disabled.
            yesCheckBox.model.toggleChecked(preSelectedOptions.contains("yes"))
            maybeCheckBox.model.toggleChecked(preSelectedOptions.contains("maybe"))
            noCheckBox.model.toggleChecked(preSelectedOptions.contains("no"))
            noneCheckBox.model.toggleChecked(preSelectedOptions.contains("none"))

            // With isInitialSetup=true each box is added to the body, so these calls fix the
            // display order: yes, maybe, no, then none.
            setupOptionCheckbox("yes", true)
            setupOptionCheckbox("maybe", true)
            setupOptionCheckbox("no", true)

            // The "none" option, and the space load it triggers, exists only for the card's
            // creator or a host or moderator of the space.
            if (canSelectNone())
            {
                setupOptionCheckbox("none", true)
            }

            // Uses the same canSelectNone test as above, so the group holds exactly the boxes that
            // were added to the body.
            val checkBoxes = ArrayList<CheckBoxComponent>().apply {
                add(yesCheckBox)
                add(maybeCheckBox)
                add(noCheckBox)
                if (canSelectNone())
                {
                    add(noneCheckBox)
                }
            }

            // Replaces the empty group, so hasSelection and size now reflect the real checkboxes.
            // MULTI lets several responses be chosen together.
            optionGroup = CheckboxGroup(checkBoxes).apply {
                setToggleHandler { updateButtonStates() }
                setSelectionMode(CheckboxGroup.SelectionMode.MULTI)
            }
        }
        else
        {
            // Reached only when a whole recurring series is deleted. In that case
            // getSelectedOptions sends to yes and maybe whatever the UI shows.
            allGoingButton.setStyle(135)
                .withTopMarginRes(R.dimen.pixel_20dp)
                .model.setTitle(R.string.all_going_and_maybes_for_future_events)
            addBodyComponent(allGoingButton)
        }

        // Sends with the typed body. The markEnabled value set here is replaced by the
        // updateButtonStates call at the end of setup.
        primaryButton
            .setStyle(105)
            .withTopMarginRes(R.dimen.pixel_50dp)
            .model
            .setTitle(
                when (messageReason)
                {
                    MessageReason.EVENT_EDIT -> R.string.update_and_send_message
                    MessageReason.EVENT_DELETE -> R.string.delete_and_send_message
                    else -> R.string.send_message
                }
            )
            .setThemeContext(card.event.spaceTag)
            .markEnabled(optionGroup.hasSelection())
            .setOnClickHandler { model -> submitMessage(true, model) }
        addBodyComponent(primaryButton)

        // Only edit and delete get a second button, which submits with an empty body.
        if (messageReason != MessageReason.STANDARD)
        {
            secondaryButton
                .setStyle(202)
                .model
                .setTitle(if (messageReason == MessageReason.EVENT_DELETE) {
                    R.string.delete_without_message
                } else {
                    R.string.update_without_message
                })
                .setThemeContext(card.event.spaceTag)
                .markEnabled(optionGroup.hasSelection())
                .setOnClickHandler { submitMessage(false, it) }
            addBodyComponent(secondaryButton)
        }

        // Runs once every component exists, so the initial states are consistent. For example, an
        // empty input leaves the primary button disabled.
        updateButtonStates()
    }

    override fun isPopupNavigation() = true

    private fun showsRsvpOptions() = when (messageReason)
    {
        MessageReason.EVENT_DELETE -> !recurringSeries
        else -> true
    }

    // Builds the short response name followed by a count formatted through parentheses_template.
    // For "none", a -1 count becomes an ellipsis while the space is loading and a not-available
    // mark otherwise.
    private fun buildOptionLabel(option: String): String
    {
        val displayString = RsvpResponse.getShortDisplayString(option)

        // Response counts are left out when RSVP options are hidden or the event is a recurring series.
        if (!showsRsvpOptions() || recurringSeries)
        {
            return displayString.get(this)
        }

        return displayString.append(" ")
            .append(MNString.fromStringRes(
                R.string.parentheses_template,
                if (RsvpResponse.isValidRsvp(option))
                {
                    getResponseCount(option)
                }
                else
                {
                    val count = getResponseCount("none")
                    if (count == -1)
                    {
                        MNString.fromStringRes(
                            if (spaceLoadRequested) R.string.symbol_ellipsis
                            else R.string.not_available_abbreviated
                        )
                    }
                    else
                    {
                        count
                    }
                }
            ))
            .get(this)
    }

    // The first call adds the box to the body. Later calls (isInitialSetup=false) only mark it
    // dirty so the new label and enabled state are redrawn. Any option other than yes, maybe or no
    // configures noneCheckBox.
    fun setupOptionCheckbox(option: String, isInitialSetup: Boolean)
    {
        val checkbox: CheckBoxComponent
        val label: String

        when (option)
        {
            "yes" -> {
                checkbox = yesCheckBox
                label = buildOptionLabel("yes")
            }
            "maybe" -> {
                checkbox = maybeCheckBox
                label = buildOptionLabel("maybe")
            }
            "no" -> {
                checkbox = noCheckBox
                label = buildOptionLabel("no")
            }
            else -> {
                checkbox = noneCheckBox

                // The member count of the space is needed to count members without a response
                if (ownerSpace == null
                    && showsRsvpOptions()
                    && !recurringSeries)
                {
                    // This is set before the request so the label built below shows the ellipsis.
                    // On failure it is cleared and the label is rebuilt.
                    spaceLoadRequested = true
                    // On success the space is stored and "none" is set up again. Because
                    // ownerSpace is now non-null, that second pass makes no new request and gets
                    // the real count.
                    OwnableSpace.refreshSpace(
                        this,
                        card.event.spaceTag.id,
                        { space ->
                            ownerSpace = space
                            setupOptionCheckbox(option, false)
                        },
                        {
                            // The failure path only relabels the box. It stays disabled, because
                            // its count is still -1.
                            spaceLoadRequested = false
                            noneCheckBox.model.setText(buildOptionLabel("none"))
                            noneCheckBox.model.markDirty()
                            updateButtonStates()
                        }
                    )
                }

                label = buildOptionLabel("none")
            }
        }

        // A box is enabled only for a positive count. "none" stays disabled until the space loads,
        // and also when everyone has answered. For example, 20 members with 20 RSVPs gives 0.
        val enabled = getResponseCount(option) > 0

        checkbox.setColorStyle(CheckBoxComponent.ColorStyle.NETWORK)
            .setStyle(CheckBoxComponent.Style.CHECK)
            .setTextColorStyle(CheckBoxComponent.TextColorStyle.GREY_1)
            .setTextStyleDisabled(!enabled)
            .model.markEnabled(enabled)
            .setText(label)

        if (!enabled)
        {
            // Unchecks disabled boxes so a preselected option with nobody in it is never sent.
            checkbox.model.toggleChecked(false)
        }

        if (isInitialSetup)
        {
            addBodyComponent(checkbox)
        }
        else
        {
            checkbox.model.markDirty()
        }
    }

    // Order matters: with the options hidden this is false even for the creator.
    private fun canSelectNone() = when
    {
        !showsRsvpOptions() -> false
        User.current().isSelf(card.creator) -> true
        card.event.spaceTag.isHostOrModerator() -> true
        else -> false
    }

    // Returns -1 for "none" until ownerSpace is loaded. Otherwise it takes members minus all
    // RSVPs; for example, 25 members and 18 RSVPs give 7.
    private fun getResponseCount(response: String): Int
    {
        if (response == "none")
        {
            val space = ownerSpace ?: return -1
            return space.memberCount - card.event.totalRsvpCount
        }

        return card.event.rsvpCountForResponse(response)
    }

    // A whole-series delete always returns yes and maybe. Otherwise the checked responses are
    // returned in the fixed order yes, maybe, no, none.
    private fun getSelectedOptions(): List<String>
    {
        val options = ArrayList<String>()

        if (messageReason == MessageReason.EVENT_DELETE && recurringSeries)
        {
            options.add("yes")
            options.add("maybe")
        }
        else
        {
            if (yesCheckBox.model.isChecked) options.add("yes")
            if (maybeCheckBox.model.isChecked) options.add("maybe")
            if (noCheckBox.model.isChecked) options.add("no")

            // Checked against canSelectNone so a "none" box that was never added cannot add "none"
            // through a preselection.
            if (canSelectNone() && noneCheckBox.model.isChecked)
            {
                options.add("none")
            }
        }

        return options
    }

    // The checkbox rule passes when there is no group at all or when at least one box is checked.
    fun updateButtonStates()
    {
        val checkboxValidStatus = optionGroup.size == 0 || optionGroup.hasSelection()
        // The primary button also needs non-blank text, since it sends the body.
        primaryButton.model.markEnabled(
            messageInput.model.inputText.isNotBlank() && checkboxValidStatus
        ).markDirty()

        if (messageReason != MessageReason.STANDARD)
        {
            // The secondary button sends no body, so only the checkbox rule applies to it.
            secondaryButton.model.markEnabled(checkboxValidStatus).markDirty()
        }
    }

    // Marks the pressed button busy and sets isSending. Success clears the flag and dismisses the
    // popup; failure clears the flag and un-busies the button so the user can try again.
    fun submitMessage(sendMessage: Boolean, button: LegacyButtonModel)
    {
        button.markBusy()
        isSending = true

        // "Without message" submits an empty body while still passing the recipients.
        val body = if (sendMessage) messageInput.inputText else ""

        when (messageReason)
        {
            // Nothing is sent for edits
            MessageReason.EVENT_EDIT -> {}
            // The instanceOnly flag decides whether a single occurrence or the whole card is
            // deleted.
            MessageReason.EVENT_DELETE ->
                card.deleteWithMessage(
                    this,
                    instanceOnly,
                    getSelectedOptions(),
                    body,
                    { isSending = false; dismissPopupFragment() },
                    { isSending = false; button.markBusy(false) }
                )
            else ->
            {
                // Passes card.instanceIndex along with the event id for the occurrence on the
                // card.
                NetworkPresenter.messageAllEvent(
                    this,
                    card.event.id,
                    card.instanceIndex,
                    getSelectedOptions(),
                    body,
                    { isSending = false; dismissPopupFragment() },
                    { isSending = false; button.markBusy(false) }
                )
            }
        }
    }
}
