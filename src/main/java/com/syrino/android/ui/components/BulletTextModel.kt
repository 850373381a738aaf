package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A line of text after a bullet. The bullet is either a text (a String such as "•" or "1.") or
 * an icon (a drawable resource id).
 */
class BulletTextModel : BaseComponentModel<BulletTextModel>()
{
    var text: MNString = MNString.EMPTY
        private set

    var isHtml: Boolean = false
        private set

    var bullet: Any? = "•"

    var bulletIconSize: MNDimen = MNDimen.fromDimensionRes(R.dimen.pixel_16dp)

    var bulletIconRightMargin: MNDimen = MNDimen.fromDimensionRes(R.dimen.pixel_8dp)

    /**
     * A quote shows a bar in place of the bullet.
     */
    var isQuote: Boolean = false
        private set

    fun setText(text: MNString): BulletTextModel = apply { this.text = text; isHtml = false; markDirty() }

    fun setText(text: String?): BulletTextModel = setText(MNString.fromString(text ?: ""))

    fun setText(@StringRes textId: Int): BulletTextModel = setText(MNString.fromStringRes(textId))

    fun setTextAsHtml(html: String?): BulletTextModel = apply { text = MNString.fromString(html ?: ""); isHtml = true; markDirty() }

    /**
     * Nested lists alternate their bullets: a disc, a circle, a square, and so on.
     */
    fun setBulletForDepth(depth: Int): BulletTextModel = apply { bullet = listOf("•", "◦", "▪")[Math.floorMod(depth, 3)] }

    fun setBulletAsQuote(): BulletTextModel = apply { isQuote = true; bullet = null }

    fun setBulletAsCheckmark16(): BulletTextModel = apply {
        bullet = R.drawable.check_16
        bulletIconSize = MNDimen.fromDimensionRes(R.dimen.pixel_16dp)
    }
}
