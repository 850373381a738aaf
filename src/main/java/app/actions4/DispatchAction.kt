/*
 * Packs many small UI callbacks into one serializable MNAction class. An integer selector picks
 * the branch of runThrows that casts the stored target to a concrete type and acts on it. run does
 * not execute a branch itself; it hands the action to ActionDispatcher. The target's runtime type
 * must match the branch its selector chooses, or the cast throws ClassCastException. Selectors 0
 * to 15 have their own branches, and every other value, negatives included, falls to the
 * event-card settings branch.
 */
package app.actions4

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.finance.CardData
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.authentication.signup.NetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.screens.user.membershipstatus.MembershipStatusFragmentModel
import com.syrino.android.features.onboarding.screens.user.questions.ScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.screens.user.questions.components.QuestionAnswerModel
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.mb.R
import app.dispatch.SwitchConsumer as ComponentCallback
import app.dispatch4.ActionDispatcher
import app.dispatch.MultiplexAction as ComponentAction
import app.onboarding.ui.ScreeningAnswerConsumer
import timber.log.Timber
import java.io.Serializable

// Runs the action selected by [type] against [target].
class DispatchAction(private val target: Any, private val type: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (type) {
            // The generic cast is unchecked, so only the Function0 type itself is checked, and the
            // invoke result is thrown away.
            0 -> (target as Function0<*>).invoke()
            1 -> (target as ComposerComponentModel).markDirty()
            2 -> {
                val component = target as PromoCardComponent
                component.binding.leftButton.showSpinner()
                // The left button shows a spinner before the request starts. The action and the
                // callback passed to showSpaceAbout both wrap the same component with selector 3.
                component.model.flexSpace.showSpaceAbout(
                    ComponentAction(component, 3),
                    ComponentCallback(component, 3)
                )
            }
            3 -> (target as TableOfContentsDriver).isUpdating = false
            4 -> {
                val component = target as CommentComponent
                // Only parent comments fade their left bar and drop their highlight; for replies
                // this branch does nothing.
                if (component.model.comment.isParent) {
                    AnimationHelper.fadeOut(component.binding.leftBar)
                    component.model.toggleHighlight(false)
                }
            }
            5 -> (target as NavigationDrawerViewModel).onOpened(null)
            6 -> (target as ComposerBarModel).markIdle()
            7 -> (target as PostFragment).composerComponent.removeAttachment()
            // Opens the article-creation web UI scoped to the fragment's primary space context.
            8 -> WebUiNavigator.inSpace(((target as FlexSpaceFragment).primarySpaceContext)).createArticle().show()
            9 -> (target as NetworkJoinSignUpFragmentModel).strategy.clearNavigationHistory()
            10 -> (target as MembershipStatusFragmentModel).beginStrategy(OnboardingStrategy.PAYMENT_RECOVERY)
            11 -> {
                val fragmentModel = target as ScreeningQuestionsFragmentModel
                val results = fragmentModel.screeningQuestionsModel.questionsAndAnswers
                // Clearing first keeps a repeated run from appending a second copy of every
                // question.
                results.clear()
                // Builds one answer model per question, in the iteration order of the questions
                // map. Each model is pre-filled with any stored answer and gets a consumer that
                // reports edits back to this fragment model.
                for (question in Onboarding.requestAccess.questions.values) {
                    val model = QuestionAnswerModel()
                    model.questionText = question.text
                    model.answerText = Onboarding.requestAccess.getAnswer(question.id)
                    model.isRequired = question.isRequired
                    model.onAnswerChangedHandler = ScreeningAnswerConsumer(question, fragmentModel)
                    results.add(model)
                }
                // Only after the list is rebuilt are the progress title reset to 0, the model
                // marked dirty and the spinner hidden.
                fragmentModel.updateProgressTitle(0)
                fragmentModel.screeningQuestionsModel.markDirty()
                fragmentModel.toggleSpinner(false)
            }
            12 -> (((target) as LegacyButtonComponent).model as LegacyButtonModel).markIdle()
            13 -> {
                // An empty CardData is posted under the fragment's request id before navigating
                // back, and the deletion toast is shown last.
                MBFragment.postResult((target as UpdateCardFragment).requestID, CardData())
                FragmentNavigator.handleBackPressed()
                ToastUtil.showDefault(R.string.card_deleted)
            }
            14 -> {
                val dialog = target as SmallDialog
                // The return intent carries the dont_save_card flag and is set before dismiss, so
                // it is already in place when the dialog closes.
                dialog.setReturnIntent(Intent().putExtra("Key::dont_save_card", true))
                dialog.dismiss()
            }
            15 -> (target as MNConsumer<String>).accept("continuous")
            else -> {
                // The `as` cast here smart-casts target, so the later `(target).event` uses need
                // no cast. A failed cast throws before anything is logged.
                Timber.d("[EVENT] Settings (SINGLE) Selected (" + (target as EventCard).event.instanceIndex + ")")
                // Recurring events open instance-level settings; one-off events open the event's
                // own settings.
                if ((target).event.isRecurring) {
                    WebUiNavigator.inNetwork().eventInstanceSettings((target).event).show()
                } else {
                    WebUiNavigator.inNetwork().eventSettings((target).event).show()
                }
            }
        }
    }

    /**
     * Delegates to ActionDispatcher instead of calling runThrows directly.
     */
    override fun run() = ActionDispatcher.dispatch(this)
}
