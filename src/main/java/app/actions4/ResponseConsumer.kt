/*
 * Routes one asynchronous result to one of eleven handlers, picked by a branch number. They cover
 * user saves, course table-of-contents taps, log collection, RSVP lists, hashtag search, speaker
 * errors, request-access answers, payment selection, wallet connection and settings navigation.
 * The two constructors differ only in parameter order and in the declared type of target, so
 * callers must pass target and extra in the roles the chosen branch casts them to. Every branch
 * casts the response and the fields to fixed types, so a mismatch throws ClassCastException inside
 * acceptThrows. Several branches build further consumers and actions that carry their own branch
 * numbers.
 */
package app.actions4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.LogcatEntry
import com.syrino.android.data.models.User
import com.syrino.android.features.about.screens.FullTableOfContentsPopup
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.course.CourseHelper
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.live.views.fragments.JoinAsSpeakerFragment
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.RequestAccessModel
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessQuestionData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.utils.sendNavigationCommand
import com.syrino.mb.R
import app.dispatch.MultiplexAction
import app.dispatch.SwitchConsumer
import app.actions.CaptureConsumer
import app.dispatch5.DispatchConsumer as FailureConsumer
import app.dispatch.MultiplexAction as PostResultConsumer
import java.io.Serializable
import timber.log.Timber

/**
 * Consumer that runs one of several callbacks, chosen by [branch].
 */
class ResponseConsumer : MNConsumer<Any?>, Serializable {

    val branch: Int
    val target: Any?
    val extra: Any?

    constructor(target: MNAction, extra: Any?, branch: Int) {
        this.branch = branch
        this.target = target
        this.extra = extra
    }

    // This overload takes the extra value first.
    constructor(extra: Any?, target: Any?, branch: Int) {
        // When the first argument is statically an MNAction, Kotlin picks the first constructor as
        // the more specific one, so that argument becomes target; any other first argument selects
        // this overload and becomes extra.
        this.branch = branch
        this.extra = extra
        this.target = target
    }

    /**
     * Any branch number outside 0 to 9 reaches the settings-navigation else branch.
     */
    override fun acceptThrows(response: Any?) {
        when (branch) {
            0 -> {
                val user = extra as User
                val onSuccess = target as MNAction
                val userData = response as UserData
                Timber.d("Saved user data successfully!")
                // Pending changes are cleared and the server's UserData installed before
                // onDataUpdated and the listeners run, so they all see the saved state; onSuccess
                // runs last.
                user.clearChanges()
                user.data = userData
                user.onDataUpdated()
                user.dataUpdatedListeners.forEach { listener -> MNCallback.safeInvoke(listener) }
                MNCallback.safeInvoke(onSuccess)
            }
            1 -> {
                val onSuccess = target as MNAction
                val onError = extra as MNAction
                val isFullScreen = response as Boolean
                // A true response runs target and a false one runs extra, never both.
                if (isFullScreen) {
                    onSuccess.run()
                } else {
                    onError.run()
                }
            }
            2 -> {
                val driver = extra as TableOfContentsDriver
                val item = target as CourseContentTinyData
                val menuItem = response as MenuItemModel
                // The first matching check wins: a partial view navigates to the full table of
                // contents, any preview mode opens or gates the post, and every other mode opens
                // the coursework behind a dark loading dialog.
                when {
                    TableOfContentsViewingMode.isPartial(driver.viewingMode) -> {
                        // hasPendingUpdate is set before each path that navigates or loads
                        // content, but not on the two popup-only paths below.
                        driver.hasPendingUpdate = true
                        val onDoneAction = DispatchAction(driver, 3)
                        val onFailureAction = FailureConsumer(driver, 3)
                        // The navigation result returns to the driver through branch 3 of both
                        // DispatchAction and the failure consumer.
                        val command = NavigateToTableOfContents(
                            driver.flexSpace.id,
                            onSuccess = onDoneAction,
                            onError = onFailureAction
                        )
                        sendNavigationCommand(command)
                    }
                    TableOfContentsViewingMode.isAnyPreview(driver.viewingMode) -> {
                        // The post opens with a spinner only when preview is enabled for this
                        // item; otherwise a partial preview that should show "see more" opens the
                        // full contents popup, and anything else shows the course join popup.
                        if (driver.courseFeature2.isPreviewEnabled(item.id)) {
                            driver.hasPendingUpdate = true
                            // These locals shadow the class's target and extra fields; here they
                            // are the success and error handlers for the post request.
                            val target = PostResultConsumer(driver, 4)
                            val extra = SwitchConsumer(driver, 4)
                            ContentController.selectPostId(item.id)
                                    .withSpinner(true)
                                    .withSuccessHandler(target)
                                    .withErrorHandler(extra)
                                    .go()
                        } else if (TableOfContentsViewingMode.isPartialPreview(driver.viewingMode) &&
                                driver.courseContent2.shouldDisplaySeeMoreInPartialView()) {
                            FullTableOfContentsPopup.createForCourse(driver.courseFeature2).show()
                        } else {
                            DialogHelper.showCourseJoinPopup(driver.flexSpace)
                        }
                    }
                    else -> {
                        val someConsumer = CaptureConsumer(driver, 2)
                        val target= MultiplexAction(driver, 4)
                        driver.hasPendingUpdate = true
                        // The dark loading dialog is shown before the hand-off; the coursework
                        // navigation gets a MultiplexAction and a CaptureConsumer, both bound to
                        // the driver.
                        LoadingDialog.showDark()
                        CourseHelper.handleCourseworkNavigation(
                                driver.spaceId,
                                item.id,
                                item.promptType,
                                target,
                                someConsumer
                        )
                    }
                }
            }
            3 -> {
                val logs = target as StringBuilder
                val onSuccess = extra as MNConsumer<String>
                val logSet = response as List<LogcatEntry>

                // Each message is appended with a trailing newline, so entries "a" and "b" add
                // "a\nb\n" after any text the builder already holds; an empty list passes the
                // existing text unchanged.
                for (logEntry in logSet) {
                    logs.append(logEntry.message).append("\n")
                }

                onSuccess.accept(logs.toString())
            }
            4 -> {
                val rsvpMembersList = extra as RsvpMembersList
                val onSuccess = target as MNConsumer<List<*>>
                val members = response as List<*>
                // hasMembers is set before loading is cleared and the list refreshed, so the
                // refresh sees the new flag; an empty list sets it to false.
                rsvpMembersList.hasMembers = !members.isEmpty()
                rsvpMembersList.setLoading(false)
                rsvpMembersList.updateMembersList()
                MNCallback.safeInvoke(onSuccess, members)
            }
            5 -> {
                val adapter = target as HashtagAdapter
                val query = extra as String
                val listData = response as ListData<HashtagData>
                Timber.d("Search [$query] yielded ${listData.size()} results")
                // Results apply only if the adapter's current query still equals this one, so a
                // late reply for "ab" after the query became "abc" is dropped; markNoMore runs
                // either way.
                if (adapter.currentQuery == query) {
                    adapter.onFetchSuccess(listData.items)
                    adapter.onItemsChanged?.accept(adapter.mItems)
                    // emptyResultQuery keeps the query only when it returned no items, and is
                    // reset to null otherwise.
                    adapter.emptyResultQuery = if (listData.isEmpty()) query else null
                }
                adapter.markNoMore()
            }
            6 -> {
                val model = target as LegacyButtonModel
                val fragment = extra as JoinAsSpeakerFragment
                val error = response as CommandError
                // The error goes to the fragment's lazily created error consumer first, then the
                // button returns to idle.
                fragment.errorConsumerLazy.value.accept(error)
                model.markIdle()
            }
            7 -> {
                val model = extra as RequestAccessModel
                val onSuccess = target as MNAction
                val userData = response as RequestAccessStatusData
                Timber.d("Mapping Questions and Answers...")
                // LinkedHashMap keeps questions in server order; a repeated question id keeps its
                // first position but takes the last question object.
                val questions = LinkedHashMap<Long, RequestAccessQuestionData>()
                for (answer in userData.questionsAndAnswers) {
                    questions[answer.question.id] = answer.question
                    // Keep an answer already entered unless it is blank
                    if (model.answers[answer.question.id].isNullOrBlank()) {
                        // For example, a stored answer "yes" survives, while a missing or
                        // whitespace-only entry takes the server's text.
                        model.answers[answer.question.id] = answer.text
                    }
                }
                // The question map is replaced as a whole after the loop, and onSuccess runs only
                // after that.
                model.questions = questions
                onSuccess.run()
            }
            8 -> {
                val paymentSelectorComposite = target as PaymentSelectorComposite
                val onSuccess = extra as MNConsumer<PaymentSelectorComposite>
                // safeInvoke passes the composite held in target to onSuccess.
                MNCallback.safeInvoke(onSuccess, paymentSelectorComposite)
            }
            9 -> {
                val afterSetup = target as MNAction
                val fragment = extra as ExternalSelectWalletFragment
                val wallet = response as Wallet
                // afterSetup runs before the wallet list is reset; hasNext is set only if the list
                // is a Wallets, and the selected wallet is cleared and the next button disabled
                // before markDirty.
                afterSetup.run()
                fragment.walletsComposite.model.apply {
                    walletsList.clear()
                    (walletsList as? Wallets)?.hasNext = true
                    Onboarding.userCredentials.clearSelectedWallet()
                    fragment.applyNextButtonEnabled(false)
                    markDirty()
                }
                ToastUtil.showSuccess(R.string.connect_wallet_success)
            }
            else -> {
                val dispatchAction = target as OwnableSpace
                val fragment = extra as BaseAboutFragment<*>
                val model = response as LinkModel
                // A Network space opens general settings; a FlexSpace opens space management for
                // target, which must then also be a FlexSpace; any other space does nothing.
                if (fragment.space is Network) {
                    Timber.v("Launching General Settings")
                    FragmentNavigator.showFragment(SettingsRootFragment())
                } else if (fragment.space is FlexSpace) {
                    Timber.v("Launching Space Settings for: %s", dispatchAction.name)
                    SpaceManagementFragment.create(dispatchAction as FlexSpace).show()
                }
            }
        }
    }
}
