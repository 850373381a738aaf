/*
 * Derives everything the reward status view shows from the current user's ambassador level, next
 * level and referral count. Each getter reads User.current() on every access, so values follow the
 * user with no caching. Only size and isClickable are stored. Progress, texts, badge and colour
 * all branch on two flags: whether a current level exists, and whether a next level exists with a
 * higher minimum referral.
 */
package com.syrino.android.features.invite.components

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class RewardStatusModel : BaseComponentModel<RewardStatusModel>() {

    companion object {
        /**
         * The sweep passed to the progress bar's setArcAngle.
         */
        const val PROGRESS_BAR_ARC_ANGLE = 220f
    }

    /**
     * Defaults to MNDimen.EMPTY. The component uses it for both width and height of the arc.
     */
    var size: MNDimen = MNDimen.EMPTY

    private val currentLevel: AmbassadorLevel
        get() = User.current().currentAmbassadorLevel

    private val nextLevel: AmbassadorLevel
        get() = User.current().getNextAmbassadorLevel()

    var isClickable: Boolean = true

    private val referralCount: Int get() = User.current().referralCount

    val currentLevelName: String get() = currentLevel.name

    val currentProgress: Float
        get() {
            return when {
                // With no higher next level the bar is full. For a current minimum of 10, a next
                // minimum of 25 and 16 referrals, progress is (16-10)/(25-10)*100 = 40. With no
                // current level, a next minimum of 5 and 2 referrals gives 2/5*100 = 40. Results
                // are capped at 100.
                !hasNextLevelMinimumReferral -> 100f
                hasCurrentLevelStatus -> {
                    val totalProgress = nextLevel.minimumReferral.toFloat() - currentLevel.minimumReferral
                    val currentProgress = referralCount.toFloat() - currentLevel.minimumReferral
                    (currentProgress / totalProgress *100f).coerceAtMost(100f)
                }
                else -> (referralCount.toFloat() / nextLevel.minimumReferral.toFloat() * 100f).coerceAtMost(100f)
            }
        }

    val hasCurrentLevelStatus: Boolean get() =  !currentLevel.isEmpty()

    /**
     * Equal minimums count as having no next level, so such a user is treated as being at the top.
     */
    val hasNextLevelMinimumReferral : Boolean get() = !nextLevel.isEmpty() && nextLevel.minimumReferral > currentLevel.minimumReferral

    val levelBadgeIconUrl: String get() {
        return when {
            // Without a current level, the badge falls back to the next level's image.
            !hasCurrentLevelStatus -> nextLevel.imageUrl
            else -> currentLevel.imageUrl
        }
    }

    val levelColor: MNColor get() {
        return when {
            // An empty level background colour falls back to grey_3.
            currentLevel.backgroundColor.isEmpty() -> MNColor.grey_3
            else -> currentLevel.backgroundColor
        }
    }

    val referralsText: MNString get() {
        return when {
            !hasNextLevelMinimumReferral -> MNString.fromStringRes(R.string.ambassador_max_level_reached)
            else -> MNString.fromPluralStringRes(
                R.plurals.ambassador_referral_to_next_level_template,
                referralsToNextLevel,
                referralsToNextLevel,
                nextLevel.name
            )
        }
    }

    val referralsToNextLevel: Int get() {
        return when {
            // This is zero at the top level. Otherwise it is the next minimum minus referrals, so
            // a minimum of 25 with 18 referrals gives 7.
            !hasNextLevelMinimumReferral -> 0
            else -> nextLevel.minimumReferral - referralCount
        }
    }
}
