/*
 * Routes one incoming value to one of eight callback behaviours chosen by caseIndex, using two
 * stored objects, target and context, whose expected types differ per case. Callers build an
 * instance with the objects a case needs and pass it on as a consumer. accept hands the instance
 * and the value to ConsumerBridge, and acceptThrows holds the per-case work. The cases cover
 * payment errors, live-space activation, course progress, mention checks, a flex-space feed
 * refresh, customer data, plan purchase and a past-due popup.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.app.models.spaces.features.api.EventPage
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.onboarding.screens.PaymentFragmentModel
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.payments.screens.PastDuePopup
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.screens.PlaceholderFragment
import callbacks.ActionTask
import app.payments.lambdas.PastDueAction
import app.consumers.PairedCallbackConsumer
import app.dispatch4.ConsumerBridge
import java.io.Serializable
import java.util.ArrayList
import timber.log.Timber

/**
 * Each case casts target, context and p0 to its own types, so an instance built with objects that
 * don't match its caseIndex throws ClassCastException when a value arrives.
 */
class ActionCallbackSwitch : MNConsumer<Any?>, Serializable {
    val caseIndex: Int
    val target: Any
    val context: Any

    /**
     * The argument order differs from the other constructor: here context comes first, and target
     * must be an MNConsumer. Both constructors fill the same fields.
     */
    constructor(context: Any, target: MNConsumer<Any?>, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.context = context
        this.target = target
    }

    constructor(target: Any, context: Any, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.target = target
        this.context = context
    }

    override fun acceptThrows(p0: Any?) {
        when (caseIndex) {
            // The error received as p0 is only logged; onError is given the error held in context.
            0 -> { /* Payment resolution: user fetch failure */
                val onError = target as MNConsumer<CommandError>
                val error = context as CommandError
                val userError = p0 as CommandError
                Timber.w("Payment Resolution Failed: User Fetch Failed: ${userError.message}")
                MNCallback.safeInvoke(onError, error)
            }
            1 -> { /* LiveSpaceImpl */
                val space = context as LiveSpaceImpl
                val onChimeDataResult = target as MNConsumer<ChimeMeetingData>
                val chimeData = p0 as ChimeMeetingData
                // The space is marked active before the meeting data is passed on, so the consumer
                // already sees an active space.
                space.isActive = true
                onChimeDataResult.accept(chimeData)
            }
            2 -> { /* CourseImpl */
                val feature = target as CourseImpl
                val onRequirementResult = context as MNAction
                val courseProgress = p0 as CourseProgressData
                // The progress is stored on the course before the callback runs, so the callback
                // can read the update.
                feature.updateCourseProgress(courseProgress)
                onRequirementResult.run()
            }
            3 -> { /* Member mention validation */
                val onDismiss = context as MNAction
                val onMentionsCheckResult = target as MNConsumer<Any?>
                val mentionedIds = p0 as ListData<*>

                // An empty list means every mentioned member is in the target space, so only
                // onDismiss runs. Otherwise the ids are copied into a new ArrayList; for example,
                // two outside ids give a two-element list to onMentionsCheckResult.
                if (mentionedIds.isEmpty()) {
                    Timber.d("Member ID(s) mentioned are within the target space. Skipping...")
                    MNCallback.safeInvoke(onDismiss)
                } else {
                    Timber.d("Found ${mentionedIds.size()} member ID(s) that are not in target space!")
                    MNCallback.safeInvoke(onMentionsCheckResult, ArrayList(mentionedIds.items))
                }
            }
            4 -> { /* FlexSpaceFragment */
                val adapter = target as FlexSpaceFragment.FeaturePagerAdapter
                val fragment = context as FlexSpaceFragment
                val container = p0 as PlaceholderFragment

                // Refreshes the post card for the event page's id, with an empty string as the
                // second argument. The result goes to PairedCallbackConsumer case 2, together with
                // the adapter and the fragment.
                Feed.refreshPostCard(
                    (adapter.eventPageFeature as EventPage<*>).id.value,
                    String.empty(),
                    PairedCallbackConsumer(
                        adapter,
                        fragment,
                        2
                    ),
                    ResultHandler.SHOW_FLEX_SPACE_ERROR,
                    container
                )
            }
            5 -> { /* PaymentFragmentModel */
                val model = target as PaymentFragmentModel
                val onPlansFetched = context as MNAction
                val customerData = p0 as CustomerData
                model.customerData = customerData
                onPlansFetched.run()
            }
            6 -> { /* BaseAboutPlanFragment */
                val planFragment = target as BaseAboutPlanFragment<*>
                val plan = context as PlanData
                val buyButton = p0 as LegacyButtonModel
                planFragment.onBuyButtonClicked(buyButton, plan)
            }
            else -> { /* PastDuePopup */
                // Any caseIndex other than 0 to 6, including a negative one, ends up in this
                // branch.
                val buyButton = target as LegacyButtonComponent
                val model = context as PastDuePopup
                val popupView = p0 as LegacyButtonModel

                // The button is marked busy first, then PastDueAction case 0 runs with an
                // ActionTask that wraps the button at case 3.
                buyButton.model.markBusy()
                PastDueAction(ActionTask(buyButton, 3), 0).run()
            }
        }
    }

    override fun accept(p0: Any?) {
        ConsumerBridge.accept(this, p0)
    }
}
