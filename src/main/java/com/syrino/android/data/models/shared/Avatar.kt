/*
 * Holds display state for one person's avatar: the image URL, a small secondary avatar, a close
 * icon and an activity count badge. It also records how far status updates for the person are
 * tracked. Assigning person copies its id and avatar URL, so createForPerson sets the person first
 * and then the display options.
 */
package com.syrino.android.data.models.shared

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.live.models.ParticipantItem
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

open class Avatar : ParticipantItem {
    enum class UpdateTrackingMode {
        /**
         * An avatar set to this will not receive any status updates for the person.
         */
        NONE,

        /**
         * An avatar set to this will receive only presence statuses for the person.
         */
        PRESENCE_ONLY,

        /**
         * An avatar set to this will receive all statuses for the person.
         */
        ALL_STATUS
    }

    /**
     * This stays -1 until a person is assigned.
     */
    var id = -1L
    var person = PersonThinData()
        set(value) {
            field = value

            // The id and avatarUrl follow each new person, so an avatarUrl set by hand is replaced
            // whenever person is assigned again.
            id = person.id
            avatarUrl = person.avatarUrl
        }
    var showCloseIcon = false
    var showMiniAvatar = false
    var showActivityIndicator = false
    var updateTrackingMode = UpdateTrackingMode.PRESENCE_ONLY
    var avatarUrl: String = ""
    var avatarResId = -1
    var miniAvatarUrl = ""
    var activityIndicatorCount = 0

    val hasAvatarUrl get() = !avatarUrl.isBlank()
    val hasMiniAvatarUrl get() = !miniAvatarUrl.isBlank()
    /**
     * This is true for both PRESENCE_ONLY and ALL_STATUS.
     */
    val trackForUpdates get() = updateTrackingMode != UpdateTrackingMode.NONE
    /**
     * Negative counts are treated as zero too.
     */
    val isActivityIndicatorZero get() = activityIndicatorCount <= 0

    fun clearMiniAvatar() {
        // This undoes both fields that updateAndShowMiniAvatar sets.
        this.miniAvatarUrl = ""
        this.showMiniAvatar = false
    }

    open val isHost: Boolean
        get() = person.membership.role == "host"

    fun resetIndicatorCount() {
        // showActivityIndicator is left as it is.
        this.activityIndicatorCount = 0
    }

    @JvmOverloads
    fun updateAndShowActivityIndicator(count: Int = 0) {
        this.activityIndicatorCount = count
        this.showActivityIndicator = true
    }

    fun updateAndShowMiniAvatar(url: String) {
        this.miniAvatarUrl = url
        this.showMiniAvatar = true
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun createForPerson(
            person: PersonThinData,
            trackingMode: UpdateTrackingMode = UpdateTrackingMode.PRESENCE_ONLY,
            showCloseIcon: Boolean = false
        ): Avatar {
            val avatar = Avatar()
            avatar.person = person
            avatar.updateTrackingMode = trackingMode
            avatar.showCloseIcon = showCloseIcon
            return avatar
        }
    }
}
