/*
 * Gathers the preference key strings in one place. Fixed keys are constants. Builder functions
 * append a network id, user id or feed key to a prefix, so each network, user or feed gets its own
 * key.
 */
package com.syrino.android.models.configs

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User

class SharedPrefsConfig {

  companion object {
    const val PREF_CURRENT_COMMUNITY_ID = "pref_current_community_id"
    const val PREF_ENABLE_PULSE_ANIMATION = "pref_enable_pulse_animation"
    const val PREF_JIRA_SQUAD = "pref_jira_squad"
    const val PREF_JIRA_SQUAD_FRIENDLY = "pref_jira_squad_friendly"
    const val PREF_JIRA_USER = "pref_jira_user"
    const val PREF_JIRA_USER_FRIENDLY = "pref_jira_user_friendly"
    const val PREF_LOCATION = "pref_location"
    const val PREF_SHOWED_VISIBILITY_CONTEXT_TOOLTIP = "pref_showed_visibility_context_tooltip"
    const val PREF_MUTE_POST_WARNING = "pref_mute_post_warning"
    const val PREF_SHOWED_NEW_COMMUNITY_ALERT = "pref_showed_new_community_alert"
    const val PREF_MAINTENANCE_URL = "pref_maintenance_url"
    const val PREF_USER_TOKEN = "pref_user_token_v2"
    const val PREF_AUTOPLAY_FACE_EXPLORER = "pref_autoplay_faceexplorer"
    const val PREF_UUID = "pref_uuid"
    const val PREF_UTM = "pref_utm"
    const val PREF_APP_TOKEN = "pref_app_token"

    @JvmStatic
    @JvmOverloads
    fun getDraftPostKey(isQuestion: Boolean = false): String {
      // There is no separator between prefix and id: with isQuestion true and a current network id
      // of 42, the key is "pref_draft_question42".
      return (if (isQuestion) "pref_draft_question" else "pref_draft_post") + Network.current().id
    }

    @JvmStatic
    @JvmOverloads
    fun getLastPastDueReminderTimestampKey(networkId: Long = Network.current().id):String {
      return "pref_last_past_due_reminder_timestamp_" + networkId
    }

    @JvmStatic
    fun getShouldShowTalriNorDetailKey(userId: Long = User.current().id): String {
      return "pref_should_show_welcome_checklist_detail_" + userId
    }

    @JvmStatic
    @JvmOverloads
    fun getStickyNavigationDestinationKey(userId: Long = User.current().id): String {
      return "pref_sticky_navigation_destination_" + userId
    }

    fun buildFeedCacheKey(feedKey: String): String {
      return "pref_feed_cache_" + feedKey
    }
  }
}
