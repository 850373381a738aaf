/*
 * Adapts four unrelated screen callbacks to one two-argument consumer. The integer variant fixed
 * at construction picks the behaviour, and each branch casts the untyped target and both arguments
 * to the types it needs. Variant 0 restarts the background data load. Variant 1 opens a GIF picker
 * from a post's composer, variant 2 routes settings links to outside pages, and every other value
 * handles a toast link tap. A target or argument of the wrong type surfaces as a cast exception
 * inside accept.
 */
package app.callbacks6

import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.ToastComponent
import com.syrino.android.ui.components.ToastModel
import com.syrino.android.ui.views.CustomTextView
import com.syrino.mb.R
import java.io.Serializable
import timber.log.Timber
import app.handlers3.ConversationErrorConsumer
import app.feature.helpers.checkForLiveEvents

/**
 * MNBiConsumer implementations.
 *
 * Variants:
 * - 0: fetch conversations and notifications in the background, check for live events if enabled, then prefetch the main feed
 * - 1: show the GifPickerPopup for the post detail composer
 * - 2: open the subscription management or help link in the browser
 * - 3: log a toast link click and signal it to the toast model
 */
class BackgroundFetchConsumer(
    private val target: Any,
    private val variant: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    /**
     * Only the constructor's variant selects the branch. Variant 2 takes the settings branch,
     * while 3, 7 or -1 all fall through to the toast branch, so a value outside 0 to 2 never fails
     * and simply acts as a toast handler.
     */
    override fun accept(t: Any?, u: Any?) {
        when (variant) {
            0 -> {
                val subscriptionHandler = target as SubscriptionHandler
                // Here target must be a SubscriptionHandler and t a non-null MNAction. The action
                // is not run directly; it is handed to the feed prefetch callback at the end of
                // the branch.
                val mNAction = t as MNAction
                val mNConsumer = u as MNConsumer<*>?
                Timber.d("Fetching Conversations (Background)...")
                // Each store is cleared just before its own fetch is started, and the conversation
                // and notification fetches share the same checked error consumer.
                Conversations.clear()
                Conversations.fetchNext(MBApplication.getMainActivity(), ConversationErrorConsumer.noOp, ConversationErrorConsumer.commandErrorChecked)
                Timber.d("Fetching Notifications (Background)")
                NotificationManager.clear()
                NotificationManager.fetch(MBApplication.getMainActivity(), RxUtil.getEmptyAction(), ConversationErrorConsumer.commandErrorChecked)
                // The live-event check runs only when the current network has the EVENTS flag
                // enabled; otherwise the branch goes straight to the feed.
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.EVENTS)) {
                    Timber.d("Checking for Live Events (Background)")
                    Network.current().eventFeature.checkForLiveEvents(true)
                }
                Timber.d("Fetching Feed (Blocking)")
                // The feed prefetch is started last, and the caller's action is passed only to
                // this callback, not to the conversation or notification fetches.
                Feed.prefetchMainFeed(subscriptionHandler, FeedPrefetchCallback(mNAction, 0))
            }
            1 -> {
                val fragment = target as PostDetailFragment
                val composerBarModel = t as ComposerBarModel?
                val mNConsumer = u as MNConsumer<*>?
                GifPickerPopup.create(DraftComment.draftRepositoryKey, fragment.composer.model.analyticsContext).show()
            }
            2 -> {
                val settingsPlanFragment = target as SettingsPlanFragment
                val textComponent = t as TextComponent?
                val link = u as LinkInfo
                val url = link.url
                // The link URL is compared with two string resources resolved through the
                // fragment. A URL equal to store_url opens the subscription manage link, one equal
                // to help_url opens the help page, and any other URL does nothing.
                if (url == ContextResolver.getString(settingsPlanFragment, R.string.store_url)) {
                    AppUtil.launchBrowser(AppConfig.getSubscriptionAppleManageLink())
                } else if (url == ContextResolver.getString(settingsPlanFragment, R.string.help_url)) {
                    AppUtil.launchBrowser(AppConfig.getHelpPageLink())
                }
            }
            else -> {
                val toastComponent = target as ToastComponent
                val textView = t as CustomTextView?
                val link = u as LinkInfo
                // The URL is logged and then passed on unchanged. The model is cast to ToastModel,
                // so a toast whose model is another type throws before the signal is sent.
                Timber.d("Link Clicked: " + link.url)
                (toastComponent.model as ToastModel).signalLinkClicked(link.url)
            }
        }
    }
}
