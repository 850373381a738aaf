/*
 * Wraps one server EventData snapshot and derives from it, and mostly from its current instance,
 * what the event screens read: dates in a display zone, badge and tile codes, location and link
 * labels, icons and RSVP counts. The network calls for other instances replace the snapshot
 * through setData, which tells onDataChangedListener, so every derived value changes with the
 * instance. RSVP clicks go through handleRsvpClick, which checks for a repeated response, the
 * right to RSVP, space membership and the single-versus-series choice before sending. The event
 * pass is fetched only when a restricted event has a "yes" response, and a non-empty one is kept
 * in eventPass.
 */
package com.syrino.android.data.models

import android.content.Context
import android.text.TextUtils
import androidx.annotation.DrawableRes
import app.actions4.RsvpUpdateConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.Duration
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.EventType
import com.syrino.android.data.constants.RsvpResponse
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceThinData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.MemberData
import com.syrino.android.extensions.getIfNotBlank
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.parseAsISO8601
import com.syrino.android.extensions.isSameDay
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.DateTileView
import java.io.Serializable
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

/**
 * Apart from eventPass and rsvpResponse, nothing is cached: each property below is computed again
 * from data on every read.
 */
class Event(data: EventData) : Serializable {

    /**
     * The constructor argument is only the first snapshot; setData replaces it whole.
     */
    private var data = data
    /**
     * setData calls this with each new snapshot once it is stored; when null, nobody is told.
     */
    var onDataChangedListener: MNConsumer<EventData>? = null

    /**
     * Holds the last response given to setResponse, which uses it to pick the counter to take one
     * from; the starting "none" matches no counter.
     */
    private var rsvpResponse = "none"
    /**
     * Stays at a default EventPassData until a non-empty pass is kept by onEventPassFetched or
     * openExternalEventLink; hasEventPass reads it.
     */
    var eventPass: EventPassData = EventPassData()
        private set

    /**
     * A restricted event gives its pass only to a "yes" response; anyone else gets a generic
     * client error at once, with no network call. Otherwise the fetched pass goes to
     * onEventPassFetched, which keeps a non-empty one and turns an empty one into an error.
     */
    fun fetchEventPass(
        subscriptionHandler: MBFragment,
        onSuccess: MNConsumer<EventPassData>,
        onError: MNConsumer<CommandError>
    ) {
        if (isRestricted && !isRsvpYes) {
            onError.accept(CommandError.genericClientError(subscriptionHandler.resolveString(R.string.error_try_again)))
        } else {
            NetworkPresenter.getEventPassData(
                subscriptionHandler,
                id,
                { eventPassData -> onEventPassFetched(this, onSuccess, onError, subscriptionHandler, eventPassData) },
                onError
            )
        }
    }

    /**
     * A non-recurring event counts as already loaded: success runs and data is left as it is.
     * Otherwise the instance at instanceIndex replaces data, which fires the listener, and then
     * success runs.
     */
    fun fetchInstance(handler: SubscriptionHandler, instanceIndex: String, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        if (!isRecurring) {
            onSuccess.run()
            return
        }
        NetworkPresenter.getEventInstance(
            handler,
            id,
            instanceIndex,
            { eventData ->
                setData(eventData)
                onSuccess.run()
            },
            onError
        )
    }

    /**
     * Asks for the instance after currentInstance.index, with the same non-recurring shortcut; it
     * does not check hasNextInstance first.
     */
    fun fetchNextInstance(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        if (!isRecurring) {
            onSuccess.run()
            return
        }

        NetworkPresenter.getNextEventInstance(
            handler,
            id,
            currentInstance.index,
            { eventData ->
                setData(eventData)
                onSuccess.run()
            },
            onError
        )
    }

    /**
     * Same as fetchNextInstance, but steps back from currentInstance.index.
     */
    fun fetchPreviousInstance(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        if (!isRecurring) {
            onSuccess.run()
            return
        }

        NetworkPresenter.getPreviousEventInstance(
            handler,
            id,
            currentInstance.index,
            { eventData ->
                setData(eventData)
                onSuccess.run()
            },
            onError
        )
    }

    /**
     * True only when RSVPs are on and the current instance locks them; with RSVPs off, both this
     * and canUserRsvp are false.
     */
    val areRsvpsLocked: Boolean
        get() = rsvpEnabled && currentInstance.effectiveLocksRsvps

    /**
     * A one-off event always counts as whole-series; a recurring one counts only when RSVPs are
     * not locked per instance.
     */
    val canRsvpEntireSeries: Boolean
        get() = !isRecurring || !data.lockRsvpsPerInstance

    val canUserRsvp: Boolean
        get() = rsvpEnabled && !currentInstance.effectiveLocksRsvps

    val creator: MemberData
        get() = data.creator

    /**
     * True when the three counters add up to exactly one, e.g. yes 1 + maybe 0 + no 0; the code
     * does not check whose RSVP that is.
     */
    val creatorOnlyRsvp: Boolean
        get() = totalRsvpCount == 1

    /**
     * Writes go into data, so after setData both reads and writes use the new snapshot's instance.
     */
    var currentInstance: EventInstanceThinData
        get() = data.eventInstance
        set(currentEventInstance) {
            data.eventInstance = currentEventInstance
        }

    /**
     * Picks the tile code: 0 only for a "yes" on an event that has not ended, otherwise 2 on a
     * dark background and 1 on a light one. E.g. a "yes" on an ended event shown on a dark
     * background gives 2.
     */
    fun getDateTileModel(isDarkBg: Boolean): DateTileView.DateTileModel {
        val tileColorType = when {
            response == "yes" -> when {
                !hasEnded() -> 0
                isDarkBg -> 2
                else -> 1
            }
            else -> when {
                isDarkBg -> 2
                else -> 1
            }
        }

        // The start is in zoneIdForDisplay's zone; the theme comes from the owning space tag.
        return DateTileView.DateTileModel(
            tileColorType,
            eventStart,
            spaceTag.overrideTheme,
            1
        )
    }

    val endISO8601: String
        get() = currentInstance.endsAt

    /**
     * Maps eventBadgeType's code to a badge; 0 or any other code gives no badge.
     */
    fun getEventBadge(size: Int = 2): BadgeModel? = when (eventBadgeType) {
        10 -> BadgeModel.createLiveBadge(size)
        11 -> BadgeModel.createHappeningNowBadge(size)
        20 -> BadgeModel.createPastRsvpedEventBadge(size)
        30 -> BadgeModel.createYouAreGoingBadge(size)
        40 -> BadgeModel.createRsvpClosedBadge(size)
        else -> null
    }

    /**
     * The order sets priority: a running event gets 11 if local and 10 if not, before any RSVP
     * check; an ended "yes" gets 20; locked RSVPs give 40 only before the end. E.g. a "yes" on a
     * locked event that has not started gives 40, not 30.
     */
    val eventBadgeType: Int get() = when {
        isLive() && isLocalEvent -> 11
        isLive() -> 10
        hasEnded() && isRsvpYes -> 20
        areRsvpsLocked && !hasEnded() -> 40
        isRsvpYes -> 30
        else -> 0
    }

    val eventDateDisplayColor: MNColor get() = MNColor.grey_3

    /**
     * Parsed again on each read, in the zone chosen by zoneIdForDisplay.
     */
    val eventEnd: ZonedDateTime
        get() = endISO8601.parseAsISO8601(zoneIdForDisplay)

    val eventLinkName: MNString
        get() {
            // Looked up on every read, even when the local branch does not use it.
            val externalEventName = AppConfig.getNameForExternalEventType(data.externalEventLinkType)

            return when {
                // A local event shows its venue, or the generic local label when the venue is
                // blank. An external name is used only for non-Zoom types, so Zoom events fall
                // through to the type label.
                isLocalEvent -> {
                    when {
                        !data.location.isBlank() -> MNString.fromString(data.location)
                        else -> EventType.toUserFacingString("local")
                    }
                }
                externalEventName.isNotBlank() && !isZoomType -> {
                    MNString.fromString(externalEventName)
                }
                else -> {
                    EventType.toUserFacingString(type)
                }
            }
        }

    /**
     * Keeps only the non-blank parts, in the order venue, street, city and zip; a new list is
     * built on each read, so changing it does not change the event.
     */
    val eventLocationData: MutableList<String>
        get() {
            val locationData = mutableListOf<String>()
            if (!data.location.isBlank()) locationData.add(data.location)
            if (!data.street.isBlank()) locationData.add(data.street)
            if (!data.cityAndZip.isBlank()) locationData.add(data.cityAndZip)
            return locationData
        }

    val eventStart: ZonedDateTime
        get() = startISO8601.parseAsISO8601(zoneIdForDisplay)

    val externalEventLinkIcon: String
        get() = AppConfig.getIconUrlForExternalEventType(data.externalEventLinkType)

    /**
     * The first match wins: text chat, then a local event with no address, then a non-Zoom custom
     * external type; anything else gets MNString.EMPTY.
     */
    val externalEventLinkSubtitle: MNString
        get() {
            return when {
                type == "live_chat" -> {
                    MNString.fromStringRes(R.string.text_chat_subtitle_template)
                }
                (isLocalEvent && !hasLocation) -> {
                    MNString.fromStringRes(R.string.location_coming_soon)
                }
                hasExternalEventCustomType && !isZoomType -> {
                    EventType.toUserFacingString(type)
                }
                else -> MNString.EMPTY
            }
        }

    /**
     * Returns a full address including location,
     * street and city and zip
     */
    val fullLocation: String
        get() {
            // E.g. venue "Hall", a blank street and city "Paris 75001" give "Hall, Paris 75001";
            // if all three are blank, the result is an empty string.
            return TextUtils.join(", ", eventLocationData)
        }

    /**
     * Joins street and city-and-zip with a plus and no blank check, so two blank parts give "+".
     */
    val googleMapAddress: String
        get() = "${data.street}+${data.cityAndZip}"

    val hasEventPass: Boolean
        get() = eventPass.isNotEmpty()

    /**
     * Local events never count; other events count when AppConfig has a non-blank icon or name for
     * the link type.
     */
    val hasExternalEventCustomType: Boolean
        get() = when {
            isLocalEvent -> false
            else -> {
                !externalEventLinkIcon.isBlank() ||
                        !AppConfig.getNameForExternalEventType(data.externalEventLinkType).isBlank()
            }
        }

    val hasExternalEventLink: Boolean
        get() = data.hasExternalEventLink

    /**
     * Any id of zero or more counts as present; videoSource uses this to pick its source.
     */
    val hasExternalVideoId: Boolean
        get() = mainVideoExternalAssetId > -1L

    val hasHeader: Boolean
        get() = headerImageUrl.isNotBlankOrNull()

    val hasImageThumbnail: Boolean
        get() = !imageThumbnail.isBlank()

    val hasLocation: Boolean
        get() = eventLocationData.isNotEmpty()

    val hasNextInstance: Boolean
        get() = currentInstance.hasNext

    val hasPreviousInstance: Boolean
        get() = currentInstance.hasPrevious

    val hasVideo: Boolean
        get() = data.isVideo

    val hasVideoHeader: Boolean
        get() = videoHeader.isNotEmpty()

    val hasVideoThumbnail: Boolean
        get() = data.isVideo

    val headerImageUrl: String
        get() = data.headerImageUrl

    val id: Long
        get() = data.id

    val imageThumbnail: String
        get() = data.mainImageUrl.getIfNotBlank(data.headerImageUrl)

    val instanceIndex: String
        get() = currentInstance.index

    /**
     * Both Zoom types share one icon, which shouldPaintEventTypeIcon compares against; the
     * "online_meeting" fallback from type and any unlisted type get the people icon.
     */
    @get:DrawableRes
    val internalEventIcon: Int
        get() = when (type) {
            "local" -> R.drawable.location_fill_16
            "live_chat" -> R.drawable.chat_fill_16
            "live_video" -> R.drawable.video_circle_outline_16
            "webinar" -> R.drawable.person_screen_16
            "zoom_webinar", "zoom_meeting" ->
                R.drawable.zm_ic_setting_zoom
            else -> R.drawable.people_fill_16
        }

    val mainVideoExternalAssetId: Long get() = data.mainVideoExternalAssetId

    val maybeCount: Int
        get() = currentInstance.rsvpMaybeCount

    val noCount: Int
        get() = currentInstance.rsvpNoCount

    val recurrenceRuleText: String
        get() {
            // The start's offset goes through Duration.secondsToHours, and the text of the first
            // rule whose min..max range holds that value, bounds included, is returned. E.g. -5.0
            // matches a rule with min -6 and max -4. A one-off event, an empty list or no match
            // gives "".
            if (isRecurring && data.recurrenceRuleTexts.isNotEmpty()) {
                val thisEventTimezoneShift: Double = Duration.secondsToHours(eventStart.offset.totalSeconds)
                val text = data.recurrenceRuleTexts.firstOrNull {
                    thisEventTimezoneShift <= it.max && thisEventTimezoneShift >= it.min
                }
                if (text != null) {
                    return text.text
                }
            }
            return ""
        }

    /**
     * Any other response, "none" included, counts 0.
     */
    fun getRsvpCount(response: String): Int = when (response) {
        "maybe" -> maybeCount
        "no" -> noCount
        "yes" -> yesCount
        else -> 0
    }

    /**
     * Read from the current user on each access, not from rsvpResponse, so the two values can
     * differ.
     */
    val response: String
        get() = User.current().getRsvpStatus(this)

    val rsvpEnabled: Boolean
        get() = data.rsvpEnabled

    /**
     * Painted only when there is no custom external icon or name and the type is not Zoom.
     */
    val shouldPaintEventTypeIcon: Boolean
        get() = !hasExternalEventCustomType && internalEventIcon != R.drawable.zm_ic_setting_zoom

    fun rsvpCountForResponse(response: String): Int = when (response) {
        "maybe" -> maybeCount
        "yes" -> yesCount
        "no" -> noCount
        else -> 0
    }

    /**
     * Only local events use their own timezone; all other events use the device zone.
     */
    val shouldShowTimezone: Boolean get() = isLocalEvent

    /** The same as [shouldShowTimezone], for the callers that call it. */
    fun shouldShowTimezone(): Boolean = shouldShowTimezone

    /**
     * The first tag of type Network or FlexSpace becomes the owning space; with no such tag,
     * Tag.create() with no argument is used, and handleRsvpClick still checks membership against
     * it.
     */
    val spaceTag: Tag
        get() = data.tags.firstOrNull { it.type.isEqualAny("Network", "FlexSpace") }
            ?.let { Tag.create(it) } ?: Tag.create()

    val startISO8601: String
        get() = currentInstance.startsAt

    @Deprecated("This property will disappear soon, it should ONLY be used in MideTec-OFF Networks.")
    val textChatLink: String
        get() = data.textChatLink

    /**
     * @return The timezone as it is stored in TZ database format, eg. "America/New_York"
     */
    val timezone: String
        get() = data.timeZone

    val title: String
        get() = data.title

    /**
     * Adds no to yes and maybe, so declined RSVPs count in the total too.
     */
    val totalRsvpCount: Int
        get() {
            val yesMaybeCount = yesCount + maybeCount
            return yesMaybeCount + noCount
        }

    val type: String
        get() {
            // A blank server type is read as "online_meeting", so every type check in this class
            // sees a non-blank value.
            return if (data.eventType.isBlank()) "online_meeting" else data.eventType
        }

    val upcomingInstances: List<EventInstanceThinData>
        get() = data.upcomingEventInstances

    val videoHeader: HeaderVideoData get() = data.headerVideo

    /**
     * An external asset id wins; the header video is used only when there is none.
     */
    val videoSource: VideoSource get() =
        if (hasExternalVideoId) VideoSource.createSimpleMighty(mainVideoExternalAssetId)
        else VideoSource.createFromHeader(videoHeader)

    val yesCount: Int
        get() = currentInstance.rsvpYesCount

    /**
     * @return The zone id for displaying the date/time of the event
     */
    val zoneIdForDisplay: ZoneId
        get() = when {
            // ZoneId.of throws for a malformed or unknown id, so a local event needs a valid
            // timezone in data.
            shouldShowTimezone -> ZoneId.of(timezone)
            else -> ZoneId.systemDefault()
        }

    /** The zone the event's dates are shown in, as a TZ database id (e.g. "America/New_York"). */
    fun getEventTimezone(): String = zoneIdForDisplay.id

    /**
     * Opens the event's outside link (Zoom, a stream...) in the browser: the link comes with the
     * event's pass, which a restricted event hands out only to a "yes" RSVP.
     */
    fun openExternalEventLink(@Suppress("UNUSED_PARAMETER") themeContext: com.syrino.android.data.json.ThemeData) {
        // Same gate as fetchEventPass, but failures show a dialog, and the fetch below is given a
        // null handler.
        if (isRestricted && !isRsvpYes) {
            com.syrino.android.ui.utils.DialogHelper.showErrorDialog(R.string.error_try_again)
            return
        }
        // A non-empty pass is kept and its link opened; an empty pass or a failed call shows an
        // error dialog instead.
        NetworkPresenter.getEventPassData(null, id,
            { pass: EventPassData ->
                if (pass.isNotEmpty()) {
                    eventPass = pass
                    com.syrino.android.app.managers.AppUtil.launchBrowser(pass.externalEventLink)
                } else {
                    com.syrino.android.ui.utils.DialogHelper.showErrorDialog(R.string.error_try_again)
                }
            },
            { error: CommandError -> com.syrino.android.ui.utils.DialogHelper.showErrorDialog(error) })
    }

    /** The event's own action: a text chat event opens its chat, one with an outside link opens that. */
    fun handleEventClick() {
        // A chat event with a blank link falls through to the outside-link case; with neither, the
        // click does nothing.
        when {
            type == "live_chat" && textChatLink.isNotBlank() ->
                com.syrino.android.app.managers.AppUtil.launchChatClient(textChatLink)
            hasExternalEventLink ->
                openExternalEventLink(com.syrino.android.app.models.spaces.api.Network.current().theme)
        }
    }

    /**
     * Only zoom_webinar gets the webinar wording; every other type, Zoom or not, gets the meeting
     * wording, singular or plural.
     */
    fun getZoomSubtype(plural: Boolean = false): MNString {
        return when {
            type == "zoom_webinar" && plural -> MNString.fromStringRes(R.string.webinars)
            type == "zoom_webinar" -> MNString.fromStringRes(R.string.webinar)
            plural -> MNString.fromStringRes(R.string.meetings)
            else -> MNString.fromStringRes(R.string.meeting)
        }
    }

    fun addToCalendar(context: Context) {
        val onAddToCalendar = MNAction { com.syrino.android.presenters.utils.ExternalServiceHelper.addToCalendar(context, this) }
        when {
            // A recurring event asks first, and only its first action adds to the calendar; the
            // second does nothing. A one-off event is added straight away.
            isRecurring -> {
                DialogUtil.showSingleVsAllInstanceDialog(
                    2,
                    true,
                    onAddToCalendar,
                    MNAction { }
                )
            }
            else -> onAddToCalendar.run()
        }
    }

    /**
     * Clicking the current valid response again just reports success. Otherwise the user may be
     * turned away, asked to join the owning space or asked single versus series before the RSVP is
     * sent.
     */
    fun handleRsvpClick(handler: MBFragment, clickedResponse: String, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        var responseToRsvpWith = clickedResponse

        if (responseToRsvpWith.equals(response) && RsvpResponse.isValidRsvp(response)) {
            onSuccess.run()
            return
        }

        // Sends clickedResponse for the current instance; on success RsvpUpdateConsumer gets the
        // instance index only for a single-instance RSVP, and null for the series.
        val markConsumer = MNConsumer<Boolean> { rsvpToAllInstances ->
            NetworkPresenter.rsvpToEvent(
                handler,
                id,
                instanceIndex,
                responseToRsvpWith,
                rsvpToAllInstances,
                { RsvpUpdateConsumer(this, responseToRsvpWith, instanceIndex.takeUnless { rsvpToAllInstances }, User.current(), onSuccess).accept(null) },
                onError
            )
        }
        val isAllowedRsvpConsumer = MNConsumer<Boolean> { rsvpToAllInstances ->
            markConsumer.accept(rsvpToAllInstances)
        }

        // A user who can't RSVP may not say yes or maybe, and one who already said no can't change
        // it; either way success runs and nothing is sent.
        val hasExistingRsvpAndRsvpingNotAllowed =
            !canUserRsvp && (isRsvpNo || clickedResponse.isEqualAny("yes", "maybe"))

        when {
            hasExistingRsvpAndRsvpingNotAllowed -> onSuccess.run()
            !User.current().isMemberOf(spaceTag) -> {
                // After joining, the whole method runs again with the same arguments, so every
                // check is made again.
                val onSuccessRunnable = MNAction { handleRsvpClick(handler, clickedResponse, onSuccess, onError) }
                DialogUtil.showJoinOwningSpaceDialog(spaceTag, onSuccessRunnable)
            }
            // The first action sends for this instance only, the second for the whole series.
            isRecurring && canRsvpEntireSeries -> {
                DialogUtil.showSingleVsAllInstanceDialog(
                    1,
                    true,
                    MNAction { isAllowedRsvpConsumer.accept(false) },
                    MNAction { isAllowedRsvpConsumer.accept(true) }
                )
            }
            else -> isAllowedRsvpConsumer.accept(!isRecurring)
        }
    }

    fun hasAnyRsvp(): Boolean {
        return yesCount > 0 || maybeCount > 0 || noCount > 0
    }

    fun hasEnded(): Boolean {
        // Uses TimeKeeper's server time, not the device clock, and a strict comparison, so the
        // exact end instant does not count as ended.
        val eventEnd = TimeKeeper.parseISO8601(endISO8601, false).time
        return TimeKeeper.getInstance().serverTimeMillis > eventEnd
    }

    fun hasStarted(): Boolean {
        // Strict comparison, so at the exact start instant isLive is still false.
        val eventStart = TimeKeeper.parseISO8601(startISO8601, false).time
        return TimeKeeper.getInstance().serverTimeMillis > eventStart
    }

    /**
     * Any response but "none" counts, unknown strings included.
     */
    fun hasUserRsvp(): Boolean {
        return response != "none"
    }

    fun isEmpty(): Boolean {
        return data.isEmpty()
    }

    /**
     * E.g. with start 10:00, end 11:00 and server time 10:30, the event is live; at 11:00:01 it
     * has ended.
     */
    fun isLive(): Boolean {
        return hasStarted() && hasEnded().not()
    }

    val isLocalEvent: Boolean
        get() {
            return type == "local"
        }

    fun isNotEmpty(): Boolean {
        return data.isNotEmpty()
    }

    val isRecurring: Boolean
        get() {
            return data.isRecurring
        }

    val isRestricted: Boolean
        get() {
            return data.restrictedEvent
        }

    val isRsvpNo: Boolean
        get() {
            return response == "no"
        }

    val isRsvpYes: Boolean
        get() {
            return response == "yes"
        }

    fun isSingleDay(): Boolean {
        // Both dates use zoneIdForDisplay, so a local event's day is judged in its own zone.
        return eventEnd.isSameDay(eventStart)
    }

    val isZoomType: Boolean
        get() {
            return type.isEqualAny("zoom_webinar", "zoom_meeting")
        }

    /**
     * The listener gets the new snapshot only after it is stored, so reads from inside it see the
     * new data.
     */
    fun setData(data: EventData) {
        this.data = data
        if (onDataChangedListener != null) {
            onDataChangedListener!!.accept(this.data)
        }
    }

    fun setResponse(response: String) {
        // Takes one from the counter of the previous local response, never below zero, then adds
        // one to the new one. E.g. yes 3, maybe 1 and a change from yes to maybe give yes 2, maybe
        // 2; setting the same response twice leaves the counts as they were.
        when (rsvpResponse) {
            "yes" -> currentInstance.rsvpYesCount = (yesCount - 1).coerceAtLeast(0)
            "no" -> currentInstance.rsvpNoCount = (noCount - 1).coerceAtLeast(0)
            "maybe" -> currentInstance.rsvpMaybeCount = (maybeCount - 1).coerceAtLeast(0)
        }

        rsvpResponse = response

        when (response) {
            "yes" -> currentInstance.rsvpYesCount = yesCount + 1
            "no" -> currentInstance.rsvpNoCount = noCount + 1
            "maybe" -> currentInstance.rsvpMaybeCount = maybeCount + 1
        }
    }

    /**
     * A recurring event gets its current instance index added to the calendar link before the id
     * placeholder is filled in.
     */
    fun buildCalendarLink(): String {
        return UrlUtil.fillPlaceholderId(
            when {
                isRecurring -> UrlUtil.appendInstanceIndexToUrl(data.calendarLink, data.eventInstance.index)
                else -> data.calendarLink
            }, data.id
        )
    }

    companion object {
        /**
         * One shared instance, so its setters and listener act on the same object for every
         * caller.
         */
        val EMPTY = Event(EventData())

        /**
         * Shows a fetched instance: the event takes its data, then the action runs.
         */
        @JvmStatic
        fun onEventDataFetched(event: Event, onSuccess: MNAction, eventData: EventData) {
            event.setData(eventData)
            onSuccess.run()
        }

        /**
         * Keeps a fetched pass and hands it on; an empty pass is an error.
         */
        @JvmStatic
        fun onEventPassFetched(
            event: Event,
            onSuccess: MNConsumer<EventPassData>,
            onError: MNConsumer<CommandError>,
            fragment: MBFragment,
            eventPassData: EventPassData
        ) {
            // Only a non-empty pass replaces the stored one; an empty one leaves the old pass and
            // reports a generic client error.
            if (eventPassData.isNotEmpty()) {
                event.eventPass = eventPassData
                onSuccess.accept(eventPassData)
            } else {
                onError.accept(CommandError.genericClientError(fragment.resolveString(R.string.error_try_again)))
            }
        }
    }
}
