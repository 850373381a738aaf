/*
 * Bundles six consumer bodies into one serializable MNConsumer, where caseIndex picks the body and
 * first and second hold the objects that body needs, cast to the types that case expects. accept
 * passes this instance and the value to ConsumerBridge.dispatch, and acceptThrows holds the
 * per-case work. The cases flag a pending invite on a promo card, open coursework, fetch a flex
 * space's conversations, start a download after a permission result, buy a plan, and check off a
 * suggestion before following its link.
 */
package app.dispatch3

import android.app.DownloadManager
import app.callbacks6.UiActionConsumer
import app.dispatch7.SwitchedConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.PromoCardModel
import com.syrino.android.features.course.CourseHelper
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.talrinor.components.checklistitem.SuggestionChecklistComponent
import com.syrino.android.features.talrinor.components.checklistitem.SuggestionChecklistModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.screens.PlaceholderFragment
import com.syrino.mb.R
import app.dispatch4.ConsumerBridge
import java.io.Serializable
import timber.log.Timber

// Runs one of several consumer bodies, selected by caseIndex.
class ActionConsumer(
    val first: Any,
    val second: Any,
    val caseIndex: Int,
) : MNConsumer<Any?>, Serializable {
    /**
     * accept does no case work itself, so changes to any branch belong in acceptThrows.
     */
    override fun accept(value: Any?) = ConsumerBridge.dispatch(this, value)

    /**
     * Each branch casts first, second and, where used, value to fixed types, so pairing a
     * caseIndex with the wrong objects throws ClassCastException; every index other than 0 to 4,
     * negatives included, reaches the else branch.
     */
    override fun acceptThrows(value: Any?) { when (caseIndex) {
        0 -> {
            val onComplete = first as MNAction
            val component = second as PromoCardComponent
            // The callback runs before the model changes; after the flag is set, the model is
            // marked dirty so the new state is picked up.
            onComplete.run()
            (component.model as PromoCardModel).flexSpace.setHasPendingInviteRequest(true)
            component.model.markDirty()
        }
        1 -> {
            val fragment = first as CourseContentFragment
            val content = second as CourseContentTinyData
            // Uses the space id from the fragment, plus the content item's own id and prompt type.
            CourseHelper.handleCourseworkNavigation(fragment.space.id, content.id, content.promptType)
        }
        2 -> {
            val fragment = first as FlexSpaceFragment
            val adapter = second as FlexSpaceFragment.FeaturePagerAdapter
            // Here value must be a PlaceholderFragment; results go to a SwitchedConsumer built
            // from the adapter, the fragment and index 6, and errors go to
            // UiActionConsumer.FLEX_SPACE_ERROR.
            Conversations.getOrFetch(
                value as PlaceholderFragment,
                fragment.primarySpaceContext.id,
                SwitchedConsumer(adapter, fragment, 6),
                UiActionConsumer.FLEX_SPACE_ERROR
            )
        }
        3 -> {
            val asset = first as AssetData
            val request = second as DownloadManager.Request
            // value is the permission result. False aborts at once, and true still needs the
            // downloads directory check to pass. For example, with permission granted but
            // checkDownloadsDirectory returning false, aborted becomes true, the warning toast
            // shows and nothing is enqueued.
            var aborted = false
            if (!(value as Boolean)) { Timber.w("Download Aborted. User did not give permission!"); aborted = true }
            if (!aborted) { if (!OsUtil.checkDownloadsDirectory()) { Timber.w("Download Aborted. Download Directory Not Found!"); aborted = true }}
            if (!aborted) {
                // Only reached when both checks pass; the start toast shows, then the request
                // built elsewhere is enqueued unchanged.
                val downloadManager = AppUtil.getDownloadService()
                ToastUtil.showDefault(R.string.downloading_start_ellipsis)
                val assetUrl = asset.assetUrl
                downloadManager.enqueue(request)
            } else { ToastUtil.showWarning(R.string.error_download_directory) }
        }
        4 -> {
            val fragment = first as BaseAboutPlanFragment<*>
            val plan = second as PlanData
            // value must be the clicked LegacyButtonModel, and it goes to the fragment with the
            // captured plan.
            fragment.onBuyButtonClicked(value as LegacyButtonModel, plan)
        }
        else -> {
            val component = first as SuggestionChecklistComponent
            val model = second as SuggestionChecklistModel
            // The item is checked before the suggestion's action URL is handled.
            component.checkItem()
            DeepLinkManager.handleLink(model.suggestion.actionUrl, true, false)
        }
    }}
}
