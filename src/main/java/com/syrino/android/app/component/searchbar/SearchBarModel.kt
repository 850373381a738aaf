package com.syrino.android.app.component.searchbar

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.style.LightSearchBarStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import java.io.Serializable

/**
 * The model of a [SearchBarComponent]: the term typed, its hint, which of the back arrow and clear
 * button show, and the listeners for a new term, the clear button and the back arrow.
 */
open class SearchBarModel : BaseComponentModel<SearchBarModel>()
{
    var searchTerm: String = ""
    var searchHint: MNString = MNString.fromStringRes(com.syrino.android.R.string.search)
    var style: SearchBarStyle = LightSearchBarStyle()

    var showBackArrow: Boolean = false
    /** With [showBackArrow], show the arrow even while the term is blank. */
    var showBackArrowWhileEmpty: Boolean = false
    /** Take focus (and open the keyboard) when the bar is shown. */
    var showWithFocus: Boolean = false
    var showClear: Boolean = true

    /** Debounce of typing before [onNewSearchTermListener] runs, in milliseconds. */
    var searchDelayMillis: Long = DEFAULT_SEARCH_DELAY

    var onNewSearchTermListener: ((String) -> Unit)? = null
    var onClearFieldClickListener: (() -> Unit)? = null
    var onBackArrowClickListener: (() -> Unit)? = null

    val hasSearchTerm: Boolean get() = searchTerm.isNotBlank()

    fun setSearchTerm(term: String?): SearchBarModel = apply { searchTerm = term ?: "" }

    fun setSearchHint(hint: MNString): SearchBarModel = apply { searchHint = hint }

    fun setSearchHint(@StringRes hintRes: Int): SearchBarModel = setSearchHint(MNString.fromStringRes(hintRes))

    fun setStyle(style: SearchBarStyle): SearchBarModel = apply { this.style = style }

    fun setShowBackArrow(show: Boolean): SearchBarModel = apply { showBackArrow = show }

    fun setShowBackArrowWhileEmpty(show: Boolean): SearchBarModel = apply { showBackArrowWhileEmpty = show }

    fun setShowWithFocus(show: Boolean): SearchBarModel = apply { showWithFocus = show }

    fun setShowClear(show: Boolean): SearchBarModel = apply { showClear = show }

    fun setOnNewSearchTermListener(listener: MNConsumer<String>?): SearchBarModel = apply {
        onNewSearchTermListener = listener?.let { { term: String -> MNCallback.safeInvoke(it, term) } }
    }

    /** An action that reads [searchTerm] itself (e.g. app.clicks2.ContactSearchAction). */
    fun <A> setOnNewSearchTermListener(action: A): SearchBarModel where A : MNAction, A : Serializable = apply {
        onNewSearchTermListener = { MNCallback.safeInvoke(action) }
    }

    fun setOnClearFieldClickListener(action: MNAction?): SearchBarModel = apply {
        onClearFieldClickListener = action?.let { { MNCallback.safeInvoke(it) } }
    }

    fun setOnBackArrowClickListener(action: MNAction?): SearchBarModel = apply {
        onBackArrowClickListener = action?.let { { MNCallback.safeInvoke(it) } }
    }

    fun signalNewSearchTerm()
    {
        onNewSearchTermListener?.invoke(searchTerm)
    }

    fun signalClearFieldClick()
    {
        onClearFieldClickListener?.invoke()
    }

    fun signalBackArrowClick()
    {
        onBackArrowClickListener?.invoke()
    }

    companion object
    {
        const val DEFAULT_SEARCH_DELAY = 300L

        @JvmStatic
        fun create(style: SearchBarStyle): SearchBarModel = SearchBarModel().setStyle(style)
    }
}
