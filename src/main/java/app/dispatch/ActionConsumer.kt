/*
 * Runs one of nine callback bodies on the incoming value, picked by caseId. Cases 0 to 7 each cast
 * target, extra and value to the types that branch needs, and any other caseId falls through to
 * the ComponentAdapter branch. accept does none of this work itself: it passes the consumer and
 * the value to ConsumerBridge.forwardAcceptThrows, and the branch bodies live in acceptThrows.
 */
package app.dispatch

import android.view.Gravity
import app.callbacks5.ResponseConsumer
import app.dispatch4.ConsumerBridge
import app.questions.ActionDispatcher as CapturedCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.KalturaStoreUploadData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.CheerData
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.live.models.LiveSelectableAttendees
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.screens.SSOAuthFragmentModel
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import java.io.Serializable
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * [MNConsumer] whose behaviour is selected by [caseId]; [target] and [extra] hold the
 * values the selected branch works on.
 */
public class ActionConsumer(
    @JvmField val target: Any?,
    @JvmField val extra: Any?,
    @JvmField val caseId: Int,
) : MNConsumer<Any?>, Serializable {
    /**
     * Each branch starts with casts that double as type checks, so a wrong type for target, extra
     * or value throws before any side effect. Generic arguments such as MNConsumer<Any?> or
     * ListData<CheerData> are not checked at runtime.
     */
    override fun acceptThrows(value: Any?) {
        when (caseId) {
            0 -> {
                target as DeepLinkContext
                // Unlike the other branches, this one casts extra to a nullable type, so a null
                // extra passes the cast and is handed to safeInvoke unchanged.
                extra as MNConsumer<Any?>?
                value as CommandError

                // Clear the invite token
                target.clearInviteToken()
                // The invite token is cleared before the error is passed on, so extra runs after
                // that state change.
                MNCallback.safeInvoke(extra, value)
            }
            1 -> {
                val target = target as LinkModel
                val extra = extra as RsvpMembersList
                val value = value as LinkModel
                Timber.d("Paginate to Previous Instance Index...")
                // The spinner alignment and busy mark are set before navigateInstance starts, and
                // the same LinkModel is passed on inside CapturedCallback with case 4.
                target.setSpinnerAlignmentStyle(Gravity.NO_GRAVITY)
                target.markBusy()
                extra.navigateInstance(0, CapturedCallback(target, 4))
            }
            2 -> (target as PostCard.CheerLoader).onCheersFetched(
                extra as MNConsumer<Int>,
                value as ListData<CheerData>
            )
            3 -> {
                target as LiveSelectableAttendees
                extra as MNConsumer<Any?>
                value as CommandError
                Timber.e("Could not perform members fetch: ${value.message}")
                // A failed fetch rolls the page counter back by one, so a page of 3 becomes 2
                // before extra is told of the error.
                target.page -= 1
                MNCallback.safeInvoke(extra, value)
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val assetRef = target as Ref.ObjectRef<Any?>
                value as KalturaStoreUploadData
                // The new asset is stored in the shared reference before the action runs, so the
                // action reads the updated element and not the previous one.
                assetRef.element = AssetData.createVideoAssetFromKalturaStore(value)
                (extra as MNAction).run()
            }
            5 -> {
                target as ButtonModel
                extra as SSOAuthFragmentModel
                value as ButtonModel
                target.markBusy()
                Timber.d("Attempting SSO Sign In...")
                // The flag is read at call time. When it is true, sign-in runs inside the app
                // through authorizeSso, with extra wrapped in both callbacks under case 8. When it
                // is false, the same authentication URL opens in an external browser. target is
                // marked busy on both paths.
                if (Network.intermediate().ssoUseInternalBrowser) {
                    Timber.d("Launching Internal Sign In UI for SSO...")
                    AppSession.authorizeSso(
                        Onboarding.userCredentials,
                        MNString.fromStringRes(R.string.sign_in),
                        Network.intermediate().ssoAuthenticationUrl,
                        CapturedCallback(extra, 8),
                        ResponseConsumer(extra, 8)
                    )
                } else {
                    Timber.d("Launching External Sign In UI for SSO...")
                    AppUtil.launchBrowser(Network.intermediate().ssoAuthenticationUrl)
                }
            }

            6 -> HighlightedHashtags.onHashtagsLoaded(
                target as HighlightedHashtags,
                extra as MNConsumer<Any?>,
                value as ListData<*>
            )
            7 -> {
                target as SettingsPlanFragment
                extra as LegacyButtonModel
                value as CommandError
                // The button is returned to idle first, and only then is the error logged and
                // shown in a dialog.
                extra.markIdle()
                Timber.d("Could not refetch bundle: %s", value.message)
                DialogUtil.showError(value)
            }
            else -> {
                target as ComponentAdapter<*>
                extra as MNConsumer<Any?>
                value as CommandError

                // This branch is reached by any caseId other than 0 to 7, including negative ones.
                // The adapter's own error handler runs before extra, and both flags are cleared
                // only after both callbacks return, so the callbacks still see fetchingPrevious
                // and forceRefreshing as they were.
                MNCallback.safeInvoke(target.postFetchErrorHandler, value)
                MNCallback.safeInvoke(extra, value)

                target.fetchingPrevious = false
                target.forceRefreshing = false
            }
        }
    }

    /**
     * Every branch makes the same call, so caseId does not change what accept does.
     */
    override fun accept(value: Any?) {
        when (caseId) {
            0 -> ConsumerBridge.forwardAcceptThrows(this,value)
            1 -> ConsumerBridge.forwardAcceptThrows(this,value)
            2 -> ConsumerBridge.forwardAcceptThrows(this,value)
            3 -> ConsumerBridge.forwardAcceptThrows(this,value)
            4 -> ConsumerBridge.forwardAcceptThrows(this,value)
            5 -> ConsumerBridge.forwardAcceptThrows(this,value)

            6 -> ConsumerBridge.forwardAcceptThrows(this,value)
            7 ->  ConsumerBridge.forwardAcceptThrows(this,value)
            else -> ConsumerBridge.forwardAcceptThrows(this,value)
        }
    }
}
