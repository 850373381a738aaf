/*
 * Maps a button style to a padding resource: size 1 gets 3dp, and every other size gets 4dp.
 */
package app.ui

import com.syrino.android.app.component.button.ButtonComponentStyle
import com.syrino.mb.R

object ButtonDimens {

    fun getButtonPaddingRes(style: ButtonComponentStyle): Int {
        return if (style.buttonSize == 1) {
            R.dimen.pixel_3dp
        } else {
            R.dimen.pixel_4dp
        }
    }

    fun noOp() {}

    fun noOpAlternate() {}
}
