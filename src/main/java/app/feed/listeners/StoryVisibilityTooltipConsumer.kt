/*
 * When a story card's visibility coachmark is tapped, shows a tip anchored to the card's root
 * view. The tip names the owning space, its user-facing privacy and its silo. It then records that
 * the tip was seen and hides the coachmark. The component supplies both the text data and the
 * anchor view, while tooltipShown is fixed when the consumer is built.
 */
package app.feed.listeners

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.extensions.gone
import com.syrino.android.features.feed.cards.post.StoryComponent
import com.syrino.android.features.feed.cards.post.StoryModel
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.overlays.tips.TipTarget
import com.syrino.android.ui.overlays.tips.TipWithButton
import com.syrino.mb.R
import java.io.Serializable

class StoryVisibilityTooltipConsumer(
    val component: StoryComponent,
    val tooltipShown: Boolean
) : MNConsumer<StoryModel>, Serializable {
    override fun acceptThrows(storyModel: StoryModel) {
        val text = MNString.fromStringRes(
            R.string.feed_card_visibility_coachmark_template,
            component.owningSpaceTag.name,
            SpacePrivacy.toUserFacingString(component.owningSpaceTag.privacy),
            Network.current().getSiloName(component.owningSpaceTag.toSpaceType())
        )

        TipWithButton.create(text, TipTarget.fromView(component.rootView)).show()

        // The preference is written only when tooltipShown was false at construction, so a later
        // tap skips the write.
        if (!tooltipShown) {
            SharedPrefUtil.putBoolean("pref_showed_visibility_context_tooltip", true)
        }

        component.binding.coachmark.gone()
    }
}
