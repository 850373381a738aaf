/*
 * Carries two untyped values and a case index, and when its work runs it casts them to the types
 * that case expects and performs one UI or model step. run() does not do the work itself; it
 * passes the router to ActionDispatcher.dispatch, while runThrows holds the per-case logic.
 * Because first and second are plain Any, the caller must pair each index with matching values, or
 * a cast throws ClassCastException. The class is Serializable, so the values it stores travel with
 * it.
 */
package actions

import app.callbacks6.EventConsumer
import app.dispatch4.ActionDispatcher
import app.ui.events.DeferredActionRunnable
import app.dispatch7.ActionDispatch
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.FlexSpaceImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.mb.R
import java.io.Serializable
import timber.log.Timber

class ActionRouter(
    private val first: Any,
    private val second: Any,
    private val caseIndex: Int
) : MNAction, Serializable {
    override fun run() = ActionDispatcher.dispatch(this)

    @Suppress("UNCHECKED_CAST")
    @Throws(Throwable::class)
    override fun runThrows() {
        when (caseIndex) {
            // Case 0 sets the flag on the space before the follow-up action runs, so that action
            // already sees hasFetchedCourseContent as true.
            0 -> (first as FlexSpaceImpl).apply {
                (second as MNAction).also {
                    hasFetchedCourseContent = true
                    it.run()
                }
            }
            1 -> {
                val space = first as Space
                (second as MNConsumer<Space>).also {
                    // The space is put in the Spaces cache before the consumer receives it.
                    Spaces.cache(space)
                    it.accept(space)
                }
            }
            2 -> {
                // Case 2 marks the card idle, gives it the check image and disables it in one
                // chain. It then schedules the component's deferred runnable for 1000 ms later.
                val model = ((first as ActionCardModel).markIdle() as ActionCardModel)
                    .setButtonImage(R.drawable.check_breakout_circle_24)
                    .markDisabled()
                val component = second as ArticleComposite
                model.markDirty()
                component.delayHandler().runWithDelay(
                    DeferredActionRunnable(component, 1),
                    1000L
                )
            }
            3 -> (first as BaseFeedFragment).also {
                val next = second as MNAction
                it.onRefreshComplete()
                next.run()
            }
            4 -> {
                val fragment = first as FlexSpaceFragment
                val button = second as ButtonModel
                ToastUtil.showDefault(R.string.joined)
                fragment.updateFloatingActionButton(fragment.selectedFeature)
                button.markIdle()
                button.gone()
            }
            else -> {
                (first as EventCard).also {
                    Timber.d("Delete Single Event Selected")
                    // Only creator-only RSVP events are deleted directly, behind a dark loading
                    // dialog, with second wrapped in an ActionDispatch for completion. Other
                    // events open the delete popup instead.
                    if (it.event.creatorOnlyRsvp) {
                        LoadingDialog.showDark()

                        val currentFragment: MBFragment = FragmentNavigator.getCurrentFragment()
                        (second as MNConsumer<*>).let { onDismiss ->
                            it.delete(currentFragment,
                                     true, ActionDispatch(onDismiss,
                                    12), EventConsumer.SHOW_ERROR_DIALOG)
                        }
                    } else {
                        EventMessageAllPopup.createForDelete(it, true).show()
                    }
                }
            }
        }
    }
}
