/*
 * Builds a search row in code and keeps the model's searchTerm in step with the field on every
 * edit. A typed edit schedules one debounced searchRunnable on the main thread. The search key
 * cancels that runnable and calls handleTextChange at once, which signals the model's listener.
 * The listening flag is shared by the text watcher and updateWithoutListening: while it is off,
 * edits still reach the model but schedule nothing. The views are created in onInitializeLayout,
 * so rendering, populating and the public helpers need it to have run first.
 */
package com.syrino.android.app.component.searchbar

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.TextViewCompat
import app.questions.ActionDispatcher
import app.questions.ComponentClickListener
import app.questions.ToolbarClickListener
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.CustomEditText

/**
 * A search field: optional back arrow, search icon, the input and a clear button. Typing updates
 * the model's searchTerm at once and, after the model's debounce delay, signals the new term
 * (app.questions.ActionDispatcher kind 0). The clear button signals the clear listener and empties
 * the field (ToolbarClickListener kind 0); the search icon clears a focused field
 * (ComponentClickListener kind 0).
 */
open class SearchBarComponent(model: SearchBarModel) : BaseComponent<SearchBarComponent, SearchBarModel>(model)
{
    /**
     * These lateinit views are assigned only in onInitializeLayout; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var backArrow: ImageView
        private set
    lateinit var searchIcon: ImageView
        private set
    lateinit var searchInput: CustomEditText
        private set
    lateinit var clearButton: ImageView
        private set

    /** Set to skip the next debounced signal (a change made in code, not by the user). */
    @JvmField
    var skipListenerOnce: Boolean = false

    /**
     * Turned off only inside updateWithoutListening, so edits made in code do not schedule a
     * signal.
     */
    private var listening = true
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance is kept so that removeCallbacks can find and cancel the pending
     * one.
     */
    private val searchRunnable = Runnable { ActionDispatcher(this, 0).run() }

    /** Whether the bar is shown. */
    val visible: Boolean
        get() = model.visibilityFlag == View.VISIBLE

    /**
     * No layout resource is used; every view is built in code.
     */
    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // A root that already exists, such as a placeholder, is reused; otherwise the root is a
        // full-width LinearLayout of wrapped height.
        if (!hasRootView())
        {
            rootView = LinearLayout(inflater.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View)
    {
        val context = rootView.context
        // An empty LinearLayout root becomes the row itself. A LinearLayout that has children, or
        // any other ViewGroup, gets a new row added to it. A root that is not a ViewGroup makes
        // the cast throw.
        val row = (rootView as? LinearLayout)?.takeIf { it.childCount == 0 }
            ?: LinearLayout(context).also { (rootView as ViewGroup).addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) }
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        val iconSize = resolveDimen(R.dimen.pixel_40dp)
        val pad = resolveDimen(R.dimen.pixel_8dp)

        backArrow = ImageView(context).apply {
            setImageResource(R.drawable.arrow_back_24)
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener { model.signalBackArrowClick() }
        }
        row.addView(backArrow, LinearLayout.LayoutParams(iconSize, iconSize))

        searchIcon = ImageView(context).apply {
            setImageResource(R.drawable.search_24)
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener(ComponentClickListener(this@SearchBarComponent, 0))
        }
        row.addView(searchIcon, LinearLayout.LayoutParams(iconSize, iconSize))

        searchInput = CustomEditText(context).apply {
            background = null
            isSingleLine = true
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setPadding(0, pad, 0, pad)
        }
        // A width of 0 with weight 1 gives the input all the width the three 40 dp icons leave.
        row.addView(searchInput, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))

        clearButton = ImageView(context).apply {
            setImageResource(R.drawable.close_16)
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener(ToolbarClickListener(this@SearchBarComponent, 0))
        }
        row.addView(clearButton, LinearLayout.LayoutParams(iconSize, iconSize))

        // The initial term is set before the watcher is added, so it does not schedule a signal.
        searchInput.setText(model.searchTerm)
        searchInput.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?)
            {
                // The model is updated even when not listening or when events are suspended; only
                // the signal is skipped.
                model.searchTerm = s?.toString() ?: ""
                updateIcons()
                if (!listening || model.areEventsSuspended()) return
                // Each edit cancels the pending signal and posts it again. With the 300 ms
                // default, typing "a" and then "b" 100 ms later signals once, 300 ms after "b".
                handler.removeCallbacks(searchRunnable)
                handler.postDelayed(searchRunnable, model.searchDelayMillis)
            }
        })
        // Returns true only for the search action, consuming it; other actions fall back to the
        // default handling.
        searchInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH)
            {
                handler.removeCallbacks(searchRunnable)
                if (listening) handleTextChange()
                hideKeyboard()
                true
            }
            else false
        }
    }

    override fun onRenderLayout()
    {
        val style = model.style
        val theme = model.themeContext
        val context = viewContext
        val background = GradientDrawable().apply {
            // A resource id of 0 leaves the corners square.
            cornerRadius = if (style.cornerRadiusResId != 0) resolveDimen(style.cornerRadiusResId).toFloat() else 0f
            setColor(style.computeBackgroundColor(theme).get(context))
        }
        (searchInput.parent as View).background = background
        // The text appearance is applied before the explicit colours so that they take effect over
        // any colour the style sets.
        if (style.textStyleResId != 0) TextViewCompat.setTextAppearance(searchInput, style.textStyleResId)
        searchInput.setTextColor(style.computeTextColor(theme).get(context))
        searchInput.setHintTextColor(style.computeHintColor(theme).get(context))
        val iconColor = style.computeIconColor(theme).get(context)
        backArrow.setColorFilter(iconColor)
        searchIcon.setColorFilter(iconColor)
        clearButton.setColorFilter(iconColor)
    }

    override fun onPopulateView()
    {
        searchInput.hint = model.searchHint.get(viewContext)
        // The field is rewritten only when it differs from the model, and without listening, so a
        // term set in code does not signal back.
        if (searchInput.text.toString() != model.searchTerm)
        {
            updateWithoutListening { searchInput.setText(model.searchTerm) }
        }
        updateIcons()
    }

    override fun onVisibilityShown()
    {
        super.onVisibilityShown()
        // Views may not exist yet. updateWithoutListening also drops any pending debounced signal
        // in its finally block.
        if (model.showWithFocus && isLayoutInitialized)
        {
            updateWithoutListening { focusAndShowKeyboard() }
        }
    }

    private fun updateIcons()
    {
        // The back arrow and search icon are exclusive. Example: showBackArrow true, a blank term
        // and showBackArrowWhileEmpty false give the search icon. The clear button checks the raw
        // text, so "  " shows it although hasSearchTerm is false.
        val hasTerm = model.hasSearchTerm
        val showBack = model.showBackArrow && (hasTerm || model.showBackArrowWhileEmpty)
        backArrow.visibility = if (showBack) View.VISIBLE else View.GONE
        searchIcon.visibility = if (showBack) View.GONE else View.VISIBLE
        clearButton.visibility = if (model.showClear && searchInput.text.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /** Signals the model's current term (after the debounce, or at once on the search key). */
    fun handleTextChange()
    {
        // The term is read from the field again, so the signal carries what is shown even when
        // this is called from outside.
        model.searchTerm = searchInput.text.toString()
        model.signalNewSearchTerm()
    }

    /** Empties the field; the new (blank) term is signalled like a typed one. */
    fun clearField()
    {
        searchInput.setText("")
    }

    /** Empties the field and drops focus if it has focus (e.g. once a result was picked). */
    fun clearIfFocused()
    {
        if (isLayoutInitialized && searchInput.hasFocus())
        {
            clearField()
            clearFocusAndHideKeyboard()
        }
    }

    /** Runs [block] without signalling term changes it causes. */
    fun updateWithoutListening(block: SearchBarComponent.() -> Unit)
    {
        // The previous value is restored rather than set to true, so nested calls keep the outer
        // call's setting, and finally restores it even if block throws.
        val was = listening
        listening = false
        try
        {
            block()
        }
        finally
        {
            listening = was
            // This also cancels a signal posted before the block began.
            handler.removeCallbacks(searchRunnable)
        }
    }

    fun focusAndShowKeyboard()
    {
        if (isLayoutInitialized) searchInput.forceFocus(true)
    }

    fun clearFocusAndHideKeyboard()
    {
        if (!isLayoutInitialized) return
        searchInput.clearFocus()
        hideKeyboard()
    }

    /** Shows the bar if hidden and hides it if shown. */
    fun toggleVisible()
    {
        // The opposite of the current visibility is passed, e.g. false while the bar is VISIBLE.
        model.toggleVisible(!visible)
    }

    /**
     * Uses the input's window token; if the service is not an InputMethodManager, nothing happens.
     */
    private fun hideKeyboard()
    {
        (viewContext.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(searchInput.windowToken, 0)
    }
}
