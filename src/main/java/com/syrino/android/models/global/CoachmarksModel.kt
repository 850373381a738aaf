package com.syrino.android.models.global

import com.syrino.android.models.utils.SharedPrefUtil

/**
 * Which one-time coachmarks (tips, pulsing icons) the user has already seen, kept on the device:
 * a coachmark shows until markCoachmarkShown is called for its key, optionally per network.
 */
class CoachmarksModel private constructor()
{
    /** Whether the coachmark [key] (for [networkId], 0 = app-wide) has not been shown yet. */
    @JvmOverloads
    fun shouldShowCoachmark(key: String, networkId: Long = 0L): Boolean =
        !SharedPrefUtil.getBoolean(prefKey(key, networkId), false)

    @JvmOverloads
    fun markCoachmarkShown(key: String, networkId: Long = 0L)
    {
        SharedPrefUtil.putBoolean(prefKey(key, networkId), true)
    }

    /** Shows the coachmark again (e.g. after its feature changed). */
    @JvmOverloads
    fun resetCoachmark(key: String, networkId: Long = 0L)
    {
        SharedPrefUtil.removeValue(prefKey(key, networkId))
    }

    private fun prefKey(key: String, networkId: Long): String =
        if (networkId > 0L) "$PREFIX$key:$networkId" else "$PREFIX$key"

    companion object
    {
        private const val PREFIX = "coachmark:"
        private val instance = CoachmarksModel()

        @JvmStatic
        fun getInstance(): CoachmarksModel = instance
    }
}
