/*
 * Gathers many unrelated small actions behind one serializable MNAction. Each instance pairs a
 * target object with an integer code, and runThrows casts the target to the class that code
 * expects and does the matching step. The steps include finishing a navigation, saving a draft,
 * metering a microphone, starting sign-in, building a tab pager and showing member dialogs. run
 * does none of this work itself and only hands the instance to ActionDispatcher.dispatch. Several
 * branches build further callback objects from the same target with their own codes, and code 7
 * schedules a fresh instance of itself, so one action can lead to a chain of others.
 */
package app.billing

import android.media.MediaRecorder
import androidx.viewpager.widget.ViewPager
import app.actions.CaptureConsumer
import app.callbacks.ResultCallback
import app.callbacks5.ResponseConsumer
import app.callbacks6.SwitchingAction2
import app.dispatch.SwitchConsumer
import app.dispatch4.ActionDispatcher
import app.views.BadgeClickListener
import actions.SpaceFetchUtil
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.builders.NavigationBuilder
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.cards.prompt.profile.notification.SmallNotificationPromptCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.live.models.MicrophoneMeter
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.screens.SSOAuthFragmentModel
import com.syrino.android.features.onboarding.screens.authentication.social.linkedin.LinkedInAuthFragmentModel
import com.syrino.android.features.onboarding.screens.user.membershipstatus.MembershipStatusFragmentModel
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.BadgeView
import com.syrino.mb.R
import timber.log.Timber
import java.io.Serializable

/**
 * Runs one of several actions, chosen by [type], against [target].
 */
internal class ActionDispatch(val target: Any, val type: Int) : MNAction,
    Serializable {
    /**
     * The branch is picked by type alone. The target must be an instance of the class that branch
     * casts to, or the cast throws ClassCastException. Any code outside 0 to 14 falls to the last
     * branch, which treats the target as a Person.
     */
    @Throws(Exception::class)
    public override fun runThrows() {
        when (type) {
            0 -> {
                val dispatch = target as NavigationBuilder<*>
                val successHandler = dispatch.successHandler
                // The success handler is optional and is skipped when null; when present it runs
                // before the loading dialog is closed.
                if (successHandler != null) {
                    successHandler.run()
                }
                // The loading dialog is closed only when this builder was set to show a spinner.
                if (dispatch.showSpinner) {
                    LoadingDialog.close()
                }
                return@runThrows
            }

            // The target is invoked as a no-argument function and nothing is read back from it.
            1 -> {
                (target as () -> Unit).invoke()
                return@runThrows
            }

            2 -> {
                val dispatch = target as DraftMiveRo
                // The key is derived from hasQuestionTag and the value is the draft's JSON form;
                // putString under a key already in use replaces the earlier value.
                SharedPrefUtil.putString(
                    SharedPrefsConfig.getDraftPostKey(dispatch.hasQuestionTag()),
                    JsonConverter.serializeDraftMiveRo(dispatch)
                )
                return@runThrows
            }

            3 -> {
                (target as NavigationDrawerViewModel).refresh()
                return@runThrows
            }

            4 -> {
                (target as SmallNotificationPromptCard).run {
                    goToTransitionState()
                }
                return@runThrows
            }

            5 -> {
                val builder = target as PostNavigationBuilder
                // There are three paths. An item that is not a course item opens directly. A
                // course item opens at once only when its owning space is valid and the builder
                // does not force a refresh. Otherwise the space is fetched first.
                if (builder.postCard.isNotCourseItem()) {
                    builder.openPostDestination()
                } else if (OwnableSpace.get(builder.postCard.owningSpaceId).isValid && !builder.forceRefreshCourse) {
                    builder.openCourseItem()
                } else {
                    // Both callbacks wrap the same builder with their own codes, 4 and 6, so the
                    // navigation continues from them after the fetch rather than from this branch.
                    SpaceFetchUtil.refreshSpace(
                        OwnableSpace,
                        FragmentNavigator.getCurrentFragment(),
                        builder.postCard.owningSpaceId,
                        DispatchConsumer(builder, 4),
                        SwitchConsumer(builder, 6)
                    )
                }
                return@runThrows
            }

            6 -> {
                (target as FlexSpaceFragment).run {
                    // Opens the post composer with a poll draft scoped to the fragment's primary
                    // space context, passing the literal "list" to the draft factory.
                    PostFragment.create(
                        DraftPoll.createForSpace(
                            primarySpaceContext,
                            "list"
                        )
                    ).show()
                }
                return@runThrows
            }

            7 -> {
                val microphoneMeter = target as MicrophoneMeter
                // Sampling happens only while recording is true; once it is false no further
                // sample is scheduled, which ends the polling loop.
                if (microphoneMeter.recording) {
                    val recorder: MediaRecorder? = microphoneMeter.recorder
                    if (recorder != null) {
                        // maxAmplitude reports the peak since the previous call, so each 200 ms
                        // step sees the loudest sample of that interval.
                        val amplitude = recorder.maxAmplitude.toDouble()
                        // Zero is skipped because log10(0) is negative infinity. For example, a
                        // peak of 1000 becomes 20 × 3 = 60, and 32767 becomes about 90.3.
                        if (amplitude > 0.0) {
                            // Amplitude converted to decibels
                            microphoneMeter.amplitudeListener.accept(Math.log10(amplitude) * 20)
                        }
                    }
                    // A new instance with code 7 is scheduled every 200 ms even when the recorder
                    // is null, so the loop keeps running until recording stops.
                    AppUtil.runAfterDelay(200L, ActionDispatch(microphoneMeter, 7))
                }
                return@runThrows
            }

            8 -> {
                (target as LiveBroadcastFragment).run { onDismiss.run() }
                return@runThrows
            }

            9 -> {
                val ssoAuthFragmentModel = target as SSOAuthFragmentModel
                Timber.Forest.d("SSO Authenticated!")
                // Authorization receives two callbacks built on the same model, a CaptureConsumer
                // with code 13 and a SwitchingAction2 with code 12, and the false flag is passed
                // as is.
                ssoAuthFragmentModel.performUserAuthorization(
                    false,
                    CaptureConsumer(ssoAuthFragmentModel, 13),
                    SwitchingAction2(ssoAuthFragmentModel, 12)
                )
                return@runThrows
            }

            10 -> {
                val linkedInAuthFragmentModel = target as LinkedInAuthFragmentModel
                // Credentials come from the shared Onboarding state, and both callbacks wrap the
                // same fragment model with code 9.
                AppSession.authorizeLinkedIn(
                    Onboarding.userCredentials,
                    app.questions.ActionDispatcher(linkedInAuthFragmentModel, 9),
                    ResponseConsumer(linkedInAuthFragmentModel, 9)
                )
                return@runThrows
            }

            11 -> {
                (target as MembershipStatusFragmentModel).run { refreshStatus() }
                return@runThrows
            }

            12 -> {
                val fragment = target as LegacyBaseTabbedParentFragment
                // A fresh adapter replaces any earlier one each time this runs, and the pager is
                // pointed at it right after.
                fragment.tabAdapter = LegacyBaseTabbedParentFragment.TabAdapter(fragment)
                val noSwipeTabPager: ViewPager = fragment.binding.noSwipeTabPager
                noSwipeTabPager.adapter = fragment.tabAdapter
                // ViewPager raises values below 1 to its default of 1, so one page on each side of
                // the current one is still kept.
                noSwipeTabPager.offscreenPageLimit = 0
                val basicFilterBadge: BadgeView = fragment.binding.basicFilterBadge
                // The badge title is the first tab's title; an empty tab list makes first() throw
                // NoSuchElementException.
                basicFilterBadge.setBadgeModel(
                    BadgeModel.createBasicUnifiedFilter(
                        MNString.fromString(fragment.tabs.first().title)
                    )
                )
                // The click listener captures both the fragment and this badge view.
                basicFilterBadge.setOnClickListener(BadgeClickListener(fragment, basicFilterBadge))
                fragment.onPopulateParent()
                // childViewsReady is set last, after the pager, the badge and onPopulateParent are
                // done, so this branch never leaves it true while setup is partial.
                fragment.childViewsReady = true
                return@runThrows
            }

            13 -> {
                (target as Comment).run {
                    Timber.Forest.d("More Menu on the Comment Selected...")
                    // Builds the comment's more-menu. The comment's creator becomes one Person
                    // that both the block action and the report action use.
                    val builder = SmallDialog.SmallDialogBuilder()
                    val person = Person.create(this.creator)
                    val dialogUtil = DialogUtil
                    dialogUtil.addBlockMemberAction(
                        person,
                        builder,
                        ResultCallback.TEXT_HANDLER
                    )
                    // The report carries the comment id and the kind label "Comment". Its argument
                    // order differs from addBlockMemberAction, taking the builder before the
                    // person.
                    dialogUtil.addReportMemberAction(
                        builder,
                        person,
                        this.id,
                        "Comment"
                    )
                    builder.show()
                }
                return@runThrows
            }

            14 -> {
                (target as PostCard).run {
                    Timber.Forest.d("[EVENT] Settings (ALL INSTANCES) Selected")
                    // The card must be an EventCard; any other PostCard fails the cast with
                    // ClassCastException.
                    WebUiNavigator.inNetwork().eventSettings((this as EventCard).event).show()
                }
                return@runThrows
            }

            else -> {
                (target as Person).run {
                    // The loading dialog is closed before either dialog below is shown.
                    LoadingDialog.close()
                    // There are two outcomes. A member already on the current user's blacklist
                    // gets a confirmation with a single Okay button; otherwise the dialog offers
                    // Done or Block.
                    if (User.current().hasBlacklistedMember(this.id)) {
                        val smallDialogBuilder =
                            SmallDialog.SmallDialogBuilder()
                        smallDialogBuilder.withTitle(
                            MNString.fromStringRes(
                                R.string.report_blocked_member_sent_title_template,
                                this.fullName
                            )
                        )
                        smallDialogBuilder.withSubtitle(R.string.report_blocked_member_sent)
                        smallDialogBuilder.withGutter(ActionWithTitle(R.string.okay))
                        smallDialogBuilder.show()
                    } else {
                        val smallDialogBuilder2 = SmallDialog.SmallDialogBuilder()
                        smallDialogBuilder2.withTitle(R.string.report_blocked_member_sent)
                        smallDialogBuilder2.withSubtitle(
                            MNString.fromStringRes(
                                R.string.report_and_block_member_template,
                                this.fullName
                            )
                        )
                        // The Block button wraps this Person in an app.questions.ActionDispatcher
                        // with code 14, which is a different class from the ActionDispatcher that
                        // run uses.
                        smallDialogBuilder2.withGutters(
                            ActionWithTitle(R.string.done),
                            ActionWithTitle(
                                R.string.block,
                                app.questions.ActionDispatcher(this, 14)
                            )
                        )
                        smallDialogBuilder2.show()
                    }
                }
                return@runThrows
            }
        }
    }

    public override fun run(): Unit {
        // Every branch, including the fallback, does the same thing: it hands this instance to
        // ActionDispatcher.dispatch, so run never performs the work of runThrows directly.
        when (type) {
            0 -> {
                ActionDispatcher.dispatch(this as MNAction)
                return@run
            }

            1 -> {
                ActionDispatcher.dispatch(this as MNAction)
                return@run
            }

            2 -> {
                ActionDispatcher.dispatch(this as MNAction)
                return@run
            }

            3 -> {
                ActionDispatcher.dispatch(this as MNAction)
                return@run
            }

            4 -> {
                ActionDispatcher.dispatch(this as MNAction)
                return@run
            }

            5 -> {
                ActionDispatcher.dispatch(this as MNAction)
                return@run
            }

            6 -> {
                ActionDispatcher.dispatch(this as MNAction)
                return@run
            }

            7 -> {
                ActionDispatcher.dispatch(this as MNAction)
                return@run
            }

            8 -> {
                ActionDispatcher.dispatch(this as MNAction)
                return@run
            }

            9 -> {
                ActionDispatcher.dispatch(this as MNAction)
                return@run
            }

            10 -> {
                ActionDispatcher.dispatch(this as MNAction)
                return@run
            }

            11 -> {
                ActionDispatcher.dispatch(this as MNAction)
                return@run
            }

            12 -> {
                ActionDispatcher.dispatch(this as MNAction)
                return@run
            }

            13 -> {
                ActionDispatcher.dispatch(this as MNAction)
                return@run
            }

            14 -> {
                ActionDispatcher.dispatch(this as MNAction)
                return@run
            }

            else -> {
                ActionDispatcher.dispatch(this as MNAction)
                return@run
            }
        }
    }
}
