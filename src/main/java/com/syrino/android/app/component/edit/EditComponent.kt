/*
 * Draws a text field for an EditModel and keeps the two in step. createView builds the component's
 * own EditComponentBinding when no root is attached; otherwise onInitializeLayout builds it inside
 * the given root and wires the text, focus, IME and click listeners. onRenderLayout applies the
 * model's EditComponentStyle and rebuilds the input mask, and onPopulateView writes the model's
 * texts and sets every visibility. The listeners share state with these methods through
 * isApplyingMask, isFloatVisible and inputMask, and inputMask stays null until onRenderLayout has
 * run with an enabled, masked model.
 */
package com.syrino.android.app.component.edit

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.consumers5.ComposerClickDispatcher
import app.consumers5.DispatchConsumer
import app.consumers5.EditEditorActionListener
import app.consumers5.EditFocusChangeListener
import app.consumers5.EditIconClickListener
import app.consumers5.InputLimitColorUpdater
import com.redmadrobot.inputmask.helper.Mask
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.Dimens
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A text field drawn from an [EditModel]: float title, input with a hint laid over it while blank,
 * an end icon (clear / show-hide password), and under it the left message (error or success), the
 * right message (an action such as "Forgot password?") and the remaining-characters counter.
 *
 * Every text change goes through app.consumers5.DispatchConsumer (kind 0), which applies the input
 * mask, tests the pattern, stores the text in the model and signals the change; focus, IME actions
 * and icon clicks go through the other app.consumers5 listeners.
 */
open class EditComponent(model: EditModel) : BaseComponent<EditComponent, EditModel>(model)
{
    /**
     * Set in createView for the component's own root, or in onInitializeLayout for a given root;
     * every other method reads it, so none may run before onInitializeLayout.
     */
    lateinit var binding: EditComponentBinding
        private set

    /** Set while the masked text is written back to the field, so that write is not handled again. */
    @JvmField
    var isApplyingMask: Boolean = false

    /** Whether the float title is shown and the hint hidden (the field is not blank). */
    @JvmField
    var isFloatVisible: Boolean = false

    /** The mask built from the model's inputMask while enabled; null for none. */
    var inputMask: Mask? = null
        private set

    /**
     * The format inputMask was last built from; it starts empty to match a null inputMask, so a
     * field without a mask builds nothing.
     */
    private var builtMask: String = ""

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // With a root already attached (such as a placeholder), binding is left for
        // onInitializeLayout to build inside that root.
        if (!hasRootView())
        {
            binding = EditComponentBinding.create(inflater.context)
            rootView = binding.root
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View)
    {
        if (!this::binding.isInitialized)
        {
            // The given root must be a ViewGroup, or this cast throws ClassCastException.
            binding = EditComponentBinding.createIn(rootView as ViewGroup)
        }
        binding.fieldInput.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // A fresh DispatchConsumer bound to this component gets the whole Editable, so it sees
            // the final text, including the writes made by setText in onPopulateView and by
            // setting inputType.
            override fun afterTextChanged(s: Editable) = DispatchConsumer(this@EditComponent, 0).accept(s)
        })
        binding.fieldInput.onFocusChangeListener = EditFocusChangeListener(this)
        binding.fieldInput.setOnEditorActionListener(EditEditorActionListener(this))
        binding.fieldIconRight.setOnClickListener(EditIconClickListener(this, 0))
        binding.fieldMessageRight.setOnClickListener(ComposerClickDispatcher(this, 0))
        // Taken from whatever text the field already holds, before any populate runs.
        isFloatVisible = !binding.fieldInput.isBlank()
    }

    override fun onClick()
    {
        // Taps are ignored while the model's events are suspended or the model is disabled.
        if (!model.areEventsSuspended() && model.isEnabled)
        {
            onFocusRequested()
        }
    }

    override fun onFocusRequested()
    {
        if (isLayoutInitialized && model.isEnabled)
        {
            binding.fieldInput.forceFocus(true)
        }
    }

    override fun onRenderLayout()
    {
        val style = model.componentStyle
        val theme = model.themeContext
        val context = viewContext

        // Input: keyboard, action key, limit, text style and box.
        val input = binding.fieldInput
        // Kept because resetting inputType and filters can move the cursor; it is restored only
        // while still within the text, since setSelection past the end throws.
        val selection = input.selectionEnd
        // Setting the input type writes the field's text again; that is no edit of the model's text
        isApplyingMask = true
        input.inputType = model.inputStyle.style
        isApplyingMask = false
        input.imeOptions = model.imeOptions.action
        // An empty array drops any limit set by an earlier render; with a limit of 20, typing or
        // pasting stops at 20 characters.
        input.filters = if (model.hasInputLimit) arrayOf<InputFilter>(InputFilter.LengthFilter(model.inputLimit)) else arrayOf()
        input.isEnabled = model.isEnabled
        input.isFocusable = model.isEnabled
        input.isFocusableInTouchMode = model.isEnabled
        applyTextStyle(input, style.inputTextStyleResId, style.computeInputTextColor(theme))
        // A positive minLines makes the field multi-line; with 0 the earlier line settings are
        // left as they are.
        if (style.minLines > 0)
        {
            input.minLines = style.minLines
            input.isSingleLine = false
        }
        if (selection >= 0 && selection <= input.length()) input.setSelection(selection)
        applyPadding(input, style.inputPadding)

        // With no min-height resource the frame's minimum height is 0.
        binding.fieldInputFrame.background = computeInputBackground(style)
        binding.fieldInputFrame.minimumHeight = if (style.inputMinHeightResId != 0) resolveDimen(style.inputMinHeightResId) else 0

        // Hint laid over the input.
        applyTextStyle(binding.fieldHint, style.hintTextStyleResId, style.computeHintTextColor(theme))
        binding.fieldHint.isAllCaps = style.hintIsAllCaps
        applyPadding(binding.fieldHint, style.hintPadding)

        // Float title.
        applyTextStyle(binding.fieldTitleFloat, style.floatTextStyleResId, style.computeFloatTextColor(theme))
        binding.fieldTitleFloat.isAllCaps = style.floatTextIsAllCaps
        applyMargins(binding.floatLayout, style.floatLayoutMargins)

        // End icon.
        applyMargins(binding.fieldIconRight, style.rightIconMargins)
        val iconRes = when (model.rightIconBehavior)
        {
            EditComponentRightIconBehavior.CLEAR_INPUT -> R.drawable.close_circle_outline_16
            EditComponentRightIconBehavior.SHOW_PASSWORD -> android.R.drawable.ic_secure
            EditComponentRightIconBehavior.HIDE_PASSWORD -> android.R.drawable.ic_menu_view
            EditComponentRightIconBehavior.NONE -> 0
        }
        if (iconRes != 0)
        {
            binding.fieldIconRight.setImageResource(iconRes)
            val iconColor = style.computeRightIconColor(theme)
            if (iconColor.isNotEmpty()) binding.fieldIconRight.setColorFilter(iconColor.get(context))
            else binding.fieldIconRight.clearColorFilter()
        }
        val padEnd = if (iconRes != 0) resolveDimen(R.dimen.pixel_24dp) else 0
        // applyPadding has just reset the input's padding to the style's values, so the 24dp is
        // added once per render rather than stacking: a style end padding of 8dp with an icon
        // gives 32dp.
        input.setPaddingRelative(input.paddingStart, input.paddingTop, input.paddingEnd + padEnd, input.paddingBottom)

        // Messages and counter.
        applyTextStyle(binding.fieldMessageLeft, style.leftMessageTextStyleResId, style.computeLeftMessageTextColor(theme))
        applyTextStyle(binding.fieldMessageRight, style.rightMessageTextStyleResId, style.computeRightMessageTextColor(theme))
        applyTextStyle(binding.fieldInputLimit, style.inputLimitTextStyleResId, style.computeInputLimitTextColor(theme))

        // The mask is rebuilt only when its format changes; none while disabled.
        val maskFormat = if (model.hasInputMask && model.isEnabled) model.inputMask.get(context) else ""
        if (maskFormat != builtMask)
        {
            inputMask = if (maskFormat.isNotEmpty()) Mask(maskFormat) else null
            builtMask = maskFormat
        }
    }

    override fun onPopulateView()
    {
        val context = viewContext
        val style = model.componentStyle

        binding.fieldTitleFloat.text = model.titleText.get(context)
        binding.fieldHint.text = model.hintText.get(context)

        // The model's text is written to the field only when it differs, with events suspended,
        // so populating does not signal a change back.
        val modelText = model.inputText.get(context)
        // When a mask is used without keepMaskFormat and the field already holds text, the field
        // keeps its own text even if the model's text differs from it.
        if (binding.fieldInput.text.toString() != modelText && !(model.hasInputMask && !model.keepMaskFormat && binding.fieldInput.text.isNotEmpty()))
        {
            // Events are resumed only when this method suspended them, so a caller that had
            // already suspended them keeps them suspended.
            val wasSuspended = model.areEventsSuspended()
            if (!wasSuspended) model.suspendEvents()
            binding.fieldInput.setText(modelText)
            binding.fieldInput.setCursorToEnd()
            if (!wasSuspended) model.resumeEvents()
        }

        val blank = binding.fieldInput.isBlank()
        isFloatVisible = !blank
        // INVISIBLE rather than GONE, as the hint lies over the input and only needs hiding.
        binding.fieldHint.visibility = if (blank && model.hasHintText) View.VISIBLE else View.INVISIBLE
        // INVISIBLE keeps the title's room while the field is blank, so the field does not move
        // when typing makes the title appear; hasFixedFields shows it even while blank.
        binding.floatLayout.visibility = when
        {
            !model.hasTitleText -> View.GONE
            style.hasFixedFields || !blank -> View.VISIBLE
            else -> View.INVISIBLE
        }
        binding.fieldIconRight.visibility = when
        {
            !model.rightIconBehavior.hasIcon -> View.GONE
            // The clear icon hides on a blank field, where there is nothing to clear.
            model.rightIconBehavior == EditComponentRightIconBehavior.CLEAR_INPUT && blank -> View.GONE
            else -> View.VISIBLE
        }

        binding.fieldMessageLeft.text = model.leftMessageText.get(context)
        // A message line with no text still reserves its room, unless the style removes it.
        binding.fieldMessageLeft.visibility = when
        {
            model.hasLeftMessageText -> View.VISIBLE
            style.removeLeftMessage -> View.GONE
            else -> View.INVISIBLE
        }
        binding.fieldMessageRight.text = model.rightMessageText.get(context)
        binding.fieldMessageRight.visibility = when
        {
            model.hasRightMessageText -> View.VISIBLE
            style.removeRightMessage -> View.GONE
            else -> View.INVISIBLE
        }
        if (model.showInputLimit && model.hasInputLimit)
        {
            binding.fieldInputLimit.visibility = View.VISIBLE
            InputLimitColorUpdater(this).invoke(binding.fieldInputLimit)
        }
        else
        {
            binding.fieldInputLimit.visibility = View.GONE
        }
        // The message row collapses only when all three of its views are GONE; one INVISIBLE
        // message keeps the row.
        binding.messageLayout.visibility =
            if (binding.fieldMessageLeft.visibility == View.GONE && binding.fieldMessageRight.visibility == View.GONE &&
                binding.fieldInputLimit.visibility == View.GONE) View.GONE else View.VISIBLE
    }

    override fun onEnableChanged(enabled: Boolean)
    {
        // Both passes run again because render sets focusability, input type and the mask, and
        // populate sets the texts and visibilities that depend on them.
        if (isLayoutInitialized) renderAndPopulate()
    }

    /** Whether the mask (if any) has been filled completely. */
    /** Draws attention to the input: it fades and slides in. */
    fun reveal()
    {
        // Does nothing until the component has a root view; otherwise the view starts transparent
        // and 8dp lower and returns to place over 300 ms.
        if (!hasRootView()) return
        val view = rootView
        view.alpha = 0f
        view.translationY = resolveDimen(com.syrino.android.R.dimen.pixel_8dp).toFloat()
        view.animate().alpha(1f).translationY(0f).setDuration(300L).start()
    }

    fun isMaskComplete(): Boolean
    {
        // With no mask the text counts as complete; otherwise the whole text is run through the
        // mask with the caret at its end and without autocompletion, and the mask's complete flag
        // is returned.
        val mask = inputMask ?: return true
        val text = binding.fieldInput.text.toString()
        return mask.apply(com.redmadrobot.inputmask.model.CaretString(text, text.length), false).complete
    }

    private fun computeInputBackground(style: EditComponentStyle): Drawable?
    {
        val context = viewContext
        val theme = model.themeContext
        val color = style.computeInputBackgroundColor(theme)
        val stroke = style.computeInputStroke(theme)
        // mutate gives this field its own drawable state, so tinting it does not change other
        // views that use the same resource.
        val base = if (style.inputBackgroundResId != 0) ContextCompat.getDrawable(context, style.inputBackgroundResId)?.mutate() else null
        // A GradientDrawable resource is coloured and stroked; any other resource drawable is only
        // tinted and returned without a stroke; with no resource, a colour or stroke yields a new
        // drawable with a 4dp corner radius; with none of these the frame gets no background.
        val drawable = when
        {
            base is GradientDrawable -> base
            base != null -> return base.also { if (color.isNotEmpty()) it.setTint(color.get(context)) }
            color.isNotEmpty() || !stroke.isEmpty -> GradientDrawable().apply { cornerRadius = resolveDimen(R.dimen.pixel_4dp).toFloat() }
            else -> return null
        }
        if (color.isNotEmpty()) drawable.setColor(color.get(context))
        // A stroke without a width resource is not drawn.
        if (!stroke.isEmpty && stroke.widthRes != 0) drawable.setStroke(resolveDimen(stroke.widthRes), stroke.color.get(context))
        return drawable
    }

    private fun applyTextStyle(view: TextView, styleRes: Int, color: MNColor)
    {
        // A zero style or an empty colour leaves the view's current value, so a style may set just
        // one of the two.
        if (styleRes != 0) TextViewCompat.setTextAppearance(view, styleRes)
        if (color.isNotEmpty()) view.setTextColor(color.get(viewContext))
    }

    /**
     * An empty dimension counts as 0 px.
     */
    private fun MNDimen.px(): Int = if (isEmpty) 0 else get(viewContext)

    private fun applyPadding(view: View, dimens: Dimens)
    {
        view.setPaddingRelative(dimens.left.px(), dimens.top.px(), dimens.right.px(), dimens.bottom.px())
    }

    private fun applyMargins(view: View, dimens: Dimens)
    {
        // Views whose layout params hold no margins are left unchanged; the params are assigned
        // back so the new margins take effect in the next layout.
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.marginStart = dimens.left.px()
        params.topMargin = dimens.top.px()
        params.marginEnd = dimens.right.px()
        params.bottomMargin = dimens.bottom.px()
        view.layoutParams = params
    }
}
