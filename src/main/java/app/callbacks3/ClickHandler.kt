/*
 * Handles clicks for three views, chosen by kind, using an owner and a payload captured when the
 * listener was built; the clicked View itself is not read.
 */
package app.callbacks3

import android.view.View
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.carousel.adapters.AdvertisementCardAdapter
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.BadgeFlowComponent

/**
 * Single handler-class template covering 3 View.OnClickListener target lambdas.
 */
class ClickHandler(
    val owner: Any,
    val payload: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> run {
                val self = owner as AdvertisementCardAdapter
                val prompt = payload as PromptData
                // When the card holds several prompts, its prompt set is marked as handling before
                // the ad click is reported and the link is opened.
                if (self.card.hasMultiplePrompts()) {
                    self.card.getPromptSet().markPromptAsHandling()
                }
                // The analytics result goes to the shared NOOP consumer, which discards it.
                Analytics.sendAdClickEvent(prompt.advertisementId, ResultConsumer.NOOP)
                DeepLinkManager.handleLink(prompt.link, true, true, true)
                kotlin.Unit
            }
            1 -> run {
                (owner as LegacyCheerBarComponent).onCheer(payload as PersonThinData)
                kotlin.Unit
            }
            else -> run {
                val self = owner as BadgeFlowComponent
                val badge = payload as BadgeModel
                // Clicks do nothing while the badge model is disabled, and the safe call skips a
                // null onBadgeClickListener.
                if (self.getModel().isEnabled) {
                    self.onBadgeClickListener?.accept(badge)
                }
                kotlin.Unit
            }
        }
    }
}
