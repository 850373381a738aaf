/*
 * Bundles nine result handlers into one serializable MNConsumer, choosing the body by caseIndex
 * and casting target, payload and the incoming result to the types that body expects. accept
 * passes the adapter and result to ConsumerBridge.dispatch, and acceptThrows holds the bodies.
 * They forward member lists, open conversation menus, start a payment flow, refresh a switcher
 * page, mark lesson progress, report errors and add child components. If caseIndex does not match
 * the objects given, the first cast in that body throws ClassCastException.
 */
package app.actions4

import com.syrino.android.data.json.MemberData
import actions.ActionRouter
import app.callbacks6.ActionConsumer as ActionAcceptWrapper
import app.dispatch4.ConsumerBridge
import app.handlers3.FlowActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.ui.components.ChildrenHostComponent
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable
import app.feature.helpers.MultiAction

// caseIndex selects which of the bundled callback bodies runs
class ConsumerAdapter(
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val caseIndex: Int
) : MNConsumer<Any>, Serializable {

    /**
     * Any index above 7, including negative ones, falls to the else branch, which expects a
     * ChildrenHostComponent target and a list of components.
     */
    @Throws(Throwable::class)
    override fun acceptThrows(result1: Any) {
        when (caseIndex) {
            0 -> {
                // Case 0 passes the person, the success action and the fetched member list
                // unchanged to Person.onReferredMembersFetched.
                val onReferredMembersFetched = target as Person
                val onSuccess = payload as MNAction
                val result = result1 as ListData<MemberData>
                Person.onReferredMembersFetched(onReferredMembersFetched, onSuccess, result)
            }

            1 -> {
                val extracted = target as MemberPresence
                val onSuccess = payload as MNConsumer<Int>
                val result = result1 as ListData<MemberData>
                // Case 1 lets the MemberPresence append the fetched members and report through
                // onSuccess, which is typed as a consumer of Int.
                extracted.appendFetchedMembers(onSuccess, result)
            }

            2 -> {
                val self = target as BaseConversationDetailFragment
                val optionHandler = payload as MNConsumer<Any?>
                val component = result1 as IconGutterModel
                // The first matching kind wins, so a conversation flagged both single-user and
                // group gets the pair menu. If none of the three flags is set, no menu is shown.
                if (self.conversation.isSingleUser) {
                    // A single-user conversation without a paired member returns here without
                    // showing any menu.
                    val otherPerson = self.conversation.pairedMember ?: return
                    DialogUtil.showPairConversationMoreMenu(
                        Person.create(otherPerson),
                        self.conversation.id,
                        self.conversation.isMuted,
                        optionHandler
                    )
                } else if (self.conversation.isGroupChat) {
                    DialogUtil.showGroupConversationMoreMenu(
                        self.conversation.id,
                        self.conversation.isMuted,
                        optionHandler
                    )
                } else if (self.conversation.isAllMemberChat) {
                    DialogUtil.showAllMemberChatConversationMoreMenu(
                        self.conversation.id,
                        self.conversation.isMuted,
                        optionHandler
                    )
                }
            }

            3 -> {
                val onComplete = payload as MNAction
                val self = target as PromoCardComponent
                // The plan offered to the payment flow is the defaultPlan of the same BundleData
                // result.
                val bundleData = result1 as BundleData
                // onComplete is both the processing-complete action and inside the dismiss wrapper,
                // so it is given to the flow whichever way the flow ends.
                PaymentController.beginPaymentFlow(
                    bundleData,
                    bundleData.defaultPlan,
                    onComplete,
                    FlowActionConsumer(onComplete, self, 3)
                )
            }

            4 -> {
                val self = target as SwitcherPageFragment
                val switcherHeader = payload as MenuItemComponent
                val result = result1 as AppSessionResult
                // The loading dialog is closed before the branch, so it goes away on success and
                // on failure alike.
                LoadingDialog.close()
                if (result.isSuccess) {
                    // On success the header row is taken out of networkContainer before the page
                    // is rendered and populated again.
                    self.networkContainer.removeChild(switcherHeader)
                    self.renderAndPopulate()
                } else {
                    Timber.w(
                        "Failed to remove network: %s",
                        result.getOriginalError().message
                    )
                    // The log line and the error dialog both use getOriginalError() of the failed
                    // result.
                    DialogHelper.showErrorDialog(result.getOriginalError())
                }
            }

            5 -> {
                val self = target as ArticleComposite
                val onClose = payload as ActionCardModel
                val actionCardModel = result1 as ActionCardModel
                // Case 5 marks lesson progress as true and routes the follow-up through an
                // ActionRouter built from the payload model, this composite and index 2.
                self.markLessonProgress(
                    true,
                    ActionRouter(onClose, self, 2)
                )
            }

            6 -> {
                val onMarkCurrentEditComplete = target as ProfileEditFragment
                val onError = payload as MNConsumer<Any?>
                val supplementalUserError = result1 as CommandError
                // Case 6 logs the fetch error and shows it, then passes the same error to onError,
                // so the caller hears of the failure only after the dialog call returns.
                Timber.e("Failed to fetch supplemental user data: " + supplementalUserError.message)
                DialogUtil.showError(supplementalUserError, MultiAction.NO_OP)
                onError.accept(supplementalUserError)
            }

            7 -> {
                val onError = target as User
                val errorHandler = payload as MNConsumer<Any?>?
                val commandError = result1 as CommandError
                // Case 7 discards the user's pending changes before showing the error. It then
                // reports false to the handler, whose cast allows null.
                onError.clearChanges()
                DialogUtil.showError(commandError)
                MNCallback.safeInvoke(errorHandler, false)
            }

            else -> {
                val onSuccess = target as ChildrenHostComponent<*, *>
                val interactionHandler = payload as MNAction?
                val components = result1 as List<BaseComponent<*, *>>
                // Children are added in list order. An empty list adds nothing but still invokes
                // the handler.
                for (childBaseComponent in components) {
                    onSuccess.addChild(childBaseComponent)
                }
                MNCallback.safeInvoke(interactionHandler)
            }
        }
    }

    /**
     * This constructor fixes caseIndex to 3 and swaps the argument order, so the promo card
     * becomes target and onComplete becomes payload.
     */
    constructor(onComplete: MNAction, promoCard: PromoCardComponent) : this(promoCard, onComplete, 3)

/**
 * Every branch, including indices past 7, makes the same call to ConsumerBridge.dispatch with this
 * adapter and the result.
 */
override fun accept(result: Any) {
        when (caseIndex) {
            0 -> ConsumerBridge.dispatch(this, result)
            1 -> ConsumerBridge.dispatch(this, result)
            2 -> ConsumerBridge.dispatch(this, result)
            3 -> ConsumerBridge.dispatch(this, result)
            4 -> ConsumerBridge.dispatch(this, result)
            5 -> ConsumerBridge.dispatch(this, result)
            6 -> ConsumerBridge.dispatch(this, result)
            7 -> ConsumerBridge.dispatch(this, result)
            else -> ConsumerBridge.dispatch(this, result)
        }
    }
}
