/*
 * Runs one of nine UI actions on payload, picked by caseId. They range from deep-link handling of
 * an Intent to opening dialogs, starting video playback and updating feed components. Each case
 * casts payload to the type it needs, so a mismatched payload throws ClassCastException before any
 * effect. Any caseId other than 0 to 7 treats payload as an MNAction and invokes it. run does not
 * do the work itself: every branch hands the runnable to ActionDispatcher.dispatchAction.
 */
package app.dispatch

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.data.models.VideoSource
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptComponent
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptModel
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.talrinor.components.TalriNorComposite
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import app.feed.callbacks.pageVisibilityCoroutine
import app.billing.UiCallbackConsumer
import kotlinx.coroutines.launch
import java.io.Serializable
import timber.log.Timber

public class UiActionRunnable(
    @JvmField val payload: Any?,
    @JvmField val caseId: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (caseId) {
            0 -> {
                payload as Intent
                Timber.d("Intent was not a Branch IO Link. Trying to handle Intent as regular Deep Link (Second)...")
                // The state is set before any check, so it changes even when the Intent carries no
                // link at all.
                DeepLinkManager.setCurrentState(1)
                // The Deep Link was launched from a Push Notification
                if (payload.hasExtra("link")) {
                    Timber.d("Attempting to handle Deep Link from Notification...")

                    val isHandled = DeepLinkManager.handleLink(payload.getStringExtra("link"))

                    // Removing the handled link means that running this again on the same Intent
                    // falls through to the data check instead of handling the link twice.
                    if (isHandled) {
                        // Remove the link from the Intent once it was handled
                        payload.removeExtra("link")
                    }
                } // The Deep Link was launched from a placed URL
                else if (payload.data.isNotNull())  {
                    Timber.d("Attempting to handle Deep Link from Intent...")

                    // We will let BranchIO handle Branch IO Links
                    if (UrlUtil.hasUrlQuery(payload.data?.toString(), "link_click_id", true)) {
                        Timber.d("Link contains a Branch IO Click ID. Not Handling as Intent Link.")
                    } // We have a non-Branch IO URL
                    else {
                        val isHandled = DeepLinkManager.handleLink(payload.data!!.toString(), false, true, false)

                        // Clearing the data on success keeps a later pass from handling the same
                        // URL again. An unhandled URL stays on the Intent.
                        if (isHandled) {
                            payload.setData(null)
                        }
                    }
                } else {
                    Timber.d("No Deep Link Detected")
                }
            }
            1 -> {
                payload as ComposerBarComponent
                // The current attachment is removed before the GIF click is signalled, and the
                // component is passed along in UiCallbackConsumer with case 1.
                payload.removeAttachment()
                (payload.model as ComposerBarModel).signalOnAttachGifClick(UiCallbackConsumer(payload, 1))
            }
            2 -> {
                payload as AdvertisementPromptComponent
                val model = payload.model as AdvertisementPromptModel

                model.feedHost.toggleHostScrollIntercept(true)
            }
            3 -> {
                payload as ArticleComposite
                LoadingDialog.close()
                payload.buildCourseControls()
            }
            4 -> {
                payload as PostDetailFragment
                // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when
                // that lifecycle is destroyed.
                payload.lifecycleScope.launch { pageVisibilityCoroutine(payload) }
            }
            5 -> {
                payload as LiveSpace
                // Get the broadcast dialog
                val dialog = LiveBroadcastDialog.createForCaster(payload)
                // Show the dialog
                dialog.show()
            }
            6 -> {
                payload as VideoSource
                // Create the intent for the video manager
                val intent: Intent = VideoManager.createLaunchIntent(payload, VideoManager.createObservers(payload))
                // Start the intent
                AppUtil.startActivity(intent)
            }
            7 -> {
                payload as TalriNorComposite
                // The model is told the checklist is complete before removeComponent is called
                // with the component itself.
                payload.model.signalOnChecklistComplete()
                payload.removeComponent(payload)

            }
            else -> {
                payload as MNAction
                MNCallback.safeInvoke(payload)
            }
        }
    }

    override fun run() {
        when (caseId) {
            0 -> ActionDispatcher.dispatchAction(this)
            1 -> ActionDispatcher.dispatchAction(this)
            2 -> ActionDispatcher.dispatchAction(this)
            3 -> ActionDispatcher.dispatchAction(this)
            4 -> ActionDispatcher.dispatchAction(this)
            5 -> ActionDispatcher.dispatchAction(this)
            6 -> ActionDispatcher.dispatchAction(this)
            7 -> ActionDispatcher.dispatchAction(this)
            else -> ActionDispatcher.dispatchAction(this)
        }
    }
}
