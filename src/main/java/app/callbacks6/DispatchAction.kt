/*
 * A single MNAction holds two untyped operands and uses kind to decide how to cast and combine
 * them when it runs. Kind 0 fetches user data for the current network if a user token exists, and
 * otherwise marks the session invalid. The other kinds clear a membership, open a promo card, load
 * a thumbnail or pop a dialog back to a fragment's parent tag.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.FlexSpaceImpl
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.media.views.ThumbnailView
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable
import timber.log.Timber

/**
 * first and second have no declared type, so the caller must supply the pair that matches kind.
 * Otherwise the casts in runThrows fail when the action runs, not when it is built.
 */
class DispatchAction(val first: Any, val second: Any, val kind: Int) : MNAction, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun runThrows() {
        when (kind) {
            0 -> {
                val handler = this.first as SubscriptionHandler
                val onComplete = this.second as MNConsumer<AppSessionResult>
                if (AppSession.hasUserToken(AppSession.currentNetwork.id)) {
                    // The success consumer and the failure consumer are both built on this same
                    // resultCallback, which wraps onComplete.
                    val resultCallback = ResultCallbackConsumer(onComplete, 1)
                    val userToken = AppSession.getUserToken(AppSession.currentNetwork.id)
                    Timber.d("Fetching User Data with User Token (Network: ${AppSession.currentNetwork.id})")
                    NetworkPresenter.getUserBubbleErrors(
                        handler,
                        AppSession.currentNetwork.id,
                        userToken,
                        SessionCallbackConsumer(resultCallback, 1),
                        NetworkFetchConsumer(resultCallback, 2))
                } else {
                    Timber.d("No user token exists for the current network.")
                    // Without a token no request is made, and the state is set before onComplete
                    // receives invalidSession.
                    AppSession.setState(11)
                    MNCallback.safeInvoke(onComplete, AppSessionResult.invalidSession())
                }
            }
            1 -> (this.first as FlexSpaceImpl).clearMembership(this.second as MNAction)
            2 -> {
                val promoCard = this.first as PromoCardComponent
                val callback = this.second as MNAction
                // The callback runs while the editor is paused. The model is marked dirty before
                // the card opens the space with that same callback.
                promoCard.pauseRte()

                callback.run()
                promoCard.model.markDirty()
                promoCard.handleMembership(callback)
            }
            3 -> {
                val thumbnailView = this.first as ThumbnailView
                val emptyComponent = this.second as ContainerComponent
                val photoModel = emptyComponent.model as ContainerModel
                // The !! throws NullPointerException if the container model has no background
                // image URL.
                thumbnailView.loadThumbnail(photoModel.backgroundImageUrl!!)
            }
            else -> (this.first as MBDialog).popToFragment((this.second as MBFragment).getParentTag())
        }
    }

}
