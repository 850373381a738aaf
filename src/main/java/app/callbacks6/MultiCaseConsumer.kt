/*
 * Bundles several result handlers into one serializable MNConsumer, where two captured objects
 * plus a caseId decide how the incoming value is cast and where it goes. Case 0 turns a
 * CommandError into a sign-in failure for a delegate, and case 1 routes a space either to a loader
 * or to an error consumer. Case 2 and the default forward a list to a delegate while updating a
 * list fragment. Case 3 toggles following a person, case 4 resumes or cancels a purchase, and case
 * 5 either starts a plan purchase or scrolls. Each case requires its captures and its value to
 * have the types it casts to.
 */
package app.callbacks6

import app.action.MultiArgAction
import app.actions3.FollowOrSubscriptionAction
import app.billing.DispatchAction
import app.callbacks.ResultCallback
import app.dispatch7.StaticConsumer
import app.ui.callbacks.ViewCallbackConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersList
import com.syrino.android.features.onboarding.data.UserCredentials
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment
import java.io.Serializable
import timber.log.Timber

class MultiCaseConsumer(
    private val primaryCapture: Any?,
    private val secondaryCapture: Any?,
    private val caseId: Int,
) : MNConsumer<Any?>, Serializable {
    /**
     * This constructor fixes caseId to 2 and swaps the arguments, so the consumer becomes
     * primaryCapture and the PublicAnswerersList becomes secondaryCapture, which is the order case
     * 2 reads them in.
     */
    constructor(
        primaryCapture: PublicAnswerersList,
        secondaryCapture: MNConsumer<Any?>,
    ) : this(secondaryCapture, primaryCapture, 2)

    override fun acceptThrows(value: Any?) {
        when (caseId) {
            0 -> {
                val delegate = primaryCapture as MNConsumer<Any?>
                val credentials = secondaryCapture as UserCredentials
                val error = value as CommandError
                Timber.w("Failed to retrieve a user token from the provided credentials!")
                // The failure result records whether the credentials carried a password and
                // whether they carried external credentials.
                MNCallback.safeInvoke(
                    delegate,
                    AppSessionResult.signInFailure(
                        error,
                        credentials.hasPassword(),
                        credentials.hasExternalCredentials(),
                    ),
                )
            }
            1 -> {
                val onError = secondaryCapture as MNConsumer<Any?>
                val loader = primaryCapture as MNConsumer<Any?>
                val space = value as OwnableSpace

                // Only a FlexSpace reaches the loader; any other OwnableSpace produces a generic
                // CommandError for onError. Both consumers are called with accept directly rather
                // than through MNCallback.safeInvoke.
                if (space is FlexSpace) {
                    loader.accept(space)
                } else {
                    val error = CommandError.genericError()
                    onError.accept(error)
                }
            }
            2 -> {
                val delegate = primaryCapture as MNConsumer<Any?>
                val listFragment = secondaryCapture as PublicAnswerersList
                val users = value as List<*>
                // hasMore is set before the delegate runs, so a page of 20 users leaves it true
                // and an empty page sets it false before the delegate sees the list.
                listFragment.hasMore = !users.isEmpty()
                delegate.accept(users)
            }
            3 -> {
                val user = primaryCapture as Person
                val fragment = secondaryCapture as ProfileFragment
                val button = value as LegacyButtonComponent
                Timber.d("Tapped Follow/Following Button")
                // The button is marked busy before either request starts.
                button.model.markBusy()
                // The current follow state decides the direction. Both the unfollow success
                // handler (MultiArgAction case 1) and the follow success handler
                // (FollowOrSubscriptionAction case 0) capture the same user, button and fragment.
                if (User.current().hasFollowedMember(user.id)) {
                    NetworkPresenter.unFollowUser(
                        fragment,
                        user.id,
                        MultiArgAction(user, button, fragment, 1),
                        StaticConsumer.logUnfollowError,
                    )
                } else {
                    NetworkPresenter.followUser(
                        fragment,
                        user.id,
                        FollowOrSubscriptionAction(user, button, fragment, 0),
                        ResultCallback.FOLLOW_ERROR_HANDLER,
                    )
                }
            }
            4 -> {
                val performBuy = primaryCapture as MNAction
                val buttonModel = secondaryCapture as LegacyButtonModel
                val continueWithPurchase = value as Boolean
                // Passing true runs the captured purchase action; passing false returns the button
                // to idle without buying.
                if (continueWithPurchase) {
                    Timber.d("User chose to continue the purchase anyway...")
                    performBuy.run()
                } else {
                    buttonModel.markIdle()
                }
            }
            5 -> {
                val space = primaryCapture as OwnableSpace
                val fragment = secondaryCapture as BaseAboutFragment<*>
                val joinButtonModel = value as LegacyButtonModel
                // When the suggested plan's bundle type is multiple, no purchase starts and the
                // button is not marked busy; the fragment only scrolls to its bottom.
                if (space.isSuggestedPlanBundleTypeMultiple) {
                    fragment.scrollToBottom()
                } else {
                    // The button is marked busy before launching, and the success handler
                    // (DispatchAction case 8) and the error handler (ViewCallbackConsumer case 14)
                    // both receive this same button model.
                    joinButtonModel.markBusy()
                    PlanAboutLauncher.forBundle(space.suggestedPlan.bundleId)
                        .withSpinner(true)
                        .withSuccessHandler(DispatchAction(joinButtonModel, 8))
                        .withErrorHandler(ViewCallbackConsumer(joinButtonModel, 14))
                        .go()
                }
            }
            else -> {
                // Any caseId outside 0 to 5 ends here; the list is passed on first, and only then
                // is the fragment's loading flag cleared.
                val delegate = primaryCapture as MNConsumer<Any?>
                val fragment = secondaryCapture as LegacyBaseTabbedChildListFragment<*>
                val list = value as List<*>
                delegate.accept(list)
                fragment.setLoading(false)
            }
        }
    }
}
