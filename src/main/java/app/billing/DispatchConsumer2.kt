/*
 * Runs one of eight callbacks, chosen by branch, on a value delivered to an MNConsumer. Owner and
 * extra hold what the callback needs and are cast to the types its branch expects. The branches
 * cover space loading for the about screen, personal links, bundle card clicks, space search
 * results, an article's next lesson, comment replies, notification paging and wallet bundle
 * purchase. Any cast that does not match the branch throws ClassCastException.
 */
package app.billing

import com.syrino.android.data.json.space.SpaceData
import com.syrino.android.data.json.EmbeddedLinkData
import app.dispatch4.ConsumerBridge as ConsumerRouter
import app.actions.VariantConsumer
import app.rallenia.WalletJoinCompletionAction
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MorePostsData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.models.Person
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragmentModel
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.SettingsNotificationsListFragment
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.screens.InternalWalletConfirmationFragment
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import java.util.ArrayList
import timber.log.Timber

/** Consumer whose behaviour is selected by [branch]; [owner] and [extra] are the captured values. */
class DispatchConsumer2(val `owner`: Any?, val `extra`: Any?, val `branch`: Int) : MNConsumer<Any?>,
        Serializable {
  /**
   * Branches 2 and 5 ignore value, branches 0, 1, 3, 4 and 6 cast it to the result they handle,
   * and the else branch treats it as the completion action.
   */
  override fun acceptThrows(value: Any?) {
    when (branch) {
      0 -> {
        val builder = owner as SpaceAboutNavigationBuilder
        val onSuccess = extra as MNAction
        val resultData = value as Space
        builder.space = resultData
        val flexSpace = resultData as? FlexSpace
        // For example, a FlexSpace with hasCourse true goes on to loadCourseSpace, which receives
        // onSuccess, while a plain Space or a FlexSpace without a course runs onSuccess at once.
        if (flexSpace != null && flexSpace.hasCourse) {
          // builder.space was just set to resultData, which passed the FlexSpace check, so this
          // cast cannot fail here.
          builder.loadCourseSpace(builder.space as FlexSpace, onSuccess)
        } else {
          onSuccess.run()
        }
      }
      1 -> Person.onPersonalLinksFetched(owner as Person, extra as MNAction, value as ListData<EmbeddedLinkData>)
      2 -> {
        val bundleHolder = owner as DiscoveryCardAdapter.BundleViewHolder
        val bundle = extra as BundleThinData
        bundleHolder.onCardClickListener(bundle)
      }
      3 -> (owner as GlobalCreationFragmentModel.SearchResults).handleResults(
          extra as MNConsumer<Int>, value as ListData<SpaceData>)
      4 -> {
        val article = owner as ArticleComposite
        val onSuccess = extra as MNAction
        val data = value as MorePostsData
        val next: PostData = data.next
        // nextLesson is assigned before onSuccess runs, so the callback already sees the new post.
        article.nextLesson = next
        onSuccess.run()
      }
      5 -> {
        val fragment = owner as PostDetailFragment
        val detail = extra as CommentReplyItem
        // Non-members get the join dialog with an empty action and no reply. Members reply to the
        // target comment when there is one and otherwise start a root draft.
        if (!fragment.postCard.owningSpaceTag.isMember) {
          DialogUtil.showJoinOwningSpaceDialog(fragment.postCard.owningSpaceTag, RxUtil.getEmptyAction())
        } else if (detail.hasTargetComment) {
          Timber.d("Comment Reply for Thread " + detail.targetCommentId + " Clicked")
          fragment.startReplyToComment(detail.targetComment)
        } else {
          Timber.d("Comment Reply for Root Thread Clicked")
          fragment.startNewDraft()
        }
      }
      6 -> {
        val fragment = owner as SettingsNotificationsListFragment
        @Suppress("UNCHECKED_CAST")
        val onSuccess = extra as MNConsumer<Any?>
        val data = value as ListData<*>
        // moreAvailable is updated before the callback runs, and the callback receives a new
        // ArrayList built from the page items.
        fragment.moreAvailable = data.hasMoreItems()
        MNCallback.safeInvoke(onSuccess, ArrayList(data.items))
      }
      else -> {
        val model = owner as ConfirmWalletModel
        val fragment = extra as InternalWalletConfirmationFragment
        val onComplete = value as MNAction
        Analytics.sendEvent("submitted member_funnel", "submit", "member_funnel",
            "bundle_buy_crypto_wallet_form_internal")
        // The model is marked busy before the purchase starts, and onComplete is passed both to
        // the completion action and to the VariantConsumer of kind 1.
        model.markBusy()
        PaymentController.buyBundle(fragment, model.bundle, model.plan.id, null, model.wallet,
            WalletJoinCompletionAction(onComplete, model, fragment), VariantConsumer(onComplete, 1))
      }
    }
  }

  override fun accept(value: Any?) {
    // accept does not call acceptThrows itself; it hands this consumer and the value to
    // ConsumerRouter.
    ConsumerRouter.accept(this, value)
  }
}
