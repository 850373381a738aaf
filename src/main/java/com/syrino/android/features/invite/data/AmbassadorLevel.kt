/*
 * Wraps an AmbassadorLevelData record and exposes its fields as read-only properties computed on
 * each access. It adds two mutable values of its own, the achieved flag and the collect-reward
 * data, that the wrapped record does not hold.
 */
package com.syrino.android.features.invite.data

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.AmbassadorCollectRewardData
import com.syrino.android.data.json.AmbassadorLevelData
import com.syrino.android.extensions.empty
import java.io.Serializable

class AmbassadorLevel(
    private val data: AmbassadorLevelData
) : Serializable
{
    // Held only on this wrapper and defaults to false, so it is not set from the wrapped data.
    var isAchieved: Boolean = false
    var customRewardData: AmbassadorCollectRewardData = AmbassadorCollectRewardData()

    val id: Long get() = data.id
    val name: String get() = data.name
    // A null reward from the data is turned into an empty string, so callers never receive null
    // here.
    val reward: String get() = data.reward ?: String.empty()
    val minimumReferral: Int get() = data.minimumReferral
    // Parsed again from the stored string on every read, while backgroundColorString returns that
    // raw string unchanged.
    val backgroundColor: MNColor get() = MNColor.fromString(data.backgroundColor)
    val backgroundColorString: String get() = data.backgroundColor
    val headerImageUrl: String get() = data.headerImageUrl
    val medalImageUrl: String get() = data.medalImageUrl
    val imageUrl: String get() = data.imageUrl

    fun isEmpty(): Boolean = data.isEmpty()

    companion object
    {
        // Builds a level from default-constructed data, so isEmpty() on it defers to that data's
        // own emptiness check.
        fun empty() = AmbassadorLevel(AmbassadorLevelData())
    }
}
