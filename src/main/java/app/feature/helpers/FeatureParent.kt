package app.feature.helpers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.presenters.utils.SubscriptionHandler

import app.handlers3.FeedbackConsumer

/**
 * Refreshes the parent space of this feature.
 */
fun Feature<*>.refreshParentSpace(
    handler: SubscriptionHandler,
    onSuccess: MNAction,
    onError: MNConsumer<Any?>
) {
    // The parent space is looked up by parentId on every call, not held by reference. The refresh
    // result goes to the given callbacks.
    val space = FlexSpace.get(parentId)
    space.refresh(handler, onSuccess, onError)
}

/**
 * Refreshes the parent space of this feature, using default callbacks where none are given.
 */
fun Feature<*>.refreshParent(
    handler: SubscriptionHandler,
    onSuccess: MNAction = RefreshParentAction.DEFAULT,
    onError: MNConsumer<Any?> = FeedbackConsumer.errorChecked
) =
    this.refreshParentSpace(handler, onSuccess, onError)
