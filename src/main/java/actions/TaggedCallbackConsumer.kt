/*
 * Runs one of five callback behaviours chosen by the integer branch, with owner, payload and the
 * accepted value cast to whatever that branch expects. A caller picks behaviour only through the
 * branch number, so a branch built with the wrong owner or payload types fails with a
 * ClassCastException inside acceptThrows. Some branches hand work on to other tagged objects:
 * branch 2 passes a TaggedDispatchConsumer built with branch 7 to the feed refresh, and branch 3
 * passes a TaggedCallback with tag 14 to sign-out.
 */
package actions

import callbacks.TaggedCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.screens.PlaceholderFragment
import com.syrino.mb.R
import java.io.Serializable
import app.callbacks6.ResultHandler
import timber.log.Timber

/**
 * Consumer whose behaviour is picked by [branch]; [owner] and [payload] are the values it works with.
 */
@Suppress("UNCHECKED_CAST")
class TaggedCallbackConsumer(val owner: Any?, val payload: Any?, val branch: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Any branch number other than 0 to 3 falls to the else arm, which needs a WalletsListModel
     * owner, an MNAction payload and a Wallet value.
     */
    override fun acceptThrows(v: Any?) {
        when(branch) {
            0 -> {
                val space = owner as LiveSpaceImpl
                val onSuccess = payload as MNConsumer<ChimeMeetingData>
                val data = v as ChimeMeetingData
                // The space is set active before onSuccess runs, so code inside onSuccess already
                // reads isActive as true.
                space.isActive = true
                onSuccess.accept(data)
            }
            1 -> {
                // Unlike branch 0, these casts allow null owner, payload and value.
                val text = owner as String?
                val onError = payload as MNConsumer<CommandError>?
                val error = v as CommandError?
                RegistrationIntentService.tokenUpdateInProgress.set(false)
                RegistrationIntentService.disablePushIfBlank(text)
                // onError goes through MNCallback.safeInvoke rather than a direct call, since the
                // cast above allows it to be null.
                MNCallback.safeInvoke(onError, error)
            }
            2 -> {
                val adapter = owner as FlexSpaceFragment.FeaturePagerAdapter
                val fragment = payload as FlexSpaceFragment
                val placeholder = v as PlaceholderFragment
                // The refreshed post card comes back to TaggedDispatchConsumer branch 7, which
                // uses the same adapter and fragment to swap in the post detail page.
                Feed.refreshPostCard(adapter.spacePageFeature.id.value, String.empty(),
                    TaggedDispatchConsumer(adapter, fragment, 7), ResultHandler.SHOW_FLEX_SPACE_ERROR, placeholder)
            }
            3 -> {
                val handler = owner as SubscriptionHandler
                val buttonModel = payload as ButtonModel
                val clicked = v as ButtonModel
                // The clicked button is marked busy, but TaggedCallback tag 14 receives the
                // payload button model, not the clicked one.
                clicked.markBusy(true)
                App.signOut(handler, TaggedCallback(buttonModel, 14))
            }
            else -> {
                val walletsModel = owner as WalletsListModel
                val wallet = v as Wallet
                Timber.d("Result from Create Wallet: $wallet")
                // The list is emptied, hasNext is set on the cast Wallets instance, and markDirty
                // flags the model before the success toast.
                walletsModel.walletsList.clear()
                (walletsModel.walletsList as Wallets).hasNext = true
                walletsModel.markDirty()
                ToastUtil.showSuccess(R.string.connect_wallet_success)
                (payload as MNAction).run()
            }
        }
    }
}
