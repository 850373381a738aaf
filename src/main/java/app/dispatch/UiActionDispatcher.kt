/*
 * Runs one of nine UI follow-up actions, picked by branch, against a target held as Any?.
 * runThrows casts target to the type its branch needs, so target and branch must be paired when
 * the action is built, or the cast throws at run time. run only passes the action to
 * ActionDispatcher.runSafely. Branches outside 0 to 7 fall to the else arm, which toggles a
 * LabelSwitchView.
 */
package app.dispatch

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiResponder
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.feed.cards.prompt.profile.introduction.SmallIntroPromptCard
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.onboarding.screens.user.profile.AccountManagementFragmentModel
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.LabelSwitchView
import com.syrino.mb.R
import java.io.Serializable
import timber.log.Timber

class UiActionDispatcher(
    val target: Any?,
    val branch: Int,
) : MNAction, Serializable {
    override fun run() = when (branch) {
        0 -> ActionDispatcher.runSafely(this)
        1 -> ActionDispatcher.runSafely(this)
        2 -> ActionDispatcher.runSafely(this)
        3 -> ActionDispatcher.runSafely(this)
        4 -> ActionDispatcher.runSafely(this)
        5   -> ActionDispatcher.runSafely(this)
        6   -> ActionDispatcher.runSafely(this)
        7   -> ActionDispatcher.runSafely(this)
        else -> ActionDispatcher.runSafely(this)
    }
    override fun runThrows() {
        when (branch) {
            0   -> (target as DeepLinkContext).signalSuccess()
            1   -> (target as SmallIntroPromptCard).launchPromptFragment(AddIntroFragment())
            // Schedules DeferredActionRunnable case 1 (the course controls build) on the article's fragment after 200 ms.
            2   -> with(target as ArticleComposite) { fragment.runWithDelay(app.ui.events.DeferredActionRunnable(this, 1), 200L) }
            // Logs the deletion, then redraws the whole adapter through notifyDataSetChanged
            // rather than a single row.
            3   -> (target as PostDetailFragment.PostDetailAdapter).apply {
                Timber.d("Comment Deleted")
                notifyDataSetChanged()
            }
            // The busy flag on the save button is cleared before goBack runs.
            4   -> with(target as AccountManagementFragmentModel) {
                saveButtonModel.markBusy(false)
                strategy.goBack()
            }
            5   -> (target as NavigationButtonModel).markIdle()
            6   -> (target as BaseComponent<*, *>).model.run {
                toggleHidden(true)
                stopAnimation(false)
                markAnimationStopped()
            }

            // The template string receives the post's friendly type name as its argument.
            7   -> ToastUtil.showNeutral(
                MNString.fromStringRes(
                    R.string.you_have_hidden_post_template,
                    (target as PostCard).postTypeFriendly
                )
            )
            else -> (target as LabelSwitchView).run {
                // newState is the opposite of the current value. When a toggleResponder is set, it
                // may veto the change by returning false, and then nothing below runs. Example:
                // checked false gives newState true; a responder returning false keeps the switch
                // off, with no callback and no click.
                val newState = !checked
                val listener: MNBiResponder<Boolean, LabelSwitchView, Boolean>? = toggleResponder
                if (listener == null || listener.accept(newState, this)) {
                    setToggle(!checked)
                    // The callback reads checked after setToggle and receives it together with the
                    // view.
                    MNCallback.safeInvoke(toggleCallback, checked, this)
                    callOnClick()
                }
            }
        }
    }
}
