/*
 * Runs one of several UI steps on a single stored target, chosen by caseIndex. Each branch casts
 * target to the type it needs, so a mismatched pairing throws ClassCastException. A call to run
 * goes through ActionDispatcher.runSafely with this object. The branches range from setting a
 * model's state to opening dialogs, following a link or adjusting layout margins.
 */
package app.callbacks6

import android.view.ViewGroup
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentDefaultComponent
import com.syrino.android.features.onboarding.screens.forgotpassword.ForgotPasswordSendingFragment
import com.syrino.android.features.talrinor.components.TalriNorComposite
import com.syrino.android.features.talrinor.views.dialogs.TalriNorCompleteDialog
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.utils.ViewHelper
import app.dispatch4.ActionDispatcher
import app.callbacks3.CallbackConsumer as ImageChooserCallback
import timber.log.Timber
import java.io.Serializable
import kotlin.math.abs
import kotlin.math.min

class UiActionRunnable(
  @JvmField val target: Any?,
  @JvmField val caseIndex: Int
) : MNAction, Serializable {
  override fun run() = ActionDispatcher.runSafely(this)
  override fun runThrows() {
    when (caseIndex) {
      0 -> {
        target as MNAction
        target.run()
      }

      1 -> {
        target as TalriNorComposite
        // The completion dialog is created only while no full-screen container dialog is showing.
        // The model is toggled gone in either case.
        if (!FullScreenContainerDialog.isShowing()) {
          // Closing the dialog needs no further step.
          TalriNorCompleteDialog.create(RxUtil.getEmptyAction()).show()
        }
        target.model.toggleGone()
      }

      2 -> {
        target as AvatarBarModel
        target.markDirty()
      }

      3 -> {
        target as ComposerToolbarComponent
        // Any attachment-removal hook runs first. Then the image chooser opens with a callback
        // bound to this component as case 2, and the keyboard is hidden.
        target.model.onRemoveAttachment?.run()
        DialogUtil.showImageChooserDialog(ImageChooserCallback(target, 2))
        AppUtil.hideKeyboard()
      }

      4 -> {
        target as FaceExplorerComponent
        val titleTextView = target.binding.faceTitleTextview
        val lp = titleTextView.layoutParams as ViewGroup.MarginLayoutParams
        // The header's bottom edge includes the title's bottom margin.
        val explorerHeaderBottom = titleTextView.bottom + lp.bottomMargin
        // The topmost avatar is the smallest top of the three slots, and a null slot counts as top
        // 0.
        val topMostAvatarView = min(
          target.avatarViews[0]?.top?.toFloat() ?: 0f,
          min(
            target.avatarViews[1]?.top?.toFloat() ?: 0f,
            target.avatarViews[2]?.top?.toFloat() ?: 0f
          )
        )
        // Example: a topmost avatar at 80 and a header bottom at 100 give -20, so each visible
        // avatar's margin grows by 20. A topmost avatar at 120 gives 20, which is added to the
        // title instead. A value of 0 takes the title branch and adds nothing.
        val adjustment = topMostAvatarView.toInt() - explorerHeaderBottom
        if (adjustment < 0) {
          target.avatarViews.forEach {
            if (ViewHelper.isViewVisible(it)) {
              if (it != null) ViewHelper.incrementMargins(it, null, null, abs(adjustment), null)
              it?.requestLayout()
            }
          }
        } else {
          ViewHelper.incrementMargins(titleTextView, null, null, adjustment, null)
          titleTextView.requestLayout()
        }
      }

      5 -> {
        target as ArticleComposite
        // Marks lesson progress with true and passes MultiCaseAction case 2 on the same composite
        // as the follow-up step.
        target.markLessonProgress(true, MultiCaseAction(target, 2))
      }

      6 -> {
        target as PollLinkAttachmentDefaultComponent
        // A click handler on the model takes precedence. The poll's URL is opened only when no
        // handler is set.
        if (target.model.hasClickHandler()) target.model.signalClick()
        else UrlUtil.handleUrl(target.model.pollLinkAttachment.url)
      }

      7 -> {
        target as VideoStatus
        target.markComplete()
      }

      8 -> {
        target as ForgotPasswordSendingFragment
        target.strategy.goBack()
      }

      9 -> {
        target as NavigationButtonModel
        target.markIdle()
      }

      10 -> {
        target as MNConsumer<Any?>
        target.accept(MoreMenuResult.create(12))
      }

      else -> {
        target as PostCard
        Timber.d("Delete All Events Selected")
        // Every index not listed above ends here, so any other caseIndex opens the delete popup
        // for the target.
        EventDeletePopup.create(target as EventCard).show()
      }
    }
  }
}
