/*
 * Holds the HTML string, an optional truncation height dimension resource and a "see more" label
 * that HtmlBlocksComponent reads when populating. Setters are fluent and return the model for
 * chaining.
 */
package com.syrino.android.ui.components

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.isNotNull
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class HtmlBlocksModel : BaseComponentModel<HtmlBlocksModel>() {
    /**
     * Null means no truncation; the component resolves this resource to pixels when measuring.
     */
    @get:DimenRes
    var truncationHeightRes: Int? = null
        private set

    var htmlContent: String = ""
        private set

    var seeMoreText: MNString = MNString.EMPTY
        private set

    /**
     * Whitespace-only content counts as none, so the component renders nothing new.
     */
    fun hasHtmlContent(): Boolean
        = !htmlContent.isBlank()

    fun hasSeeMoreText(): Boolean
        = seeMoreText.isNotBlank()

    fun hasTruncationHeight(): Boolean
        = truncationHeightRes.isNotNull()

    fun setDefaultSeeMoreText(): HtmlBlocksModel {
        this.seeMoreText = MNString.fromStringRes(R.string.see_more_arrow)
        return this
    }

    /**
     * Uses the pixel_400dp dimension resource as the limit.
     */
    fun setDefaultTruncationHeight(): HtmlBlocksModel = setTruncationHeightRes(R.dimen.pixel_400dp)

    fun setHtmlContent(html: String): HtmlBlocksModel {
        this.htmlContent = html
        return this
    }

    fun setSeeMoreText(text: String): HtmlBlocksModel {
        this.seeMoreText = MNString.fromString(text)
        return this
    }

    fun setSeeMoreText(@StringRes stringId: Int): HtmlBlocksModel {
        this.seeMoreText = MNString.fromStringRes(stringId)
        return this
    }

    fun setTruncationHeightRes(@DimenRes dimenRes: Int): HtmlBlocksModel {
        this.truncationHeightRes = dimenRes
        return this
    }
}
