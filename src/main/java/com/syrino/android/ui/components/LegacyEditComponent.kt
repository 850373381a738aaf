/*
 * Binds a single-field form input to its model and an inflated layout, keeping an EditText, title,
 * hint, icons, badge and error label in step with model state. onInitializeLayout wires the
 * listeners once, onPopulateView copies model content into the views, and onRenderLayout applies
 * the look chosen by style, the line mode from inputStyle and the IME options. Typed text flows
 * from the EditText's after-text watcher into model.setInputText, except while
 * model.areEventsSuspended() is true; the component's own writes to the field run inside
 * model.suspendedActions. The fluent setters only store values, which take effect the next time
 * those lifecycle methods read them. isMaskComplete and isPatternMatch combine model flags with
 * the maskComplete and patternMatch fields to report validation.
 */
package com.syrino.android.ui.components

import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import butterknife.BindView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomEditText
import com.syrino.android.ui.views.CustomTextView
import com.redmadrobot.inputmask.helper.Mask
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class LegacyEditComponent constructor(model: LegacyEditModel) : BaseComponent<LegacyEditComponent, LegacyEditModel>(model) {
    /**
     * Each value is a raw InputType bit combination assigned straight to the EditText's inputType.
     * For example, MULTILINE is TYPE_CLASS_TEXT (0x1) or TYPE_TEXT_FLAG_MULTI_LINE (0x20000), and
     * onRenderLayout tests that flag bit. SOURCE retention means the annotation only marks Int
     * properties for tooling, and nothing checks the values at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class InputStyle {
        companion object {
            const val TEXT = InputType.TYPE_CLASS_TEXT
            const val NUMBER = InputType.TYPE_CLASS_NUMBER
            const val FORMATTED_NUMBER = InputType.TYPE_CLASS_PHONE
            const val EMAIL = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            const val PASSWORD = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            const val CAP_WORDS = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            const val CAP_SENTENCES = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            const val MULTILINE = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        }
    }

    /**
     * Each value selects one branch of the when in onRenderLayout. ONBOARDING is the only value
     * left out of hasFixedLayout. A new value needs its own branch there, because that when has no
     * else and would leave the field unstyled.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Style {
        companion object {
            const val ONBOARDING = 0
            const val ONBOARDING_FIXED_FIELD = 1
            const val ONBOARDING_FIXED_FIELD_SMALL = 2

            const val PROFILE_FIXED_FIELD = 10
            const val PROFILE_FIXED_FIELD_DARK= 11

            const val FIXED_FIELD = 20
            const val FIXED_FIELD_SMALL = 21
            const val FIXED_FIELD_DARK = 22
            const val FIXED_FIELD_BORDERS = 23

            const val LIVE_BROADCAST = 90
        }
    }

    /**
     * These are EditorInfo action codes, written to inputEditText.imeOptions at the end of
     * onRenderLayout and passed back as actionId to editorActionHandler.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ImeOptions {
        companion object {
            const val NONE = EditorInfo.IME_ACTION_NONE
            const val ACTION_NEXT = EditorInfo.IME_ACTION_NEXT
            const val ACTION_DONE = EditorInfo.IME_ACTION_DONE
        }
    }

    /**
     * lateinit view references resolved by id in legacy_component_edit; reading any of them before
     * it is bound throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.float_layout) lateinit var floatLayout: LinearLayout
    @BindView(R.id.field_hint) lateinit var hintText: CustomTextView
    @BindView(R.id.field_input_limit) lateinit var inputLimit: CustomTextView
    @BindView(R.id.field_input) lateinit var inputEditText: CustomEditText
    @BindView(R.id.field_tag_float) lateinit var badgeFloat: BadgeView
    @BindView(R.id.field_icon_left) lateinit var leftIcon: ImageView
    @BindView(R.id.field_title_float) lateinit var titleFloatText: CustomTextView
    @BindView(R.id.field_error) lateinit var errorText: CustomTextView
    @BindView(R.id.field_icon_right) lateinit var rightIcon: ImageView

    /**
     * The JvmName renames the generated setter so it does not clash on the JVM with the fluent
     * setStyle(Int), which returns the component; both write the same field.
     */
    @LegacyEditComponent.Style
    @set:JvmName("assignStyle")
    var style = Style.ONBOARDING

    /**
     * None of these three setters touches the views. The new value shows only when
     * onInitializeLayout or onRenderLayout next reads it.
     */
    fun setStyle(style: Int): LegacyEditComponent = apply { this.style = style }

    fun setInputStyle(inputStyle: Int): LegacyEditComponent = apply { this.inputStyle = inputStyle }

    fun setImeOptions(imeOptions: Int): LegacyEditComponent = apply { this.imeOptions = imeOptions }

    /**
     * The handler is read at click time, so it can be assigned after the click listener on
     * errorText is installed.
     */
    var onErrorClickHandler: MNConsumer<LegacyEditComponent>? = null

    @LegacyEditComponent.InputStyle
    @set:JvmName("assignInputStyle")
    var inputStyle = InputStyle.EMAIL
    @LegacyEditComponent.ImeOptions
    @set:JvmName("assignImeOptions")
    var imeOptions = ImeOptions.NONE
    /**
     * When true, the focus listener trims surrounding whitespace as the field loses focus.
     */
    var autoTrim = true
    var keepMaskFormat = true

    /**
     * The handler is invoked after every change to the EditText text, including changes made
     * inside suspendedActions (e.g. the setText in onPopulateView), because the call sits outside
     * the suspension check.
     */
    @set:JvmName("assignTextChangeHandler")
    var textChangeHandler: MNBiConsumer<LegacyEditComponent, String>? = null

    fun setTextChangeHandler(handler: MNBiConsumer<LegacyEditComponent, String>?): LegacyEditComponent = apply { textChangeHandler = handler }

    /** The new text after each edit. */
    fun setTextChangeHandler(handler: (String) -> Unit): LegacyEditComponent =
        setTextChangeHandler(MNBiConsumer<LegacyEditComponent, String> { _, text -> handler(text) })
    /**
     * The handler receives the component, the actionId and the KeyEvent. Its Boolean is returned
     * to the platform as "consumed"; when no handler is set, the listener returns false and
     * default IME handling runs.
     */
    var editorActionHandler: MNTriResponder<LegacyEditComponent, Int, KeyEvent, Boolean>? = null

    /** Runs [action] on any IME action of the field and consumes it. */
    fun setEditorActionHandler(action: () -> Unit): LegacyEditComponent = apply {
        editorActionHandler = MNTriResponder { _, _, _ -> action(); true }
    }

    ////////////////
    // Form Validation
    ////////////////

    val hasFixedLayout: Boolean
        get() {
            // This is true for every Style except ONBOARDING. A fixed layout skips the fade-in
            // setup, shows the title only for real title text, and toggles the hint view as a
            // placeholder in onPopulateView.
            return style.isEqualAny(
                    LegacyEditComponent.Style.ONBOARDING_FIXED_FIELD,
                    LegacyEditComponent.Style.ONBOARDING_FIXED_FIELD_SMALL,
                    LegacyEditComponent.Style.PROFILE_FIXED_FIELD,
                    LegacyEditComponent.Style.PROFILE_FIXED_FIELD_DARK,
                    LegacyEditComponent.Style.FIXED_FIELD,
                    LegacyEditComponent.Style.FIXED_FIELD_SMALL,
                    LegacyEditComponent.Style.FIXED_FIELD_DARK,
                    LegacyEditComponent.Style.FIXED_FIELD_BORDERS,
                    LegacyEditComponent.Style.LIVE_BROADCAST)
        }
    /**
     * The text is read from the model on each access, not from the EditText. onPopulateView pushes
     * this value into the field.
     */
    val inputText: String get() = model.inputText.get(this)
    val isEmpty: Boolean get() = !model.hasInputText

    var mask: Mask? = null
    var maskComplete: Boolean = false
    /**
     * This is true whenever the model has no input mask; otherwise it mirrors maskComplete, which
     * starts false.
     */
    val isMaskComplete: Boolean get() = !model.hasInputMask || maskComplete

    var patternMatch: Boolean = false
    /**
     * This requires both conditions when a pattern exists. Example: pattern and mask present,
     * maskComplete=false, patternMatch=true gives false; with no pattern it is true regardless.
     */
    val isPatternMatch: Boolean get() = !model.hasPattern || (isMaskComplete && patternMatch)

    var validated: Boolean = false
    /**
     * Only onPopulateView sets this, and only for fixed layouts: true when the hint was hidden
     * because the model has text.
     */
    var hintHidden: Boolean = false

    override fun getLayoutResource(): Int = R.layout.legacy_component_edit

    /**
     * Disabling drops the mask to null; enabling builds a fresh Mask from the model's format
     * string. This is the same rule the end of onRenderLayout applies.
     */
    override fun onEnableChanged(enabled: Boolean) {
        mask = if (model.hasInputMask && enabled) Mask(model.inputMask.get(this)) else null
    }

    ////////////////
    // Lifecycle
    ////////////////

    override fun onInitializeLayout(view: View) {
        this.detachRootViewClickListener()

        // With state saving off, the EditText does not restore its own text after recreation, so
        // the text shown is the one onPopulateView copies from the model.
        this.inputEditText.setSaveEnabled(false)

        // Tapping the title or the field goes through requestFocus, which also opens the keyboard.
        val clickListener: (View) -> Unit = {
            requestFocus()
        }
        this.titleFloatText.setOnClickListener(clickListener)
        this.inputEditText.setOnClickListener(clickListener)
        this.inputEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            // trim surrounding whitespace once the field loses focus
            if (!hasFocus && autoTrim) {
                val text = this.inputEditText.text.toString()
                val trimmed = text.trim()
                // The comparison skips setText when nothing changed. When it does change, e.g. "
                // ab " becomes "ab", setText fires the after-text watcher, so the model and
                // textChangeHandler receive the trimmed text.
                if (text != trimmed) {
                    this.inputEditText.setText(trimmed)
                }
            }
        }
        this.inputEditText.addAfterTextChangedWatcher { text ->
            // The model keeps what was typed: screens read it back as model.inputText. A text that the
            // field re-sets itself (its input type or line mode changing) is not the member's.
            if (!model.areEventsSuspended()) model.setInputText(text)
            textChangeHandler?.accept(this, text.toString())
        }
        this.inputEditText.setOnEditorActionListener { _, actionId, event ->
            editorActionHandler?.accept(this, actionId, event) ?: false
        }

        // The watcher is already attached at this point, so the inputType change runs with events
        // suspended to keep any text re-set it causes out of the model.
        model.suspendedActions {
            this.inputEditText.inputType = this.inputStyle
        }

        ViewHelper.setOnClickToViews({ onErrorClickHandler?.accept(this) }, this.errorText)
        // Only the non-fixed ONBOARDING style gets the fade-in setup on the float layout.
        if (!this.hasFixedLayout) { AnimationHelper.fadeInSetup(this.floatLayout) }
        // The clear button is wired only if the model has one at initialization time. Its
        // setText("") passes through the watcher, so the model and handler receive an empty
        // string.
        if (model.hasClearButton) {
            ViewHelper.setOnClickToViews({ this.inputEditText.setText("") }, this.rightIcon)
        }
    }

    override fun onPopulateView() {
        // setText runs only when the field differs from the model, which avoids a needless reset
        // and watcher call. Suspension keeps this copy from being written back into the model.
        model.suspendedActions {
            if (this.inputEditText.text.toString() != inputText) {
                this.inputEditText.setText(inputText)
            }
        }

        this.leftIcon.toggleVisibilityWithAction(model.hasLeftIcon, {
            this@LegacyEditComponent.leftIcon.setImageResource(this@LegacyEditComponent.model.leftIconResId)
        })
        this.rightIcon.toggleVisibilityWithAction(model.hasRightIcon, {
            this@LegacyEditComponent.rightIcon.setImageResource(this@LegacyEditComponent.model.rightIconResId)
        })

        // A non-fixed layout shows the title when either title or hint text exists; the hint then
        // fills the title below. Example: ONBOARDING with hint "Email" and no title shows "Email"
        // as the title.
        if (this.hasFixedLayout) {
            this.titleFloatText.visible(model.hasTitleText)
        } else {
            this.titleFloatText.visible(model.hasTitleText || model.hasHintText)
        }
        this.hintText.visible(model.hasHintText)
        if (model.hasTitleText) {
            this.titleFloatText.setText(model.titleText.get(this))
        } else {
            this.titleFloatText.setText("")
        }
        if (model.hasHintText) {
            this.hintText.setText(model.hintText.get(this))
            if (!model.hasTitleText) {
                this.titleFloatText.setText(model.hintText.get(this))
            }
        } else {
            // Without hint text, the EditText's own hint is cleared as well.
            this.inputEditText.setHint("")
        }

        refreshBadge()

        // The profile and live-broadcast styles remove the error row with gone(); the other styles
        // use invisible(), which keeps its space in the layout while it is empty.
        if (model.hasErrorText) {
            this.errorText.setText(model.errorText.get(this))
            ViewHelper.showViews(this.errorText)
        } else if (style.isEqualAny(
                        LegacyEditComponent.Style.PROFILE_FIXED_FIELD,
                        LegacyEditComponent.Style.PROFILE_FIXED_FIELD_DARK,
                        LegacyEditComponent.Style.LIVE_BROADCAST)) {
            this.errorText.gone()
        } else {
            this.errorText.invisible()
        }

        // For fixed layouts the float layout is forced visible, and the hint view acts as a
        // placeholder shown only while the model has no text. This overrides the hint visibility
        // set above.
        if (this.hasFixedLayout) {
            this.floatLayout.visible()
            // we hide the hint if the edit text is not empty
            if (model.hasInputText) {
                this.hintText.gone()
                hintHidden = true
            } else {
                this.hintText.visible()
                hintHidden = false
            }
        }
    }

    override fun onRenderLayout() {
        // Background and minHeight are reset first because only some branches set them. Without
        // the reset, switching styles would keep a previous style's border or its 180dp minimum
        // height.
        this.inputEditText.background = null
        this.inputEditText.minHeight = 0

        // The onboarding branches pass this 0 as the float layout's bottom margin.
        val smallInt: Int? = 0

        when (style) {
            LegacyEditComponent.Style.ONBOARDING, LegacyEditComponent.Style.ONBOARDING_FIXED_FIELD -> {
                this.inputEditText.setTextAppearance(R.style.OnBoardingEditText)
                this.hintText.setTextAppearance(R.style.OnboardingEditTextHint)
                this.titleFloatText.setTextAppearance(R.style.TextStyle6_Grey5_Regular)
                this.floatLayout.setMargins(bottom = smallInt)
            }
            LegacyEditComponent.Style.ONBOARDING_FIXED_FIELD_SMALL -> {
                this.inputEditText.setTextAppearance(R.style.OnBoardingPayment)
                this.hintText.setTextAppearance(R.style.OnboardingPaymentHint)
                this.titleFloatText.setTextAppearance(R.style.TextStyle6_Grey5_Regular)
                this.floatLayout.setMargins(bottom = smallInt)
            }
            LegacyEditComponent.Style.PROFILE_FIXED_FIELD -> {
                this.inputEditText.setBackgroundResource(R.drawable.square_rectangle_fill)
                this.inputEditText.setTextAppearance(R.style.TextStyle3_Grey2_Regular)
                ViewHelper.alterPaddingAllRes(this.inputEditText, R.dimen.pixel_15dp)

                this.hintText.setTextAppearance(R.style.TextStyle3_Grey5_Regular)
                this.hintText.setAllCaps(false)
                ViewHelper.alterPaddingAllRes(this.hintText, R.dimen.pixel_15dp)

                this.titleFloatText.setTextAppearance(R.style.TextStyle4_Grey2_Regular)
                this.titleFloatText.setAllCaps(false)
                this.floatLayout.setMarginsRes(bottom = R.dimen.pixel_8dp)
            }
            LegacyEditComponent.Style.PROFILE_FIXED_FIELD_DARK -> {
                this.inputEditText.setBackgroundResource(R.drawable.square_rectangle)
                this.inputEditText.setTextAppearance(R.style.TextStyle3_White_Regular)
                ViewHelper.alterPaddingAllRes(this.inputEditText, R.dimen.pixel_15dp)

                this.hintText.setTextAppearance(R.style.TextStyle3_Grey7_Regular)
                this.hintText.setAllCaps(false)
                ViewHelper.alterPaddingAllRes(this.hintText, R.dimen.pixel_15dp)

                this.titleFloatText.setTextAppearance(R.style.TextStyle3_White_Regular)
                this.titleFloatText.setAllCaps(false)
                this.floatLayout.setMarginsRes(bottom = R.dimen.pixel_8dp)
            }
            LegacyEditComponent.Style.FIXED_FIELD -> {
                this.inputEditText.setTextAppearance(R.style.TextStyle3_Grey1_Regular)
                this.hintText.setTextAppearance(R.style.TextStyle3_Grey5_Regular)
                this.titleFloatText.setTextAppearance(R.style.TextStyle5_Grey3_Regular)
                this.floatLayout.setMarginsRes(bottom = R.dimen.pixel_8dp)
            }
            LegacyEditComponent.Style.FIXED_FIELD_SMALL -> {
                this.inputEditText.setTextAppearance(R.style.TextStyle3_Grey1_Regular)
                this.hintText.setTextAppearance(R.style.TextStyle3_Grey5_Regular)
                this.titleFloatText.setTextAppearance(R.style.TextStyle6_Grey3_Regular)
                this.floatLayout.setMarginsRes(bottom = R.dimen.pixel_8dp)
            }
            LegacyEditComponent.Style.FIXED_FIELD_DARK -> {
                this.inputEditText.setTextAppearance(R.style.TextStyle3_White_Regular)
                this.hintText.setTextAppearance(R.style.TextStyle3_White_Alpha30_Regular)
                this.titleFloatText.setTextAppearance(R.style.TextStyle5_White_Alpha80_Regular)
                this.floatLayout.setMarginsRes(bottom = R.dimen.pixel_8dp)
            }
            LegacyEditComponent.Style.FIXED_FIELD_BORDERS -> {
                this.inputEditText.setBackgroundResource(R.drawable.rounded_rectangle_2dp_border)
                this.inputEditText.minHeight = (ContextResolver.getDimen(this, R.dimen.pixel_180dp))
                ViewHelper.alterPaddingAllRes(this.inputEditText, R.dimen.pixel_16dp)
                ViewHelper.alterPaddingAllRes(this.hintText, R.dimen.pixel_16dp)

                this.inputEditText.setTextAppearance(R.style.TextStyle3_Grey1)
                this.hintText.setTextAppearance(R.style.TextStyle3_Grey5)
                this.floatLayout.setMarginsRes(bottom = R.dimen.pixel_8dp)
            }
            LegacyEditComponent.Style.LIVE_BROADCAST -> {
                this.inputLimit.setTextAppearance(R.style.TextStyle5_Grey3_Regular)
                // Only the second padding value depends on the model: 56dp with a clear button,
                // 16dp without. The right icon is tinted grey_4 and given a 16dp right margin.
                this.inputEditText.setBackgroundResource(R.drawable.rounded_rectangle_4dp_border_2dp)
                this.inputEditText.setTextAppearance(R.style.TextStyle3_Grey1_Medium)
                ViewHelper.alterPaddingRes(
                        this.inputEditText,
                        R.dimen.pixel_16dp,
                        iff(model.hasClearButton, R.dimen.pixel_56dp,  R.dimen.pixel_16dp),
                        R.dimen.pixel_16dp,
                        R.dimen.pixel_16dp)
                this.titleFloatText.setTextAppearance(R.style.TextStyle4_Grey1_Medium)
                this.titleFloatText.setAllCaps(false)
                this.floatLayout.setMarginsRes(bottom = R.dimen.pixel_8dp)

                // configure cancel button icon
                ColorPainter.paint(rightIcon, R.color.grey_4)
                rightIcon.setMarginsRes(right = R.dimen.pixel_16dp)
            }
        }

        // add multiline support
        model.suspendedActions {
            // This is a bitwise test of the multi-line flag. MULTILINE (0x20001 and 0x20000 =
            // 0x20000) gets unbounded lines; EMAIL (0x21) gives 0 and stays single-line. It runs
            // suspended so any text re-set from the line-mode change stays out of the model.
            if ((inputStyle and InputType.TYPE_TEXT_FLAG_MULTI_LINE) == InputType.TYPE_TEXT_FLAG_MULTI_LINE) {
                this.inputEditText.setSingleLine(false)
                this.inputEditText.setMaxLines(Integer.MAX_VALUE)
            } else {
                this.inputEditText.setSingleLine(true)
                this.inputEditText.setMaxLines(1)
            }
        }

        // The local mask holds the model's format property, not a Mask, and shadows the field. It
        // is null when the model is disabled or has no mask.
        val mask = if (model.hasInputMask && model.isEnabled) model.inputMask else null
        this.mask = if (mask != null) Mask(mask.get(this)) else null

        model.suspendedActions {
            this.inputEditText.imeOptions = this.imeOptions
        }
    }

    /**
     * This can be called alone to update just the badge without repopulating the whole view.
     */
    fun refreshBadge() {
        badgeFloat.toggleVisibilityWithAction(model.hasBadge, {
            this@LegacyEditComponent.badgeFloat.setBadgeModel(this@LegacyEditComponent.model.badge)
        })
    }

    ////////////////
    // Helper
    ////////////////

    override fun requestFocus(): LegacyEditComponent {
        // Focus is requested before the keyboard is shown, so the keyboard attaches to this field.
        this.inputEditText.requestFocus()
        AppUtil.showKeyboard(this.inputEditText)
        return this
    }
}
