/*
 * Holds the short form of a person that Gson fills from the server, with nested segment,
 * membership and feature data. copy and copyInto move every field declared here into another
 * instance, so subclasses can reuse the copying for their own type. Helpers derive a two-line
 * name, compare the person with the signed-in user and open their profile.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.screens.ProfileFragment

/**
 * A person as lists, avatars and cards show them.
 */
open class PersonThinData : JsonData()
{
    @SerializedName("id")
    @JvmField
    var id: Long = -1L

    @SerializedName("first_name")
    @JvmField
    var firstName: String = ""

    @SerializedName("last_name")
    @JvmField
    var lastName: String = ""

    @SerializedName("name")
    @JvmField
    var fullName: String = ""

    @SerializedName("avatar_url")
    @JvmField
    var avatarUrl: String = ""

    @SerializedName("background_image_url")
    @JvmField
    var backgroundImageUrl: String = ""

    @SerializedName("canned_background_image_id")
    @JvmField
    var cannedBackgroundImageId: String = ""

    @SerializedName("badge")
    @JvmField
    var badge: String = ""

    @SerializedName("location")
    @JvmField
    var location: String = ""

    @SerializedName("has_guessed_location")
    @JvmField
    var hasGuessedLocation: Boolean = false

    @SerializedName("mini_bio")
    @JvmField
    var miniBio: String = ""

    @SerializedName("role")
    @JvmField
    var role: String = ""

    @SerializedName("created_at")
    @JvmField
    var createdAt: String = ""

    @SerializedName("segment")
    @JvmField
    var segment: SegmentData = SegmentData()

    @SerializedName("membership")
    @JvmField
    var membership: MembershipData = MembershipData()

    @SerializedName("enabled_features")
    @JvmField
    var enabledFeatures: EnabledFeaturesData = EnabledFeaturesData()

    /**
     * Nullable, unlike the other nested objects, which start as empty instances.
     */
    @SerializedName("referred_by_user")
    @JvmField
    var referredByUser: PersonThinData? = null

    /**
     * First and last name on two lines.
     */
    val fullNameNewLine: String
        get() = if (lastName.isBlank()) firstName else "$firstName\n$lastName"

    /**
     * False when no user is signed in; otherwise true only when the current user's id equals this
     * id.
     */
    val isCurrentUser: Boolean
        get() = User.hasCurrent() && User.current().id == id

    /**
     * A shallow copy holding the thin fields only.
     */
    fun copy(): PersonThinData = copyInto(PersonThinData())

    /**
     * Copies each field onto target and returns it; nested objects and referredByUser are shared,
     * not cloned, so changing one through either copy changes both. A field added above must be
     * added here too.
     */
    protected fun <T : PersonThinData> copyInto(target: T): T = target.also {
        it.id = id
        it.firstName = firstName
        it.lastName = lastName
        it.fullName = fullName
        it.avatarUrl = avatarUrl
        it.backgroundImageUrl = backgroundImageUrl
        it.cannedBackgroundImageId = cannedBackgroundImageId
        it.badge = badge
        it.location = location
        it.hasGuessedLocation = hasGuessedLocation
        it.miniBio = miniBio
        it.role = role
        it.createdAt = createdAt
        it.segment = segment
        it.membership = membership
        it.enabledFeatures = enabledFeatures
        it.referredByUser = referredByUser
    }

    fun showProfile()
    {
        ProfileFragment.createForUser(id).show()
    }

    /**
     * A negative id, the default -1, marks a person the server did not send.
     */
    override fun isEmpty(): Boolean = id < 0L
}
