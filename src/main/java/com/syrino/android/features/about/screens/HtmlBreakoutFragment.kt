/*
 * Shows one block of HTML in a titled card, under a popup title bar themed by a space. create
 * stores the title, space, card title and HTML through HackUtil.attachFragmentArgs under the four
 * key constants. onSetupComponents reads them back, using empty strings or Space.EMPTY when one is
 * missing, hides the hero container, fills the bar, adds the card and ends with a bottom spacer.
 */
package com.syrino.android.features.about.screens

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.HtmlBlocksModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.BaseInfoFragment

@StabilityInferred(parameters = 0)
class HtmlBreakoutFragment :
    BaseInfoFragment<HtmlBreakoutFragment>() {

    /**
     * The bar is styled here (corner style 1, color style 100) when the fragment is constructed;
     * its theme and title are set only in onSetupComponents.
     */
    private val topBar = TitleComponent(TitleModel.createFor(this).apply {
        setCornerStyle(1)
        setColorStyle(100)
    })

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        // The base setup runs first, so the hero container exists before it is hidden.
        super.onSetupComponents()
        toggleHeroContainer(false)
        val title = getArgumentSafe<String>(ARGUMENT_TITLE, "")
        val context = getArgumentSafe<Space>(ARGUMENT_SPACE_CONTEXT, Space.EMPTY)

        val cardTitle = getArgumentSafe<String>(ARGUMENT_CARD_TITLE, "")
        val html = getArgumentSafe<String>(ARGUMENT_HTML, "")

        // The space only themes the bar; the HTML and card title do not use it.
        topBar.model.setThemeContext(context).setTitle(title)
        topBar.attachToFragment(this)

        val htmlComponent = HtmlBlocksComponent(
            HtmlBlocksModel().setHtmlContent(html)
        ).withDefaultHorizontalMargins()

        // Puts the HTML block in a card headed by cardTitle.
        addCardedComponent(
            cardTitle,
            htmlComponent
        )

        addBottomSpacer()
    }

    companion object {
        /**
         * These keys are used both by create to store the arguments and by onSetupComponents to
         * read them, so a changed key must match in both places.
         */
        const val ARGUMENT_TITLE = "title"
        const val ARGUMENT_SPACE_CONTEXT = "space_context"
        const val ARGUMENT_CARD_TITLE = "card_title"
        const val ARGUMENT_HTML = "html"

        fun create(
            title: String,
            spaceContext: Space,
            cardTitle: String,
            cardHtml: String
        ): HtmlBreakoutFragment {
            val fragment = HtmlBreakoutFragment()
            HackUtil.attachFragmentArgs(
                fragment,
                mapOf(
                    ARGUMENT_TITLE to title,
                    ARGUMENT_SPACE_CONTEXT to spaceContext,
                    ARGUMENT_CARD_TITLE to cardTitle,
                    ARGUMENT_HTML to cardHtml
                )
            )
            return fragment
        }
    }
}
