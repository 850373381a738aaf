/*
 * Routes one incoming value to one of several fixed callbacks, picked by an integer branch, using
 * two captured values whose real types depend on that branch. Each call to acceptThrows casts the
 * captures and the incoming value to the types its branch expects and then updates models, runs
 * actions or starts network and payment flows. accept hands the value to ConsumerBridge together
 * with this instance, and acceptThrows holds the branch logic. Because the class is Serializable,
 * Java serialization of an instance also needs both captures to be serializable.
 */
package app.dispatch7

import com.syrino.android.data.json.CourseContentTinyData
import android.content.Intent
import app.dispatch.MultiplexConsumer
import app.dispatch4.ConsumerBridge
import app.dispatch4.DispatchAction2
import app.callbacks6.ErrorConsumer
import callbacks.ActionTask
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.course.CourseHelper
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.detail.components.PostNavigationCardComponent
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.screens.NetworkListPromptFragmentModel
import com.syrino.android.features.onboarding.screens.PaymentFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.talrinor.models.data.TalriNor
import com.syrino.android.features.talrinor.models.json.data.TalriNorData
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import settings.PlanCancelHandler
import settings.PlanOrReportAction
import timber.log.Timber
import java.io.Serializable

/**
 * The first and second fields are untyped, so a wrong pairing of branch and captures is only
 * caught at acceptThrows, as a ClassCastException.
 */
class SwitchedConsumer(
    private val first: Any?,
    private val second: Any?,
    private val branch: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * Takes the action first and the promo card second but stores them swapped, so branch 2 finds
     * the card in first and the action in second.
     */
    constructor(second: MNAction, first: PromoCardComponent) : this(first, second, 2)

    @Throws(Throwable::class)
    override fun acceptThrows(t: Any?) {
        // Branches 0 to 9 each have their own case, and any other value, including a negative one,
        // falls to the TalriNor case at the end.
        when (branch) {
            0 -> {
                val r = first as CourseImpl
                val s = second as MNAction
                val data1 = t as ListData<CourseContentTinyData>
                // The content is stored on the course before the action runs, so the action sees
                // the new content list.
                r.setCourseContent(data1)
                s.run()
            }
            1 -> {
                val r = first as MNConsumer<Any?>
                val s = second as MNConsumer<Any?>
                val data1 = t as SearchResultData
                // Exactly one of the two consumers is called per result: first gets the flex
                // space, and second gets a generic CommandError when the result is not a flex
                // space.
                if (data1.isFlexSpace())
                    r.accept(data1.flexSpace)
                else
                    s.accept(CommandError.genericError())
            }
            2 -> {
                val s = second as MNAction
                val r = first as PromoCardComponent
                val i = t as Intent
                // The action runs before the card handles the intent.
                s.run()
                r.handleIntent(i)
            }
            3 -> {
                val r = first as CourseContentFragment
                val s = second as PostCard
                val component = t as PostNavigationCardComponent?
                r.navigationCardModel.markBusy()
                CourseHelper.handleCourseworkNavigation(
                    r.space.id, s.postId,
                    s.post.promptType,
                    ActionTask(r, 0), MultiplexConsumer(r, 2)
                )
            }
            4 -> {
                val r = first as EventMessageAllPopup
                val s = second as String
                val space = t as OwnableSpace
                // The load flag is cleared and the space stored before the checkbox is set up with
                // the captured string and false.
                r.spaceLoadRequested = false
                r.ownerSpace = space
                r.setupOptionCheckbox(s, false)
            }
            5 -> {
                val r = first as FeedInstance
                val s = second as MNAction
                t as Int
                // The incoming Int is only cast, and the disk save is called before the action
                // runs.
                r.saveToDisk()
                s.run()
            }
            6 -> {
                val r = first as FlexSpaceFragment.FeaturePagerAdapter
                val s = second as FlexSpaceFragment
                val conversation = t as Conversation
                // Create the conversation detail fragment.
                val fragment = FlexSpaceConversationDetailFragment.create(conversation)
                // Assign it to the adapter's holder.
                r.chatFragment = fragment
                // Finally, notify our adapter of the fragment update.
                r.notifyItemChanged(
                    s.primarySpaceContext.features.indexOf(
                        s.primarySpaceContext.chatFeature
                    )
                )
            }
            7 -> {
                val r = first as LiveSpaceParticipantsFragment
                val s = second as TitleModel
                val model = t as IconGutterModel
                (r.searchBarComponent.model as SearchBarModel).toggleVisible(true)
                s.toggleSecondaryRightInvisible()
            }
            8 -> {
                val r = first as NetworkListPromptFragmentModel
                val s = second as SubscriptionHandler
                val model = t as OnboardingFooterModel

                // The input text is read with the captured SubscriptionHandler as argument. An
                // invalid address only shows the error, while a valid one hides the keyboard,
                // stores the email in the onboarding credentials and then moves the strategy
                // forward.
                val text = r.emailInputModel.inputText.get(s)
                if (!StringUtil.isValidEmailAddress(text)) {
                    r.showInvalidEmailError()
                } else {
                    AppUtil.hideKeyboard()
                    Onboarding.userCredentials.email = text
                    r.strategy.goForward()
                }
            }
            9 -> {
                val r = first as PaymentFragmentModel
                val s = second as MNAction
                // NetworkPresenter.getBillingCountries hands on the plain list of countries.
                r.countriesList = t as List<BillingCountryData>
                // Picks the first country flagged as current. If none is flagged, the billing
                // country stays as it was, and the action runs either way.
                val country = r.countriesList.firstOrNull { it.isCurrent }
                country?.let {
                    Onboarding.userCredentials.billingAddress.country = it
                }
                s.run()
            }
            10 -> {
                val r = first as SettingsPlanFragment
                val s = second as PlanData
                val model = t as LegacyButtonModel

                // determine if the user has a card
                Timber.d("Resubscribing...")
                // Without a card, the button goes busy and the payment flow starts on the bundle's
                // first plan, with DispatchAction2(model, 7) for completion and
                // ErrorConsumer.ignorePlan for errors. With a card, the button also goes busy
                // first.
                val hasCard = r.bundle.hasCard()
                if (!hasCard) {
                    // When the user doesn't have a card, go through the payment flow
                    model.markBusy()
                    PaymentController.beginPaymentFlow(
                        r.bundle, r.bundle.firstPlan,
                        DispatchAction2(model, 7),
                        ErrorConsumer.ignorePlan
                    )
                } else {
                    model.markBusy()
                    val action =
                        PlanOrReportAction(r, s, model, 0)
                    // An external bundle runs the resubscribe action at once, while any other
                    // bundle passes it through the expiring-subscription check wrapped in a
                    // PlanCancelHandler.
                    if (r.bundle.isExternalBundle()) {
                        action.run()
                    } else {
                        PaymentController.checkExpiringNetworkSubscription(
                            PlanCancelHandler(
                                r,
                                s,
                                action,
                                model
                            )
                        )
                    }
                }
            }
            else -> {
                val r = first as TalriNor
                val s = second as MNConsumer<Int>
                val data = t as TalriNorData
                // Hands both the captured Int consumer and the fetched data to the TalriNor.
                r.handleFetchResult(s, data)
            }
        }
    }

    /**
     * accept passes this consumer and the value to ConsumerBridge rather than calling acceptThrows
     * directly.
     */
    override fun accept(t: Any?) = ConsumerBridge.accept(this, t)

}
