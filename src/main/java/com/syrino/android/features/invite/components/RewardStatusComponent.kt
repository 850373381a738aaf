/*
 * Draws the user's ambassador reward status. It has an arc progress bar, a current-level name and
 * badge, an earned or get-started message, and a line about referrals to the next level.
 * onInitializeLayout styles the arc and the referrals line and sets that line's text once.
 * onRenderLayout then reads RewardStatusModel: it shows or clears the chevron from isClickable and
 * picks one of two message states. It also sizes the arc square from model.size and sets its
 * colour, angle and progress. Later model changes reach the referrals text only if layout
 * initialization runs again.
 */
package com.syrino.android.features.invite.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.databinding.ComponentRewardStatusBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.extensions.setLayoutParamsWidth
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class RewardStatusComponent(model: RewardStatusModel) : BaseComponent<RewardStatusComponent, RewardStatusModel>(model) {
    val b by AutoComponentViewBinding(this) { ComponentRewardStatusBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_reward_status

    override fun onInitializeLayout(view: View) {
        b.nextLevelProgress.apply {
            setRounded(true)
            setProgressWidth(MNDimen.fromDimensionRes(R.dimen.pixel_14dp))
            setProgressBackgroundColor(MNColor.grey_7)
        }
        b.referralsToNextLevelText.apply {
            setTextSizeRes(R.dimen.pixel_12dp)
            setTextIconMarginRes(R.dimen.pixel_0dp)
            // The referrals text is set only here, never in onRenderLayout.
            setText(model.referralsText)
            setColor(MNColor.grey_1)
            setIconColor(MNColor.grey_4)
        }
    }

    override fun onPopulateView() {
    }

    override fun onRenderLayout() {
        when {
            model.isClickable -> b.referralsToNextLevelText.setIcon(R.drawable.chevron_forward_16)
            else -> b.referralsToNextLevelText.clearIcon()
        }
        when {
            // The earned state covers users with a current level and also users with no higher
            // next level, such as the top level or no levels at all.
            model.hasCurrentLevelStatus || !model.hasNextLevelMinimumReferral -> {
                b.earnedMessage.text = MNString.fromStringRes(R.string.ambassador_earned_message).get(viewContext)
                // The name is made visible again because the get-started branch hides it.
                b.currentLevelName.visible()
                b.currentLevelName.text = model.currentLevelName
                b.currentLevelIcon.load(model.levelBadgeIconUrl)

            }
            // This is reached only with no current level but a higher next level. The
            // current-level name is hidden and the fixed invite icon replaces the badge.
            model.hasNextLevelMinimumReferral -> {
                b.currentLevelName.gone()
                b.earnedMessage.text = MNString.fromStringRes(R.string.ambassador_get_started_message).get(viewContext)
                b.currentLevelIcon.setImageResource(R.drawable.invite_new_24)
            }
        }
        b.nextLevelProgress.apply {
            // Width and height both come from model.size, so the arc is always drawn in a square.
            setLayoutParamsWidth(model.size.get(context))
            setLayoutParamsHeight(model.size.get(context))
            setProgressColor(model.levelColor)
            setArcAngle(RewardStatusModel.PROGRESS_BAR_ARC_ANGLE)
            // Progress arrives from the model already capped at 100.
            setProgress(model.currentProgress)
        }
    }
}
