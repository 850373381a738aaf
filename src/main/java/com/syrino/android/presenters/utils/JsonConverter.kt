/*
 * Turns app state and server payloads into JSON and back through one shared Gson instance.
 * Preference values go through guarded readers: maps pass through readMap, which turns blank, null
 * or malformed text into an empty map, while the sticky destination and the feed cache fall back
 * to default objects when Gson yields nothing. Realtime and server payloads are parsed straight
 * into their classes, so malformed text there throws to the caller.
 */
package com.syrino.android.presenters.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.realtime.events.PrivateChatUpdatedData
import com.syrino.android.data.json.ErrorData
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.json.webui.payloads.ReturnToAppCalendarData
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.feed.models.json.FeedCacheData
import com.syrino.android.features.indicators.data.NewCourseworkEventData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData
import com.syrino.android.features.live.data.LiveVideoUpdateData
import com.syrino.android.features.live.data.LiveVideoUserUpdateData
import timber.log.Timber

/**
 * JSON in and out for what the app keeps in preferences (maps, feed caches, drafts, sticky
 * destinations) and for realtime event payloads. An empty or unreadable string reads as an empty
 * map where a map is asked for.
 */
object JsonConverter {
    /**
     * Default Gson settings, so fields keep their declared names and null fields are left out of
     * the written JSON.
     */
    private val gson = Gson()

    /**
     * The reified type is captured in a TypeToken so its generic arguments survive; for Map<Long,
     * String>, Gson turns the key "5" in {"5":"a"} back into 5L instead of leaving it a String.
     */
    private inline fun <reified T> read(json: String?): T = gson.fromJson(json, object : TypeToken<T>() {}.type)

    // region Maps kept in preferences

    @JvmStatic
    fun serializeStringMap(map: Map<Long, String>): String = gson.toJson(map)

    /** The saved map, without blank entries. */
    @JvmStatic
    fun deserializeAndSanitizeStringMap(json: String?): Map<Long, String> =
        readMap<Long, String>(json).filter { (_, value) -> value.isNotBlank() }

    @JvmStatic
    fun serializeBooleanMap(map: Map<Long, Boolean>): String = gson.toJson(map)

    /**
     * Returns a copy that callers may change and write back with serializeBooleanMap.
     */
    @JvmStatic
    fun deserializeBooleanMap(json: String?): MutableMap<Long, Boolean> = readMap<Long, Boolean>(json).toMutableMap()

    private inline fun <reified K, reified V> readMap(json: String?): Map<K, V> {
        // Null or blank text, such as a preference never written, returns an empty map without
        // calling Gson.
        if (json.isNullOrBlank()) return emptyMap()
        return try {
            // The literal JSON null parses to null, which also becomes an empty map.
            read<Map<K, V>?>(json) ?: emptyMap()
        } catch (e: RuntimeException) {
            // Malformed text raises Gson's JsonSyntaxException, a RuntimeException, so a corrupted
            // saved value is logged and read as empty instead of failing the caller.
            Timber.w(e, "Unreadable saved map")
            emptyMap()
        }
    }
    // endregion

    // region App state kept in preferences

    @JvmStatic
    fun serializeStickyNavigationDestination(destination: StickyNavigationDestination): String = gson.toJson(destination)

    /** The saved destination; an empty or unreadable one reads as "the first space". */
    @JvmStatic
    fun deserializeStickyNavigationDestination(json: String?): StickyNavigationDestination =
        try {
            // Null or empty text makes Gson return null, which falls through to the first-space
            // default.
            gson.fromJson(json, StickyNavigationDestination::class.java)
        } catch (e: RuntimeException) {
            // Malformed text is turned into null here so it reaches the same default.
            null
        } ?: StickyNavigationDestination.createForFirstSpace()

    @JvmStatic
    fun serializeFeedCache(cache: FeedCacheData): String = gson.toJson(cache)

    /**
     * Null or empty text gives a fresh FeedCacheData, but malformed text throws, unlike readMap.
     */
    @JvmStatic
    fun deserializeFeedCache(json: String?): FeedCacheData = gson.fromJson(json, FeedCacheData::class.java) ?: FeedCacheData()

    @JvmStatic
    fun serializeDraftMiveRo(draft: DraftMiveRo): String = gson.toJson(draft)

    @JvmStatic
    fun serializePhoneContacts(contacts: List<ContactBody>): String = gson.toJson(contacts)
    // endregion

    // region Server and realtime payloads

    @JvmStatic
    fun deserializeErrorMessage(json: String?): ErrorData = gson.fromJson(json, ErrorData::class.java) ?: ErrorData()

    /**
     * The payload readers from here on have no fallback: malformed JSON propagates as a
     * JsonSyntaxException.
     */
    @JvmStatic
    fun deserializeRtaCalendarData(json: String): ReturnToAppCalendarData = gson.fromJson(json, ReturnToAppCalendarData::class.java)

    @JvmStatic
    fun deserializeTypingData(json: String): TypingEventData = gson.fromJson(json, TypingEventData::class.java)

    @JvmStatic
    fun deserializePresenceData(json: String): PresenceData = gson.fromJson(json, PresenceData::class.java)

    @JvmStatic
    fun deserializeMessageData(json: String): ChatMessageData = gson.fromJson(json, ChatMessageData::class.java)

    @JvmStatic
    fun deserializeMessageRemovedData(json: String): ChatRemovedData = gson.fromJson(json, ChatRemovedData::class.java)

    @JvmStatic
    fun deserializePrivateChatUpdatedData(json: String): PrivateChatUpdatedData = gson.fromJson(json, PrivateChatUpdatedData::class.java)

    @JvmStatic
    fun deserializeFeedUpdateData(json: String): FeedUpdateData = gson.fromJson(json, FeedUpdateData::class.java)

    @JvmStatic
    fun deserializeNotificationDataMap(json: String): NotificationData = gson.fromJson(json, NotificationData::class.java)

    @JvmStatic
    fun deserializeNotificationUnreadCountMap(json: String): ChatUnreadCountData = gson.fromJson(json, ChatUnreadCountData::class.java)

    /**
     * The only payload reader typed as nullable: empty text yields null, which the caller has to
     * check.
     */
    @JvmStatic
    fun deserializeCourseWorkData(json: String): NewCourseworkEventData? = gson.fromJson(json, NewCourseworkEventData::class.java)

    @JvmStatic
    fun deserializeLiveSpaceData(json: String): LiveSpaceData = gson.fromJson(json, LiveSpaceData::class.java)

    @JvmStatic
    fun deserializeLiveVideoUpdateData(json: String): LiveVideoUpdateData = gson.fromJson(json, LiveVideoUpdateData::class.java)

    @JvmStatic
    fun deserializeLiveVideoAttendeeUpdateData(json: String): LiveVideoAttendeeUpdateData =
        gson.fromJson(json, LiveVideoAttendeeUpdateData::class.java)

    @JvmStatic
    fun deserializeLiveVideoUserUpdateData(json: String): LiveVideoUserUpdateData =
        gson.fromJson(json, LiveVideoUserUpdateData::class.java)
    // endregion
}
