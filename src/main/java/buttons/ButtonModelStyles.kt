package buttons

import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.text.PlainTextButtonStyle

/** Makes the button a plain text button: no fill and no stroke, only its text (regular size). */
fun ButtonModel.textButton(): ButtonModel = apply { componentStyle = RegularPlainTextButtonStyle() }

private class RegularPlainTextButtonStyle : PlainTextButtonStyle() {
    override val buttonSize = 0
}
