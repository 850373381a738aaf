/*
 * One serializable consumer class stands in for many small handlers: each instance pairs an owner
 * object with an integer index, and the index picks which branch of acceptThrows runs against that
 * owner and the incoming value. accept does not run a branch itself; it passes the instance and
 * value to ConsumerBridge.dispatch, so a branch runs only when that bridge calls back into
 * acceptThrows. Each branch casts owner and value to the types it expects, so an index paired with
 * the wrong owner or value type fails with a ClassCastException. Every index outside 0 to 24,
 * negatives included, lands in the final else branch.
 */
package app.consumers5

import com.syrino.android.contexts.ContextResolver
import android.text.Editable
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditComponentRightIconBehavior
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.about.screens.FullTableOfContentsPopup
import com.syrino.android.features.camera.components.CameraModel
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerComponent
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerModel
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.live.views.fragments.JoinAsSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.user.membershipstatus.MembershipStatusFragmentModel
import com.syrino.android.features.onboarding.screens.user.questions.AlertPendingApprovalFragmentModel
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.adapters.MNAdapter
import com.syrino.android.ui.components.DividerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import com.redmadrobot.inputmask.model.CaretString
import app.dispatch4.ConsumerBridge
import timber.log.Timber
import java.io.Serializable
import app.feature.helpers.MultiAction

// Shared consumer: [index] selects the handler body, [owner] is the object that handler works on.
class DispatchConsumer(val owner: Any?, val index: Int) : MNConsumer<Any?>, Serializable {
    /**
     * The only work here is handing this instance and the value to ConsumerBridge.dispatch;
     * nothing in this method calls acceptThrows directly.
     */
    override fun accept(value: Any?) {
        ConsumerBridge.dispatch(this, value)
    }

    /**
     * All casts below are unchecked at compile time, so the owner and value handed to an index
     * must match that branch's expected types.
     */
    override fun acceptThrows(value: Any?) {
        when (index) {
            // Text-change handler for an EditComponent: it swaps hint and floating title, toggles
            // the right icon, runs pattern validation, applies the input mask, refreshes the limit
            // view, stores the text, and signals the change, in that order.
            0 -> {
                val component = owner as EditComponent
                val editable = value as Editable
                // While the mask rewrite further down clears and refills the editable, this flag
                // is set, so the edits it makes return here at once instead of running the whole
                // branch again.
                if (component.isApplyingMask) { return }
                if (component.binding.fieldInput.isBlank()) {
                    // isFloatVisible records which state is on screen, so the fade animations fire
                    // only on the switch from filled to blank and back, not on every keystroke;
                    // nothing animates in the layout editor.
                    if (!component.rootView.isInEditMode && component.isFloatVisible) {
                        AnimationHelper.fadeIn(component.binding.fieldHint)
                        // With fixed fields the float layout stays shown. Otherwise it fades with
                        // the hint. A field without a title has no float layout (it stays gone).
                        if (component.model.hasTitleText && !component.model.componentStyle.hasFixedFields) { AnimationHelper.fadeOut(component.binding.floatLayout) }
                        component.isFloatVisible = false
                    }
                } else if (!component.isFloatVisible) {
                    // Text has appeared while the float state is off: the hint is hidden and, for
                    // a titled field, the float layout is faded in, or simply made visible when
                    // fields are fixed.
                    AnimationHelper.fadeOut(1L, component.binding.fieldHint)
                    if (component.model.hasTitleText) { if (!component.model.componentStyle.hasFixedFields) { AnimationHelper.fadeIn(component.binding.floatLayout) } else { component.binding.floatLayout.visible() } }
                    component.isFloatVisible = true
                }
                // The right icon is hidden only when it acts as a clear button and there is
                // nothing to clear; any other behavior keeps it visible even on a blank field.
                val hideIcon = component.model.rightIconBehavior == EditComponentRightIconBehavior.CLEAR_INPUT && component.binding.fieldInput.isBlank()
                component.binding.fieldIconRight.visible(!hideIcon)
                // With autoTrim the trimmed text is used; this one value feeds the pattern test,
                // the mask, and the stored input text.
                var inputText: String = if (component.model.autoTrim) component.binding.fieldInput.trimmedText else component.binding.fieldInput.text.toString()
                // Pattern fields report the match result of the current text each time it changes,
                // not only when it becomes valid or invalid.
                if (component.model.hasPattern) { component.model.markInputPatternValidationChanged(component.model.isPatternMatchTest(inputText)) }
                component.inputMask?.let { mask ->
                    if (component.model.hasInputMask) {
                        // The caret is placed at the end of the text; the formatted string comes
                        // from the returned caret string.
                        val result = mask.apply(CaretString(inputText, inputText.length), false)
                        val caretString: CaretString = result.component1()
                        inputText = result.component2()
                        result.component4()
                        val formatted = caretString.string
                        // The stored value is the formatted string only when keepMaskFormat is
                        // set; otherwise it is the second component of the mask result.
                        inputText = if (component.model.keepMaskFormat) formatted else inputText
                        // Guard against re-entering this handler while the editable is rewritten
                        component.isApplyingMask = true
                        // The editable is always replaced with the formatted string, whatever
                        // keepMaskFormat says, so the field on screen shows the mask.
                        editable.clear()
                        editable.append(formatted)
                        component.isApplyingMask = false
                    }
                }
                // The limit view is shown or hidden according to showInputLimit, with an
                // InputLimitColorUpdater for this component passed as the action.
                component.binding.fieldInputLimit.toggleVisibilityWithAction(component.model.showInputLimit, InputLimitColorUpdater(component))
                // The text is stored even while events are suspended; only the change signal below
                // is skipped then.
                component.model.setInputText(MNString.fromString(inputText))
                if (!component.model.areEventsSuspended()) { component.model.signalTextChanged(component.model.inputText.get(component)) }
            }
            1 -> {
                val fragment = owner as CameraFragment
                // The camera model is flipped and marked dirty in one chain.
                val c = fragment.cameraComponent
                (c.model as CameraModel).flipCamera().markDirty()
            }
            2 -> {
                val component = owner as MemberListComponent
                component.renderAndPopulate()
            }
            3 -> {
                val driver = owner as TableOfContentsDriver
                FullTableOfContentsPopup.createForCourse(driver.courseFeature).show()
            }
            4 -> {
                val component = owner as CommentComponent
                (component.model as CommentModel).signalReplyClick()
            }
            5 -> {
                val fragment = owner as RsvpMembersFragment
                // The string value is kept on the fragment as its calendar request id.
                fragment.calendarRequestId = value as String
            }
            6 -> {
                val component = owner as ProfilePromptSetContainerComponent
                // Only horizontal scrolls turn off the feed host's scroll intercept; this branch
                // never turns it back on.
                if (ScrollDirection.isHorizontal(value as Int)) {
                    (component.model as ProfilePromptSetContainerModel).feedHost.toggleHostScrollIntercept(false)
                }
            }
            7 -> {
                val composite = owner as EventComposite
                // The loading dialog is closed before the toast; a command error with a null
                // message shows the error_try_again string instead.
                LoadingDialog.close()
                ToastUtil.showError((value as CommandError).message ?: ContextResolver.getString(composite, R.string.error_try_again))
            }
            8 -> {
                val card = owner as PollCard
                ContentController.selectCard(card).go()
            }
            9 -> {
                val fragment = owner as GlobalFeedFragment
                // canScrollVertically(-1) is true when the feed is not at the top, so a first call
                // scrolls up and a call at the top opens the about popup for the primary space.
                if (fragment.feedComponent.canScrollVertically(-1)) {
                    fragment.feedComponent.scrollToTop()
                } else {
                    val primarySpace = fragment.primarySpaceContext
                    ContentController.selectSpaceForAboutPopup(primarySpace).go()
                }
            }
            10 -> {
                val model = owner as FloatingActionButtonModel
                // An empty list hides the button and any other list shows it; the model is marked
                // dirty in both cases.
                if ((value as ListData<*>).isEmpty()) { model.gone() } else { model.show() }
                model.markDirty()
            }
            11 -> {
                val fragment = owner as JoinAsSpeakerFragment
                fragment.cameraCaptureSource.device = value as MediaDevice
                val preview = fragment.cameraPreviewComponent
                // The preview is mirrored only for a front camera; a null device gives a null type
                // and so no mirroring.
                preview.wrappedView.video.mirror = fragment.cameraCaptureSource.device?.type == MediaDeviceType.VIDEO_FRONT_CAMERA
            }
            12 -> {
                val fragment = owner as LiveBroadcastFragment
                // The join error goes to the fragment's own consumer first, and the loading dialog
                // is closed after it.
                fragment.joinErrorConsumer.accept(value as CommandError)
                LoadingDialog.close()
            }
            13 -> {
                val fragment = owner as ReadyToGoFragment
                (fragment.engagementBoostSpinner.model as ViewComponentModel).gone()
                (fragment.footerSpacer.model as DividerModel).show()
            }
            14 -> {
                val model = owner as MembershipStatusFragmentModel
                model.beginStrategy(OnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
            15 -> {
                val model = owner as AlertPendingApprovalFragmentModel
                model.goForward()
            }
            16 -> {
                val action = owner as MNAction
                val data = value as CustomerData
                // The owning action runs before the billing screen is built from the customer
                // data.
                MNCallback.safeInvoke(action)
                SettingsBillingFragment.create(data).show()
            }
            17 -> {
                val button = owner as LegacyButtonComponent
                // After the error dialog the button model is marked idle.
                DialogUtil.showError(value as CommandError)
                (button.model as LegacyButtonModel).markIdle()
            }
            18 -> {
                val fragment = owner as ProfileEditFragment
                val error = value as CommandError
                // The failure is logged and shown with a no-op action, so dismissing the dialog
                // triggers nothing further.
                Timber.e("Failed to refresh current user: ${error.message}")
                DialogUtil.showError(error, MultiAction.NO_OP)
            }
            19 -> {
                val fragment = owner as SearchSegmentFragment
                val text = fragment.mEditText.trimmedText
                // An exact title match with the trimmed text selects that canned segment, saves
                // and returns; with no match, non-empty text is saved as a custom segment, and
                // blank text saves nothing.
                for (segment in fragment.mSegments) {
                    if (segment.title == text) {
                        User.current().setCannedSegment(segment)
                        fragment.save()
                        return
                    }
                }
                if (text.isNotEmpty()) {
                    User.current().setCustomSegment(text)
                    fragment.save()
                }
            }
            20 -> {
                val fragment = owner as BaseSettingsFragment<*>
                fragment.onTitleTextClicked()
            }
            21 -> {
                val buttonGutter = owner as ButtonGutterModel
                DialogUtil.showError(value as CommandError)
                buttonGutter.markIdle()
            }
            22 -> {
                val fragment = owner as WebFragment
                // Only a false value is handled; true leaves the screen as it is.
                if (!(value as Boolean)) {
                    // WebView history is used first, and the navigator's back handling only when
                    // there is no earlier page.
                    if (fragment.webView.canGoBack()) {
                        Timber.d("Going back to previous WebUI screen")
                        fragment.webView.goBack()
                    } else {
                        Timber.d("No WebUI screen to go back too, invoking handleBackPressed()")
                        FragmentNavigator.handleBackPressed()
                    }
                }
            }
            23 -> {
                val adapter = owner as MNAdapter<*, *>
                // The loading flag is cleared before the listener hears of the failure.
                adapter.isLoading = false
                adapter.loadListener.onLoadFailed(value as CommandError)
            }
            24 -> {
                val adapter = owner as ComponentAdapter<*>
                // Here the error handler runs first and fetchingNext is cleared after it, the
                // reverse of the adapter branch above.
                MNCallback.safeInvoke(adapter.postFetchErrorHandler, value as CommandError)
                adapter.fetchingNext = false
            }
            else -> {
                // The value is itself a consumer and receives this model's transparency.
                val model = owner as BaseComponentModel<*>
                (value as MNConsumer<Any?>).accept(model.transparency)
            }
        }
    }
}
