package app.profile.actions

import app.onboarding.callbacks3.OnboardingDispatchConsumer
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.profile.components.LinkEditComponent

/**
 * Per-row actions of the personal links list: LINK_EDIT checks each row's link, as the link
 * editor does for one row (OnboardingDispatchConsumer's LINK_EDIT task).
 */
object LinkItemActions {
    @JvmField
    val LINK_EDIT: MNBiConsumer<Int, LinkEditComponent> =
        MNBiConsumer { _, component -> OnboardingDispatchConsumer.LINK_EDIT_CONSUMER.accept(component) }
}
