/*
 * Runs one of fifteen behaviours when a value is accepted, chosen by the integer kind fixed at
 * construction, each acting on the captured target object. acceptThrows casts target, and in most
 * branches the input, to the types its branch expects, so a kind paired with the wrong target or
 * input fails with a ClassCastException. Kinds 0 to 13 have their own branches, and any other
 * value, negatives included, reaches the final branch. The class is Serializable, so an instance
 * can be stored together with its target and kind.
 */
package app.dispatch5

import android.text.Editable
import app.billing.TaggedConsumer
import app.editor.InputLimitCounter
import app.media.FileInfoValidator
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.invite.screens.ReferredUserJoinedFragment
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.PaymentFragment
import com.syrino.android.features.onboarding.screens.authentication.signup.SignUpFragment
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.web3.screens.ExternalSelectWalletModel
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogUtil
import com.redmadrobot.inputmask.model.CaretString
import aboutfragment.LoadReferralLinkAction
import java.io.Serializable

class DispatchConsumer(val target: Any?, val kind: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Each branch is wrapped in run so that return@run ends only that branch, which also ends the
     * call since nothing follows the when.
     */
    override fun acceptThrows(input: Any?) {
        when (kind) {
            0 -> run {
                val self = target as CameraFragment
        // Only MNOptional is checked at runtime; the element type is unchecked until value is cast
        // below.
        val optional = input as MNOptional<LocalFileInfo>
        // An empty optional does nothing.
        if (optional.value == null) return@run

        val info = optional.value as LocalFileInfo
        // Non-image files are ignored, and a null bitmap from loadLocalBitmap is skipped by the
        // safe call.
        if (FileInfoValidator.isImage(info)) {
            AppUtil.loadLocalBitmap(info.uri.toString())?.let { bitmap ->
                self.showCapturedBitmap(bitmap)
            }
        }
            }
            1 -> run {
                val self = target as DiscoveryFragment
        // The input value is not used here.
        InviteFragment.createForSpace(self.space.id).show()
            }
            2 -> run {
                val self = target as NotifyAllDialog.NotifyAllFragment
        val errorMessageModel = self.badge.model
        // count is assigned before markDirty so the dirty model already carries the new value when
        // it is then marked idle.
        errorMessageModel.count = -1
        errorMessageModel.markDirty()
        errorMessageModel.markIdle()
            }
            3 -> run {
                val self = target as TableOfContentsDriver
        // The pending flag is cleared before the error dialog is shown; the input must be a
        // CommandError.
        self.hasPendingUpdate = false
        DialogUtil.showError(input as CommandError)
            }
            4 -> run {
                val self = target as ArticleComposite
        self.onCardClicked()
            }
            5 -> run {
                val self = target as PostFragment
        self.composerComponent.addMentionWithSpace(input as MemberMention)
        // After the mention is inserted, the toolbar mention toggle is switched off.
        self.composerToolbarComponent.toggleMentions(false)
            }
            6 -> run {
                val self = target as ReferredUserJoinedFragment
        val model = self.clipboardComponent.model
        model.setTextToCopy(input as String)
        model.markDirty()
            }
            7 -> run {
                val self = target as PaymentFragment
        // The input is negated, so true clears the tax ID error and false shows it.
        self.paymentSelector.toggleTaxIdError(!(input as Boolean))
            }
            8 -> run {
                val self = target as SignUpFragment
        // true hides the informer container, false shows it.
        if (input as Boolean) {
            (self.informerContainer.model as ContainerModel).gone()
        } else {
            (self.informerContainer.model as ContainerModel).show()
        }
            }
            9 -> run {
                val self = target as SettingsAccountFragment
        val model = input as NavigationButtonModel
        // The button is marked busy before synchronize starts; TaggedConsumer receives the model
        // and the tag 20 for the result.
        model.markBusy()
        AppSession.synchronize(self, TaggedConsumer(model, 20))
            }
            10 -> run {
                val self = target as ExternalSelectWalletModel
        self.beginStrategy(OnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
            11 -> run {
                val self = target as MNAction
        // The target is itself the action, and the input is ignored.
        MNCallback.safeInvoke(self)
            }
            12 -> run {
                val self = target as LegacyEditComponent
        // validated is set to true while the editable is rewritten below, so a nested call made
        // during that rewrite returns here instead of processing the text again.
        if (self.validated) return@run

        val editable = input as Editable

        // hintHidden records the current hint state, so each fade runs once per change between
        // blank and non-blank text rather than on every keystroke.
        if (self.inputEditText.isBlank()) {
            if (!self.rootView.isInEditMode && self.hintHidden) {
                AnimationHelper.fadeIn(self.hintText)
                if (!self.hasFixedLayout) AnimationHelper.fadeOut(self.floatLayout)
                self.hintHidden = false
            }
        } else if (!self.hintHidden) {
            AnimationHelper.fadeOut(1L, self.hintText)
            // With a fixed layout the float layout is made visible at once instead of faded in.
            if (!self.hasFixedLayout) AnimationHelper.fadeIn(self.floatLayout) else self.floatLayout.visible()
            self.hintHidden = true
        }

        // The right icon is hidden only when the model has a clear button and the field is blank;
        // otherwise it is shown.
        val hideClear = (self.model.hasClearButton && self.inputEditText.isBlank())
        self.rightIcon.visible(!hideClear)

        var curText = if (self.autoTrim) {
            self.inputEditText.trimmedText
        } else {
            self.inputEditText.text.toString()
        }

        // On a keyboard event, check if the text matches the pattern, if any.
        if (self.model.hasPattern) {
            // patternMatch is updated only when a pattern exists; otherwise it keeps its previous
            // value.
            self.patternMatch = Regex(self.model.pattern).matches(curText)
        }

        // Now lets see if we need to apply an input mask to the text we got here.
        self.mask?.let { mask ->
            val mustApplyMask = if (self.model.hasInputMask) mask else null
            // The mask applies only when a mask object exists and the model asks for an input
            // mask.
            if (mustApplyMask != null) {
                // The caret is placed at the end of the current text.
                val caretStr = CaretString(
                    curText, curText.length
                )
                val (formattedStr, extractedValue, _, isComplete) = mustApplyMask.apply(caretStr, false)

                // Keep either the formatted or the extracted value
                val newString = formattedStr.string
                // The model value is either the formatted or the extracted text, but the editable
                // always receives the formatted string.
                curText = if (self.keepMaskFormat) {
                    newString
                } else {
                    extractedValue
                }

                // Set the field to the formatted string
                self.validated = true
                editable.clear()
                editable.append(newString)
                self.validated = false

                // maskComplete comes from the same mask result used for the text.
                self.maskComplete = isComplete
            }
        }

        // Toggle input limit visibility
        self.inputLimit.toggleVisibilityWithAction(
            self.model.showInputLimit,
            InputLimitCounter(self)
        )

        // The model may hold trimmed or extracted text that differs from what the field displays.
        self.model.setInputText(MNString.fromString(curText))
        if (!self.model.areEventsSuspended()) {
            // The model text is updated regardless, but the handler is called only while events
            // are not suspended.
            MNCallback.safeInvoke(self.textChangeHandler, self, self.model.inputText.get(self))
        }
            }
            13 -> run {
                val self = target as BaseComponentModel<*>
        val handler = input as MNConsumer<Any?>

        // The input is a handler that receives the target's visibility flag.
        handler.accept(self.visibilityFlag)
            }
            else -> run {
                val self = target as BaseAboutFragment<*>
        val legacyButtonModel = input as LegacyButtonModel
        // The referral link action runs through executeIfNotBusy with the button model that was
        // passed in.
        self.executeIfNotBusy(legacyButtonModel, LoadReferralLinkAction(self, legacyButtonModel))
            }
        }
    }
}
